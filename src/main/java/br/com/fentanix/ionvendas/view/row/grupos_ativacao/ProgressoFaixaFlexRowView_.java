/*
 * Subclass that inflates row_progresso_faixa_flex and assigns the four band views. The constructor
 * attaches this view to a private notifier; onFinishInflate inflates once and notifies, which
 * leads to onViewChanged filling the fields. build runs that step for rows created in code.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressoFaixaFlexRowView_
        extends ProgressoFaixaFlexRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is added only once, even if onFinishInflate runs twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ProgressoFaixaFlexRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Code-created views do not receive onFinishInflate, so it is called here before the row is
     * returned.
     */
    public static ProgressoFaixaFlexRowView build(Context context) {
        ProgressoFaixaFlexRowView_ instance = new ProgressoFaixaFlexRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers this view on its own notifier by making it current briefly, then restores the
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
            LinearLayout.inflate(getContext(), R.layout.row_progresso_faixa_flex, this);
            // Triggers onViewChanged once the inflated children can be found.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewDescricao = hasViews.internalFindViewById(R.id.textViewDescricao);
        textViewMinMax = hasViews.internalFindViewById(R.id.textViewMinMax);
        textViewAtivos = hasViews.internalFindViewById(R.id.textViewAtivos);
        iconCheck = hasViews.internalFindViewById(R.id.iconCheck);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
