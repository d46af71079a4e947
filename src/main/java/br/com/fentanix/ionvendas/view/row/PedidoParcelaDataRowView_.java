/*
 * Concrete installment-date row that inflates row_pedido_parcela_data_row into itself and assigns
 * data and valor. The constructor registers the row on a private notifier. The first
 * onFinishInflate inflates the layout and fires the notifier, after which onViewChanged resolves
 * both views by id. create performs that first call, so the row it returns is ready for bindData.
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

public final class PedidoParcelaDataRowView_ extends PedidoParcelaDataRowView
    implements HasViews, OnViewChangedListener {


    /**
     * Once true, later onFinishInflate calls skip inflation and go straight to the parent's
     * handler.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoParcelaDataRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoParcelaDataRowView create(Context context) {
        PedidoParcelaDataRowView_ instance_ = new PedidoParcelaDataRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Temporarily making viewNotifier current is how registration targets it; the old notifier
        // is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_parcela_data_row, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        // The date view sits under textViewDataParcela and the amount under textViewValor in this
        // layout.
        data = (TextViewIon) view_finder.internalFindViewById(R.id.textViewDataParcela);
        valor = (TextViewIon) view_finder.internalFindViewById(R.id.textViewValor);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
