/*
 * Inflates R.layout.row_curva_abc into the row and assigns the twelve view fields that
 * CurvaABCRowView binds. The two billing groups are looked up as plain Views because only their
 * visibility is changed. Each constructor registers the view on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once, and the notifier then calls onViewChanged to fill the
 * fields by id. create builds an instance in code and calls onFinishInflate before returning it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurvaABCRowView_
    extends CurvaABCRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time when onFinishInflate is called again.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CurvaABCRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * An instance built in code gets no onFinishInflate call from an inflater, so create makes it
     * here so the row is ready to bind.
     */
    public static CurvaABCRowView create(Context context) {
        CurvaABCRowView_ instance = new CurvaABCRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Installs this view's holder as the current notifier only for the duration of the
        // registration, then restores the previous notifier so that other views are unaffected.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(this.holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_curva_abc, this);
            // This is the only place the fields are filled, so bindItem depends on this having run
            // first.
            this.holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.textViewDescricao = ((TextViewIon) provider.internalFindViewById(R.id.textViewDescricao));
        this.textViewFantasia = ((TextViewIon) provider.internalFindViewById(R.id.textViewFantasia));
        this.textViewVarRnk = ((TextViewIon) provider.internalFindViewById(R.id.textViewVarRnk));
        this.textViewRank = ((TextViewIon) provider.internalFindViewById(R.id.textViewRank));
        this.textViewFatAnterior = ((TextViewIon) provider.internalFindViewById(R.id.textViewFatAnterior));
        this.textViewFatAtual = ((TextViewIon) provider.internalFindViewById(R.id.textViewFatAtual));
        this.textViewVariacaoFat = ((TextViewIon) provider.internalFindViewById(R.id.textViewVariacaoFat));
        this.textViewRepresentatividade = ((TextViewIon) provider.internalFindViewById(R.id.textViewRepresentatividade));
        this.textViewRnkAnterior = ((TextViewIon) provider.internalFindViewById(R.id.textViewRnkAnterior));
        this.imgRank = ((ImageViewIon) provider.internalFindViewById(R.id.imgRank));
        this.viewFatAnterior = ((View) provider.internalFindViewById(R.id.viewFatAnterior));
        this.viewFatVariacao = ((View) provider.internalFindViewById(R.id.viewFatVariacao));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a type mismatch is reported as a ClassCastException at the
        // assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    public CurvaABCRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurvaABCRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
