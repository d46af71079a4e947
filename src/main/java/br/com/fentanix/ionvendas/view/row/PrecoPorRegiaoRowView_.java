/*
 * Adds the layout and widget lookup to the region-price row. Each constructor registers the row on
 * a private notifier. build calls onFinishInflate, which inflates row_produto_preco_por_regiao
 * only the first time and then notifies, so onViewChanged fills both text fields before bindItem
 * reads them.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrecoPorRegiaoRowView_ extends PrecoPorRegiaoRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Keeps repeated onFinishInflate calls, from build and from the framework, from inflating twice.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public PrecoPorRegiaoRowView_(Context context) {
    super(context);
    init_();
  }

  public static PrecoPorRegiaoRowView build(Context context) {
    PrecoPorRegiaoRowView_ instance = new PrecoPorRegiaoRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  // Inflates the layout only on the first call.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.row_produto_preco_por_regiao, this);
      // Must come after inflation: the lookups need the inflated children.
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The previous notifier is restored right after registering, so only this row's notifier gains
    // the listener.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    textNumRegiao = ((TextViewIon) hasViews.internalFindViewById(R.id.textNumRegiao));
    textViewPrecoVenda = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPrecoVenda));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to the type the caller assigns.
    return ((T) findViewById(id));
  }
}
