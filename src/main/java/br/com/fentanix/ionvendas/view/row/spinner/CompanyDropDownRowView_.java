/*
 * Concrete row class that inflates view_simple_drop_down_row_login into itself. Its onViewChanged
 * finds textCompany but stores it in a local variable only, so the class holds no child view
 * fields. There is no create factory, and the constructor just registers this object on a private
 * notifier. Inflation therefore waits for onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyDropDownRowView_
    extends CompanyDropDownRowView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public CompanyDropDownRowView_(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Registers on viewNotifier by making it the current static notifier for this one call, then
     * restores the previous notifier.
     */
    private void setupInjection() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout twice if onFinishInflate is called more than once.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_simple_drop_down_row_login, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // looked up but not kept
        TextViewIon companyView = hasViews.internalFindViewById(R.id.textCompany);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
