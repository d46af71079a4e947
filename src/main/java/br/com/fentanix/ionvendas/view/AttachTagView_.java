package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_attach_tag into this view and finds the description and the remove button.
 */
public final class AttachTagView_ extends AttachTagView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public AttachTagView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static AttachTagView build(Context context) {
    AttachTagView_ instance = new AttachTagView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void initInjection() {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      LinearLayout.inflate(getContext(), R.layout.view_attach_tag, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.textViewDescricao = ((TextView)hasViews.internalFindViewById(R.id.textViewDescricao));
    this.buttonRemover = ((ImageButton)hasViews.internalFindViewById(R.id.buttonRemover));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
