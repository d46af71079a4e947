/*
 * Connects UltimasVendasView to its layout. Each constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier, which calls
 * back into onViewChanged. alreadyInflated keeps repeat onFinishInflate calls from inflating
 * again.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import com.github.mikephil.charting.charts.LineChart;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_ultimas_vendas into this view, then onViewChanged looks up chart and builds it.
 */
public final class UltimasVendasView_ extends UltimasVendasView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public UltimasVendasView_(Context context) {
        super(context);
        inject();
    }

    public UltimasVendasView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public UltimasVendasView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inject();
    }

    private void inject() {
        // Swaps in this view's notifier so the static register call attaches to it, then restores
        // the previous one so other views are unaffected.
        OnViewChangedNotifier injectorParent = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(injectorParent);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Inflation must come before the notification, because onViewChanged looks up the
            // chart among the inflated children.
            inflate(getContext(), R.layout.view_ultimas_vendas, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // ============================
    //    View finder injectors
    // ============================
    @Override
    public void onViewChanged(HasViews finder) {
        chart = (LineChart) finder.internalFindViewById(R.id.chart);
        // chart has to be assigned before setupChart, which dereferences it.
        setupChart();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A plain findViewById that searches this view's own hierarchy.
        return findViewById(id);
    }
}
