package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates row_cliente_alvara and finds the type, number and expiry fields.
 */
public final class AlvaraRowView_ extends AlvaraRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public AlvaraRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static AlvaraRowView build(Context context) {
    AlvaraRowView_ instance = new AlvaraRowView_(context);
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
      LinearLayout.inflate(getContext(), R.layout.row_cliente_alvara, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.textViewTipoAlvara = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewTipoAlvara));
    this.textViewNumAlvara = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewNumAlvara));
    this.textViewDtValidade = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewDtValidade));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
