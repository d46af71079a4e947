/*
 * Concrete chart view that inflates view_history_chart into itself and wires up its child views.
 * Each constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier, whose onViewChanged callback looks up the
 * chart, the menu button and the loading view before calling refreshChart, which needs those
 * fields set.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;

public final class HistoricoProdVendaChart_ extends HistoricoProdVendaChart
    implements HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean hasInflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public HistoricoProdVendaChart_(Context context) {
        super(context);
        init();
    }

    public HistoricoProdVendaChart_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistoricoProdVendaChart_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // registerOnViewChangedListener registers on the current global notifier, so this
        // instance's notifier is swapped in just for that call and the previous one is restored
        // afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            // Inflating before notifying makes the child views findable in onViewChanged.
            inflate(getContext(), R.layout.view_history_chart, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        chart = finder.internalFindViewById(R.id.combinedChart);
        TextView title = finder.internalFindViewById(R.id.textTitle);
        menuButton = finder.internalFindViewById(R.id.buttonMenu);
        loadingView = finder.internalFindViewById(R.id.viewLoading);
        {
            HistoricoProdVendaChart_.this.refreshChart();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id, or a
        // ClassCastException surfaces at the assignment.
        return (T) findViewById(id);
    }
}
