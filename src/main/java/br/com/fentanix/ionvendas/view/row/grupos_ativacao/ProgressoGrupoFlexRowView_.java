/*
 * Subclass that inflates row_progresso_grupo_flex and assigns the description, four quantity
 * views, separator and check icon. It is registered on a private notifier at construction.
 * onFinishInflate inflates once and notifies, causing onViewChanged to fill the fields; build
 * covers rows created in code.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressoGrupoFlexRowView_
        extends ProgressoGrupoFlexRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps repeated onFinishInflate calls from adding the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ProgressoGrupoFlexRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Runs onFinishInflate itself because the framework only calls it for views inflated from XML;
     * skipping it leaves every field null.
     */
    public static ProgressoGrupoFlexRowView build(Context context) {
        ProgressoGrupoFlexRowView_ instance = new ProgressoGrupoFlexRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier current only for the registration call, then restores the
     * previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            LinearLayout.inflate(getContext(), R.layout.row_progresso_grupo_flex, this);
            // Notifies after inflation so every lookup in onViewChanged finds its view, including
            // viewSeparator, which the getter exposes.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewDescricao = hasViews.internalFindViewById(R.id.textViewDescricao);
        textViewQtMinima = hasViews.internalFindViewById(R.id.textViewQtMinima);
        textViewQtHistorico = hasViews.internalFindViewById(R.id.textViewQtHistorico);
        textViewQtPedido = hasViews.internalFindViewById(R.id.textViewQtPedido);
        textViewQtTotal = hasViews.internalFindViewById(R.id.textViewQtTotal);
        viewSeparator = hasViews.internalFindViewById(R.id.viewSeparator);
        iconCheck = hasViews.internalFindViewById(R.id.iconCheck);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
