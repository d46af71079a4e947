/*
 * Concrete ConsultaProntaEntregaDevolucaoParcialRowView that inflates
 * R.layout.row_consulta_pronta_entrega_devolucao_parcial_produto into itself and assigns the
 * parent's six view fields, including the quantity calculator and loading frame. Construction
 * registers the instance with its private OnViewChangedNotifier. onFinishInflate inflates once and
 * notifies it, and onViewChanged then resolves each field by id through internalFindViewById.
 * build combines construction and onFinishInflate, so rows created from code are fully wired
 * before bind.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsultaProntaEntregaDevolucaoParcialRowView_ extends ConsultaProntaEntregaDevolucaoParcialRowView
        implements HasViews, OnViewChangedListener {

    /**
     * True after the first onFinishInflate; later calls skip inflation, so the children are not
     * added twice.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ConsultaProntaEntregaDevolucaoParcialRowView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Preferred factory: the Context constructor alone does not inflate, which leaves every view
     * field null.
     */
    public static ConsultaProntaEntregaDevolucaoParcialRowView build(Context context) {
        ConsultaProntaEntregaDevolucaoParcialRowView_ localConsultaProntaEntregaDevolucaoParcialRowView_ = new ConsultaProntaEntregaDevolucaoParcialRowView_(context);
        localConsultaProntaEntregaDevolucaoParcialRowView_.onFinishInflate();
        return localConsultaProntaEntregaDevolucaoParcialRowView_;
    }

    // registers this view for the view-change callback while this instance's notifier is active
    private void initInjection() {
        // The swap makes registerOnViewChangedListener target this instance's injector; restoring
        // the previous notifier leaves the current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_consulta_pronta_entrega_devolucao_parcial_produto, this);
            // Notifying after inflation is what fills the fields; reversing these two steps would
            // leave them null.
            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.productView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewProduto));
        this.codeView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoProduto));
        this.stockLoadView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewEstoqueCarga));
        this.stockAvailableView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewEstoqueDisponivel));
        // The casts assume the layout's view types; a mismatched type fails here with a
        // ClassCastException.
        this.quantityField = ((EditTextCalculator) hasViews.internalFindViewById(R.id.editTextProdutoQtde));
        this.loadingFrame = ((LinearLayout) hasViews.internalFindViewById(R.id.frameLoading));

    }

    @Override
    public <T extends View> T internalFindViewById(int paramInt) {
        // Plain findViewById on this view, reached by onViewChanged through the HasViews
        // interface.
        return super.findViewById(paramInt);
    }
}
