/*
 * Inflates R.layout.row_saldo_fornecedor into a SaldoFornecedorRowView and assigns fornecedorName
 * and balance from its children. All three constructors register this view with its private
 * notifier, so whichever one the caller or layout inflater uses, the first onFinishInflate fills
 * the fields. For rows built in code, create calls onFinishInflate itself.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SaldoFornecedorRowView_ extends SaldoFornecedorRowView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public SaldoFornecedorRowView_(Context context) {
        super(context);
        setupHelpers();
    }

    public static SaldoFornecedorRowView create(Context context) {
        SaldoFornecedorRowView_  viewInstance = new SaldoFornecedorRowView_(context);
        viewInstance.onFinishInflate();
        return viewInstance;
    }

    private void setupHelpers() {
        // The notifier that was current before the swap is restored afterwards, so only this
        // registration goes to helper.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // When the view is built from XML, the inflater calls onFinishInflate as well, and the
        // flag keeps the layout from being inflated a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_saldo_fornecedor, this);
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
        // The views at textFornecedor and textSaldo must be a TextView and a TextViewIon in the
        // layout, or these casts throw.
        this.fornecedorName = (TextView) finder.internalFindViewById(R.id.textFornecedor);
        this.balance = (TextViewIon) finder.internalFindViewById(R.id.textSaldo);
    }

    public SaldoFornecedorRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHelpers();
    }

    public SaldoFornecedorRowView_(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        setupHelpers();
    }
}
