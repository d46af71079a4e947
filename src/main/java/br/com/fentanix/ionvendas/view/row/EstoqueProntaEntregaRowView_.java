/*
 * Loads row_estoque_pe into EstoqueProntaEntregaRowView. Each constructor calls init to register
 * this view with a private notifier. onFinishInflate adds the layout once and notifies, after
 * which onViewChanged fills the product, branch, loaded-stock and available-stock fields. build
 * performs construction and inflation in one call for rows made in code.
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

public final class EstoqueProntaEntregaRowView_ extends EstoqueProntaEntregaRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Because the view is created in code, onFinishInflate is called here to inflate and bind the
     * fields before returning.
     */
    public static EstoqueProntaEntregaRowView build(Context context) {
        EstoqueProntaEntregaRowView_ instance = new EstoqueProntaEntregaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public EstoqueProntaEntregaRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * Used when the row is declared in XML; the framework's later onFinishInflate call performs
     * the same inflation.
     */
    public EstoqueProntaEntregaRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EstoqueProntaEntregaRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The old static notifier is put back after registering, keeping the listener scoped to
        // this instance.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // Without this guard, a second call would inflate another copy of the layout into the row.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_estoque_pe, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup must find a TextViewIon, or bind fails on the null field or the cast throws
        // here.
        productText = (TextViewIon) finder.internalFindViewById(R.id.textViewProduto);
        branchText = (TextViewIon) finder.internalFindViewById(R.id.textViewFilial);
        stockLoadText = (TextViewIon) finder.internalFindViewById(R.id.textViewEstCarga);
        availableText = (TextViewIon) finder.internalFindViewById(R.id.textViewEstDisp);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
