/*
 * Subclass that builds a CampanhaItemCabecalhoRowView from the row_section_campanha_cabecalho_item
 * layout and assigns its thirteen view fields. Each constructor registers the instance on a
 * notifier of its own. When onFinishInflate first runs, it inflates the layout into the view and
 * fires that notifier, and onViewChanged then looks up every child by ID. Both the header line and
 * the activation-group line are looked up because the parent switches between them on each bind.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampanhaItemCabecalhoRowView_
        extends CampanhaItemCabecalhoRowView
        implements HasViews, OnViewChangedListener
{


    public CampanhaItemCabecalhoRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view built in code gets no onFinishInflate call from Android, so it is called here;
     * without it the fields stay null.
     */
    public static CampanhaItemCabecalhoRowView create(Context context) {
        CampanhaItemCabecalhoRowView_ instance_ = new CampanhaItemCabecalhoRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Set on the first onFinishInflate so later calls skip inflation and keep the children already
     * attached.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // Registers this view with its own notifier, then restores the previous one
    private void init_() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(CampanhaItemCabecalhoRowView_.this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflates the layout with this view as parent, so its children are searchable from
            // here.
            inflate(getContext(), R.layout.row_section_campanha_cabecalho_item, CampanhaItemCabecalhoRowView_.this);
            // The parent's fields are assigned only when this notification runs onViewChanged.
            viewNotifier.notifyViewChanged(CampanhaItemCabecalhoRowView_.this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every ID must be present in the layout with the cast type. A missing ID leaves a null
        // field, and a mismatched type throws ClassCastException.
        discountPercentText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPercDescMax));
        minQuantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeMin));
        maxQuantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeMax));
        quantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtde));
        groupNameText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewNomeGrupo));
        orderQuantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdPedido));
        groupMinQuantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeMinGrupo));
        historyQuantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeHistorico));
        totalQuantityText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtdeTotal));
        // Cast only to View, so any widget type with this ID is accepted; only its visibility is
        // changed.
        maxQuantityCell = ((View) hasViews.internalFindViewById(R.id.celulaQtdeMax));
        quantityProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.progressBarQtde));
        groupActivationLine = ((View) hasViews.internalFindViewById(R.id.linhaGrupoAtivacao));
        headerLine = ((View) hasViews.internalFindViewById(R.id.linhaCabecalho));
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        // The unchecked cast defers the type check to the explicit cast in onViewChanged.
        return ((T) findViewById(id));
    }

    public CampanhaItemCabecalhoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CampanhaItemCabecalhoRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

}
