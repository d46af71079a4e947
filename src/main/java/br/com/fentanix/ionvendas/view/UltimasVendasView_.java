package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import com.github.mikephil.charting.charts.LineChart;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Inflates view_ultimas_vendas into this view, then u1 looks up chart and builds it.
 */
public final class UltimasVendasView_ extends UltimasVendasView
        implements a, b_2
{

    /**
     * Guards against inflating the layout a second time, which would add duplicate children.
     */
    private boolean alreadyInflated = false;

    private final c_2 injector = new c_2();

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
        c_2 injectorParent = c_2.c(injector);
        c_2.b(this);
        c_2.c(injectorParent);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Inflation must come first so that R.id.chart exists among this view's children.
            inflate(getContext(), R.layout.view_ultimas_vendas, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }

    // ============================
    //    View finder injectors
    // ============================
    @Override
    public void u1(a finder) {
        chart = (LineChart) finder.v(R.id.chart);
        // Runs only after chart is assigned, since setupChart dereferences it.
        setupChart();
    }

    @Override
    public <T extends View> T v(int id) {
        // Searches this view's hierarchy and returns null if the id is absent, which would leave
        // chart null.
        return findViewById(id);
    }
}
