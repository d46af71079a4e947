/*
 * Adds the layout and widget lookup to the price-entry row. The constructor registers the row with
 * its own notifier. build then calls onFinishInflate, which inflates row_produto_precificacao once
 * and has the notifier call onViewChanged. That assigns the four text fields, so they are ready
 * before bindItem runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrecificacaoRowView_ extends PrecificacaoRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Set on first inflation so a later onFinishInflate from the framework does not add the layout a
   * second time.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public PrecificacaoRowView_(Context context) {
    super(context);
    init_();
  }

  /**
   * Returns the base type, but the instance is already inflated and its fields bound.
   */
  public static PrecificacaoRowView build(Context context) {
    PrecificacaoRowView_ instance = new PrecificacaoRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  // Inflates the layout only on the first call.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.row_produto_precificacao, this);
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this row's notifier only while registering, then puts back whatever was current.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These lookups run only after the layout has been inflated into this row.
    textCodFilialNF = ((TextViewIon) hasViews.internalFindViewById(R.id.textCodFilialNF));
    textNumRegiao = ((TextViewIon) hasViews.internalFindViewById(R.id.textNumRegiao));
    textPreco = ((TextViewIon) hasViews.internalFindViewById(R.id.textPreco));
    textViewQtdEstoque = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdEstoque));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches this row's own view tree; the caller's assigned type decides the cast.
    return ((T) findViewById(id));
  }
}
