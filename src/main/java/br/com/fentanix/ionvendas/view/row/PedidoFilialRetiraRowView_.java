/*
 * Builds a PedidoFilialRetiraRowView by inflating row_pedido_filial_retira into itself and
 * assigning the three text fields from that layout. The constructor registers this object as a
 * listener on its own notifier. create then calls onFinishInflate, which inflates once and
 * notifies that notifier, and onViewChanged looks each view up by id through internalFindViewById.
 * Rows need create, or an onFinishInflate call, before bind, because the fields stay null until
 * then.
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

public final class PedidoFilialRetiraRowView_
        extends PedidoFilialRetiraRowView
        implements  HasViews, OnViewChangedListener  {

    /**
     * Set on the first onFinishInflate so a second call does not inflate the layout again and add
     * a duplicate set of children.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier componentHolder = new OnViewChangedNotifier();

    
    public PedidoFilialRetiraRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code, not from XML, never gets that
     * callback, and only that callback inflates and binds the fields.
     */
    public static PedidoFilialRetiraRowView create(Context context) {
        PedidoFilialRetiraRowView_ vView_ = new PedidoFilialRetiraRowView_(context);
        vView_.onFinishInflate();
        return vView_;
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current. componentHolder is
        // made current just for this call, then the previous one is restored, so this listener
        // lands only in this view's own holder.
        final OnViewChangedNotifier previousComponentHolder = OnViewChangedNotifier.replaceNotifier(componentHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousComponentHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_filial_retira, this);
            componentHolder.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, even when the guard skips inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.qtdEstoque = ((TextViewIon) 
hasViews.internalFindViewById(R.id.textViewQtdEstoque));
        this.codFilial = ((TextViewIon) 
hasViews.internalFindViewById(R.id.textViewCodFilial));
        this.razaoSocial = ((TextViewIon) 
hasViews.internalFindViewById(R.id.textViewFilial));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
