/*
 * Concrete installment row that inflates row_pedido_parcela into itself and assigns numParcela,
 * vencimento and valor. The constructor registers the row on its private notifier. The first
 * onFinishInflate inflates the layout and fires the notifier, so onViewChanged resolves the three
 * views. Rows obtained from create are ready for bindParcela.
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

public final class PedidoParcelaRowView_ extends PedidoParcelaRowView
    implements HasViews, OnViewChangedListener {


    /**
     * Keeps the layout from being inflated into the row a second time.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoParcelaRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoParcelaRowView create(Context context) {
        // Creating the row with new and then calling onFinishInflate stands in for the framework's
        // inflation callback.
        PedidoParcelaRowView_ instance_ = new PedidoParcelaRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Registering under viewNotifier and then restoring the prior notifier confines this
        // listener to the row.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_parcela, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        // The ids use the txt prefix; each must name a TextViewIon in row_pedido_parcela.
        numParcela = (TextViewIon) view_finder.internalFindViewById(R.id.txtNumParcela);
        vencimento = (TextViewIon) view_finder.internalFindViewById(R.id.txtVencimento);
        valor = (TextViewIon) view_finder.internalFindViewById(R.id.txtValor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
