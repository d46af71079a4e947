/*
 * Construction registers this object on its own componentHolder. create then calls
 * onFinishInflate, which inflates row_pedido_ia_item_produto once and notifies the holder.
 * onViewChanged then assigns all eight view fields of PedidoIaItemProdutoRowView, looking each up
 * through internalFindViewById, which searches only this row's children.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the product row layout and binds its views; create must be used so fields
 * exist before bind.
 */
@SuppressLint("NonConstantResourceId")
public final class PedidoIaItemProdutoRowView_
        extends PedidoIaItemProdutoRowView
        implements  HasViews, OnViewChangedListener  {

    /**
     * Guards against a second inflation, which would add a duplicate set of children.
     */
    private boolean initialized = false;
    /**
     * Collects only the listener registered in init_, so notifications from it reach this
     * instance.
     */
    private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();

    
    public PedidoIaItemProdutoRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the base type already inflated and wired; constructing without it leaves every field
     * null at bind.
     */
    public static PedidoIaItemProdutoRowView create(Context context) {
        PedidoIaItemProdutoRowView_ vView_ = new PedidoIaItemProdutoRowView_(context);
        vView_.onFinishInflate();
        return vView_;
    }

    private void init_() {
        // Registration targets the current notifier, so componentHolder is made current for the
        // call and the prior one restored afterwards.
        final OnViewChangedNotifier previousComponentHolder = OnViewChangedNotifier.replaceNotifier(componentHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousComponentHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflating with this as parent attaches the layout's views as children of this row.
            LinearLayout.inflate(getContext(), R.layout.row_pedido_ia_item_produto, this);
            componentHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every cast runs once, right after inflation. A type mismatch at an id throws
        // ClassCastException; an id missing from the layout leaves the field null.
        this.imagem = ((ImageView)              
hasViews.internalFindViewById(R.id.imagemProduto));
        this.codProduto = ((TextViewIon)        
hasViews.internalFindViewById(R.id.textViewCodProd));
        this.nomeProduto = ((TextViewIon)       
hasViews.internalFindViewById(R.id.textViewProduto));
        // Both containers are cast to LinearLayoutIon, so the layout must use that class for them.
        this.embalagemContainer = ((LinearLayoutIon)    
hasViews.internalFindViewById(R.id.containerEmbalagem));
        this.embalagemData = ((TextViewIon)     
hasViews.internalFindViewById(R.id.textViewCodEmablagemData));
        this.unidadeContainer = ((LinearLayoutIon)      
hasViews.internalFindViewById(R.id.containerUnidade));
        this.unidadeData = ((TextViewIon)       
hasViews.internalFindViewById(R.id.textViewUnidadeData));
        // The separator is taken as a plain View, so any view type at this id is accepted.
        this.separator = ((View)                
hasViews.internalFindViewById(R.id.viewSeparator));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
