/*
 * Subclass that inflates row_progresso_campanha_flex and assigns the description, dynamic group
 * list, count, arrow and main container views. It registers with a private notifier in the
 * constructor. Inflation in onFinishInflate, guarded to happen once, then notifies that notifier,
 * which calls onViewChanged to fill the fields.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressoCampanhaFlexRowView_
        extends ProgressoCampanhaFlexRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation if onFinishInflate is reached again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ProgressoCampanhaFlexRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Needed for code-created rows: it runs onFinishInflate, which the framework does not call for
     * them.
     */
    public static ProgressoCampanhaFlexRowView build(Context context) {
        ProgressoCampanhaFlexRowView_ instance = new ProgressoCampanhaFlexRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Temporarily makes this view's notifier current so the listener registration lands on it,
     * then restores the previous one.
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
            LinearLayout.inflate(getContext(), R.layout.row_progresso_campanha_flex, this);
            // After inflation the children exist, so the lookup in onViewChanged can succeed.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewDescricao = hasViews.internalFindViewById(R.id.textViewDescricao);
        viewGroupDynamic = hasViews.internalFindViewById(R.id.viewGroupDynamic);
        textViewAtivos = hasViews.internalFindViewById(R.id.textViewAtivos);
        imgArrow = hasViews.internalFindViewById(R.id.imgArrow);
        containerPrincipal = hasViews.internalFindViewById(R.id.containerPrincipal);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
