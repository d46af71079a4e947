package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Generated subclass that inflates the layout and binds the view fields; use create so the fields
 * are filled before bind.
 */
@SuppressLint("ViewConstructor")
public final class PedidoConsultaRowView_
        extends PedidoConsultaRowView
        implements a, b_2
{

    private boolean viewInflated = false;

    private final c_2 injector = new c_2();

    public PedidoConsultaRowView_(Context context, PedidoActions actions) {
        super(context, actions);
        initInjection();
    }

    /**
     * Calls onFinishInflate directly because this view is built in code, not inflated from XML.
     */
    public static PedidoConsultaRowView create(Context context, PedidoActions actions) {
        PedidoConsultaRowView_ view = new PedidoConsultaRowView_(context, actions);
        view.onFinishInflate();
        return view;
    }

    /**
     * Swaps in this view's injector, registers the view, then restores the previous one so nested
     * views are not bound to the wrong injector.
     */
    private void initInjection() {
        c_2 previousInjector = c_2.c(injector);
        c_2.b(this);
        c_2.c(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated and bound twice when onFinishInflate runs
        // again.
        if (viewInflated == false) {
            viewInflated = true;
            this.inflate(this.getContext(), R.layout.row_pedido, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // Each id must exist in row_pedido, or the field stays null and bind fails.
        clientText = finder.v(R.id.textViewCliente);
        filialCodeText = finder.v(R.id.textViewCodFilial);
        typeLabel = finder.v(R.id.textViewTipo);
        numberText = finder.v(R.id.textViewNumero);
        dateText = finder.v(R.id.textViewData);
        valueText = finder.v(R.id.textViewValor);
        criticaAlert = finder.v(R.id.textCriticaAlert);
        menuButton = finder.v(R.id.buttonMenu);
        statusImage = finder.v(R.id.colorImageView);
        bonusMask = finder.v(R.id.maskViewBonificado);
        readyDeliveryMask = finder.v(R.id.maskViewProntaEntrega);
        filialNfText = finder.v(R.id.textViewCodFilialNF);
        filialNfRow = finder.v(R.id.linhaFilialNF);
        budgetFlag = finder.v(R.id.txtOrcFlag);
        complementFlag = finder.v(R.id.txtPedidoComplFlag);
        faltaCorteTag = finder.v(R.id.tagFaltaCorte);
    }

    @Override
    public <T extends View> T v(int resourceId) {
        return findViewById(resourceId);
    }

}
