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
 * Inflates row_pedido_agendamento_entrega and finds its four text fields.
 */
public final class AgendamentoEntregaRowView_ extends AgendamentoEntregaRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public AgendamentoEntregaRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static AgendamentoEntregaRowView build(Context context) {
    AgendamentoEntregaRowView_ instance = new AgendamentoEntregaRowView_(context);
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
      LinearLayout.inflate(getContext(), R.layout.row_pedido_agendamento_entrega, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.textViewDescricao = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewDescricao));
    this.textViewData = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewData));
    this.textViewTurno = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewTurno));
    this.textViewEntregas = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewEntregas));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
