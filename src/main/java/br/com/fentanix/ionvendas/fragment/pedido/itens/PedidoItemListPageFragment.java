/*
 * Adds view binding and thread dispatch on top of the order item list. Each overridden action is
 * forwarded to the superclass on either the UI thread, through UiThreadExecutor, or a background
 * thread, through BackgroundExecutor. On the background path any Throwable is handed to the
 * default uncaught exception handler. onCreate makes this fragment's own notifier current while
 * registering as a view-changed listener, and onCreateView keeps the page view. onViewCreated then
 * fires the notifier, so onViewChanged binds the container and total views from that page view.
 * onDestroyView clears those references, and the nested builder creates instances carrying an
 * argument bundle.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoItemListPageFragment extends PedidoItemInfiniteListFragment
  implements HasViews, OnViewChangedListener {

  /**
   * Notifier owned by this instance; it is current only during onCreate and is fired from
   * onViewCreated.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * Root view from onCreateView and the only place internalFindViewById searches.
   */
  private View pageView;

  public PedidoItemListPageFragment() {
    new HashMap<>();
  }

  /**
   * The builder's build() puts its collected arguments on a new instance.
   */
  public static PedidoItemListPageBuilder newBuilder() {
    return new PedidoItemListPageBuilder();
  }

  private void injectMembers(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which is this fragment's injector only when
    // called from onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  protected void setupLayout(final LayoutConfiguration configuration) {
    // The superclass setup is posted to the UI thread with no delay, so it can be requested from a
    // worker thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoItemListPageFragment.super.setupLayout(configuration);
        }

    }, 0);
  }

  @Override
  protected void openItemForManipulation(final Class<?> fragmentClass, final Integer alturaView,
      final Integer orientation, final String type, final Integer position, final double valor,
      final boolean setarMargens, final String from) {

    // Opening the manipulation screen touches views, so it is moved to the UI thread with all
    // arguments captured as finals.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoItemListPageFragment.super.openItemForManipulation(fragmentClass, alturaView,
                orientation, type, position, valor, setarMargens, from);
        }

    }, 0);
  }

  @Override
  protected void reloadRecommendations() {

        // Runs on a background thread, while onRecommendationsLoaded below is switched back to the
        // UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.reloadRecommendations();

                } catch (Throwable exception) {

                    // Errors are passed to the process-wide default handler instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void requestShareImage(final Produto produto) {

        // Preparing the share image runs in the background, while shareImageFile is posted to the
        // UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.requestShareImage(produto);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void onRecommendationsLoaded(final List<AssociationRuleRecommendation> recomendations,
      final Exception error) {

    // Recommendation results or the error are delivered to the superclass on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoItemListPageFragment.super.onRecommendationsLoaded(recomendations, error);
        }

    }, 0);
  }

  @Override
  public void onOfertaChanged() {

    // Offer changes are applied on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoItemListPageFragment.super.onOfertaChanged();
        }

    }, 0);
  }

  @Override
  protected void shareImageFile(final Produto produto, final String from) {

    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoItemListPageFragment.super.shareImageFile(produto, from);
        }

    }, 0);
  }

  @Override
  protected void cancelCampaigns() {

        // Campaign cancellation runs off the UI thread and reports failures like the other
        // background tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.cancelCampaigns();

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void openDadosAdicionais(final ProdutoDadosAdic dadosAdic) {

    // Showing additional product data is done on the UI thread, while openDadosAdicionaisFromDb
    // runs in the background.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoItemListPageFragment.super.openDadosAdicionais(dadosAdic);
        }

    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The injector is current only around registration and super.onCreate; the previous notifier
    // is then restored, so other registrations do not land in this fragment's notifier.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectMembers(savedInstanceState);

    super.onCreate(savedInstanceState);
    
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  protected void processItemManipulation(final Object protocol, final Integer codigo,
      final Integer sequencia, final String codembalagem, final Integer sequenciaOferta,
      final double qtdeExibicao, final boolean isNeedReset, final boolean unlockAllQuants, final String jsonCodigosPrecoEspecial) {

        // Item changes, with quantities and special-price codes, are processed off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, unlockAllQuants, jsonCodigosPrecoEspecial);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // A view from the superclass is used when it returns one; otherwise the item page layout is
    // inflated without attaching it to the container.
    if ((pageView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
      pageView = inflater.inflate(R.layout.fragment_pedido_itens_list_page, container, false);
    }

    return pageView;
  }

  @Override
  public void deleteItem(final PedidoItem item) {

        // Deleting an item and calling the delete service both run on background threads.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.deleteItem(item);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void callDeleteService(final Integer pedidoId, final String codigoItem,
      final Integer deletingCount, final Boolean errorBroadcasted) {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.callDeleteService(pedidoId, codigoItem, deletingCount, errorBroadcasted);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    
    // Clearing these avoids holding a destroyed view hierarchy, and onViewChanged binds them again
    // for the next view.
    pageView = null;
    listContainer = null;
    quantityView = null;
    valueView = null;
    totalLabel = null;
  }

  @Override
  protected void openDadosAdicionaisFromDb(final int duracao, final String mensagem) {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.openDadosAdicionaisFromDb(duracao, mensagem);

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  protected void reloadItems() {

        // Item reloads run in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    PedidoItemListPageFragment.super.reloadItems();

                } catch (Throwable exception) {

                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);

                }

            }

        });

    }

  @Override
  public void onViewChanged(HasViews view) {
    // Each lookup goes through internalFindViewById, so an id missing from the page view leaves
    // its field null.
    listContainer = (FrameLayout) view.internalFindViewById(R.id.viewContent);
    quantityView = (TextViewIon) view.internalFindViewById(R.id.textViewTotalQtde);
    valueView = (TextViewIon) view.internalFindViewById(R.id.textViewTotalValor);
    totalLabel = (TextViewIon) view.internalFindViewById(R.id.textViewFiltrandoLabel);
        // Theme colors are applied only after the total views are bound.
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

    // Resetting the search is posted to the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
            PedidoItemListPageFragment.super.resetSearch(refreshing);
        }

    }, 0);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    
    // Fires after pageView is set, so onViewChanged finds the views.
    injector.notifyViewChanged(this);
  }

  public static class PedidoItemListPageBuilder extends FragmentBuilder<PedidoItemListPageBuilder, PedidoItemInfiniteListFragment> {

    public PedidoItemInfiniteListFragment build() {

      // Arguments collected by the builder become the fragment's arguments, although the declared
      // return type is the parent class.
      PedidoItemListPageFragment fragment = new PedidoItemListPageFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
