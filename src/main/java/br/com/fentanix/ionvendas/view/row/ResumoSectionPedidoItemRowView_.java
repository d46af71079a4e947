/*
 * Inflates R.layout.row_resumo_section_pedido_item into a ResumoSectionPedidoItemRowView and
 * assigns description, amount and total from its children. The constructor registers this view
 * with its private notifier, and onFinishInflate does the inflation and field lookup. create runs
 * both before handing the view out.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResumoSectionPedidoItemRowView_ extends ResumoSectionPedidoItemRowView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    /**
     * Per-instance notifier that only this view is registered with, so notifyViewChanged reaches
     * this onViewChanged alone.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public ResumoSectionPedidoItemRowView_(Context context) {
        super(context);
        setupHelpers();
    }

    public static ResumoSectionPedidoItemRowView create(Context context) {
        ResumoSectionPedidoItemRowView_ viewInstance = new ResumoSectionPedidoItemRowView_(context);
        viewInstance.onFinishInflate();
        return viewInstance;
    }

    private void setupHelpers() {
        // The notifier swap lasts only for the registration, and the previous current notifier is
        // restored right after.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps repeat calls from inflating the layout twice, while the parent's
        // onFinishInflate still runs each time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_resumo_section_pedido_item, this);
            helper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.description = (TextViewIon) finder.internalFindViewById(R.id.textView);
        // amount reads textViewAmout and total reads textViewAmoutTotal; these spellings must
        // match the layout's ids.
        this.amount = (TextViewIon) finder.internalFindViewById(R.id.textViewAmout);
        this.total = (TextViewIon) finder.internalFindViewById(R.id.textViewAmoutTotal);
    }
}
