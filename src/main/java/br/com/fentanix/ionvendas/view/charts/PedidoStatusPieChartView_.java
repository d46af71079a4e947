/*
 * Extends the status pie chart view so that loading by period runs off the UI thread and chart
 * rendering runs back on it. It also inflates the chart layout into this view and binds the child
 * views to the parent's fields. Each constructor registers the view with its own notifier. The
 * first onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to
 * look up the title, value, chart, legend, colour, icon and touch-target views. loadByPeriod and
 * renderChart both run the parent's code unchanged, only on a different thread.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.util.order.PedidoPeriodo;
import br.com.fentanix.ionvendas.view.CircleColorView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.List;

import lecho.lib.hellocharts.view.PieChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.LocalDate;

public final class PedidoStatusPieChartView_
        extends PedidoStatusPieChartView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate so the layout is inflated and the views bound only on the first call;
     * any later call goes straight to the parent.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public PedidoStatusPieChartView_(Context context) {
        super(context);
        init_();
    }

    public PedidoStatusPieChartView_(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PedidoStatusPieChartView_(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Puts this view's own notifier in the current slot just long enough to register this view as
     * its listener, then restores the previous one, so the registration reaches only this view's
     * notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    void loadByPeriod(LocalDate dateInitial, LocalDate dateEnd) {
        // Hands the parent's loading code to the background executor, so the caller returns at
        // once and the load never runs on the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoStatusPieChartView_.super.loadByPeriod(dateInitial, dateEnd);
                } catch (Throwable e) {
                    // A failure in the background task goes to the default uncaught-exception
                    // handler, the same path an uncaught error on that thread would take.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void renderChart(final List<PedidoPeriodo> models, final Exception exception) {
        // Posts the parent's rendering to the UI thread, since it changes views and may be reached
        // from the background load.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoStatusPieChartView_.super.renderChart(models, exception);
            }
        }, 0L);
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            // Adds the layout's children into this view itself, then notifies so onViewChanged
            // binds the fields; the parent's onFinishInflate runs after this and so sees them
            // bound.
            inflate(getContext(), R.layout.view_chart_status_pedido, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches this view's own hierarchy; an id not found leaves the field null,
        // and a view of another type fails the cast.
        titleText = (TextView) hasViews.internalFindViewById(R.id.textStatusSelecionado);
        valueText = (TextViewIon) hasViews.internalFindViewById(R.id.txtValorTotal);
        pieChart = (PieChartView) hasViews.internalFindViewById(R.id.piegraph);
        legendContainer = (LinearLayout) hasViews.internalFindViewById(R.id.linearLegenda);
        colorView = (CircleColorView) hasViews.internalFindViewById(R.id.colorView);
        statusImage = (ImageView) hasViews.internalFindViewById(R.id.icon);
        touchTarget = hasViews.internalFindViewById(R.id.frameDetails);
    }

    /**
     * The cast is unchecked, so a type mismatch only surfaces as a ClassCastException where the
     * caller assigns the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
