/*
 * Concrete order-item row that inflates row_pedido_item_consulta into itself and fills the eleven
 * view fields of PedidoItemRowView. Construction registers the row on a private notifier. The
 * first onFinishInflate inflates the layout and fires the notifier, and onViewChanged then
 * resolves each field by id through internalFindViewById. create builds the row and makes that
 * first call, so bindItem can be used on the returned instance straight away.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class PedidoItemRowView_ extends PedidoItemRowView
    implements HasViews, OnViewChangedListener {


    /**
     * Stays true after the first inflation, so repeated onFinishInflate calls never add a second
     * copy of the layout.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoItemRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoItemRowView create(Context context) {
        // Calling onFinishInflate here is what inflates the layout, because a row made with new
        // never receives that call from the framework.
        PedidoItemRowView_ instance_ = new PedidoItemRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaces. Restoring it right after registering
        // keeps the listener tied only to this row's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_item_consulta, this);
            // Firing after inflate means the lookups in onViewChanged find the new children;
            // firing earlier would leave every field null.
            viewNotifier.notifyViewChanged(this);
        }
        // Runs on every call, including repeats that skip inflation, so the parent's own
        // finish-inflate work is still done.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        codigoProduto = (TextViewIon) view_finder.internalFindViewById(R.id.textViewCodigoProduto);
        descricao = (TextViewIon) view_finder.internalFindViewById(R.id.textViewDescricao);
        codigoBarras = (TextViewIon) view_finder.internalFindViewById(R.id.textViewCodigoBarras);
        unidade = (TextViewIon) view_finder.internalFindViewById(R.id.textViewUnidade);
        quantidade = (TextViewIon) view_finder.internalFindViewById(R.id.textViewQtde);
        precoTabela = (TextViewIon) view_finder.internalFindViewById(R.id.textViewPrecoTabela);
        precoVenda = (TextViewIon) view_finder.internalFindViewById(R.id.textViewPrecoVenda);
        percDesconto = (TextViewIon) view_finder.internalFindViewById(R.id.textViewPercDesconto);
        precoTotal = (TextViewIon) view_finder.internalFindViewById(R.id.textViewPrecoTotal);
        // maskGroup is cast to MaskGroupView, not TextViewIon; the view under maskGroupView must
        // be of that type or the cast fails.
        maskGroup = (MaskGroupView) view_finder.internalFindViewById(R.id.maskGroupView);
        valorImposto = (TextViewIon) view_finder.internalFindViewById(R.id.textViewValorImposto);
        LinearLayoutIon celulaValorImposto = (LinearLayoutIon) view_finder.internalFindViewById(R.id.celulaValorImposto);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up the id in this row's own hierarchy, which after inflation holds the row
        // layout's children.
        return findViewById(id);
    }
}
