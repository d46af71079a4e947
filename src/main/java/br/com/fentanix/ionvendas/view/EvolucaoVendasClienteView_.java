/*
 * Subclass of EvolucaoVendasClienteView that inflates view_evolucao_vendas_cliente into itself,
 * binds the chart, type spinner and loading card, and moves loadData onto a background thread.
 * Binding happens in onViewChanged, which the first onFinishInflate triggers before the parent's
 * onFinishInflate runs. That order matters because the parent's onFinishInflate uses those views
 * at once.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import br.com.fentanix.ionvendas.R;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EvolucaoVendasClienteView_ extends EvolucaoVendasClienteView
    implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and bound at most once per instance.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public EvolucaoVendasClienteView_(Context context) {
        super(context);
        initBinding();
    }

    private void initBinding() {
        // Swaps in this view's notifier only while registering the listener, then restores the
        // previous one.
        OnViewChangedNotifier _old_ = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(_old_);
    }

    @Override
    public void loadData() {
        // The parent's query runs through BackgroundExecutor, and the parent posts its view
        // updates back to the view. Any throwable goes to the default uncaught exception handler
        // so it is reported rather than lost inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EvolucaoVendasClienteView_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            FrameLayout.inflate(getContext(), R.layout.view_evolucao_vendas_cliente, this);
            // Calls onViewChanged with this view as finder so the fields are bound before
            // super.onFinishInflate.
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        chart = (ColumnChartView) finder.internalFindViewById(R.id.chartBottom);
        typeSpinner = (Spinner) finder.internalFindViewById(R.id.spinnerTipo);
        loadingCard = (CardView) finder.internalFindViewById(R.id.loadingColumnsView);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public EvolucaoVendasClienteView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public EvolucaoVendasClienteView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

}
