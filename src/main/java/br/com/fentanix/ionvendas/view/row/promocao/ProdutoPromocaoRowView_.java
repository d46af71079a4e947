/*
 * Binds the base promotion row's widgets by id without inflating a layout of its own. The
 * constructor registers the view on a private notifier, and the first onFinishInflate fires it so
 * that onViewChanged looks up the children.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoPromocaoRowView_
        extends ProdutoPromocaoRowView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;

    /**
     * Private notifier whose only registered listener is this view.
     */
    private final OnViewChangedNotifier holder;

    public ProdutoPromocaoRowView_(Context context) {
        super(context);
        holder = new OnViewChangedNotifier();
        initBindings();
    }

    private void initBindings() {
        // Register this view with its own notifier, then restore the previously active one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call binds, and later calls go straight to the parent. The lookups see
        // only the children already attached to this view at that moment.
        if (!inflated) {
            inflated = true;
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        applyButton = hasViews.internalFindViewById(R.id.buttonAplicar);
        removeButton = hasViews.internalFindViewById(R.id.buttonRemoverPromo);
        numeroPoliticaText = hasViews.internalFindViewById(R.id.textViewNumeroPolitica);
        descricaoText = hasViews.internalFindViewById(R.id.textViewDescricao);
        politicaCCText = hasViews.internalFindViewById(R.id.textViewPoliticaCC);
        creditaCCText = hasViews.internalFindViewById(R.id.textViewCreditaCC);
        maskView = hasViews.internalFindViewById(R.id.maskView);
        aplicadaView = hasViews.internalFindViewById(R.id.aplicadaView);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
