/*
 * Binds the order summary pager layout onto PedidoResumoViewPagerFragment, supplies its pedido ID
 * and moves its load steps onto the right threads. onCreate reads the ID first from the arguments
 * and then from saved state. onViewChanged binds the tab strip, pager, empty view, edit button and
 * coordinator layout, then runs setupViews, which shows, loads or empties the screen.
 * loadPedidoData runs the inherited load on a background executor, while showLoading, showPedido
 * and showLoadError are posted to the UI thread. As a result, the inherited load's calls to those
 * three methods hop back to the main thread.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoResumoViewPagerHostFragment extends PedidoResumoViewPagerFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private View rootView;

  public PedidoResumoViewPagerHostFragment() {
    new HashMap<>();
  }

  public static ViewPagerBuilder newInstance() {
    return new ViewPagerBuilder();
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are read first and saved state second, so after a recreation the saved value
    // replaces the argument. This holds even when the saved value is null.
    readPedidoIdArgument();
    restorePedidoId(savedInstanceState);
  }

  private void readPedidoIdArgument() {
    Bundle args = getArguments();
    if (args != null && args.containsKey("mPedidoID")) {
      pedidoId = args.getString("mPedidoID");
    }
  }

  private void restorePedidoId(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // Because getString is used with no default, a bundle saved with a null ID leaves pedidoId
    // null here.
    pedidoId = savedInstanceState.getString("mPedidoID");
  }

  @Override
  void loadPedidoData(final String pedidoId, final String source) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
            // The inherited body catches Exception itself. Anything else thrown escapes to here
            // and is handed to the default uncaught exception handler.
            PedidoResumoViewPagerHostFragment.super.loadPedidoData(pedidoId, source);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void showPedido(final Pedido pedido, final String source) {
    // Posted with zero delay. The inherited loadPedidoData calls this method from the background
    // thread, so the view work in super.showPedido is moved onto the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoResumoViewPagerHostFragment.super.showPedido(pedido, source);
      }
    }, 0L);
  }

  @Override
  void showLoading(final String source) {
    // showLoading is the first call inside the background load, so it too is posted rather than
    // run directly.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoResumoViewPagerHostFragment.super.showLoading(source);
      }
    }, 0L);
  }

  @Override
  void showLoadError(final Exception e, final String source) {
    // The error path reaches this method from the background catch block; posting it lets
    // super.showLoadError show the Toast and finish the activity on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PedidoResumoViewPagerHostFragment.super.showLoadError(e, source);
      }
    }, 0L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Same notifier swap as the other overrides. It must wrap init because init both registers the
    // listener and sets pedidoId before super.onCreate runs.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_pedido_resumo_viewpager, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
      {
        tabStrip = null;
      }
      {
        viewPager = null;
      }
      {
        emptyView = null;
      }
      {
        editButton = null;
      }
      {
        coordinatorLayout = null;
      }
  }

  @Override
  public void onViewChanged(HasViews finder) {
      {
        View view = finder.internalFindViewById(R.id.pager_title_strip_details);
        tabStrip = (PagerSlidingTabStrip) view;
      }
      {
        View view = finder.internalFindViewById(R.id.view_pager_details);
        viewPager = (ViewPagerIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.viewEmpty);
        emptyView = view;
      }
      {
        View view = finder.internalFindViewById(R.id.buttonEdit);
        editButton = (FloatingActionButton) view;
      }
      {
        View view = finder.internalFindViewById(R.id.coordinatorLayout);
        coordinatorLayout = (CoordinatorLayout) view;
      }
    notifyDataLoaded();
    // setupViews runs last because it uses editButton and, through showPedido or the empty mode,
    // the pager, tab strip and empty view. pedidoId was already set in onCreate, so setupViews can
    // choose between showing, loading or the empty mode.
    setupViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the key that restorePedidoId reads, so the same pedido is reloaded after the
    // fragment is recreated.
    outState.putString("mPedidoID", pedidoId);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  public static class ViewPagerBuilder extends FragmentBuilder<ViewPagerBuilder, PedidoResumoViewPagerFragment> {
    @Override
    public PedidoResumoViewPagerFragment build() {
      PedidoResumoViewPagerFragment fragment = new PedidoResumoViewPagerHostFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public ViewPagerBuilder setPedidoId(String mPedidoID) {
        // Uses the key that readPedidoIdArgument looks for in onCreate; build passes it on through
        // setArguments.
        args.putString("mPedidoID", mPedidoID);
        return this;
    }
  }
}
