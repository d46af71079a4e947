/*
 * Adds no view bindings to FrameLayoutContentGridIon. It only provides the notifier setup and a
 * create factory for building a cell in code. The inflated flag limits notifyViewChanged to the
 * first onFinishInflate. initAnnotations swaps in viewInjector and then restores the previous
 * notifier without registering anything in between.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FrameLayoutContentGridIon_ extends FrameLayoutContentGridIon
    implements HasViews
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

  public FrameLayoutContentGridIon_(Context context) {
    super(context);
    initAnnotations();
  }

  public FrameLayoutContentGridIon_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAnnotations();
  }

  public FrameLayoutContentGridIon_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAnnotations();
  }

  /**
   * A view built in code gets no inflation callback, so onFinishInflate is called by hand here.
   * The return type is the parent class.
   */
  public static FrameLayoutContentGridIon create(Context context) {
    FrameLayoutContentGridIon_ instance = new FrameLayoutContentGridIon_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Only the first call notifies. The super call runs every time.
    if (!inflated) {
      inflated = true;
      viewInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void initAnnotations() {
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }
}
