package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;

public final class HistoricoProdVendaChart_ extends HistoricoProdVendaChart
    implements a, p.a.a.d.b_2 {

    private boolean hasInflated = false;
    private final p.a.a.d.c_2 viewChangedNotifier = new p.a.a.d.c_2();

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
        p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(viewChangedNotifier);
        p.a.a.d.c_2.b(this);
        p.a.a.d.c_2.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // hasInflated stops the layout from being inflated twice if onFinishInflate runs again.
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.view_history_chart, this);
            viewChangedNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        chart = finder.v(R.id.combinedChart);
        TextView title = finder.v(R.id.textTitle);
        menuButton = finder.v(R.id.buttonMenu);
        loadingView = finder.v(R.id.viewLoading);
        {
            // Must come after chart, menuButton and loadingView are assigned, because
            // configureChart and setupMenu use them.
            HistoricoProdVendaChart_.this.refreshChart();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T v(int id) {
        // Unchecked cast: the type the caller expects must match the view with that id, or a
        // ClassCastException is thrown at the assignment.
        return (T) findViewById(id);
    }
}
