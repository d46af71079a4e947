/*
 * Gives ClienteConsumidorFinaltemRowView its one-line layout. build creates the view and calls
 * onFinishInflate, which inflates row_cliente_consumidor_final_item once and notifies viewsHolder.
 * onViewChanged then stores the item text view that bindItem writes to.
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

public final class ClienteConsumidorFinaltemRowView_ extends ClienteConsumidorFinaltemRowView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewsHolder = new OnViewChangedNotifier();

    /**
     * Ensures inflation and field lookup happen once per view, however often onFinishInflate is
     * called.
     */
    private boolean inflated = false;

    public ClienteConsumidorFinaltemRowView_(Context context) {
        super(context);
        initTracker();
    }

    public static ClienteConsumidorFinaltemRowView build(Context context) {
        ClienteConsumidorFinaltemRowView_ view = new ClienteConsumidorFinaltemRowView_(context);
        // Needed because the view comes from code, so nothing else triggers inflation before
        // bindItem.
        view.onFinishInflate();
        return view;
    }

    /**
     * Registers this view with OnViewChangedNotifier and then restores the previous OnViewChangedNotifier state.
     */
    private void initTracker() {
        OnViewChangedNotifier viewInjectorSavedToRestore = OnViewChangedNotifier.replaceNotifier(viewsHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente_consumidor_final_item, this);
            viewsHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // If textViewItem is missing from the layout, itemText stays null and bindItem fails.
        itemText = ((TextViewIon) finder.internalFindViewById(R.id.textViewItem));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type fails with ClassCastException at the caller.
        return ((T) findViewById(id));
    }
}
