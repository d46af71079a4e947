/*
 * Builds the rule row. Each constructor registers the view with its own AndroidAnnotations
 * notifier. onFinishInflate inflates row_oferta_regra once and fires that notifier, and
 * onViewChanged stores the seven child views that bind fills. Rows created in code come from
 * build, which runs onFinishInflate itself so the fields are set before the first bind.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaDinamicaRegraRowView_
    extends OfertaDinamicaRegraRowView
    implements HasViews, OnViewChangedListener
{
    /**
     * Set on the first onFinishInflate, so later calls skip both inflation and notification.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public OfertaDinamicaRegraRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
    }

    public OfertaDinamicaRegraRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public OfertaDinamicaRegraRowView_(Context context) {
        super(context);
        registerListener();
    }

    /**
     * A view constructed in code gets no onFinishInflate call, so build makes that call here.
     */
    public static OfertaDinamicaRegraRowView build(Context context) {
        OfertaDinamicaRegraRowView_ instance = new OfertaDinamicaRegraRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void registerListener() {
        // Troca temporariamente o notificador para registrar esta view e restaura o anterior
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_oferta_regra, this);
            // Runs after inflation so the lookups in onViewChanged find the new children.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns the result to.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assignments are a precondition for bind, which reads each field without checks.
        this.valorRequeridoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewValorRequerido));
        this.valorRequeridoLegendaText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewValorRequeridoLegenda));
        this.codigoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigo));
        this.tipoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewTipo));
        this.descricaoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao));
        this.requisitoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewRequisito));
        // descricaoView is the container whose visibility bind toggles, separate from
        // descricaoText.
        this.descricaoView = hasViews.internalFindViewById(R.id.viewDescricao);
    }

}
