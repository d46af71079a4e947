/*
 * Subclass of OfertaAcompanhamentoGrupoRowView that fills itself from the row_pedido_oferta_grupo
 * layout and wires the inherited view fields. Each constructor registers the instance as a
 * listener on its own OnViewChangedNotifier. onFinishInflate inflates the layout once and then
 * notifies, which runs onViewChanged to look up child views by id and assign them. build creates
 * an instance in code and calls onFinishInflate itself, because Android calls that hook only after
 * inflating a view from XML.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaAcompanhamentoGrupoRowView_
    extends OfertaAcompanhamentoGrupoRowView
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Guards against inflating twice when onFinishInflate is reached both from build and from the
   * framework; a second call only reaches the super implementation.
   */
  private boolean alreadyInflated_ = false;

  public OfertaAcompanhamentoGrupoRowView_(Context context) {
    super(context);
    init_();
  }

  public static OfertaAcompanhamentoGrupoRowView build(Context context) {
    OfertaAcompanhamentoGrupoRowView_ instance = new OfertaAcompanhamentoGrupoRowView_(context);
    // Without this call a row created in code would have no children and null view fields.
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // register this view while its own notifier is the current one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Restoring the previous notifier keeps this registration from leaking into any other view
    // being built at the same time.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.row_pedido_oferta_grupo, this);
      // Notifying only after inflation means every lookup in onViewChanged can find the just-added
      // children.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  public OfertaAcompanhamentoGrupoRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public OfertaAcompanhamentoGrupoRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    codigo = hasViews.internalFindViewById(R.id.textViewDescricao);
    produto = hasViews.internalFindViewById(R.id.textViewHistorico);
    qtdPedido = hasViews.internalFindViewById(R.id.textViewPedido);
    qtdHistorico = hasViews.internalFindViewById(R.id.textViewTotal);
    qtdTotal = hasViews.internalFindViewById(R.id.textViewLabelQtdMin);
    qtdMin = hasViews.internalFindViewById(R.id.textViewQtdMin);
    btnCompleta = hasViews.internalFindViewById(R.id.imgOk);
    imgPendente = hasViews.internalFindViewById(R.id.imgPendente);
    containerHistorico = hasViews.internalFindViewById(R.id.containerHistorico);
    containerSku = hasViews.internalFindViewById(R.id.containerQtdMin);
    hasViews.internalFindViewById(R.id.viewSeparator);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a mismatch between the id's view class and the receiving field
    // fails with ClassCastException at the assignment, not here.
    return (T) findViewById(id);
  }
}
