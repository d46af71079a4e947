/*
 * Adds the layout and widget lookup to the delivery-forecast row. The constructor registers the
 * row on its private notifier. build calls onFinishInflate, which inflates row_previsao_entrega
 * once and notifies, so onViewChanged assigns the three text fields before bindItem runs. Without
 * that order the fields would still be null when bound.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrevisaoEntregaRowView_ extends PrevisaoEntregaRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Guards against a second inflation when onFinishInflate runs again after build.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public PrevisaoEntregaRowView_(Context context) {
    super(context);
    init_();
  }

  public static PrevisaoEntregaRowView build(Context context) {
    PrevisaoEntregaRowView_ instance = new PrevisaoEntregaRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  // Inflates the layout only on the first call.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.row_previsao_entrega, this);
      // Comes after inflation so the lookups find the new children.
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registers on this row's notifier, then restores whichever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    textViewDataPrev = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDataPrev));
    textViewFilial = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewFilial));
    // Every field is reassigned here; an id missing from the layout leaves that field null.
    textViewQtdPendente = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdPendente));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches this row's own view tree.
    return ((T) findViewById(id));
  }
}
