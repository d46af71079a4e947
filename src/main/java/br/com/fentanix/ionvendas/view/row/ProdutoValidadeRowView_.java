/*
 * Validity row that inflates row_produto_validade into itself and assigns the date and stock
 * fields. build creates the row and calls onFinishInflate by hand, because a row created in code
 * gets no such callback. The inflated flag stops a second call from inflating again. Call build
 * before bindValidade so both fields are set.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoValidadeRowView_ extends ProdutoValidadeRowView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier =
            new OnViewChangedNotifier();

    private boolean inflated = false;

    public ProdutoValidadeRowView_(Context context) {
        super(context);
        init();
    }

    public static ProdutoValidadeRowView build(Context context) {
        ProdutoValidadeRowView_ instance =
                new ProdutoValidadeRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this row on its own notifier by swapping that notifier in briefly and then
     * restoring the previous one.
     */
    private void init() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_produto_validade, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.dataValidade = finder.internalFindViewById(R.id.textViewDataValidade);
        this.quantidadeEstoque = finder.internalFindViewById(R.id.textViewQtdEstoque);
    }
}
