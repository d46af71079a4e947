/*
 * Subclass that inflates row_cliente_detalhes_historico_compra into itself once, the first time
 * onFinishInflate runs. The constructor registers this row on its own notifier, and the inflate
 * triggers onViewChanged. That method looks up three text views but keeps them only in locals, so
 * no field refers to them afterwards. The class has no build method, so a caller using the
 * constructor has to trigger onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoricoComprasRowView_ extends HistoricoComprasRowView
        implements HasViews, OnViewChangedListener {

    private boolean viewInjected_ = false;

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    public HistoricoComprasRowView_(Context context) {
        super(context);
        init_();
    }
    /**
     * Installs holder_ for the register call, then puts the previous notifier back.
     */
    private void init_() {
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(holder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            // Inflation happens only inside this guard, so a row never inflated here stays empty.
            inflate(getContext(), R.layout.row_cliente_detalhes_historico_compra, this);
            holder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These references are local and are dropped when the method returns.
        TextViewIon textViewNumPedido = (TextViewIon) finder.internalFindViewById(R.id.textViewNumPedido);
        TextViewIon textViewDtPedido = (TextViewIon) finder.internalFindViewById(R.id.textViewDtPedido);
        TextViewIon textViewValor = (TextViewIon) finder.internalFindViewById(R.id.textViewValor);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

}
