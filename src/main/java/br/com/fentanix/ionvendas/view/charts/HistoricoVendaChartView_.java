/*
 * Subclass that AndroidAnnotations uses to wire HistoricoVendaChartView to its layout and threads.
 * On its first onFinishInflate it inflates view_historico_vendas_chart into itself. The notifier
 * then calls onViewChanged, which looks up the fields, attaches the type menu click handler and
 * calls onViewsBound. loadData is moved onto a BackgroundExecutor task, and showChart is posted to
 * the UI thread, so database work stays off the UI thread and view updates stay on it.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoricoVendaChartView_
        extends HistoricoVendaChartView
        implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public HistoricoVendaChartView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public HistoricoVendaChartView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HistoricoVendaChartView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Temporarily installs this instance's notifier so the registration goes to it, then restores
     * the previous notifier so other views built at the same time are not affected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    void loadData() {
        // The superclass query runs on a background thread. Any Throwable it throws is forwarded
        // to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    HistoricoVendaChartView_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    void showChart(final List<AxisValue> values, final List<PointValue> points, final float total, final double totalDiff, final Exception e) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HistoricoVendaChartView_.super.showChart(values, points, total, totalDiff, e);
            }
        }, 0L);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes sure the layout is inflated and the fields bound only once, even if
        // onFinishInflate is called more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_historico_vendas_chart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, which is findViewById on this view.
        viewLoading = hasViews.internalFindViewById(R.id.viewLoading);
        viewcontent = hasViews.internalFindViewById(R.id.viewcontent);
        lineGraph = (LineChartView) hasViews.internalFindViewById(R.id.lineGraph);
        textUltimos7Dias = (TextViewIon) hasViews.internalFindViewById(R.id.textUltimos7Dias);
        textUltimos7DiasAnterioresPerc = (TextViewIon) hasViews.internalFindViewById(R.id.textUltimos7DiasAnterioresPerc);
        labelTipoGrafico = (TextViewIon) hasViews.internalFindViewById(R.id.labelTipoGrafico);
        labelComparacao = (TextViewIon) hasViews.internalFindViewById(R.id.labelComparacao);
        typeSelector = hasViews.internalFindViewById(R.id.contentTipoGrafico);

        // The click handler is attached only when the layout contains contentTipoGrafico. Without
        // it, the period menu cannot be opened.
        if (typeSelector != null) {
            typeSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HistoricoVendaChartView_.this.showTypeMenu();
                }
            });
        }

        // Called last, after all fields have been assigned.
        onViewsBound();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
