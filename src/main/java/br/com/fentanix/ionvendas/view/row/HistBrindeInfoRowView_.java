/*
 * Subclass that inflates row_hist_prod_brinde_info into itself and assigns the three text fields
 * of the parent. The constructor registers this row on its own notifier. onFinishInflate inflates
 * once and notifies, which runs onViewChanged. Rows made in code should come from build, which
 * calls onFinishInflate so bindBrinde finds its fields set.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistBrindeInfoRowView_ extends HistBrindeInfoRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate, so the layout is inflated only once per row.
     */
    private boolean viewInjected_ = false;

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    public HistBrindeInfoRowView_(Context context) {
        super(context);
        init_();
    }

    public static HistBrindeInfoRowView build(Context context) {
        HistBrindeInfoRowView_ instance = new HistBrindeInfoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes holder_ the current notifier for the register call, then restores the previous
        // one.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(holder_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInjected_) {
            viewInjected_ = true;
            // Inflate comes before the notify, because the lookups need the children attached.
            inflate(getContext(), R.layout.row_hist_prod_brinde_info, this);
            holder_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The field and id names keep their spelling exactly as written in the layout; renaming
        // one side alone breaks the lookup.
        this.texViewNumeroPedido = (TextViewIon) finder.internalFindViewById(R.id.texViewNumeroPedido);
        this.texViewData = (TextViewIon) finder.internalFindViewById(R.id.texViewData);
        this.textViewQtde = (TextViewIon) finder.internalFindViewById(R.id.textViewQtde);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
