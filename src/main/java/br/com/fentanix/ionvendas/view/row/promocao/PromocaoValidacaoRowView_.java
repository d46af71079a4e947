/*
 * Concrete row class that inflates row_promocao_validacao and fills the parent's fields: mask,
 * header texts, requirement line and item group. The constructor registers this object on a
 * private notifier. onFinishInflate inflates the layout once and fires the notifier, which calls
 * onViewChanged to look up each child by id. create performs both steps, so the instance it
 * returns can go straight to bindRow.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromocaoValidacaoRowView_
    extends PromocaoValidacaoRowView
    implements HasViews, OnViewChangedListener
{


    /**
     * Guards inflation so it happens once per instance, even though both create and the framework
     * may call onFinishInflate.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PromocaoValidacaoRowView_(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Calls onFinishInflate directly because a view built in code is not inflated by the
     * framework; without it every field stays null.
     */
    public static PromocaoValidacaoRowView create(Context context) {
        PromocaoValidacaoRowView_ instance = new PromocaoValidacaoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes viewNotifier the current static notifier only while this listener registers, then
     * restores the previous notifier. The registration is therefore bound to this instance alone.
     */
    private void setupInjection() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.row_promocao_validacao, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run only on this view's own tree; an id missing from row_promocao_validacao
        // leaves its field null, and bindRow would then fail.
        this.maskView = hasViews.internalFindViewById(R.id.maskView);
        this.descricaoView = hasViews.internalFindViewById(R.id.textViewDescricao);
        this.codPromoView = hasViews.internalFindViewById(R.id.textViewNumeroPromo);
        this.requisitosRow = hasViews.internalFindViewById(R.id.linhaRequisitos);
        this.requisitoInseridoSubtitle = hasViews.internalFindViewById(R.id.subtitleRequisitoInserido);
        this.requisitoInseridoView = hasViews.internalFindViewById(R.id.textViewRequisitoInserido);
        this.requisitoMinimoSubtitle = hasViews.internalFindViewById(R.id.subtitleRequisitoMinimo);
        this.requisitoMinimoView = hasViews.internalFindViewById(R.id.textViewRequisitoMinimo);
        this.itensRow = hasViews.internalFindViewById(R.id.linhaPromocaoValidacaoItem);
        this.itensGroup = hasViews.internalFindViewById(R.id.viewGroupPromocaoValidacaoItem);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
