/*
 * Subclass of OfertaConcessaoItemRowView that fills itself from the row_oferta_concessao_item
 * layout and wires the inherited view fields. Each constructor registers the instance on its own
 * OnViewChangedNotifier. onFinishInflate inflates once and notifies, which runs onViewChanged to
 * look up the children by id. build creates a row in code and calls onFinishInflate itself, since
 * Android calls that hook only after XML inflation.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaConcessaoItemRowView_
    extends OfertaConcessaoItemRowView
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Keeps a second onFinishInflate call from adding the layout again; later calls only reach the
   * super implementation.
   */
  private boolean alreadyInflated_ = false;

  public OfertaConcessaoItemRowView_(Context context) {
    super(context);
    init_();
  }

  public static OfertaConcessaoItemRowView build(Context context) {
    OfertaConcessaoItemRowView_ instance = new OfertaConcessaoItemRowView_(context);
    // Without this call, bindItem would meet null view fields.
    instance.onFinishInflate();
    return instance;
  }

  private void init_() {
    // register this view while its own notifier is the current one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.row_oferta_concessao_item, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field must match the class of its view in the layout, or the unchecked cast fails here
    // with ClassCastException.
    textViewCodigo = hasViews.internalFindViewById(R.id.textViewCodigo);
    textViewProduto = hasViews.internalFindViewById(R.id.textViewProduto);
    textViewCodembalagem = hasViews.internalFindViewById(R.id.textViewCodembalagem);
    checkBoxStatus = hasViews.internalFindViewById(R.id.checkBoxStatus);
    row = hasViews.internalFindViewById(R.id.row);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
