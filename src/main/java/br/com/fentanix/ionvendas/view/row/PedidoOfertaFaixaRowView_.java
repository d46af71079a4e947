/*
 * Concrete offer-tier row that inflates row_pedido_oferta_faixa into itself and assigns
 * numeroFaixa, valor and percDesc. The constructor registers the row on its private notifier. The
 * first onFinishInflate inflates the layout and fires that notifier so onViewChanged can resolve
 * the three views. create returns a row that is ready for bindFaixa.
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

public final class PedidoOfertaFaixaRowView_ extends PedidoOfertaFaixaRowView
    implements HasViews, OnViewChangedListener {


    /**
     * Makes inflation and lookup happen once per instance, however many times onFinishInflate is
     * called.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoOfertaFaixaRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Runs the first onFinishInflate itself, since the framework does not call it for a row
     * created with new.
     */
    public static PedidoOfertaFaixaRowView create(Context context) {
        PedidoOfertaFaixaRowView_ instance_ = new PedidoOfertaFaixaRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Registration goes onto viewNotifier only; the previous static notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_oferta_faixa, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        // The three lookups assume TextViewIon views under these ids in row_pedido_oferta_faixa.
        numeroFaixa = (TextViewIon) view_finder.internalFindViewById(R.id.textViewNumeroFaixa);
        valor = (TextViewIon) view_finder.internalFindViewById(R.id.textViewValor);
        percDesc = (TextViewIon) view_finder.internalFindViewById(R.id.textViewPercDesc);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
