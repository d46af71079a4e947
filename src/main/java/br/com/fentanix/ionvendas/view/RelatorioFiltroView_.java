/*
 * Builds the row's content by inflating view_relatorio_filtro into it and assigning the five
 * widget fields the parent class uses. The constructor registers this object with its own
 * notifier. create then calls onFinishInflate, which inflates once and fires the notifier, and
 * onViewChanged looks each widget up by id. Build rows through create so the widgets are assigned
 * before bind.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RelatorioFiltroView_ extends RelatorioFiltroView implements HasViews, OnViewChangedListener {

    private boolean injected = false;

    private final OnViewChangedNotifier injectorHelper = new OnViewChangedNotifier();

    public RelatorioFiltroView_(Context context, FragmentManager fm) {
        super(context, fm);

        initInjection();
    }

    public static RelatorioFiltroView create(Context context, FragmentManager fm) {
        RelatorioFiltroView_ view = new RelatorioFiltroView_(context, fm);
        view.onFinishInflate();
        return view;
    }

    private void initInjection() {
        // Installs this instance's notifier only while registering itself, then puts the previous
        // notifier back so registrations from other views are not mixed in.
        OnViewChangedNotifier injectorHelper = OnViewChangedNotifier.replaceNotifier(this.injectorHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(injectorHelper);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate call from inflating the layout and injecting
        // the widgets a second time.
        if (!injected) {
            injected = true;
            LinearLayout.inflate(getContext(), R.layout.view_relatorio_filtro, this);
            injectorHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view) {
        this.labelView = view.internalFindViewById(R.id.textLabel);
        this.dateField = view.internalFindViewById(R.id.editTextDatePicker);
        this.textField = view.internalFindViewById(R.id.editText);
        this.selectButton = view.internalFindViewById(R.id.buttonSelectOption);
        this.checkBox = view.internalFindViewById(R.id.checkBox);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
