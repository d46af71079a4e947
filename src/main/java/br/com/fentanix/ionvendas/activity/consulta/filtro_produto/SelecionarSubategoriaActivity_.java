package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects views and extras, and runs the subcategory query on a background thread
 * and its result on the UI thread.
 */
@SuppressLint("Registered")
public final class SelecionarSubategoriaActivity_ extends SelecionarSubategoriaActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
    // Extras are read before super.onCreate, since the adapter and menu depend on multiSelecao.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadIntentExtras();
    if (savedInstanceState != null) {
      query = savedInstanceState.getString("mCurrentQuery");
    }
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(viewInjector);
    setContentView(R.layout.activity_categoria_selecionar);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("mCurrentQuery", this.query);
  }

  /**
   * A missing key keeps the field default, so codDepartamento, codSecao and codcategoria stay -1.
   */
  private void loadIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("subcategoria")) {
        this.subcategoria = (ProdutoSubcategoria) (extras_.getSerializable("subcategoria"));
      }
      if (extras_.containsKey("subcategorias")) {
        this.subcategorias = (ArrayList<ProdutoSubcategoria>) (extras_.getSerializable("subcategorias"));
      }
      if (extras_.containsKey("codcategoria")) {
        this.codcategoria = (extras_.getInt("codcategoria"));
      }
      if (extras_.containsKey("codDepartamento")) {
        this.codDepartamento = (extras_.getInt("codDepartamento"));
      }
      if (extras_.containsKey("codSecao")) {
        this.codSecao = (extras_.getInt("codSecao"));
      }
      if (extras_.containsKey("opcaoTodos")) {
        this.opcaoTodos = (extras_.getBoolean("opcaoTodos"));
      }
      if (extras_.containsKey("multiSelecao")) {
        this.multiSelecao = (extras_.getBoolean("multiSelecao"));
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    loadIntentExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.listView = ((ListView) finder.internalFindViewById(R.id.listView));
    this.emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
    setupList();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void setLoading(final boolean loading) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarSubategoriaActivity_.super.setLoading(loading);
      }
    }, 0L);
  }

  @Override
  void loadItems() {
    BackgroundExecutor.execute((new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          SelecionarSubategoriaActivity_.super.loadItems();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }));
  }

  @Override
  void showItems(final List<ProdutoSubcategoria> items) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        SelecionarSubategoriaActivity_.super.showItems(items);
      }
    }, 0L);
  }

  public static SelecionarSubategoriaActivity_.IntentBuilder_ intentBuilder(androidx.fragment.app.Fragment fragment) {
    return new SelecionarSubategoriaActivity_.IntentBuilder_(fragment);
  }

  /**
   * Builds the intent that opens SelecionarSubategoriaActivity_ from a fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SelecionarSubategoriaActivity_.IntentBuilder_>
  {

    private androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SelecionarSubategoriaActivity_.class);
      supportFragment = (fragment);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public SelecionarSubategoriaActivity_.IntentBuilder_ setSubcategoria(ProdutoSubcategoria subcategoria) {
      return super.extra("subcategoria", subcategoria);
    }

    public SelecionarSubategoriaActivity_.IntentBuilder_ setOpcaoTodos(boolean opcaoTodos) {
      return super.extra("opcaoTodos", opcaoTodos);
    }

    public SelecionarSubategoriaActivity_.IntentBuilder_ setCodCategoria(int codcategoria) {
      return super.extra("codcategoria", codcategoria);
    }

    public SelecionarSubategoriaActivity_.IntentBuilder_ setCodSec(int codSecao) {
      return super.extra("codSecao", codSecao);
    }

    public SelecionarSubategoriaActivity_.IntentBuilder_ setCodepto(int codDepartamento) {
      return super.extra("codDepartamento", codDepartamento);
    }
  }
}
