/*
 * Adds view binding, state restore and thread dispatch on top of the policy filter screen.
 * onCreate installs this fragment's notifier while the superclass runs, reading timeStart from the
 * arguments and the five filter values from saved state; onViewCreated then fires onViewChanged,
 * which finds every widget in rootView, attaches the confirm and clear handlers and calls
 * setupViews. Data-loading overrides hand the superclass body to BackgroundExecutor, while the
 * overrides that fill spinners or reapply selections post it to the UI thread, and each returns
 * before that work has run. onSaveInstanceState writes the same five keys that restoreFilters
 * reads back.
 */
package br.com.fentanix.ionvendas.consulta.politica;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;
import java.util.List;

public final class PoliticasFiltroFragment extends PoliticaFilterFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  /**
   * Holds the listeners registered during onCreate, this fragment among them, and is the current
   * notifier only between the two replaceNotifier calls there; onViewCreated fires it once the
   * view exists.
   */
  private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

  public PoliticasFiltroFragment() {
    new HashMap<>();
  }

  /**
   * Runs before super.onCreate, so the superclass already sees the restored start time and
   * filters; registration goes to whichever notifier is current, which onCreate has just set to
   * injector.
   */
  private void injectAndRestore(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.restoreStartTime();
    this.restoreFilters(savedInstanceState);
  }

  /**
   * Leaves tempoInicio unchanged when there are no arguments or the timeStart key is absent.
   */
  private void restoreStartTime() {
    Bundle args = this.getArguments();
    if(args == null)
      return;
    else if (!args.containsKey("timeStart"))
      return;
    else
      this.tempoInicio = args.getLong("timeStart");
  }

  /**
   * Null on first creation, so the fields keep their defaults; after recreation a key that was
   * saved as null gives null, and each cast expects the type that onSaveInstanceState stored.
   */
  private void restoreFilters(Bundle savedInstanceState) {
    if(savedInstanceState == null)
      return;
    else {
      this.dataInicioVigencia = (java.util.Date) savedInstanceState.getSerializable("inicio");
      this.dataFimVigencia = (java.util.Date) savedInstanceState.getSerializable("fim");
      this.fornecedor = (br.com.fentanix.ionvendas.entity.Fornecedor) savedInstanceState.getSerializable("fornecedor");
      this.produtoDepartamento = (br.com.fentanix.ionvendas.entity.ProdutoDepartamento) savedInstanceState.getSerializable("produtoDepartamento");
      this.produtoSecao = (br.com.fentanix.ionvendas.entity.ProdutoSecao) savedInstanceState.getSerializable("produtoSecao");
    }
  }

  @Override
  void populateRegioes(final List<br.com.fentanix.ionvendas.entity.Regiao> regioes,
      final String representante,
      final PoliticaFilterFragment.RegiaoLoadedCallback callback) {
    // Posts the superclass body to the main thread with no delay, so a caller on any thread can
    // reach the views; the call returns before the regions are filled.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            PoliticasFiltroFragment.super.populateRegioes(regioes, representante, callback);
          }
        }, 0L);
  }

  @Override
  void restoreSelections(final br.com.fentanix.ionvendas.entity.Filial filialSelecionada,
      final br.com.fentanix.ionvendas.entity.Regiao regiaoSelecionada,
      final br.com.fentanix.ionvendas.entity.Plpag plpagSelecionado,
      final br.com.fentanix.ionvendas.entity.TabelaVenda tabelaVendaSelecionada,
      final br.com.fentanix.ionvendas.entity.Segmento segmentoSelecionado) {
    // Same main-thread hop as populateRegioes, passing the five selected entities through
    // unchanged.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            PoliticasFiltroFragment.super.restoreSelections(filialSelecionada,
                regiaoSelecionada, plpagSelecionado, tabelaVendaSelecionada,
                segmentoSelecionado);
          }
        }, 0L);
  }

  /**
   * Runs the superclass implementation on a background thread
   */
  @Override
  void loadData() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, ""){
      @Override
      public void execute() {
        // Any throwable from the superclass is handed to the default uncaught-exception handler
        // with the worker thread, so a failure in loading reaches the same handler as an uncaught
        // exception on an ordinary thread.
        try { PoliticasFiltroFragment.super.loadData();
        } catch (Throwable e) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); }
      }
    });
  }

  @Override
  void restoreSavedFilters() {
    // Runs off the main thread like loadData, with the same exception routing.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, ""){
      @Override
      public void execute() {
        try { PoliticasFiltroFragment.super.restoreSavedFilters();
        } catch (Throwable e) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); }
      }
    });
  }

  @Override
  void loadRegioes(final String representante, final PoliticaFilterFragment.RegiaoLoadedCallback callback) {
    // representante and callback are passed to the superclass unchanged; the superclass body runs
    // on the worker thread, so anything it does inline happens there too.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, ""){
      @Override
      public void execute() {
        try { PoliticasFiltroFragment.super.loadRegioes(representante, callback);
        } catch (Throwable e) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e); }
      }
    });
  }

  @Override
  void populateSpinners(final List<br.com.fentanix.ionvendas.entity.Filial> filiais,
      final List<br.com.fentanix.ionvendas.entity.Plpag> plpags,
      final List<br.com.fentanix.ionvendas.entity.TabelaVenda> tabelasVenda,
      final List<br.com.fentanix.ionvendas.entity.Segmento> segmentos) {
    // Fills the four spinner lists on the main thread, as populateRegioes does.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
          @Override
          public void run() {
            PoliticasFiltroFragment.super.populateSpinners(filiais, plpags, tabelasVenda, segmentos);
          }
        }, 0L);
  }

  public static PoliticasFiltroFragment.Builder newBuilder() {
    return new PoliticasFiltroFragment.Builder();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is put back after super.onCreate, which keeps the swap confined to
    // this call; registration in injectAndRestore only lands on injector because it runs inside
    // this window.
    org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injector);
    this.injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // A view returned by the superclass takes precedence; the filter layout is inflated only when
    // it returns null, and rootView is the root that internalFindViewById searches.
    if ((this.rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      this.rootView = inflater.inflate(R.layout.fragment_consulta_politicas_filtro, container, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The root and every bound widget are released after the superclass teardown so the fragment
    // holds nothing from the destroyed hierarchy; onViewChanged binds them again for the next
    // view.
    this.rootView = null;
    this.layoutFiltros = null;
    this.fabConfirmar = null;
    this.containerFiltros = null;
    this.layoutBotoes = null;
    this.layoutOpcoes = null;
    this.layoutAnimado = null;
    this.layoutRegiao = null;
    this.layoutTabelaVenda = null;
    this.layoutSegmento = null;
    this.labelFornecedor = null;
    this.botaoFornecedor = null;
    this.botaoLimpar = null;
    this.checkApenasPoliticas = null;
    this.layoutVigencia = null;
    this.dataInicio = null;
    this.dataFim = null;
    this.botaoDepartamento = null;
    this.botaoSecao = null;
    this.filtroMascaras = null;
  }

  /** {@inheritDoc} */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
    // Each lookup gives null when rootView is null or the layout lacks that id.
    layoutFiltros = (android.view.View) viewFinder.internalFindViewById(R.id.header);
    fabConfirmar = (android.view.View) viewFinder.internalFindViewById(R.id.buttonPesquisar);
    containerFiltros = (android.view.View) viewFinder.internalFindViewById(R.id.viewSlider);
    layoutBotoes = (android.view.View) viewFinder.internalFindViewById(R.id.viewWidgets);
    layoutOpcoes = (android.view.View) viewFinder.internalFindViewById(R.id.view3);
    layoutAnimado = (android.view.View) viewFinder.internalFindViewById(R.id.cardContent);
    layoutRegiao = (android.view.View) viewFinder.internalFindViewById(R.id.contentRegiao);
    layoutTabelaVenda = (android.view.View) viewFinder.internalFindViewById(R.id.contentTabelaVenda);
    layoutSegmento = (android.view.View) viewFinder.internalFindViewById(R.id.contentSegmento);
    labelFornecedor = (br.com.fentanix.libraries.ionviews.TextViewIon) viewFinder.internalFindViewById(R.id.labelFornecedor);
    botaoFornecedor = (android.widget.Button) viewFinder.internalFindViewById(R.id.buttonFornecedor);
    botaoLimpar = (android.widget.Button) viewFinder.internalFindViewById(R.id.buttonClearFilter);
    checkApenasPoliticas = (android.widget.CheckBox) viewFinder.internalFindViewById(R.id.checkVigencia);
    layoutVigencia = (android.view.View) viewFinder.internalFindViewById(R.id.linearFiltroVigencia);
    dataInicio = (br.com.fentanix.libraries.ionviews.EditTextDateTimePicker) viewFinder.internalFindViewById(R.id.editTextDataInicio);
    dataFim = (br.com.fentanix.libraries.ionviews.EditTextDateTimePicker) viewFinder.internalFindViewById(R.id.editTextDataFim);
    botaoDepartamento = (android.widget.Button) viewFinder.internalFindViewById(R.id.buttonDepto);
    botaoSecao = (android.widget.Button) viewFinder.internalFindViewById(R.id.buttonSecao);
    filtroMascaras = (br.com.fentanix.ionvendas.view.MaskFilterView) viewFinder.internalFindViewById(R.id.maskFilterView);
    // Handlers are attached only to buttons that were found, so a layout without them gets no
    // click handling.
    if (null != this.fabConfirmar) {
      this.fabConfirmar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PoliticasFiltroFragment.this.applyFilter();
        }
      });
    }
    if (null != this.botaoLimpar) {
      this.botaoLimpar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PoliticasFiltroFragment.this.clearFilters();
        }
      });
    }
    // Called last, once every field above has been assigned.
    this.setupViews();
  }

  /** {@inheritDoc} */
  @Override
  @SuppressWarnings({"unchecked", "TypeParameterExplicitlyExtendsObject"})
  public <T extends View> T internalFindViewById(int id) {
    // Null before onCreateView or after onDestroyView.
    if(this.rootView == null)
      return null;

    @SuppressWarnings("TypeParameterUnusedInFormals")
    View view = rootView.findViewById(id);
    // The cast is unchecked, so asking for the wrong widget type fails at the caller's assignment
    // rather than here.
    return (T)view;
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // Keys must match those in restoreFilters; renaming one on either side loses that filter on
    // recreation.
    savedInstanceState.putSerializable("inicio", this.dataInicioVigencia);
    savedInstanceState.putSerializable("fim", this.dataFimVigencia);
    savedInstanceState.putSerializable("fornecedor", this.fornecedor);
    savedInstanceState.putSerializable("produtoDepartamento", this.produtoDepartamento);
    savedInstanceState.putSerializable("produtoSecao", this.produtoSecao);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after the superclass has handled the new view.
    this.injector.notifyViewChanged(this);
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<PoliticasFiltroFragment.Builder, PoliticaFilterFragment> {
    /**
     * args comes from the FragmentBuilder base and becomes the fragment's arguments, which is
     * where restoreStartTime looks for timeStart.
     */
    public PoliticaFilterFragment build() {
      PoliticasFiltroFragment fragment = new PoliticasFiltroFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
