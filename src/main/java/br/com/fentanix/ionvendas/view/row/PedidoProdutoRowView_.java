/*
 * Concrete product row that inflates row_pedido_produto into itself on its first onFinishInflate
 * and then fires its private notifier to run onViewChanged. It has no static factory, so until the
 * framework or a caller invokes onFinishInflate the layout is not inflated. The constructor
 * registers the row as its own notifier's listener and then restores the previous static notifier.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.TextViewIonMark;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoProdutoRowView_ extends PedidoProdutoRowView
    implements HasViews, OnViewChangedListener {


    /**
     * Guards the single inflation, so repeated onFinishInflate calls leave one copy of
     * row_pedido_produto in the row.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoProdutoRowView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        // replaceNotifier hands back the displaced notifier, which is reinstated on the next line
        // after registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_produto, this);
            // The notification must follow inflate so that id lookups can find the inflated
            // children.
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        TextViewIonMark mark1 = (TextViewIonMark) view_finder.internalFindViewById(R.id.mark1);
        TextViewIonMark mark2 = (TextViewIonMark) view_finder.internalFindViewById(R.id.mark2);
        TextViewIonMark mark3 = (TextViewIonMark) view_finder.internalFindViewById(R.id.mark3);
        TextViewIonMark mark4 = (TextViewIonMark) view_finder.internalFindViewById(R.id.mark4);
        TextViewIonMark mark5 = (TextViewIonMark) view_finder.internalFindViewById(R.id.mark5);
        TextViewIonMark mark6 = (TextViewIonMark) view_finder.internalFindViewById(R.id.mark6);
        TextViewIonMark mark7 = (TextViewIonMark) view_finder.internalFindViewById(R.id.mark7);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this row's own view hierarchy for the id.
        return findViewById(id);
    }
}
