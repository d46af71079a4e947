/*
 * Builds the views of the gift detail row on top of PedidoBrindeDetalheGeralRowView, using the
 * AndroidAnnotations view API. On construction this object registers as the listener on its own
 * notifier. The first onFinishInflate inflates row_pedido_brinde_detalhes_geral into this view and
 * fires that notifier. The notifier's callback, onViewChanged, finds each child and stores it in
 * the parent's fields that bindItem uses. Call build, or let layout inflation call
 * onFinishInflate, before binding, because those fields stay null until then.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoBrindeDetalheGeralRowView_ extends PedidoBrindeDetalheGeralRowView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoBrindeDetalheGeralRowView_(Context context) {
        super(context);
        init_();
    }

    public PedidoBrindeDetalheGeralRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PedidoBrindeDetalheGeralRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // registerOnViewChangedListener attaches to whichever notifier is current, so this
        // instance's notifier is swapped in briefly and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate directly, because a view created in code does not go through layout
     * inflation.
     */
    public static PedidoBrindeDetalheGeralRowView build(Context context) {
        PedidoBrindeDetalheGeralRowView_ instance = new PedidoBrindeDetalheGeralRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and duplicating the
        // children.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_brinde_detalhes_geral, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewCodigoProduto =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoProduto));
        textViewDescricao =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao));
        textViewEmbalagem =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewEmbalagem));
        textViewEstoque =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewEstoque));
        containerFaixa =  hasViews.internalFindViewById(R.id.containerFaixa);
        textViewAtivo =  ((TextView) hasViews.internalFindViewById(R.id.textViewAtivo));
        textViewFaixa =  ((TextViewIon) hasViews.internalFindViewById(R.id.textViewFaixa));
        frameLoading =  hasViews.internalFindViewById(R.id.frameLoading);
        frameDisasbled =  hasViews.internalFindViewById(R.id.frameDisasbled);
        // The quantity field is found under the id editTextProdutoQtde and the menu under
        // buttonNavMore, ids that differ from the field names.
        quantidadeInput =  ((EditTextCalculator) hasViews.internalFindViewById(R.id.editTextProdutoQtde));
        menuNavegacao =  ((ButtonNavigationMore) hasViews.internalFindViewById(R.id.buttonNavMore));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
