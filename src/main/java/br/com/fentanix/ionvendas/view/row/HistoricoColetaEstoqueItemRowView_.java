/*
 * Subclass that inflates row_historico_coleta_estoque_item into itself and assigns the parent's
 * five text fields and the date container. The constructor registers this row on its own notifier.
 * onFinishInflate inflates the layout once and then notifies, which calls onViewChanged to look up
 * each child by id. Rows made in code go through build, which calls onFinishInflate itself, so
 * bindItem can use the fields right away.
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

public final class HistoricoColetaEstoqueItemRowView_ extends HistoricoColetaEstoqueItemRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated once even if onFinishInflate is called more than once.
     */
    private boolean viewInjected_ = false;

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    public HistoricoColetaEstoqueItemRowView_(Context context) {
        super(context);
        init_();
    }

    public static HistoricoColetaEstoqueItemRowView build(Context context) {
        HistoricoColetaEstoqueItemRowView_ instance = new HistoricoColetaEstoqueItemRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs holder_ only for the register call and restores the previous notifier
        // afterwards, leaving global state unchanged.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(holder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            // Inflating into this row makes the layout's children direct lookups for findViewById.
            inflate(getContext(), R.layout.row_historico_coleta_estoque_item, this);
            holder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Casts assume the layout declares TextViewIon for these ids; a different widget type
        // throws ClassCastException.
        this.textViewProduto = (TextViewIon) finder.internalFindViewById(R.id.textViewProduto);
        this.textViewCodigoProduto = (TextViewIon) finder.internalFindViewById(R.id.textViewCodigoProduto);
        this.textViewEmbalagem = (TextViewIon) finder.internalFindViewById(R.id.textViewEmbalagem);
        this.textViewDataTermino = (TextViewIon) finder.internalFindViewById(R.id.textViewDataTermino);
        this.textViewEstoque = (TextViewIon) finder.internalFindViewById(R.id.textViewEstoque);
        // The date container is looked up as a LinearLayout so bindItem can show or hide the whole
        // block at once.
        this.linearDataTermino = (LinearLayout) finder.internalFindViewById(R.id.linearDataTermino);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
