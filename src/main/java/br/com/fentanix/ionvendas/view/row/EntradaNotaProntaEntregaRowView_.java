/*
 * Adds inflation of row_entrada_nota_pe to EntradaNotaProntaEntregaRowView. All three constructors
 * call init, which registers the view with its own notifier. When onFinishInflate runs, whether
 * from build or from the framework after XML inflation, it adds the layout once and notifies, so
 * onViewChanged assigns the six text fields.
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

public final class EntradaNotaProntaEntregaRowView_ extends EntradaNotaProntaEntregaRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * For rows made in code, build supplies the finish-inflate call that the framework would
     * otherwise make.
     */
    public static EntradaNotaProntaEntregaRowView build(Context context) {
        EntradaNotaProntaEntregaRowView_ instance = new EntradaNotaProntaEntregaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public EntradaNotaProntaEntregaRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * These constructors serve XML inflation. There, the framework calls onFinishInflate once the
     * tag is parsed, which then adds this row's own layout.
     */
    public EntradaNotaProntaEntregaRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EntradaNotaProntaEntregaRowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Installs this instance's notifier only while registering, then restores the previous one
        // so no other view is affected.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // The flag ensures the layout is added only once, even if onFinishInflate is invoked more
        // than once.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_entrada_nota_pe, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All six ids are required, since bind calls setValue on every field without checks.
        branchText = (TextViewIon) finder.internalFindViewById(R.id.textViewFilial);
        dateText = (TextViewIon) finder.internalFindViewById(R.id.textViewData);
        numberText = (TextViewIon) finder.internalFindViewById(R.id.textViewNumeroNota);
        serieText = (TextViewIon) finder.internalFindViewById(R.id.textViewSerie);
        valueText = (TextViewIon) finder.internalFindViewById(R.id.textViewValor);
        keyText = (TextViewIon) finder.internalFindViewById(R.id.textViewNFE);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
