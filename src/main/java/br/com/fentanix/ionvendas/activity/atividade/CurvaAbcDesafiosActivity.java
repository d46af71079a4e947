package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.widget.ListView;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.meta.CurvaAbcDesafioAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorMetaFilter;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.Date;

import app.query.FilterSet;

/**
 * ABC curve of the items of one target (quesito) of a seller's goal, for the branches chosen on the
 * goals screen.
 */
@SuppressLint("Registered")
public class CurvaAbcDesafiosActivity extends BaseActivity implements FilterSet.FilterSetHolder {
  VendedorMeta parent;
  VendedorMeta.TypeTarget quesito;
  ArrayList<Filial> filiais;
  Date dateStart;
  Date dateEnd;
  VendedorMeta.TypeAtividadeMetas typeAtividadeMetas;
  String currentQuery;

  ListView listView;
  EmptyView emptyView;

  private CurvaAbcDesafioAdapter adapter;

  void setupViews() {
    if (parent != null && getSupportActionBar() != null) {
      getSupportActionBar().setSubtitle(parent.getDescricao());
    }
    listView.setEmptyView(emptyView);
  }

  void afterViewsInjected() {
    adapter = new CurvaAbcDesafioAdapter(this, getSupportLoaderManager(), 1, quesito, parent, this, typeAtividadeMetas);
    listView.setAdapter(adapter);
    adapter.initLoader();
  }

  @Override
  public FilterSet getFilterSet() {
    FilterSet filters = new FilterSet();
    filters.addFilter(VendedorMetaFilter.DATA("dataInicio", dateStart));
    filters.addFilter(VendedorMetaFilter.DATA("dataFim", dateEnd));
    filters.addFilter(FilialFilter.CODFILIAIS(filiais));
    return filters;
  }

  @Override
  public String getScreenName() {
    return "CurvaAbcDesafiosActivity";
  }
}
