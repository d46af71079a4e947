package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.annotation.SuppressLint;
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

@SuppressLint("ClickableViewAccessibility")
public final class PedidoPromocaoFragment extends ProdutoListaFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener  {


    private View contentView11;
    private final OnViewChangedNotifier dispatcher = new OnViewChangedNotifier();

    public PedidoPromocaoFragment() {
        new HashMap<String, Object>();
    }

    public static PedidoPromocaoFragmentBuilder newBuilder() {
        return new PedidoPromocaoFragmentBuilder();
    }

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
                PedidoPromocaoFragment.super.setupLayout(configuration);
            }
        }, 0L);
    }

    @Override
    protected void updatePromocaoView() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.updatePromocaoView();
            }
        }, 0L);
    }

    @Override
    protected void openItemForManipulation(final Class<?> sender, final Integer statusCode, final Integer orderId, final String offerCategory, final Integer quantity, final double orderValue, final boolean addedOffer, final String offerId) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.openItemForManipulation(sender, statusCode, orderId, offerCategory, quantity, orderValue, addedOffer, offerId);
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
                    PedidoPromocaoFragment.super.reloadRecommendations();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void requestShareImage(final Produto produto) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoPromocaoFragment.super.requestShareImage(produto);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void onRecommendationsLoaded(final List<AssociationRuleRecommendation> list, final Exception arg1) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.onRecommendationsLoaded(list, arg1);
            }
        }, 0L);
    }

    @Override
    public void onOfertaChanged() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.onOfertaChanged();
            }
        }, 0L);
    }

    @Override
    public void updatePedidoFilterLabels() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.updatePedidoFilterLabels();
            }
        }, 0L);
    }

    @Override
    protected void shareImageFile(final Produto produto, final String category) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.shareImageFile(produto, category);
            }
        }, 0L);
    }

    @Override
    protected void cancelCampaigns() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoPromocaoFragment.super.cancelCampaigns();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void openDadosAdicionais(final ProdutoDadosAdic produtoDadosAdic) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.openDadosAdicionais(produtoDadosAdic);
            }
        }, 0L);
    }

    /**
     * Swaps in this fragment's own OnViewChangedNotifier for the duration of creation and puts the previous one back
     * afterwards, so the binding done in bindDispatcher lands on this instance even when fragments
     * are created inside one another.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState3) {
        // keep this fragment's notifier active while its view listener is registered
        OnViewChangedNotifier old2 = OnViewChangedNotifier.replaceNotifier(dispatcher);
        // Must run before super.onCreate so the binding is in place while the superclass sets
        // itself up; moving it after would leave that setup unbound.
        bindDispatcher(savedInstanceState3);
        super.onCreate(savedInstanceState3);
        // Restores the OnViewChangedNotifier returned by the swap above; skipping this would leave this fragment's
        // OnViewChangedNotifier active for whatever is created next.
        OnViewChangedNotifier.replaceNotifier(old2);
    }

    @Override
    protected void processItemManipulation(final Object protocol, final Integer codigo, final Integer sequencia, final String codembalagem, final Integer sequenciaOferta, final double qtdeExibicao, final boolean isNeedReset, final boolean unlockAllQuants, final String jsonCodigosPrecoEspecial) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoPromocaoFragment.super.processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, unlockAllQuants, jsonCodigosPrecoEspecial);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Keeps whatever view the superclass returns, and inflates the shared list page layout only
     * when the superclass yields null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState32) {
        contentView11 = super.onCreateView(inflater, container, savedInstanceState32);
        if (contentView11 == null) {
            contentView11 = inflater.inflate(R.layout.fragment_pedido_tabela_list_page, container, false);
        }
        return contentView11;
    }

    /**
     * Clears every view reference bound in onViewChanged after the superclass tears down, so no reference to
     * the destroyed view hierarchy outlives it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView11 = null;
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

    @Override
    protected void clearOfertaSelection() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoPromocaoFragment.super.clearOfertaSelection();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void applyPromocao(final Promocao promocao) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoPromocaoFragment.super.applyPromocao(promocao);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void openDadosAdicionaisFromDb(final int index, final String text) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoPromocaoFragment.super.openDadosAdicionaisFromDb(index, text);
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void reloadItems() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    PedidoPromocaoFragment.super.reloadItems();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * Binds view fields by id through the given finder; any id missing from the layout leaves its
     * field null. The casts throw ClassCastException if a layout id refers to a view of another
     * type.
     */
    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews finder2) {
        listContainer = ((FrameLayout)finder2.internalFindViewById(R.id.viewContent));
        similarLabel = ((TextViewIon)finder2.internalFindViewById(R.id.txtProdSimil));
        listLayout = ((LinearLayout)finder2.internalFindViewById(R.id.linearFiltroOfertasContainer));
        similarContainer = finder2.internalFindViewById(R.id.linearFiltroProdSimil);
        promocaoContainer = finder2.internalFindViewById(R.id.containerFiltroPromocoes);
        filtroCategorizadoContainer = finder2.internalFindViewById(R.id.linearFiltroCategorizado);
        promocaoText = ((TextView)finder2.internalFindViewById(R.id.textPromocaoSelecionada));
        promocaoMenuButton = ((ButtonNavigationMore)finder2.internalFindViewById(R.id.buttonPromocaoMenu));
        filterManager = ((FilterManagerView)finder2.internalFindViewById(R.id.linearRemoverFiltros));
        promocaoMask = ((MaskView)finder2.internalFindViewById(R.id.maskViewTipoPolitica));
        filtroTabelaLabel = ((TextViewIon)finder2.internalFindViewById(R.id.textDepartamentoCategorizado));
        filtroFamiliaLabel = ((TextViewIon)finder2.internalFindViewById(R.id.textSecaoCategorizado));
        filtroLinhaLabel = ((TextViewIon)finder2.internalFindViewById(R.id.textCategoriaCategorizado));
        filtroSubLabel = ((TextViewIon)finder2.internalFindViewById(R.id.textSubcategoriaCategorizado));
        final View view = finder2.internalFindViewById(R.id.buttonSelecionarPromocao);
        final View view2 = finder2.internalFindViewById(R.id.buttonClearFiltroProdSimil);
        // The click listeners are attached only when the buttons exist, so a layout without them
        // binds without failing.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View arg1) {
                    openPromocaoSelection();
                }
            });
        }
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View arg1) {
                    resetProdutoFilter();
                }
            });
        }
        // Runs last so the theme is applied to the views just bound.
        applyThemeColor();
    }

    /**
     * Looks views up in the view returned by onCreateView; before that view exists or after
     * onDestroyView this always returns null.
     */
    @Override
    public <T extends View > T internalFindViewById(final int id) {
        T view = null;
        if (contentView11 == null) {
            return view;
        }
        return contentView11.findViewById(id);
    }

    @Override
    protected void onFiltersActiveChanged(final boolean visible) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                PedidoPromocaoFragment.super.onFiltersActiveChanged(visible);
            }
        }, 0L);
    }

    /**
     * The dispatcher is notified only after the superclass has finished with the new view, so onViewChanged
     * sees a fully created hierarchy.
     */
    @Override
    public void onViewCreated(final View view2, final Bundle savedInstanceState2) {
        super.onViewCreated(view2, savedInstanceState2);
        dispatcher.notifyViewChanged(this);
    }

    public static class PedidoPromocaoFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoPromocaoFragmentBuilder, ProdutoListaFragment>  {


        public PedidoPromocaoFragmentBuilder() {
        }

        /**
         * Creates the fragment and passes it the builder's field a through setArguments before returning it.
         */
        public ProdutoListaFragment build() {
            PedidoPromocaoFragment fragment = new PedidoPromocaoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
