/*
 * Binds the information panel to its layout. Each constructor registers the view as a listener on
 * its own OnViewChangedNotifier. On the first onFinishInflate, it inflates
 * view_pedido_produto_informacoes into itself and fires that notifier. onViewChanged then looks up
 * the container, loading view and show/hide icon by id and calls setupShowHide, so the parent's
 * fields are set before any load.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoInformacoesView_ extends ProdutoInformacoesView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProdutoInformacoesView_(Context context) {
        super(context);
        init_();
    }

    public ProdutoInformacoesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProdutoInformacoesView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // The global notifier is swapped in only for the registration and then put back, so this
        // view registers with its own notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Guard so a second onFinishInflate does not inflate the layout again or re-run the view
        // lookup.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_pedido_produto_informacoes, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        viewContainerInformation = ((ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewContainerInformation));
        viewLoading = ((View) hasViews.internalFindViewById(R.id.viewLoading));
        viewShowHide = ((MaterialIconView) hasViews.internalFindViewById(R.id.viewShowHide));
        setupShowHide();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
