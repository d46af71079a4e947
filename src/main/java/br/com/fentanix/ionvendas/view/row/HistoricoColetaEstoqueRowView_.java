/*
 * Subclass that inflates row_historico_coleta_estoque into itself and assigns the parent's three
 * text fields. The constructor registers this row on its own notifier. onFinishInflate inflates
 * once and then notifies it, which runs onViewChanged for the id lookups. Rows made in code go
 * through build, which makes the onFinishInflate call itself, so bindEstoque finds its fields set.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoricoColetaEstoqueRowView_ extends HistoricoColetaEstoqueRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate call from inflating the layout a second time.
     */
    private boolean viewInjected_ = false;

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    public HistoricoColetaEstoqueRowView_(Context context) {
        super(context);
        init_();
    }

    public static HistoricoColetaEstoqueRowView build(Context context) {
        HistoricoColetaEstoqueRowView_ instance = new HistoricoColetaEstoqueRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps holder_ in for the register call and restores the previous notifier.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(holder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            // Children must be attached before the notify, or the lookups in onViewChanged find
            // nothing.
            inflate(getContext(), R.layout.row_historico_coleta_estoque, this);
            holder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A wrong widget type in the layout fails here with ClassCastException.
        this.textViewRazaoSocial = (TextViewIon) finder.internalFindViewById(R.id.textViewRazaoSocial);
        this.textViewFantasia = (TextViewIon) finder.internalFindViewById(R.id.textViewFantasia);
        this.textViewData = (TextViewIon) finder.internalFindViewById(R.id.textViewData);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
