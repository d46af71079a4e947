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
 * Inflates row_movimentacao_pronta_entrega and finds its four text fields.
 */
public final class MovimentacaoProntaEntregaRowView_ extends MovimentacaoProntaEntregaRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public MovimentacaoProntaEntregaRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static MovimentacaoProntaEntregaRowView build(Context context) {
    MovimentacaoProntaEntregaRowView_ instance = new MovimentacaoProntaEntregaRowView_(context);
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
      LinearLayout.inflate(getContext(), R.layout.row_movimentacao_pronta_entrega, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.textViewProduto = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewProduto));
    this.textViewOperacao = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewOperacao));
    this.textViewData = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewData));
    this.textViewQtde = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewQtde));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
