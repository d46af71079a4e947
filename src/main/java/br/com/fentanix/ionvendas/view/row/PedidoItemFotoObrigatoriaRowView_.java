/*
 * Construction registers this object on its own componentHolder. create then calls
 * onFinishInflate, which inflates row_pedido_item_foto_obrigatoria once and notifies the holder.
 * onViewChanged assigns the three text fields by id. internalFindViewById, the lookup the notifier
 * path uses, delegates to findViewById on this row.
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

/**
 * Subclass that inflates the row layout and binds its text views; create ensures inflation happens
 * before bind.
 */
public final class PedidoItemFotoObrigatoriaRowView_
        extends PedidoItemFotoObrigatoriaRowView
        implements  HasViews, OnViewChangedListener  {

    /**
     * Makes repeated onFinishInflate calls inflate only once.
     */
    private boolean initialized = false;
    /**
     * Receives just the listener registered in init_, so notifyViewChanged reaches this instance's
     * onViewChanged.
     */
    private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();

    
    public PedidoItemFotoObrigatoriaRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The returned row already has its fields set, which bind needs.
     */
    public static PedidoItemFotoObrigatoriaRowView create(Context context) {
        PedidoItemFotoObrigatoriaRowView_ vView_ = new PedidoItemFotoObrigatoriaRowView_(context);
        vView_.onFinishInflate();
        return vView_;
    }

    private void init_() {
        // componentHolder is made current only for the registration, then the previous notifier is
        // restored.
        final OnViewChangedNotifier previousComponentHolder = OnViewChangedNotifier.replaceNotifier(componentHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousComponentHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflating with this as parent makes the layout's views children of this row.
            LinearLayout.inflate(getContext(), R.layout.row_pedido_item_foto_obrigatoria, this);
            componentHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null; a view of another type at the id throws
        // ClassCastException.
        this.produto = ((TextViewIon) 
hasViews.internalFindViewById(R.id.textViewProduto));
        this.codProduto = ((TextViewIon) 
hasViews.internalFindViewById(R.id.textViewCodProdData));
        this.embalagem = ((TextViewIon) 
hasViews.internalFindViewById(R.id.textViewCodEmablagemData));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
