/*
 * Builds the views of the gift rule product row on top of PedidoBrindeDetalheRegraRowView, using
 * the AndroidAnnotations view API. The first onFinishInflate inflates
 * row_pedido_brinde_detalhes_regras into this view and fires this instance's notifier. The
 * notifier's callback, onViewChanged, assigns the parent's view fields. build creates an instance
 * and runs that step at once, so bindItem can be called on the result right away.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoBrindeDetalheRegraRowView_ extends PedidoBrindeDetalheRegraRowView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoBrindeDetalheRegraRowView_(Context context) {
        super(context);
        init_();
    }

    public PedidoBrindeDetalheRegraRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PedidoBrindeDetalheRegraRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The current notifier is swapped for this instance's own while registering and then
        // restored, so the listener lands on viewNotifier and not on a notifier shared with other
        // views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PedidoBrindeDetalheRegraRowView build(Context context) {
        PedidoBrindeDetalheRegraRowView_ instance = new PedidoBrindeDetalheRegraRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs once per instance; later calls skip straight to the parent's
        // onFinishInflate.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_brinde_detalhes_regras, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewCodigoProduto =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoProduto));
        textViewDescricao =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao));
        textViewEmbalagem =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewEmbalagem));
        textViewQtdPedido =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdPedido));
        check =  hasViews.internalFindViewById(R.id.check);
        textViewMultiplo =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewMultiplo));
        TextView textViewTxtAtivo =  ((TextView) hasViews.internalFindViewById(R.id.txtAtivo));
        containerMultiplo =  hasViews.internalFindViewById(R.id.containerMultiplo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
