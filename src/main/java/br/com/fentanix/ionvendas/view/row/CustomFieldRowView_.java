/*
 * A final subclass that inflates custom_field_row_view into the row and assigns the view fields of
 * CustomFieldRowView. The constructor registers this object with a private OnViewChangedNotifier.
 * build then calls onFinishInflate, which inflates the layout and notifies that notifier, so
 * onViewChanged looks up each view by id through internalFindViewById. Until onFinishInflate runs,
 * the view fields stay null, so bindCustomField must be called only after build.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class CustomFieldRowView_ extends CustomFieldRowView
  implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  /**
   * This flag limits inflation to one time even if onFinishInflate is called more than once.
   */
  private boolean hasInflated = false;

  public CustomFieldRowView_(final Context context, FragmentManager fragmentManager) {
    super(context, fragmentManager);

    initInjector();
  }

  /**
   * onFinishInflate is called by hand because this view is created in code rather than by XML
   * inflation.
   */
  public static CustomFieldRowView build(Context context, FragmentManager fragmentManager) {
    CustomFieldRowView_ instance = new CustomFieldRowView_(context, fragmentManager);
    instance.onFinishInflate();
    return instance;
  }

  private void initInjector() {
    // This instance's notifier is swapped in, the registration is made against it, and the
    // previous notifier is restored, so the registration lands only on this instance's injector.
    final OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public void onFinishInflate() {
    if (!hasInflated) {
      hasInflated = true;
    	inflate(getContext(), R.layout.custom_field_row_view, this);
      injector.notifyViewChanged(this);
    }
    // The super call runs on every invocation, including repeats that skip inflation.
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews aViewFinder) {

    labelView = (TextView) aViewFinder.internalFindViewById(R.id.textLabel);
    this.dateField = (EditTextDateTimePicker) aViewFinder.internalFindViewById(R.id.editTextDatePicker);
    this.textField = (IonMaterialEditText) aViewFinder.internalFindViewById(R.id.editText);
    this.selectOptionButton = (AppCompatButton) aViewFinder.internalFindViewById(R.id.buttonSelectOption);
    this.checkBox = (CheckBoxIon) aViewFinder.internalFindViewById(R.id.checkBox);
    this.subFieldGroup = (ViewGroupDynamic) aViewFinder.internalFindViewById(R.id.viewGroupDynamicSubField);

  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int aid) {
    return (T) findViewById(aid);
  }

}
