/*
 * Construction registers this object on its own componentHolder. create then triggers
 * onFinishInflate, which inflates row_pedido_ia_item_cabecalho into this view once and fires
 * onViewChanged, where all six view fields are looked up by id and cast. internalFindViewById is
 * the lookup the notifier path goes through; it delegates to findViewById on this view, so only
 * this row's children are searched.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.ionvendas.view.VerticalTextView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates the header layout and wires its views; rows must come from create so
 * fields are bound before bind.
 */
@SuppressLint("NonConstantResourceId")
public final class PedidoIaItemCabecalhoRowView_
        extends PedidoIaItemCabecalhoRowView
        implements  HasViews, OnViewChangedListener  {

    /**
     * Keeps inflation to one time even if onFinishInflate is called again.
     */
    private boolean initialized = false;
    /**
     * Holds the listener registered in init_, so notifyViewChanged here reaches this instance's
     * onViewChanged.
     */
    private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();

    
    public PedidoIaItemCabecalhoRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the base type but a fully inflated instance; a plain constructor call would leave
     * every field null.
     */
    public static PedidoIaItemCabecalhoRowView create(Context context) {
        PedidoIaItemCabecalhoRowView_ vView_ = new PedidoIaItemCabecalhoRowView_(context);
        vView_.onFinishInflate();
        return vView_;
    }

    private void init_() {
        // The current notifier is swapped for componentHolder only while registering, then
        // restored, so the listener does not join an outer notifier.
        final OnViewChangedNotifier previousComponentHolder = OnViewChangedNotifier.replaceNotifier(componentHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousComponentHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflating with this as parent attaches the layout's views as children of this row.
            LinearLayout.inflate(getContext(), R.layout.row_pedido_ia_item_cabecalho, this);
            componentHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast runs once, at inflation. An id bound to a view of another type throws
        // ClassCastException here; an id absent from the layout leaves the field null.
        this.icon = ((ImageView)            
hasViews.internalFindViewById(R.id.icDescricaoCaptura));
        this.sequencia = ((VerticalTextView)            
hasViews.internalFindViewById(R.id.textViewSequencia));
        this.descricao = ((TextViewIon) 
hasViews.internalFindViewById(R.id.textViewDescricaoCaptura));
        // The badge is cast to NotificationView_ itself, so the layout must declare that exact
        // class at this id.
        this.quantidade = ((NotificationView_)          
hasViews.internalFindViewById(R.id.textViewQtdeSugerida));
        this.menuButton = ((ButtonNavigationMore)       
hasViews.internalFindViewById(R.id.buttonNavMore));
        this.produtosGroup = ((ViewGroupDynamic)        
hasViews.internalFindViewById(R.id.viewGroupProdutos));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
