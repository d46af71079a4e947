package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.consulta.HistoricoMovimentacaoCCLoader;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.Date;

import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

/**
 * History of the current-account movements of the logged seller in a period, which the period
 * view of the screen changes.
 */
@SuppressLint("Registered")
public class ConsultarHistoricoMovimentacaoCCActivity extends ConsultaBaseActivity implements DateRangeView.OnDateRangeSelectedListener {
  Date dataInicio;
  Date dataFim;
  boolean ordemDecrescente;
  boolean somenteMovimentacao;

  ListView listView;
  EmptyView emptyView;
  DateRangeView dateRangeView;

  private HistoricoMovimentacaoCCLoader adapter;

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    dateRangeView.setFragmentManager(getSupportFragmentManager());
    if (dataInicio != null && dataFim != null) {
      dateRangeView.setInterval(LocalDateTime.fromDateFields(dataInicio), LocalDateTime.fromDateFields(dataFim));
    } else {
      dataInicio = dateRangeView.getStart().toDate();
      dataFim = dateRangeView.getEnd().toDate();
    }
    dateRangeView.setOnDateRangeSelectedListener(this);

    adapter = new HistoricoMovimentacaoCCLoader(this, getSupportLoaderManager(), 1);
    adapter.setCodigoConta(SessionManager.getInstance().getVendedor().getCodvendedor());
    adapter.setDataInicial(dataInicio);
    adapter.setDataFinal(dataFim);
    adapter.setSaldoAtualPrimeiro(ordemDecrescente);
    adapter.setIncluirSaldoInicial(!somenteMovimentacao);

    listView.setEmptyView(emptyView);
    listView.setAdapter(adapter);
    adapter.initLoader();
  }

  @Override
  public void onRangeSelected(int menuItemId, Interval interval) {
    dataInicio = interval.getStart().toDate();
    dataFim = interval.getEnd().toDate();
    reload();
  }

  @Override
  public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge rangeEdge, LocalDateTime date) {
    if (rangeEdge == DateRangeView.RangeEdge.INICIO) {
      dataInicio = date.toDate();
    } else {
      dataFim = date.toDate();
    }
    reload();
  }

  private void reload() {
    adapter.setDataInicial(dataInicio);
    adapter.setDataFinal(dataFim);
    adapter.startLoader();
  }

  @Override
  public String getScreenName() {
    return "ConsultarHistoricoMovimentacaoCCActivity";
  }
}
