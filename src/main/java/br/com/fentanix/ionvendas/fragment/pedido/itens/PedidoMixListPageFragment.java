/*
 * Adds view binding and thread dispatch on top of the sales-history mix list. Each overridden
 * action runs the superclass version on either the UI thread, through UiThreadExecutor, or a
 * background thread, through BackgroundExecutor. A background failure goes to the default uncaught
 * exception handler. onCreate registers this fragment with its own notifier, and onCreateView
 * stores the page view. onViewCreated fires the notifier, so onViewChanged binds the content
 * container and filter manager from that page view. onDestroyView drops those references, and the
 * nested builder creates instances with an argument bundle.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.view.FilterManagerView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Repeated here because the inherited touch listener on the list never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public final class PedidoMixListPageFragment extends HistprodVendaListFragment
  implements HasViews, OnViewChangedListener {

  /**
   * Made current only while onCreate runs, and fired once per view in onViewCreated.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * Root view kept from onCreateView; view lookups search only inside it.
   */
  private View pageView;

  public PedidoMixListPageFragment() {
    new HashMap<>();
  }

  public static PedidoMixListPageBuilder newBuilder() {
    // The returned builder puts its arguments on a new PedidoMixListPageFragment.
    return new PedidoMixListPageBuilder();
  }

  private void injectMembers(Bundle savedInstanceState) {
    // Adds this fragment to the current notifier, which onCreate has just set to the injector.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  protected void setupLayout(final LayoutConfiguration configuration) {
    // Layout setup is posted to the UI thread with no delay, so it may be requested off the main
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoMixListPageFragment.super.setupLayout(configuration);
        }

    }, 0);
  }

  @Override
  protected void openItemForManipulation(final Class<?> fragmentClass, final Integer alturaView,
      final Integer orientation, final String type, final Integer position, final double valor,
      final boolean setarMargens, final String from) {

    // All arguments are final so the UI-thread task can capture them.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoMixListPageFragment.super.openItemForManipulation(fragmentClass, alturaView,
                orientation, type, position, valor, setarMargens, from);
        }

    }, 0);
  }

  @Override
  protected void reloadRecommendations() {

        // Loading recommendations runs on a background thread, and onRecommendationsLoaded is
        // switched back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoMixListPageFragment.super.reloadRecommendations();

                } catch (Throwable exception) {

                    // The exception reaches the default handler rather than disappearing inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void requestShareImage(final Produto produto) {

        // Share image preparation runs in the background, while shareImageFile is posted to the UI
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoMixListPageFragment.super.requestShareImage(produto);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void onRecommendationsLoaded(final List<AssociationRuleRecommendation> recomendations,
      final Exception error) {

    // Results and any error are delivered to the superclass on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoMixListPageFragment.super.onRecommendationsLoaded(recomendations, error);
        }

    }, 0);
  }

  @Override
  public void onOfertaChanged() {

    // Offer changes are handled on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoMixListPageFragment.super.onOfertaChanged();
        }

    }, 0);
  }

  @Override
  protected void shareImageFile(final Produto produto, final String from) {

    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoMixListPageFragment.super.shareImageFile(produto, from);
        }

    }, 0);
  }

  @Override
  protected void cancelCampaigns() {

        // Campaign cancellation runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoMixListPageFragment.super.cancelCampaigns();

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void openDadosAdicionais(final ProdutoDadosAdic dadosAdic) {

    // Showing additional product data goes to the UI thread, while openDadosAdicionaisFromDb runs
    // in the background.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoMixListPageFragment.super.openDadosAdicionais(dadosAdic);
        }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is saved and restored afterwards, so only this fragment's registration
    // goes into the injector.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectMembers(savedInstanceState);

    super.onCreate(savedInstanceState);
    
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  protected void processItemManipulation(final Object protocol, final Integer codigo,
      final Integer sequencia, final String codembalagem, final Integer sequenciaOferta,
      final double qtdeExibicao, final boolean isNeedReset, final boolean unlockAllQuants, final String jsonCodigosPrecoEspecial) {

        // Item changes with their quantities and special-price codes are processed on a background
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoMixListPageFragment.super.processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, unlockAllQuants, jsonCodigosPrecoEspecial);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // A superclass view is kept when one is returned; otherwise the mix page layout is inflated
    // without attaching it to the container.
    if ((pageView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      pageView = inflater.inflate(R.layout.fragment_pedido_mix_list_page, container, false);
    }

    return pageView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    
    // Clearing these releases the old view hierarchy, and onViewChanged fills them again for a new
    // view.
    pageView = null;
    listContainer = null;
    filterManager = null;
  }

  @Override
  protected void openDadosAdicionaisFromDb(final int duracao, final String mensagem) {

        // Loading additional data from the database runs in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoMixListPageFragment.super.openDadosAdicionaisFromDb(duracao, mensagem);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void reloadItems() {

        // Item reloads run off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoMixListPageFragment.super.reloadItems();

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  public void onViewChanged(HasViews view) {
    // Lookups go through internalFindViewById, so an id absent from the page view leaves its field
    // null.
    listContainer = (FrameLayout) view.internalFindViewById(R.id.viewContent);
    filterManager = (FilterManagerView) view.internalFindViewById(R.id.linearRemoverFiltros);
        // Theme colors are applied once the container and filter manager are bound.
        applyThemeColor();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return (T) (pageView == null ? null : pageView.findViewById(id));
  }

  @Override
  protected void resetSearch(final boolean refreshing) {

    // Search reset is posted to the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoMixListPageFragment.super.resetSearch(refreshing);
        }

    }, 0);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // Runs after onCreateView has stored pageView, so the lookups in onViewChanged can succeed.
    injector.notifyViewChanged(this);
  }

  public static class PedidoMixListPageBuilder extends FragmentBuilder<PedidoMixListPageBuilder, HistprodVendaListFragment> {

    public HistprodVendaListFragment build() {

      // The builder's collected arguments become the fragment's arguments, and the result is typed
      // as the parent list fragment.
      final PedidoMixListPageFragment fragment = new PedidoMixListPageFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
