/*
 * Main-thread step that passes a DataLoader's result into the chart's setData.
 */
package br.com.fentanix.ionvendas.view.charts;

import br.com.fentanix.ionvendas.R;

/**
 * Runnable indicado para injeção dos dados na tarefa de buscar do {@link DataLoader}
 */
class SetDataRunnable implements Runnable {
    final DataLoader loader;
    final BaseHistoryChart.BarChartData barData;
    final BaseHistoryChart.LineChartData[] lineData;

    SetDataRunnable(DataLoader loader, BaseHistoryChart.BarChartData barData, BaseHistoryChart.LineChartData[] lineData) {
        this.loader = loader;
        this.barData = barData;
        this.lineData = lineData;
    }

    @Override
    public void run() {
        // For action_apenas_quantidade the bars are dropped, so the line is drawn alone with its
        // raw values; every other id keeps the bars.
        this.loader.chart.setData(this.loader.menuItemId != R.id.action_apenas_quantidade ? this.barData : null, this.lineData);
    }
}
