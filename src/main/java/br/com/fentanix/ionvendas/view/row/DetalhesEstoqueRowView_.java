/*
 * Wires DetalhesEstoqueRowView to the row_produto_detalhes_estoque layout. The constructor
 * registers this view with a private notifier. onFinishInflate inflates the layout into the view
 * and fires that notifier, and onViewChanged fills branchText and quantityText. build performs the
 * whole sequence for rows made in code.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetalhesEstoqueRowView_ extends DetalhesEstoqueRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Creates the row and inflates it at once, so its text fields are ready before the first bind.
     */
    public static DetalhesEstoqueRowView build(Context context) {
        DetalhesEstoqueRowView_ instance = new DetalhesEstoqueRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public DetalhesEstoqueRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Swapping the library's static notifier in and back out ties the listener to this
        // instance alone and leaves the outer notifier in place.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // Inflation happens only on the first call; later calls just reach the superclass.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_produto_detalhes_estoque, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both lookups must succeed before bind runs, since bind calls setValue on these fields
        // directly.
        branchText = (TextViewIon) finder.internalFindViewById(R.id.textCodFilial);
        quantityText = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdEstoque);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
