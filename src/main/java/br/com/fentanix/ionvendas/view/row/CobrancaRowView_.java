/*
 * Concrete CobrancaRowView that inflates R.layout.row_cobranca into itself and fills the parent's
 * view fields through the androidannotations OnViewChangedNotifier. build creates the view and
 * calls onFinishInflate at once, so callers get a row whose fields are set before bind. The
 * inflated flag makes the inflate-and-lookup step happen once, even if onFinishInflate is called
 * again.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CobrancaRowView_ extends CobrancaRowView
  implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  /**
   * Holds the listener registered in initInjection; calling notifyViewChanged on it runs
   * onViewChanged.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public CobrancaRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  /**
   * Use this rather than the bare constructor, which leaves the view fields null until
   * onFinishInflate runs.
   */
  public static CobrancaRowView build(Context context) {
    CobrancaRowView_ localCobrancaRowView_ = new CobrancaRowView_(context);
    localCobrancaRowView_.onFinishInflate();
    return localCobrancaRowView_;
  }

  // registers this view for the view-change callback while this instance's notifier is active
  private void initInjection() {
      // The current notifier is swapped for this instance's only long enough to register, then
      // restored, so the registration lands on injector.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      LinearLayout.inflate(getContext(), R.layout.row_cobranca, this);
      // Must follow inflate, since onViewChanged looks up children that exist only afterwards.
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.valueView = ((TextViewIon)hasViews.internalFindViewById(R.id.textView));
    this.minValueView = ((TextViewIon)hasViews.internalFindViewById(R.id.textViewValorMin));
    this.alertIcon = ((MaterialIconView)hasViews.internalFindViewById(R.id.iconAlertValorMinPedido));
    this.digitalPaymentIcon = ((ImageView)hasViews.internalFindViewById(R.id.cobrancaDigital));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
