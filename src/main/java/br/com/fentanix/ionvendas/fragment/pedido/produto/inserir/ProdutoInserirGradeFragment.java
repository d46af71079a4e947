/*
 * Android fragment that edits a product's grid of items inside an order, adding thread routing,
 * argument and state handling, and view binding on top of PedidoProdutoGradeFragment. Inputs
 * arrive as Builder arguments, or from the saved-state Bundle after a recreation, and fill
 * inherited fields before the base onCreate runs. Once the view exists, the notifier calls
 * onViewChanged, which looks up the widgets, wires the close-tip and confirm buttons, and then
 * calls configurarTela. Data operations inherited from the base run on the background executor,
 * while atualizarTela and exibirErro run on the UI thread.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.ButtonIon;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class ProdutoInserirGradeFragment extends PedidoProdutoGradeFragment implements HasViews, OnViewChangedListener {

  /**
   * Notifier that is current only during onCreate, so this fragment's listener registration lands
   * on it; onViewCreated later fires it.
   */
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
  /**
   * Root of the inflated layout, read by internalFindViewById; it stays null before onCreateView
   * and after onDestroyView, so lookups return null then.
   */
  private View rootView;

  public ProdutoInserirGradeFragment() {
    new HashMap<>();
  }

  /**
   * Entry point for creating the fragment with its arguments set; see Builder for the keys.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initFromBundle(Bundle bundle) {
    // Registers on whichever notifier is current, which is viewBinder because onCreate swaps it in
    // before calling this method.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are read first and saved state second, so after a recreation the saved values
    // replace those from the arguments.
    readArguments();
    restoreState(bundle);
  }

  /**
   * Copies only the keys that are present, so an inherited field keeps its prior value when the
   * Builder never set that key.
   */
  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("codProd")) {
        codProduto = (Integer) args.getSerializable("codProd");
      }
      if (args.containsKey("codEmbalagem")) {
        embalagem = args.getString("codEmbalagem");
      }
      if (args.containsKey("sequencia")) {
        sequencia = (Integer) args.getSerializable("sequencia");
      }
      // The "mMultiScreenMode" key, written by Builder.setMultiScreenMode, fills
      // selecionadoPadrao.
      if (args.containsKey("mMultiScreenMode")) {
        selecionadoPadrao = (Boolean) args.getSerializable("mMultiScreenMode");
      }
    }
  }

  private void restoreState(Bundle savedInstanceState) {
    // A null Bundle means a first creation, so the values from the arguments stand.
    if (savedInstanceState == null) return;

    // Unlike readArguments, these reads skip containsKey, so a key missing from the Bundle sets
    // its field to null, or to false for the boolean.
    codProduto = (Integer) savedInstanceState.getSerializable("codProd");
    embalagem = savedInstanceState.getString("codEmbalagem");
    sequencia = (Integer) savedInstanceState.getSerializable("sequencia");
    selecionadoPadrao = (Boolean) savedInstanceState.getSerializable("mMultiScreenMode");
    // The selected item, the grid list and the editing flag come only from saved state; the
    // Builder never supplies them.
    itemSelecionado = (ItemGrade) savedInstanceState.getSerializable("lastItemAtivo");
    itensGrade = (ArrayList<ItemGrade>) savedInstanceState.getSerializable("itensSelecionados");
    itemEmEdicao = savedInstanceState.getBoolean("lastItemChanged");
  }

  /**
   * Each override below hands the base implementation to org.androidannotations.api.BackgroundExecutor.execute instead of calling it directly.
   * Because the work runs inside execute(), any Throwable is passed to the thread's default
   * uncaught-exception handler so it is not lost. The super call keeps the base behaviour
   * unchanged.
   */
  @Override
  void alterarPrecoItem(final ItemGrade item, final double novoPreco) {
    // The call returns before the base work has run, so a caller cannot read its effect right
    // after this method returns.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.alterarPrecoItem(item, novoPreco); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void alterarQuantidadeItem(final ItemGrade item, final double novaQtde) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.alterarQuantidadeItem(item, novaQtde); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void alterarDescontoItem(final ItemGrade item, final double novoDesconto) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.alterarDescontoItem(item, novoDesconto); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void limparPrecosPadrao() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.limparPrecosPadrao(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Public, unlike most of the other wrappers, so callers outside the package can also trigger a
   * background reload of the grid.
   */
  @Override
  public void recarregarGrade() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.recarregarGrade(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Loading the product grid goes through the same background path, so anything it must show on
   * screen needs atualizarTela, which moves back to the UI thread.
   */
  @Override
  void carregarGradeProduto() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.carregarGradeProduto(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void limparPrecoMaximo() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.limparPrecoMaximo(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void limparPrecoMinimo() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.limparPrecoMinimo(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * The base atualizarTela is wrapped in a Runnable and handed to org.androidannotations.api.UiThreadExecutor.runTask with a zero delay
   * instead of being called inline.
   */
  @Override
  void atualizarTela() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
     @Override
     public void run() {
        ProdutoInserirGradeFragment.super.atualizarTela();
     }
    }, 0L);
  }

  /**
   * The error is shown on the UI thread whatever thread raised it, which lets the background
   * wrappers report failures through this method.
   */
  @Override
  void exibirErro(final Exception e) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ProdutoInserirGradeFragment.super.exibirErro(e);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned here is handed back to OnViewChangedNotifier.replaceNotifier after super.onCreate, so the change made by
    // the first call lasts only while this method runs. The fields are read before super.onCreate,
    // so the base class already sees the product, packaging and sequence.
    OnViewChangedNotifier savedViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(savedViewBinder);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class gets the first chance to build the view; this layout is inflated only when it
    // returns null.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      // attachToRoot is false because the fragment framework attaches the returned view to the
      // container itself.
      this.rootView = inflater.inflate(R.layout.fragment_produto_inserir_grade, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // The base teardown runs before the references are cleared, so it can still use them.
    super.onDestroyView();
    // Dropping every view reference keeps the destroyed view hierarchy from being held;
    // onViewChanged sets them again when a new view is created.
    rootView = null;
    gradeList = null;
    emptyView = null;
    quantidadeInput = null;
    descontoInput = null;
    valorInput = null;
    precoToggleGroup = null;
    layoutDesconto = null;
    layoutPreco = null;
    dicaView = null;
    layoutBotoes = null;
    btnConfirmar = null;
  }


  /**
   * Fluent builder whose setters store values under the same keys that readArguments reads, and
   * whose build attaches them as the fragment's arguments.
   */
  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, PedidoProdutoGradeFragment> {

    public PedidoProdutoGradeFragment build() {
      // The concrete subclass is created, so the threading and binding in this class apply even
      // though the return type is the base fragment.
      ProdutoInserirGradeFragment fragment = new ProdutoInserirGradeFragment();
      fragment.setArguments(args);
      return fragment;
    }

    /**
     * Stored under "codEmbalagem" as a String and read back into embalagem.
     */
    public Builder setPackagingCode(String embCode) {
      args.putString("codEmbalagem", embCode);
      return this;
    }

    /**
     * Stored under "codProd" as a Serializable Integer and read back into codProduto.
     */
    public Builder setProductCode(Integer productCode) {
      args.putSerializable("codProd", productCode);
      return this;
    }

    public Builder setMultiScreenMode(Boolean multiScreenInPortrait) {
      args.putSerializable("mMultiScreenMode", multiScreenInPortrait);
      return this;
    }

    /**
     * Stored under "sequencia" and read back into sequencia.
     */
    public Builder setSequence(Integer sequence) {
      args.putSerializable("sequencia", sequence);
      return this;
    }

  }

  @Override
  void carregarItemGrade(final ItemGrade item) {
    // Loading a single grid item runs off the UI thread like the other data operations.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.carregarItemGrade(item); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void ativarPrecoMaximo() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.ativarPrecoMaximo(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void ativarPrecoMinimo() {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.ativarPrecoMinimo(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void aplicarDescontoTodos(final double percentual) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.aplicarDescontoTodos(percentual); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void aplicarQuantidadeTodos(final double qtde) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.aplicarQuantidadeTodos(qtde); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void aplicarPrecoTodos(final double preco) {
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.aplicarPrecoTodos(preco); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Each lookup goes through internalFindViewById, so every field here is null if rootView is
    // not yet set or lacks that id.
    gradeList = (ListView) finder.internalFindViewById(R.id.listViewGrade);
    emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
    quantidadeInput = (EditTextCalculator) finder.internalFindViewById(R.id.editTextIonProdutoQtde);
    descontoInput = (EditTextCalculator) finder.internalFindViewById(R.id.editTextIonProdutoDesconto);
    valorInput = (EditTextCalculator) finder.internalFindViewById(R.id.editTextIonProdutoValor);
    precoToggleGroup = (MaterialButtonToggleGroup) finder.internalFindViewById(R.id.toggleGroupPreco);
    // These three buttons are looked up but held only in locals, so they are not kept after this
    // method returns.
    MaterialButton btnValorPadrao = (MaterialButton) finder.internalFindViewById(R.id.btnPadrao);
    MaterialButton btnValorMinimo = (MaterialButton) finder.internalFindViewById(R.id.btnMinimo);
    MaterialButton btnValorMaximo = (MaterialButton) finder.internalFindViewById(R.id.btnMaximo);
    layoutDesconto = finder.internalFindViewById(R.id.celulaDesconto);
    layoutPreco = finder.internalFindViewById(R.id.celulaQtde);
    dicaView = finder.internalFindViewById(R.id.viewDicaCarregarProduto);
    layoutBotoes = finder.internalFindViewById(R.id.separatorBottom);
    btnConfirmar = (ButtonIon) finder.internalFindViewById(R.id.buttonFinalizar);
    View btnCloseDica = finder.internalFindViewById(R.id.buttonCloseDica);
    // The null checks let the layout omit the tip's close button or the confirm button without a
    // crash; the field for a missing view simply stays null.
    if (btnCloseDica != null) {
      btnCloseDica.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ProdutoInserirGradeFragment.this.ocultarDica();
        }
      });
    }
    if (btnConfirmar != null) {
      btnConfirmar.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ProdutoInserirGradeFragment.this.confirmarFinalizacao();
        }
      });
    }
    // Runs after every lookup and listener above, so configurarTela sees the views for this
    // layout.
    configurarTela();
  }

  @Override
  @SuppressWarnings({ "all" })
  public <T extends View> T internalFindViewById(int id) {
    // The lookup is scoped to this fragment's root view rather than the activity, and yields null
    // when no view exists.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  void finalizarInsercao() {
    // Finishing the insertion also runs in the background, so the confirm button's handler returns
    // at once.
    org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try { ProdutoInserirGradeFragment.super.finalizarInsercao(); }
        catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The keys written below match the keys restoreState reads, so each value survives a
    // recreation.
    super.onSaveInstanceState(outState);
    outState.putSerializable("codProd", codProduto);
    outState.putString("codEmbalagem", embalagem);
    outState.putSerializable("sequencia", sequencia);
    outState.putSerializable("mMultiScreenMode", selecionadoPadrao);
    // The selected item and the grid list are stored as Serializables, so the Bundle holds their
    // serialized form.
    outState.putSerializable("lastItemAtivo", itemSelecionado);
    outState.putSerializable("itensSelecionados", itensGrade);
    outState.putBoolean("lastItemChanged", itemEmEdicao);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires the notifier that was registered during onCreate, so onViewChanged runs once per
    // created view, after the base onViewCreated.
    viewBinder.notifyViewChanged(this);
  }

}
