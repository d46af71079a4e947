/*
 * Concrete ComissaoProgressivaRowView that builds its content from
 * R.layout.row_comissao_progressiva and binds the four text fields the parent's bind writes to.
 * Construction registers the instance with its private OnViewChangedNotifier. onFinishInflate then
 * inflates once and fires that notifier, which calls onViewChanged to look up each child by id.
 * build runs both steps, so the returned row is ready for bind.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComissaoProgressivaRowView_ extends ComissaoProgressivaRowView
    implements HasViews, OnViewChangedListener
{

  /**
   * Guards against inflating the layout twice when onFinishInflate runs more than once.
   */
  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public ComissaoProgressivaRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  /**
   * Calls onFinishInflate directly because the row is created from code, not from XML, so nothing
   * else triggers the inflation.
   */
  public static ComissaoProgressivaRowView build(Context context) {
    ComissaoProgressivaRowView_ localComissaoProgressivaRowView_ = new ComissaoProgressivaRowView_(context);
    localComissaoProgressivaRowView_.onFinishInflate();
    return localComissaoProgressivaRowView_;
  }

  // registers this view for the view-change callback while this instance's notifier is active
  private void initInjection() {
      // replaceNotifier returns the previous current notifier, which is restored right after
      // registering so the current notifier is the same before and after.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      LinearLayout.inflate(getContext(), R.layout.row_comissao_progressiva, this);
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast assumes the layout declares that id with that view type.
    this.initialPriceView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtPrecoInicial));
    this.finalPriceView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtPrecoFinal));
    this.commissionView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtComissao));
    this.differenceView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtDifPrecoTabela));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }
}
