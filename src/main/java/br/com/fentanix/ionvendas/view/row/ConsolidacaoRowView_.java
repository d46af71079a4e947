/*
 * Concrete ConsolidacaoRowView that inflates R.layout.row_investimento_consolidacao and fills the
 * supplier text, value text and type spinner fields. All three constructors register the instance
 * with its own OnViewChangedNotifier. onFinishInflate then inflates once, guarded by the inflated
 * flag, and notifies that notifier so onViewChanged runs. build covers creation from code by
 * calling onFinishInflate itself before returning.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsolidacaoRowView_ extends ConsolidacaoRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  /**
   * Per-instance notifier: only this view registers on it, so notifyViewChanged reaches only this
   * view's onViewChanged.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public ConsolidacaoRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  public static ConsolidacaoRowView build(Context context) {
    ConsolidacaoRowView_ localConsolidacaoRowView_ = new ConsolidacaoRowView_(context);
    localConsolidacaoRowView_.onFinishInflate();
    return localConsolidacaoRowView_;
  }

  // registers this view for the view-change callback while this instance's notifier is active
  private void initInjection() {
      // The swap, register and restore steps leave the current notifier unchanged after
      // construction.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      LinearLayout.inflate(getContext(), R.layout.row_investimento_consolidacao, this);
      this.injector.notifyViewChanged(this);
    }
    // The superclass callback runs on every call, even when inflation was skipped.
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
      this.supplierView = ((TextView)hasViews.internalFindViewById(R.id.txtFornecedor));
      this.valueView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtValorInvestimento));
      // The layout must hold a Spinner under this id, since bind wraps typeSpinner in a
      // SpinnerWrapper.
      this.typeSpinner = ((Spinner)hasViews.internalFindViewById(R.id.spinnerTiposInvestimento));

  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }

  /**
   * XML constructors: the framework calls onFinishInflate afterwards, which performs the inflation
   * and lookup.
   */
  public ConsolidacaoRowView_(Context context, AttributeSet attrs)
  {
      super(context, attrs);
      initInjection();
  }

  public ConsolidacaoRowView_(Context context, AttributeSet attrs, int defStyle)
  {
      super(context, attrs, defStyle);
      initInjection();
  }
}
