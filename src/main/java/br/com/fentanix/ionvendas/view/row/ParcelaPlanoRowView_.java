/*
 * Inflates row_parcela_pl_pag into this installment row and fills the number, date and
 * remove-button fields for ParcelaPlanoRowView. Each constructor registers this view with its own
 * notifier through init. onFinishInflate inflates the layout once and notifies, which runs
 * onViewChanged to find the three children by id. build serves rows made in code by calling
 * onFinishInflate directly, so bindParcela and setRemoverOnClickListener can be used on the
 * returned view at once.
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

public final class ParcelaPlanoRowView_
    extends ParcelaPlanoRowView
    implements HasViews, OnViewChangedListener
{
 
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public ParcelaPlanoRowView_(Context context) {
        super(context);
        init();
    }

    public static ParcelaPlanoRowView build(Context context) {
        ParcelaPlanoRowView_ instance = new ParcelaPlanoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public ParcelaPlanoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParcelaPlanoRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Registration goes to the current static notifier, so this view's notifier is made
        // current only for that call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // A repeat call skips inflation, so build followed by a framework call does not add the
        // layout twice.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_parcela_pl_pag, this);
            viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.numberView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewIonNumero));
        this.dateView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewData));
        this.removeButton = hasViews.internalFindViewById(R.id.buttonRemove);
    }

    @Override
    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
