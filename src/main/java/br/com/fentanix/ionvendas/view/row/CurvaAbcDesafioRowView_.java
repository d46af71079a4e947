/*
 * Inflates R.layout.row_curva_abc_desafio into the row and assigns the ten view fields that
 * CurvaAbcDesafioRowView binds. typeAtividade is not assigned here and still has to come from
 * setTypeAtividadeMetas. Each constructor registers the view on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and then triggers onViewChanged, which looks up each
 * view by id. create builds an instance in code and calls onFinishInflate itself.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurvaAbcDesafioRowView_
    extends CurvaAbcDesafioRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls inflate the layout only on the first call.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CurvaAbcDesafioRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * An instance built in code gets no onFinishInflate call from an inflater, so create makes it
     * to have the row's views ready before binding.
     */
    public static CurvaAbcDesafioRowView create(Context context) {
        CurvaAbcDesafioRowView_ instance = new CurvaAbcDesafioRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Swaps in this view's holder as the current notifier so that the registration attaches to
        // it, then restores the previous notifier.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_curva_abc_desafio, this);
            // The view fields are filled only after this notification, so bindItem must come after
            // inflation.
            this.holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.textViewDescricao = ((TextViewIon) provider.internalFindViewById(R.id.textViewDescricao));
        this.textViewPrevisto = ((TextViewIon) provider.internalFindViewById(R.id.textViewPrevisto));
        this.textViewAlcancado = ((TextViewIon) provider.internalFindViewById(R.id.textViewAlcancado));
        this.textViewDiferenca = ((TextViewIon) provider.internalFindViewById(R.id.textViewDiferenca));
        this.textViewPercDiferenca = ((TextViewIon) provider.internalFindViewById(R.id.textViewPercDiferenca));
        this.textViewRank = ((TextViewIon) provider.internalFindViewById(R.id.textViewRank));
        this.textViewRepresentatividade = ((TextViewIon) provider.internalFindViewById(R.id.textViewRepresentatividade));
        this.containerPrevisto = ((LinearLayout) provider.internalFindViewById(R.id.containerPrevisto));
        this.containerDiferenca = ((LinearLayout) provider.internalFindViewById(R.id.containerDiferenca));
        this.containerPercDiferenca = ((LinearLayout) provider.internalFindViewById(R.id.containerPercDiferenca));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A type mismatch appears as a ClassCastException at the assignment
        // in onViewChanged.
        return ((T) findViewById(id));
    }

    public CurvaAbcDesafioRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurvaAbcDesafioRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
