/*
 * Concrete ConfigSystemRowView that inflates R.layout.row_configuracao_system into itself and
 * wires the seven text fields by id. Every constructor registers with the instance's notifier,
 * including the two AttributeSet ones used when the view is declared in XML. So whether the row is
 * made by build or inflated by the framework, onFinishInflate inflates the layout and triggers
 * onViewChanged. The inflated flag keeps a second onFinishInflate call from adding the layout
 * again.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfigSystemRowView_ extends ConfigSystemRowView
    implements HasViews, OnViewChangedListener
{

  private boolean inflated = false;
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public ConfigSystemRowView_(Context context)
  {
    super(context);
    initInjection();
  }

  /**
   * Creation from code: the explicit onFinishInflate call stands in for the callback the framework
   * makes after XML inflation.
   */
  public static ConfigSystemRowView build(Context context) {
    ConfigSystemRowView_ localConfigSystemRowView_ = new ConfigSystemRowView_(context);
    localConfigSystemRowView_.onFinishInflate();
    return localConfigSystemRowView_;
  }

  // registers this view for the view-change callback while this instance's notifier is active
  private void initInjection() {
      // Registration targets this instance's injector by temporarily making it the current
      // notifier, then restoring the prior one.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!this.inflated) {
      this.inflated = true;
      LinearLayout.inflate(getContext(), R.layout.row_configuracao_system, this);
      // Runs after inflate so the children exist when onViewChanged looks them up.
      this.injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.nameView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtConfigName));
    this.typeView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtConfigType));
    this.idView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtConfigID));
    this.filialView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtCodFilial));
    this.syncView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtSync));
    this.inheritView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtINHERIT));
    this.valueView = ((TextViewIon)hasViews.internalFindViewById(R.id.txtConfigValue));
  }

  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
      return super.findViewById(paramInt);
  }

  /**
   * Used when the row is inflated from XML; the framework then calls onFinishInflate itself, which
   * performs the inflation.
   */
  public ConfigSystemRowView_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initInjection();
  }

  /**
   * Same registration as the other constructors, with a default style attribute passed through.
   */
  public ConfigSystemRowView_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initInjection();
  }
}
