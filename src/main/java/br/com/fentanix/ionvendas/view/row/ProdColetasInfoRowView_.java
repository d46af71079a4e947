/*
 * Adds the layout and widget lookup to the stock-collection row. The constructor registers the row
 * on its private notifier. build calls onFinishInflate, which inflates row_coletas_venda_info only
 * once and notifies. onViewChanged then fills the four text fields before bindItem uses them.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdColetasInfoRowView_ extends ProdColetasInfoRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Set at the first inflation so repeated onFinishInflate calls do not add the layout again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public ProdColetasInfoRowView_(Context context) {
    super(context);
    init_();
  }

  public static ProdColetasInfoRowView build(Context context) {
    ProdColetasInfoRowView_ instance = new ProdColetasInfoRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  // Inflates the layout only on the first call.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.row_coletas_venda_info, this);
      // Notifies after inflation, since the lookups need the inflated children.
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registers on this row's notifier, then restores whatever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout leaves its field null.
    texViewDataColeta = ((TextViewIon) hasViews.internalFindViewById(R.id.texViewDataColeta));
    textViewQtdSugestao = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdSugestao));
    textViewQtdEstoque = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdEstoque));
    texViewDataFimEstoque = ((TextViewIon) hasViews.internalFindViewById(R.id.texViewDataFimEstoque));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches this row's view tree, with an unchecked cast to the assigned type.
    return ((T) findViewById(id));
  }
}
