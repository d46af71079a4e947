/*
 * Builds the client row from the row_cliente layout and assigns the parent's new-order button,
 * content view and loading view by id. As in the other rows, the constructor registers this object
 * with a private notifier, and the first onFinishInflate inflates the layout and fires it. There
 * is no build factory here. Whoever creates the row must run onFinishInflate before calling
 * setLoading or setting the new-order listener, or those calls hit null fields.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteRowView_ extends ClienteRowView implements HasViews, OnViewChangedListener {

    /**
     * Set once inflation has happened, so the layout is added only once.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public ClienteRowView_(Context context) {
        super(context);
        this.initInjections();
    }

    private void initInjections() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            this.initialized = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente, this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        TextViewIon tv = (TextViewIon) finder.internalFindViewById(R.id.textViewNameClient);
        TextViewIon tv1 = (TextViewIon) finder.internalFindViewById(R.id.textViewRamoAtividade);
        TextViewIon tv2 = (TextViewIon) finder.internalFindViewById(R.id.textViewCPFCNPJ);
        this.newOrderButton = finder.internalFindViewById(R.id.imageButtonNewOrder);
        ImageView img = (ImageView) finder.internalFindViewById(R.id.imageViewPositivised);

        // Both views must be present in the layout, since setLoading changes their visibility
        // without a null check.
        this.viewContent = finder.internalFindViewById(R.id.viewContent);
        this.viewLoading = finder.internalFindViewById(R.id.viewLoading);

    }

    /**
     * Searches only this row's own view hierarchy.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

}
