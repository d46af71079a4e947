/*
 * Adds the layout and widget lookup to the message-alert row. The constructor registers the row on
 * its own notifier. build calls onFinishInflate, which inflates
 * row_pedido_processar_ofertas_dinamicas once and then notifies. onViewChanged then assigns the
 * two text views, the circle view and the icon view, all before bindItem reads them.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProcessarOfertaDinamicasRowView_ extends ProcessarOfertaDinamicasRowView
    implements HasViews, OnViewChangedListener {

  /**
   * Stops a second inflation when onFinishInflate is called again by the framework.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public ProcessarOfertaDinamicasRowView_(Context context) {
    super(context);
    init_();
  }

  public static ProcessarOfertaDinamicasRowView build(Context context) {
    ProcessarOfertaDinamicasRowView_ instance = new ProcessarOfertaDinamicasRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  // Inflates the layout only on the first call.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflated children attach directly under this row.
      inflate(getContext(), R.layout.row_pedido_processar_ofertas_dinamicas, this);
      viewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this row's notifier only while registering, then restores the previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    textViewCodAlerta = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodAlerta));
    textViewDescription = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescription));
    // The circle is a plain View, so the generic lookup needs no cast.
    circleBackground = hasViews.internalFindViewById(R.id.circleBackground);
    colorImageView = ((ImageViewIon) hasViews.internalFindViewById(R.id.colorImageView));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The caller's assigned type decides the unchecked cast.
    return ((T) findViewById(id));
  }
}
