/*
 * Makes PedidoTabelaListFragment a concrete fragment that inflates the order table page, binds the
 * inherited view fields and sends a set of superclass methods to the main thread or a background
 * executor. The fields filled in onViewChanged include listContainer, which showProdutoList in the
 * superclass searches for the infinite list, so binding has to happen before that call. The
 * lifecycle order matters: onCreate registers the fragment with its own notifier, onCreateView
 * stores the root in contentView, onViewCreated fires the notifier, and onViewChanged looks up
 * each view inside contentView. In onDestroyView the superclass first drops its list adapter, and
 * then this class clears every bound view.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.view.FilterManagerView;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final class over the table list; it implements HasViews to supply internalFindViewById and
 * OnViewChangedListener so the notifier can call onViewChanged.
 */
public final class PedidoTabelaPromocaoFragment extends PedidoTabelaListFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener  {


    /**
     * Root returned by onCreateView; internalFindViewById searches only this view, and it is null
     * outside the view's lifetime.
     */
    private View contentView;
    /**
     * Per-instance notifier that onCreate registers this fragment with and onViewCreated fires.
     */
    private final OnViewChangedNotifier dispatcher = new OnViewChangedNotifier();

    public PedidoTabelaPromocaoFragment() {
        new HashMap<String, Object>();
    }

    /**
     * Gives a fresh builder; each call to build produces a new fragment.
     */
    public static PedidoTabelaPromocaoFragmentBuilder newBuilder() {
        return new PedidoTabelaPromocaoFragmentBuilder();
    }

    /**
     * Binds this fragment to the notifier that is current at the time of the call, which onCreate
     * ensures is dispatcher; savedInstanceState is ignored.
     */
    private void bindDispatcher(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Hands the superclass work to org.androidannotations.api.UiThreadExecutor.runTask as a Runnable with a delay of 0 instead of calling
     * it directly; the same pattern is used by the other Runnable overrides below.
     */
    @Override
    protected void setupLayout(final LayoutConfiguration configuration) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.setupLayout(configuration);
            }
        }, 0L);
    }

    /**
     * The promotion view update is posted to the main thread rather than run inline.
     */
    @Override
    protected void updatePromocaoView() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.updatePromocaoView();
            }
        }, 0L);
    }

    /**
     * The final parameters are captured by the Runnable; the primitive orderValue and addedOffer
     * are copied as values at the time of the call.
     */
    @Override
    protected void openItemForManipulation(final Class<?> sender, final Integer statusCode, final Integer orderId, final String offerCategory, final Integer quantity, final double orderValue, final boolean addedOffer, final String offerId) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.openItemForManipulation(sender, statusCode, orderId, offerCategory, quantity, orderValue, addedOffer, offerId);
            }
        }, 0L);
    }

    /**
     * Wraps the superclass call in a org.androidannotations.api.BackgroundExecutor.Task task passed to org.androidannotations.api.BackgroundExecutor.execute; the same pattern is
     * used by the other task-based overrides below.
     */
    @Override
    protected void reloadRecommendations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.reloadRecommendations();
                }
                catch (Throwable throwable) {
                    // An error thrown by the superclass on the worker thread is passed to the
                    // default uncaught exception handler, because the original caller has already
                    // returned.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Share requests go to a worker thread, while the shareImageFile override is queued on the
     * main thread.
     */
    @Override
    protected void requestShareImage(final Produto produto) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.requestShareImage(produto);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Forwards the result list and the exception together to the main thread without checking
     * either.
     */
    @Override
    protected void onRecommendationsLoaded(final List<AssociationRuleRecommendation> result, final Exception exception) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.onRecommendationsLoaded(result, exception);
            }
        }, 0L);
    }

    /**
     * The superclass handles the offer change on the main thread, whichever thread reports it.
     */
    @Override
    public void onOfertaChanged() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.onOfertaChanged();
            }
        }, 0L);
    }

    /**
     * Label refresh posted to the main thread.
     */
    @Override
    public void updatePedidoFilterLabels() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.updatePedidoFilterLabels();
            }
        }, 0L);
    }

    /**
     * Product and category are captured together for the main-thread call.
     */
    @Override
    protected void shareImageFile(final Produto produto, final String category) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.shareImageFile(produto, category);
            }
        }, 0L);
    }

    /**
     * Cancellation runs in the background; this method returns before it is done.
     */
    @Override
    protected void cancelCampaigns() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.cancelCampaigns();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Runs on the main thread, unlike openDadosAdicionaisFromDb, which uses a worker.
     */
    @Override
    protected void openDadosAdicionais(final ProdutoDadosAdic produtoDadosAdic) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.openDadosAdicionais(produtoDadosAdic);
            }
        }, 0L);
    }

    /**
     * Swaps in this fragment's own OnViewChangedNotifier for the duration of creation and puts the previous one back
     * afterwards, so the binding done in bindDispatcher lands on this instance even when fragments
     * are created inside one another.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // keep this fragment's notifier active while its view listener is registered
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(dispatcher);
        bindDispatcher(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the OnViewChangedNotifier returned by the swap above; skipping this would leave this fragment's
        // OnViewChangedNotifier active for whatever is created next.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Value parameters are copied into the task; object arguments are shared references, so later
     * changes to those objects are visible when the superclass runs.
     */
    @Override
    protected void processItemManipulation(final Object protocol, final Integer codigo, final Integer sequencia, final String codembalagem, final Integer sequenciaOferta, final double qtdeExibicao, final boolean isNeedReset, final boolean unlockAllQuants, final String jsonCodigosPrecoEspecial) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, unlockAllQuants, jsonCodigosPrecoEspecial);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Falls back to inflating fragment_pedido_tabela_list_page when the superclass returns no
     * view; attachToRoot is false because the fragment manager adds the returned view to the
     * container.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_tabela_list_page, container, false);
        }
        return contentView;
    }

    /**
     * Clears every view reference bound in onViewChanged after the superclass tears down, so no reference to
     * the destroyed view hierarchy outlives it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The superclass has already cleared its list adapter at this point; clearing contentView
        // makes every later internalFindViewById call return null.
        contentView = null;
        listContainer = null;
        similarLabel = null;
        listLayout = null;
        similarContainer = null;
        promocaoContainer = null;
        filtroCategorizadoContainer = null;
        promocaoText = null;
        promocaoMenuButton = null;
        filterManager = null;
        promocaoMask = null;
        filtroTabelaLabel = null;
        filtroFamiliaLabel = null;
        filtroLinhaLabel = null;
        filtroSubLabel = null;
    }

    /**
     * Selection clearing runs off the main thread with no completion signal here.
     */
    @Override
    protected void clearOfertaSelection() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.clearOfertaSelection();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * The promotion object is captured by reference for the worker thread.
     */
    @Override
    protected void applyPromocao(final Promocao promocao) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.applyPromocao(promocao);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Index and text go unchanged to the superclass on a background thread.
     */
    @Override
    protected void openDadosAdicionaisFromDb(final int index, final String text) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.openDadosAdicionaisFromDb(index, text);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * The reload is queued on the background executor and this method does not wait for it.
     */
    @Override
    protected void reloadItems() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoTabelaPromocaoFragment.super.reloadItems();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Called once onViewCreated fires dispatcher; listContainer has to be bound here before
     * showProdutoList can find the infinite list inside it, and any missing id leaves its field
     * null.
     */
    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        listContainer = ((FrameLayout)hasViews.internalFindViewById(R.id.viewContent));
        similarLabel = ((TextViewIon)hasViews.internalFindViewById(R.id.txtProdSimil));
        listLayout = ((LinearLayout)hasViews.internalFindViewById(R.id.linearFiltroOfertasContainer));
        similarContainer = hasViews.internalFindViewById(R.id.linearFiltroProdSimil);
        promocaoContainer = hasViews.internalFindViewById(R.id.containerFiltroPromocoes);
        filtroCategorizadoContainer = hasViews.internalFindViewById(R.id.linearFiltroCategorizado);
        promocaoText = ((TextView)hasViews.internalFindViewById(R.id.textPromocaoSelecionada));
        promocaoMenuButton = ((ButtonNavigationMore)hasViews.internalFindViewById(R.id.buttonPromocaoMenu));
        filterManager = ((FilterManagerView)hasViews.internalFindViewById(R.id.linearRemoverFiltros));
        promocaoMask = ((MaskView)hasViews.internalFindViewById(R.id.maskViewTipoPolitica));
        filtroTabelaLabel = ((TextViewIon)hasViews.internalFindViewById(R.id.textDepartamentoCategorizado));
        filtroFamiliaLabel = ((TextViewIon)hasViews.internalFindViewById(R.id.textSecaoCategorizado));
        filtroLinhaLabel = ((TextViewIon)hasViews.internalFindViewById(R.id.textCategoriaCategorizado));
        filtroSubLabel = ((TextViewIon)hasViews.internalFindViewById(R.id.textSubcategoriaCategorizado));
        // Held only long enough to attach click handlers; a null check skips each handler when the
        // layout has no such button.
        final View buttonSelecionarPromocao = hasViews.internalFindViewById(R.id.buttonSelecionarPromocao);
        final View buttonClearFiltroProdSimil = hasViews.internalFindViewById(R.id.buttonClearFiltroProdSimil);
        if (buttonSelecionarPromocao != null) {
            buttonSelecionarPromocao.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    openPromocaoSelection();
                }
            });
        }
        if (buttonClearFiltroProdSimil != null) {
            buttonClearFiltroProdSimil.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    resetProdutoFilter();
                }
            });
        }
        // Runs after all the view fields above are assigned.
        applyThemeColor();
    }

    /**
     * Callers cast the generic result to their own view type, so a type mismatch fails at that
     * cast; the method returns null when there is no root view.
     */
    @Override
    public <T extends View > T internalFindViewById(final int id) {
        T view = null;
        if (contentView == null) {
            return view;
        }
        return contentView.findViewById(id);
    }

    /**
     * Visibility changes for the filters are forwarded on the main thread.
     */
    @Override
    protected void onFiltersActiveChanged(final boolean visible) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoTabelaPromocaoFragment.super.onFiltersActiveChanged(visible);
            }
        }, 0L);
    }

    /**
     * The dispatcher is notified only after the superclass has finished with the new view, so onViewChanged
     * sees a fully created hierarchy.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dispatcher.notifyViewChanged(this);
    }

    /**
     * The built fragment is typed as PedidoTabelaListFragment; reaching members declared only in
     * this class requires a cast.
     */
    public static class PedidoTabelaPromocaoFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoTabelaPromocaoFragmentBuilder, PedidoTabelaListFragment>  {
        /**
         * Creates the fragment and passes it the builder's field a through setArguments before returning it.
         */
        public PedidoTabelaListFragment build() {
            final PedidoTabelaPromocaoFragment fragment = new PedidoTabelaPromocaoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
