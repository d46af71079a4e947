/*
 * Runs the filter-loading steps for the product query screen off the UI thread and the display
 * steps on it. carregarFiltros, carregarPreferencias and carregarRegioesDaFilial go to
 * BackgroundExecutor, while carregarRegioes, restaurarSelecoes and exibirFiltros are posted to
 * UiThreadExecutor, so any thread may call the display steps. onCreate installs this fragment's
 * notifier and reads the timeStart argument, and onCreateView sets rootView. onViewCreated then
 * triggers onViewChanged, which binds seventeen views, wires the search and clear buttons and
 * calls configurarFiltros. The four selections survive recreation through onSaveInstanceState and
 * restoreState.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.view.MaskFilterView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of the product filter screen that restores the selected supplier, department, section
 * and category, and routes loading and display steps through the AndroidAnnotations executors.
 */
public final class ProductFilterFragment extends ProdutoFiltroFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

  private View rootView;

  public ProductFilterFragment() {
    new HashMap<String, Object>();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Runs from onCreate before the parent's onCreate, so timeInicio and the saved selections are
   * already set when the parent runs.
   */
  private void initFromArguments(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readTimeStart();
    restoreState(savedInstanceState);
  }

  private void readTimeStart() {
    Bundle arguments = getArguments();
    if (arguments == null || !arguments.containsKey("timeStart")) return;
    // A missing key leaves timeInicio unchanged. For example, withTimeStart(1500L) on the builder
    // makes timeInicio 1500 here.
    this.timeInicio = arguments.getLong("timeStart");
  }

  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState == null) return;
    // Each saved selection is cast back to its entity type, and a selection that was null when
    // saved comes back null.
    this.selectedFornecedor = (Fornecedor) savedInstanceState.getSerializable("fornecedor");
    this.selectedDepartamento = (ProdutoDepartamento) savedInstanceState.getSerializable("produtoDepartamento");
    this.selectedSecao = (ProdutoSecao) savedInstanceState.getSerializable("produtoSecao");
    this.selectedCategoria = (ProdutoCategoria) savedInstanceState.getSerializable("produtoCategoria");
  }

  @Override
  void carregarRegioes(final List<Regiao> regioes, final String codigo, final OnRegioesLoadedListener listener) {
    // Region loading, selection restore and filter display are posted with zero delay through
    // UiThreadExecutor.runTask instead of running inline.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ProductFilterFragment.super.carregarRegioes(regioes, codigo, listener);
      }
    }, 0L);
  }

  @Override
  void restaurarSelecoes(final Filial filial, final Regiao regiao, final Plpag plpag, final TabelaVenda tabela, final Segmento segmento) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ProductFilterFragment.super.restaurarSelecoes(filial, regiao, plpag, tabela, segmento);
      }
    }, 0L);
  }

  @Override
  void carregarFiltros() {
    // carregarFiltros, carregarPreferencias and carregarRegioesDaFilial are handed to BackgroundExecutor.execute
    // instead of being called directly.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          // The parent runs on a background thread, and any Throwable it raises is handed to the
          // default uncaught exception handler along with that worker thread.
          ProductFilterFragment.super.carregarFiltros();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  void carregarPreferencias() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ProductFilterFragment.super.carregarPreferencias();
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  void carregarRegioesDaFilial(final String filialCode, final OnRegioesLoadedListener listener) {
    // Returns at once and the parent's work happens later on a background thread, so results reach
    // the caller only through listener.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ProductFilterFragment.super.carregarRegioesDaFilial(filialCode, listener);
        } catch (Throwable ex) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }
    });
  }

  @Override
  void exibirFiltros(final List<Filial> filiais, final List<Plpag> todosPlpag, final List<TabelaVenda> tabelas, final List<Segmento> segmentos) {
    // Posted to the UI thread, so a background loader can pass its lists straight to this method.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ProductFilterFragment.super.exibirFiltros(filiais, todosPlpag, tabelas, segmentos);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration and argument reading happen while binder is installed, and the previous
    // notifier is restored after the parent's onCreate.
    OnViewChangedNotifier parentBinder = OnViewChangedNotifier.replaceNotifier(binder);
    initFromArguments(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(parentBinder);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    int layoutId = R.layout.fragment_consulta_produtos_filtro;
    // Inflated unattached, and only when the parent supplies no view.
    if (rootView == null) {
      rootView = inflater.inflate(layoutId, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // With rootView null, internalFindViewById returns null until onCreateView runs again.
    rootView = null;
    // Every view bound in onViewChanged is cleared here; a view added there must also be cleared here.
    panelMain = null;
    fabSearch = null;
    slidingView = null;
    secondaryView = null;
    fadeView = null;
    mainFadeView = null;
    regiaoContainer = null;
    tabelaVendaContainer = null;
    segmentoContainer = null;
    labelFornecedor = null;
    btnFornecedor = null;
    checkMostrarSemEstoque = null;
    btnDepartamento = null;
    btnSecao = null;
    btnCategoria = null;
    btnExtra = null;
    maskFilter = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    panelMain = finder.internalFindViewById(R.id.header);
    fabSearch = finder.internalFindViewById(R.id.buttonPesquisar);
    slidingView = finder.internalFindViewById(R.id.viewSlider);
    secondaryView = finder.internalFindViewById(R.id.viewWidgets);
    fadeView = finder.internalFindViewById(R.id.view3);
    mainFadeView = finder.internalFindViewById(R.id.cardContent);
    regiaoContainer = finder.internalFindViewById(R.id.contentRegiao);
    tabelaVendaContainer = finder.internalFindViewById(R.id.contentTabelaVenda);
    segmentoContainer = finder.internalFindViewById(R.id.contentSegmento);
    // Fields with a concrete widget type are cast, so a layout whose id holds a different view
    // type fails here with ClassCastException.
    labelFornecedor = (TextViewIon) finder.internalFindViewById(R.id.labelFornecedor);
    btnFornecedor = (Button) finder.internalFindViewById(R.id.buttonFornecedor);
    checkMostrarSemEstoque = (CheckBox) finder.internalFindViewById(R.id.checkBoxConsultaProdutoEstoque);
    btnDepartamento = (Button) finder.internalFindViewById(R.id.buttonDepto);
    btnSecao = (Button) finder.internalFindViewById(R.id.buttonSecao);
    btnCategoria = (Button) finder.internalFindViewById(R.id.buttonCategoria);
    btnExtra = (Button) finder.internalFindViewById(R.id.buttonClearFilter);
    maskFilter = (MaskFilterView) finder.internalFindViewById(R.id.maskFilterView);
    // Listeners are attached only to views that exist, so a layout without the search or clear
    // button simply lacks that action.
    if (fabSearch != null) fabSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        aplicarFiltro();
      }
    });
    if (btnExtra != null) btnExtra.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        limparFiltros();
      }
    });

    // Called after every field above is assigned, so configurarFiltros sees the bound views; any
    // of them may be null if its id is absent from the layout.
    configurarFiltros();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Searches only within this fragment's own root view.
    if (rootView == null) return null;
    return (T) rootView.findViewById(id);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keys must match those read in restoreState. timeInicio is not saved here; it is read again
    // from the arguments on recreation.
    outState.putSerializable("fornecedor", this.selectedFornecedor);
    outState.putSerializable("produtoDepartamento", this.selectedDepartamento);
    outState.putSerializable("produtoSecao", this.selectedSecao);
    outState.putSerializable("produtoCategoria", this.selectedCategoria);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged once rootView exists.
    binder.notifyViewChanged(this);
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ProdutoFiltroFragment> {
    /**
     * build is typed as ProdutoFiltroFragment but creates this class, so the threading overrides
     * and the view binding apply.
     */
    public ProdutoFiltroFragment build() {
      ProductFilterFragment fragment = new ProductFilterFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public Builder withTimeStart(long timeStart) {
      // Stored under the key that readTimeStart reads during onCreate.
      args.putLong("timeStart", timeStart);
      return this;
    }
  }
}
