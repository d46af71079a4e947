/*
 * Concrete row class that inflates row_promocao_validacao_item into itself and then fills the
 * parent's view fields by id. The constructor registers this object as a listener on its own
 * notifier. onFinishInflate inflates once and fires that notifier, which calls onViewChanged to
 * look up each child view. create builds the object and runs onFinishInflate in one step, so it
 * returns a row whose fields are ready for bindRow.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromocaoValidacaoItemRowView_
    extends PromocaoValidacaoItemRowView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PromocaoValidacaoItemRowView_(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Calls onFinishInflate directly because a view built in code is not inflated by the
     * framework; without this call the fields stay null.
     */
    public static PromocaoValidacaoItemRowView create(Context context) {
        PromocaoValidacaoItemRowView_ instance = new PromocaoValidacaoItemRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Installs viewNotifier as the current static notifier just long enough to register this
     * listener on it, then puts the previous notifier back. The registration therefore lands on
     * this instance's notifier without changing the one other code sees.
     */
    private void setupInjection() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when onFinishInflate runs more than
        // once; a second inflate would add a duplicate set of children.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.row_promocao_validacao_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup searches this view's own tree, so an id absent from the inflated layout
        // leaves its field null.
        this.codprodView = hasViews.internalFindViewById(R.id.textViewCodprod);
        this.descricaoView = hasViews.internalFindViewById(R.id.textViewDescricao);
        this.obrigatorioTag = hasViews.internalFindViewById(R.id.tagObrigatorio);
        this.qtdeInseridaRow = hasViews.internalFindViewById(R.id.linhaQtdeInserida);
        this.qtdeInseridaView = hasViews.internalFindViewById(R.id.textViewQtdeInserida);
        this.qtdeMinimaRow = hasViews.internalFindViewById(R.id.linhaQtdeMinima);
        this.qtdeMinimaView = hasViews.internalFindViewById(R.id.textViewQtdeMinima);
        this.qtdeMaximaRow = hasViews.internalFindViewById(R.id.linhaQtdeMaxima);
        this.qtdeMaximaView = hasViews.internalFindViewById(R.id.textViewQtdeMaxima);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
