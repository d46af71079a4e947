/*
 * Subclass that inflates row_historico_movimentacao into itself and assigns the parent's text
 * fields and its three panel views. All three constructors call init_, so rows made in code and
 * rows made from XML register alike. onFinishInflate inflates once and then notifies holder_,
 * which runs onViewChanged. Rows made in code come from build, which calls onFinishInflate so
 * bindMovimentacao or setInfo can use the fields.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoricoMovimentacaoCCRowView_ extends HistoricoMovimentacaoCCRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate, so repeated onFinishInflate calls add only one copy of the layout.
     */
    private boolean viewInjected_ = false;

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    public HistoricoMovimentacaoCCRowView_(Context context) {
        super(context);
        init_();
    }

    public static HistoricoMovimentacaoCCRowView build(Context context) {
        HistoricoMovimentacaoCCRowView_ instance = new HistoricoMovimentacaoCCRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * XML-built rows also register here; their injection happens when the framework calls
     * onFinishInflate.
     */
    public HistoricoMovimentacaoCCRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HistoricoMovimentacaoCCRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Swaps holder_ in as the current notifier for the register call, then restores the
        // previous one.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(holder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            // Must come before the notify, so every id looked up in onViewChanged is already
            // attached.
            inflate(getContext(), R.layout.row_historico_movimentacao, this);
            holder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.textData = (TextViewIon) finder.internalFindViewById(R.id.textData);
        this.textHistorico = (TextViewIon) finder.internalFindViewById(R.id.textHistorico);
        this.textProduto = (TextViewIon) finder.internalFindViewById(R.id.textProduto);
        // textFornecedor is looked up but kept in a local only, so the parent has no reference to
        // it.
        TextViewIon textFornecedor = (TextViewIon) finder.internalFindViewById(R.id.textFornecedor);
        this.textNumped = (TextViewIon) finder.internalFindViewById(R.id.textNumped);
        this.textSaldo = (TextViewIon) finder.internalFindViewById(R.id.textSaldo);
        this.textDia = (TextViewIon) finder.internalFindViewById(R.id.textDia);
        this.textLabelInfo = (TextViewIon) finder.internalFindViewById(R.id.textLabelInfo);
        this.textInfo = (TextViewIon) finder.internalFindViewById(R.id.textInfo);
        // The panels are plain Views and need no cast, because they are only shown or hidden.
        this.viewMovimentacaoInfo = finder.internalFindViewById(R.id.viewMovimentacaoInfo);
        this.viewPedidoInfo = finder.internalFindViewById(R.id.viewPedidoInfo);
        this.viewSpecialInfo = finder.internalFindViewById(R.id.viewSpecialInfo);
        // textDifference must be found, because bindMovimentacao sets its visibility on every
        // call.
        this.textDifference = (TextViewIon) finder.internalFindViewById(R.id.textDifference);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
