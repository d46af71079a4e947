/*
 * Inflates row_pedido_falta_corte into FaltaCorteRowView. The constructor registers the view with
 * a private notifier. onFinishInflate adds the layout once and fires that notifier, so
 * onViewChanged assigns the code, description and three quantity fields. build creates the view
 * and runs that inflation before returning it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FaltaCorteRowView_ extends FaltaCorteRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * The explicit onFinishInflate call stands in for the framework callback that a code-built
     * view never receives.
     */
    public static FaltaCorteRowView build(Context context) {
        FaltaCorteRowView_ instance = new FaltaCorteRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public FaltaCorteRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Swapping the static notifier makes the register call target this instance, and restoring
        // it leaves the caller's notifier unchanged.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // Ensures only one copy of the layout is added, however many times onFinishInflate runs.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pedido_falta_corte, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All five ids must resolve to TextViewIon views, because bind writes to each field
        // unconditionally.
        codeText = (TextViewIon) finder.internalFindViewById(R.id.textViewCodigoProduto);
        descriptionText = (TextViewIon) finder.internalFindViewById(R.id.textViewDescricao);
        orderedText = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdePedida);
        missingText = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdeFalta);
        cutText = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdeCorte);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
