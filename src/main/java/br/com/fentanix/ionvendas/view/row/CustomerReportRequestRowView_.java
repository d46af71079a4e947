/*
 * A final subclass that inflates row_relatorio_filtro_salvo into the row and assigns the view
 * fields of CustomerReportRequestRowView. Each constructor registers this object with a private
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and notifies that notifier, so
 * onViewChanged finds every view by id. The build factory calls onFinishInflate itself for rows
 * created in code. The AttributeSet constructors cover XML inflation, where the framework calls
 * onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerReportRequestRowView_ extends CustomerReportRequestRowView
  implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  /**
   * This flag keeps the layout from being inflated twice when onFinishInflate is called again.
   */
  private boolean hasInflated = false;

  public CustomerReportRequestRowView_(final Context context) {
    super(context);

    initInjector();
  }

  public static CustomerReportRequestRowView build(Context context) {
    CustomerReportRequestRowView_ instance = new CustomerReportRequestRowView_(context);
    instance.onFinishInflate();
    return instance;
  }

  private void initInjector() {
    // Registering through a temporarily swapped-in notifier ties this listener to this instance's
    // injector only.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public void onFinishInflate() {
    if (!hasInflated) {
      hasInflated = true;
    	inflate(getContext(), R.layout.row_relatorio_filtro_salvo, this);
      // Notifying after inflation means the lookups in onViewChanged find the views just added.
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews aViewFinder) {
    this.descriptionView = (TextViewIon) aViewFinder.internalFindViewById(R.id.txtDescription);
    this.dateView = (TextViewIon) aViewFinder.internalFindViewById(R.id.txtDateTime);
    this.processedDateView = (TextViewIon) aViewFinder.internalFindViewById(R.id.txtDateTimeProcess);
    this.optionsButton = (ButtonNavigationMore) aViewFinder.internalFindViewById(R.id.buttonOptions);
    this.openButton = (AppCompatButton) aViewFinder.internalFindViewById(R.id.buttonAbrir);
    this.updateButton = (AppCompatButton) aViewFinder.internalFindViewById(R.id.buttonAtualizar);
    this.statusView = (TextView) aViewFinder.internalFindViewById(R.id.txtStatus);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int aid) {
    return (T) findViewById(aid);
  }

  /**
   * These constructors also call initInjector, so rows inflated from XML get their fields assigned
   * the same way.
   */
  public CustomerReportRequestRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initInjector();
  }

  public CustomerReportRequestRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initInjector();
  }

}
