/*
 * Subclass of PedidoConsultaRowView that builds its content from R.layout.row_pedido and fills the
 * parent's view fields through the AndroidAnnotations view-change notifier. The constructor
 * registers this object with its own notifier. Then create() or the framework's onFinishInflate
 * inflates the layout once and has the notifier call onViewChanged, which looks up each child by
 * id. bind may only be called after that has happened.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class PedidoConsultaRowView_
        extends PedidoConsultaRowView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation if onFinishInflate runs more than once.
     */
    private boolean viewInflated = false;

    /**
     * This view's own notifier; the listener registered during construction is kept here.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoConsultaRowView_(Context context, PedidoActions actions) {
        super(context, actions);
        initInjection();
    }

    /**
     * Used when the row is built in code. Because nothing inflates it from XML, onFinishInflate is
     * called by hand to add the layout and fill the fields before the view is returned.
     */
    public static PedidoConsultaRowView create(Context context, PedidoActions actions) {
        PedidoConsultaRowView_ view = new PedidoConsultaRowView_(context, actions);
        view.onFinishInflate();
        return view;
    }

    /**
     * Swaps the current notifier for this view's own so that registerOnViewChangedListener records
     * this view on injector, then restores the previous notifier.
     */
    private void initInjection() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (viewInflated == false) {
            viewInflated = true;
            // Inflates row_pedido with this view as the parent, so the children are attached
            // directly to it.
            this.inflate(this.getContext(), R.layout.row_pedido, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each field is matched to a layout id; an id missing from the layout leaves its field
        // null, and bind would then fail on it.
        clientText = finder.internalFindViewById(R.id.textViewCliente);
        filialCodeText = finder.internalFindViewById(R.id.textViewCodFilial);
        typeLabel = finder.internalFindViewById(R.id.textViewTipo);
        numberText = finder.internalFindViewById(R.id.textViewNumero);
        dateText = finder.internalFindViewById(R.id.textViewData);
        valueText = finder.internalFindViewById(R.id.textViewValor);
        criticaAlert = finder.internalFindViewById(R.id.textCriticaAlert);
        menuButton = finder.internalFindViewById(R.id.buttonMenu);
        statusImage = finder.internalFindViewById(R.id.colorImageView);
        bonusMask = finder.internalFindViewById(R.id.maskViewBonificado);
        readyDeliveryMask = finder.internalFindViewById(R.id.maskViewProntaEntrega);
        filialNfText = finder.internalFindViewById(R.id.textViewCodFilialNF);
        filialNfRow = finder.internalFindViewById(R.id.linhaFilialNF);
        budgetFlag = finder.internalFindViewById(R.id.txtOrcFlag);
        complementFlag = finder.internalFindViewById(R.id.txtPedidoComplFlag);
        faltaCorteTag = finder.internalFindViewById(R.id.tagFaltaCorte);
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
        // Searches only this row's own view subtree.
        return findViewById(resourceId);
    }

}
