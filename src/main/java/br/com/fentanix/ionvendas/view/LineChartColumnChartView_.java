/*
 * Wraps LineChartColumnChartView so that its layout is inflated once, its child views are bound by
 * id, and three of its methods run on the right thread. Each constructor registers this object in
 * its own OnViewChangedNotifier. onFinishInflate then inflates view_line_chart_column_chart into
 * this view and fires that notifier, which calls onViewChanged to set the chart, spinner and card
 * fields and then initialize(), all before the parent's onFinishInflate runs. loadSampleData and
 * highlightItem hand the parent's work to BackgroundExecutor, and onDataLoaded posts the parent's
 * handler to the UI thread.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.chart.EvolucaoVendaClienteItem;

import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineChartColumnChartView_ extends LineChartColumnChartView
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; only onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean viewInflated = false;

    public LineChartColumnChartView_(Context context) {
        super(context);
        init_();
    }

    public LineChartColumnChartView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineChartColumnChartView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }


    private void init_() {
        // replaceNotifier installs this view's notifier as the current one and returns the old
        // one, so the registration below lands here; restoring the old one afterwards leaves an
        // enclosing view's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    void loadSampleData() {
        // The parent's loading work runs off the UI thread; its results come back through
        // onDataLoaded, which moves back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
        {


            @Override
            public void execute() {
                try {
                    LineChartColumnChartView_.super.loadSampleData();


                } catch (Throwable e) {
                    // Any failure, Errors included, goes to the default uncaught handler instead
                    // of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);

                }
            }



        });
    }

    @Override
    void highlightItem(final EvolucaoVendaClienteItem item, final boolean initial) {
        // Runs the parent's highlighting on a background thread; item and initial are final so
        // that the task can capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LineChartColumnChartView_.super.highlightItem(item, initial);


                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);

                }
            }




        });
    }

    @Override
    void onDataLoaded(final List<EvolucaoVendaClienteItem> items, final Exception exception) {
        // Posts the parent's handler to the main thread; the list and the exception are passed on
        // as given, so the parent decides which case applies.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LineChartColumnChartView_.super.onDataLoaded(items, exception);
            }




        }
                , 0);
    }

    // inflates the layout only on the first call
    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.view_line_chart_column_chart, this);
            // Fires onViewChanged once the inflated children are attached, so the id lookups there
            // can find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view has a different type than the caller expects, a
        // ClassCastException is thrown where the result is assigned.
        return ((T) findViewById(id));
    }



    @Override
    public void onViewChanged(final HasViews view)
    {
        // Each lookup searches this view's hierarchy, and a missing id leaves that field null.
        this.lineChartView = ((lecho.lib.hellocharts.view.LineChartView) view.internalFindViewById(R.id.chartTop));
        this.columnChartView = ((ColumnChartView) view.internalFindViewById(R.id.chartBottom));
        this.metricSpinner = ((Spinner) view.internalFindViewById(R.id.spinnerTipo));
        this.columnsCard = ((CardView) view.internalFindViewById(R.id.loadingColumnsView));
        this.detailsCard = ((CardView) view.internalFindViewById(R.id.loadingDetailsView));
        TextView textLegendChartTop = ((TextView) view.internalFindViewById(R.id.textLegendChartTop));
        this.emptyView = view.internalFindViewById(R.id.buttonDetalhesMonth);
        // initialize() runs only after every field above is set, so it can use them directly.
        initialize();
    }

}
