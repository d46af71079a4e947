/*
 * Inflates row_pagina into this page row the first time onFinishInflate runs. It then notifies its
 * own notifier, which init registered from the constructor, so onViewChanged runs against the
 * inflated children. Only a Context constructor exists, so creation always goes through that path.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaginaRowView_
    extends PaginaRowView
    implements HasViews, OnViewChangedListener
{
 
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public PaginaRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The previous notifier is put back after registration so that this view's notifier does
        // not stay current for unrelated views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes repeated calls inflate the layout only once.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pagina, this);
            viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ImageView imgCapa = ((ImageView) hasViews.internalFindViewById(R.id.imgCoverCatalogo));
        TextViewIon txtTitulo = ((TextViewIon) hasViews.internalFindViewById(R.id.txtTituloFront));
        TextViewIon txtQtdProdutos = ((TextViewIon) hasViews.internalFindViewById(R.id.txtCountItens));
    }

    @Override
    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
