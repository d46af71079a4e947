/*
 * Concrete fragment that ties ConsultaProdutosFragment to its layout, arguments, saved state and
 * threads. onCreate makes bundleBinder the current notifier while restoring state, so this
 * instance registers as its view listener. onViewCreated then fires onViewChanged, which binds the
 * list views and starts filtrarProdutos. Layout loading and additional-data lookups run on
 * BackgroundExecutor, and configurarAdapter is posted back to the UI thread. Instances come from
 * ConsultaProdutosFragmentBuilder, whose arguments carry the initial produtoSearch.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class ConsultaProdutosFragmentBinder extends ConsultaProdutosFragment implements HasViews, OnViewChangedListener {

  /**
   * Made current during onCreate. It later calls onViewChanged on this instance.
   */
  private final OnViewChangedNotifier bundleBinder = new OnViewChangedNotifier();

  private View rootView;

  public ConsultaProdutosFragmentBinder() {
    new HashMap<String, Object>();
  }

  public static ConsultaProdutosFragmentBuilder newBuilder() {
    return new ConsultaProdutosFragmentBuilder();
  }

  /**
   * Arguments are read before saved state, so a saved bundle overrides them.
   */
  private void restoreState(Bundle state) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreSearchFromArguments();
    restoreStateFromBundle(state);
  }

  private void restoreSearchFromArguments() {
    Bundle args = getArguments();
    if (args != null && args.containsKey("mProdutoSearch")) {
      this.produtoSearch = (ProdutoSearch) args.getSerializable("mProdutoSearch");
    }
  }

  private void restoreStateFromBundle(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // A bundle lacking these keys sets both fields to null.
    this.currentQuery = savedInstanceState.getString("mCurrentQuery");
    this.produtoSearch = (ProdutoSearch) savedInstanceState.getSerializable("mProdutoSearch");
  }

  @Override
  protected void buscarDadosAdicionais(final int codprod, final String filial) {
    // The lookup runs off the UI thread. Any Throwable goes to the default uncaught-exception
    // handler instead of being lost in the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ConsultaProdutosFragmentBinder.super.buscarDadosAdicionais(codprod, filial);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void carregarConfiguracaoLayout() {
    // The layout read runs in the background, and the configurarAdapter override moves the view
    // work back to the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ConsultaProdutosFragmentBinder.super.carregarConfiguracaoLayout();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void configurarAdapter(final LayoutConfiguration configuration) {
    // Adapter creation and list binding touch views, so they are posted to the UI thread with no
    // delay.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ConsultaProdutosFragmentBinder.super.configurarAdapter(configuration);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in bundleBinder so restoreState registers this instance with it, then restores the
    // previous notifier after super.onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(bundleBinder);
    this.restoreState(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating fragment_consulta_produtos when the superclass returns no view.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_consulta_produtos, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Drops references into the destroyed view tree. onViewChanged binds them again for a new
    // view.
    rootView = null;
    listView = null;
    scrollerView = null;
    emptyView = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.listView =  finder.internalFindViewById(R.id.listView);
    this.scrollerView =  finder.internalFindViewById(R.id.scrollerView);
    this.emptyView =  finder.internalFindViewById(R.id.emptyView);
    // Filtering runs each time views are bound, so a recreated view gets a new adapter.
    this.filtrarProdutos();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View>  T internalFindViewById(int id) {
    // Null before onCreateView or after onDestroyView.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // The keys match those read in restoreStateFromBundle.
    savedInstanceState.putString("mCurrentQuery", this.currentQuery);
    savedInstanceState.putSerializable("mProdutoSearch", this.produtoSearch);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged now that rootView is set.
    bundleBinder.notifyViewChanged(this);
  }

  public static class ConsultaProdutosFragmentBuilder extends FragmentBuilder<ConsultaProdutosFragmentBuilder, ConsultaProdutosFragment> {

    @Override
    public ConsultaProdutosFragment build() {
      ConsultaProdutosFragmentBinder fragment = new ConsultaProdutosFragmentBinder();
      fragment.setArguments(args);
      return fragment;
    }

    public ConsultaProdutosFragmentBuilder withProdutoSearch(ProdutoSearch produtoSearch) {
      // The same key that restoreSearchFromArguments reads.
      args.putSerializable("mProdutoSearch", produtoSearch);
      return this;
    }
  }
}
