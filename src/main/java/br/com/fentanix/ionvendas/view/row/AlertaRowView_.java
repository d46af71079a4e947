package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import android.widget.ImageView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates row_alerta and finds the icon, title and message views.
 */
public final class AlertaRowView_ extends AlertaRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public AlertaRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static AlertaRowView build(Context context) {
    AlertaRowView_ instance = new AlertaRowView_(context);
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
      LinearLayout.inflate(getContext(), R.layout.row_alerta, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.imageViewIcon = ((ImageView)hasViews.internalFindViewById(R.id.imageViewIcon));
    this.textViewTitle = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewTitle));
    this.textViewMessage = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewMessage));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
