/*
 * Concrete recommendation row that inflates row_pedido_recomendacao into itself and assigns
 * imagem, produto and percConfianca. The constructor registers the row as the listener of its
 * private notifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged resolves the three views by id. create makes that first call, so its result can go
 * straight to bindRecommendation.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class PedidoRecomendacaoRowView_ extends PedidoRecomendacaoRowView
    implements HasViews, OnViewChangedListener {


    /**
     * Makes inflation and view lookup happen once per row even when onFinishInflate is invoked
     * more than once.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoRecomendacaoRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoRecomendacaoRowView create(Context context) {
        // Calls onFinishInflate itself because the framework only does so for views inflated from
        // XML.
        PedidoRecomendacaoRowView_ instance_ = new PedidoRecomendacaoRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // The prior static notifier is saved and put back so only viewNotifier holds this
        // listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_recomendacao, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        // imagem is a plain ImageView while the two text fields are TextViewIon; each cast must
        // match the view type in the layout.
        imagem = (ImageView) view_finder.internalFindViewById(R.id.imagemProduto);
        produto = (TextViewIon) view_finder.internalFindViewById(R.id.txtProduto);
        percConfianca = (TextViewIon) view_finder.internalFindViewById(R.id.txtPercConfianca);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
