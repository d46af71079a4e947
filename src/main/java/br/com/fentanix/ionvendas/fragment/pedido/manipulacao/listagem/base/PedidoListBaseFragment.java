/*
 * Abstract base for the TABELA, ITENS and MIX product lists of a pedido screen, tying search,
 * filters, opening items for editing, and item events together. Filter and search state lives in a
 * ProductFilterViewModel scoped to the activity, so every tab shares one instance and stores its
 * query, last query and scroll position under its own ListKey. A tapped row runs
 * onProtocolSelected, then manipularItem, processItemManipulation and openItemForManipulation,
 * which choose between an inline insert or grid fragment in insertContainer and a separate
 * activity. Load, save, delete and grid results arrive as EventBus events filtered by the tab's
 * event tag; they close the panel, mark rows as added and reload the list. Subclasses supply the
 * list view and layout, the selected row, the scroll position and refreshListView, and may
 * override hooks such as reloadList, getItemCount and onItemLoaded.
 */
package br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.CotacaoConcorrenteActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.DadosAdicionaisActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirGradeActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirSingleActivity_;
import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.bll.ItemGradeBll;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.ProdutoDepartamentoBll;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.filter.PedidoProdutoFilterDialog;
import br.com.fentanix.ionvendas.filter.PedidoProdutoTabelaFilter;
import br.com.fentanix.ionvendas.dialog4.EstoqueDetalheDialog;
import br.com.fentanix.ionvendas.dialog4.FiltrarPoliticaDialog;
import br.com.fentanix.ionvendas.dialog4.FiltroAvancadoProdutoDialog;
import br.com.fentanix.ionvendas.dialog4.FiltroCategorizadoProdutoDialog;
import br.com.fentanix.ionvendas.dialog4.HistoricoCompraDialog;
import br.com.fentanix.ionvendas.dialog4.PrecificacaoDialog;
import br.com.fentanix.ionvendas.dialog4.PrecoPorRegiaoDialog;
import br.com.fentanix.ionvendas.dialog4.PrevisaoRecebimentoDialog;
import br.com.fentanix.ionvendas.dialog4.UltimosPedidosDialog;
import br.com.fentanix.ionvendas.dialog4.ValidadeProdutoDialog;
import br.com.fentanix.ionvendas.dialogs.SuggestionsDialog;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaGrupoItem;
import br.com.fentanix.ionvendas.recommendation.Marker;
import br.com.fentanix.ionvendas.recommendation.ProductHolder;
import br.com.fentanix.ionvendas.recommendation.RecommendationHolder;
import br.com.fentanix.ionvendas.recommendation.Sentinel;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoGradeFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoInserirFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.ProdutoInserirFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.ProdutoInserirGradeFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.HistoricoVendaFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.PedidoItemInfiniteListFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.PedidoTabelaListFragment;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.SecondaryServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaEmptyException;
import br.com.fentanix.ionvendas.campaign.exception.CampanhaNoticeException;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryMessageError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryWrappedCheckedError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryRemoteError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryAccessError;
import br.com.fentanix.ionvendas.sales.events.PaymentFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.core.service.events.item.ItemSaveNotice;
import br.com.fentanix.ionvendas.events.ObjectDataEvent;
import br.com.fentanix.ionvendas.events.ObjectDataNotice;
import br.com.fentanix.ionvendas.service.pedido.eventos.pedidos.ListagemRefreshEvent;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.inteligencia.RecommendationManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.ui.menu.pedido.ProdutoActionListener;
import br.com.fentanix.ionvendas.util.LayoutFactory;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.PedidoPricing;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.ProdutoDadosTecnicosUtil;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.viewmodel.ProductFilterViewModel;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionutilities.storage.FileUtils2;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import permission.callbacks.PermissionManager;
import app.query.FilterSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Entity is the row type of the concrete list and must expose an Integer protocol code, which
 * onProtocolSelected passes on and markItemAdded compares with saved product codes. The class is
 * at once the FilterSet source for product queries, the listener of its own search view and the
 * target of the per-row product action menu.
 */
public abstract class PedidoListBaseFragment<Entity extends EntityProtocol<Integer>> extends PedidoBaseFragment implements FilterSet.FilterSetHolder, SearchViewIon.SearchQueryListener, ProdutoActionListener {

    /**
     * Host for the view returned by createListLayout; when it is null, setupListContainer changes
     * nothing and emptyView keeps its previous value.
     */
    protected FrameLayout listContainer;

    protected SearchViewIon searchView;

    protected EmptyView emptyView;

    /**
     * Inline insert fragment, built on the first openInsertFragment call and reused through
     * loadItem after that; removeInsertFragment and onGradeLoadFinishedEvent set it back to null
     * so the next open builds a new one.
     */
    protected ProdutoInserirFragment produtoInserirFragment;

    /**
     * Inline grid fragment, built by openGradeFragment and reused through carregarGrade; set to
     * null by removeGradeFragment and onPedidoItemLoadFinished.
     */
    protected PedidoProdutoGradeFragment gradeFragment;

    /**
     * Right-hand panel for inline editing, looked up in onThemeApplied. Layouts without it leave
     * it null, and manipularItem then opens items in activities instead of fragments.
     */
    protected FrameLayout insertContainer;

    /**
     * Placeholder shown where insertContainer would be while no item is open. Every toggle in this
     * class sets one of the pair to VISIBLE and the other to GONE.
     */
    protected FrameLayout emptyInsertContainer;

    /**
     * Obtained in onCreate from the activity's ViewModelProvider, so all tabs of the activity
     * share it. It must exist before onThemeApplied, the menu callbacks and getFilterSet run,
     * since they dereference it without a check.
     */
    protected ProductFilterViewModel filterViewModel;

    protected String codprodKey = "codprod_key";
    protected String codEmbalagemKey = "codembalagem_key";
    protected String sequenciaKey = "sequencia_key";
    protected String exclusaoGrupoGradeKey = "isExclusaoGrupoGrade_key";

    /**
     * Busy flag set in onProtocolSelected only when an insert container exists. It blocks a second
     * tap until the load finishes or fails, or until clearItemSelection runs when a discard dialog
     * is cancelled or the panel is removed.
     */
    protected boolean manipulatingItem = false;
    /**
     * Static, so one value is shared by every instance and subclass. It holds the event tag of the
     * tab that last opened an inline panel and is read by removeInsertFragmentFromOtherTab,
     * onPedidoItemDeleted and the discard message in manipularItem.
     */
    private static String currentItemTab;

    /**
     * True between onChildAttached and onChildDetached. While it is true and a last query is
     * saved, onQueryTextChange and onTyping leave this parent list untouched.
     */
    private boolean attached;

    /**
     * The three dialog references are looked up again by tag in onThemeApplied, so dialogs
     * restored by the FragmentManager get this instance's receiver.
     */
    private FiltrarPoliticaDialog politicaDialog;

    private FiltroAvancadoProdutoDialog filtroAvancadoDialog;

    /**
     * Receivers are rebuilt each time onThemeApplied runs. Each writes the dialog result into
     * filterViewModel and reloads the list with the tab's current query.
     */
    private ResultReceiverIon politicaReceiver;

    private ResultReceiverIon depSecReceiver;


    private FiltroCategorizadoProdutoDialog depSecCatSubDialog;

    private ResultReceiverIon depSecCatSubReceiver;

    /**
     * Parts of the lines written by logItemEvent; for example openItemPrefix + 42 +
     * gradeFragmentSuffix gives "Abrir item 42 no fragment de Grade".
     */
    String openItemPrefix = "Abrir item ";
    String positionSuffix = " na posição ";
    String gradeFragmentSuffix = " no fragment de Grade";
    String insercaoComumSuffix = " no fragment de inserção comum";
    String gradeActivitySuffix = " na Activity PedidoProdutoInserirGradeActivity";

    /**
     * Set by onPedidoItemDeleted so the next onListLoadFinished restores the saved scroll position
     * even with no retry pending. Every onListLoadFinished clears it at the end.
     */
    private boolean forceRefresh = false;
    /**
     * False from onTyping until onListLoadFinished sets it back; read only through isListVisible.
     */
    private boolean listVisible = true;

    /**
     * True when a paged list has loaded fewer rows than the saved position, so the next
     * onListLoadFinished tries the scroll again.
     */
    private boolean pendingScroll = false;

    /**
     * Final setup step, run once the theme is applied. It needs filterViewModel from onCreate and
     * the inflated views, and it ends by building the list through configureTabLayout, so
     * subclasses cannot change the order of these steps.
     */
    @Override
    protected final void onThemeApplied() {
        super.onThemeApplied();
        // The event tag is also the log tag; both equal the list type name unless getEventTag is
        // overridden.
        logTag = getEventTag();

        // Pricing-policy dialog result: the mask is replaced only when the callback comes from the
        // dialog and carries "msk". Any other callback is ignored and the list does not reload.
        politicaReceiver = new ResultReceiverIon((receiver, resultCode, resultData, fromDialog) -> {
            if (fromDialog && resultData.containsKey("msk")) {
                filterViewModel.setMsk(resultData.getLong("msk"));
                reloadList(filterViewModel.getQuery(getListType()));
            }
        });

        // Advanced filter result. The five keys checked are required; "marca", "linha" and "pos"
        // may be missing, and then Bundle.get gives null (brand or line filter cleared) and getInt
        // gives 0 (no positivation filter).
        depSecReceiver = new ResultReceiverIon((receiver, resultCode, resultData, fromDialog) -> {
            if (fromDialog && resultData.containsKey("fornecs") && resultData.containsKey("dep") && resultData.containsKey("sec") && resultData.containsKey("cat") && resultData.containsKey("subcat")) {
                filterViewModel.setSuppliers((ArrayList<Fornecedor>) resultData.get("fornecs"));
                filterViewModel.setDepartment((ProdutoDepartamento) resultData.get("dep"));
                filterViewModel.setSection((ProdutoSecao) resultData.get("sec"));
                filterViewModel.setCategory((ProdutoCategoria) resultData.get("cat"));
                filterViewModel.setSubcategory((ProdutoSubcategoria) resultData.get("subcat"));
                filterViewModel.setBrand((ProdutoMarca) resultData.get("marca"));
                filterViewModel.setProductLine((LinhaProd) resultData.get("linha"));
                filterViewModel.setPositivacao(resultData.getInt("pos"));

                //Verificando se algum filtro voltou em branco
                if (filterViewModel.getCategory() != null && filterViewModel.getCategory().getCodcategoria() == 0) {
                    // Code 0 marks the blank entry of the dialog. For example, category code 0
                    // becomes null, so getFilterSet adds no CODCATEGORIA and hasActiveFilters does
                    // not count it.
                    filterViewModel.setCategory(null);
                }
                if (filterViewModel.getSubcategory() != null && filterViewModel.getSubcategory().getCodsubcategoria() == 0) {
                    filterViewModel.setSubcategory(null);
                }
                if (filterViewModel.getBrand() != null && filterViewModel.getBrand().getCodmarca() == 0) {
                    filterViewModel.setBrand(null);
                }

                // Reloads with the tab's own query so the search text and the new filters are
                // combined in getFilterSet.
                reloadList(filterViewModel.getQuery(getListType()));
            }
        });

        // Categorized filter result, stored in the alternate fields. These reach the query only
        // when the pedido's IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO is above 0.
        depSecCatSubReceiver = new ResultReceiverIon((receiver, resultCode, resultData, fromDialog) -> {
            if (fromDialog && resultData.containsKey("dep") && resultData.containsKey("sec") && resultData.containsKey("cat") && resultData.containsKey("subcat")) {
                filterViewModel.setAlternateDepartment((ProdutoDepartamento) resultData.get("dep"));
                filterViewModel.setAlternateSection((ProdutoSecao) resultData.get("sec"));
                filterViewModel.setAlternateCategory((ProdutoCategoria) resultData.get("cat"));
                filterViewModel.setAlternateSubcategory((ProdutoSubcategoria) resultData.get("subcat"));

                //Verificando se algum filtro voltou em branco
                if (filterViewModel.getAlternateCategory() != null && filterViewModel.getAlternateCategory().getCodcategoria() == 0) {
                    filterViewModel.setAlternateCategory(null);
                }
                if (filterViewModel.getAlternateSubcategory() != null && filterViewModel.getAlternateSubcategory().getCodsubcategoria() == 0) {
                    filterViewModel.setAlternateSubcategory(null);
                }

                reloadList(filterViewModel.getQuery(getListType()));
            }
        });

        // PedidoItemPricing is opened only to call hasPendingItems and is closed by the
        // try-with-resources.
        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
            // The suggested-order filter turns on only while the "mostrou_pedido_sugerido"
            // preference is false. The preference is written first, so later passes fail this test
            // and fall to the else branch, which may turn on the ideal-mix filter instead.
            if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE) || GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_PEDIDO_SUGERIDO))
                    && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_FILTRAR_ITENS_PEDIDO_SUGERIDO)
                    && pedidoItemPricing.hasPendingItems() && !PreferenceUtils.getDefaultBoolean(getActivity(), "mostrou_pedido_sugerido", false)) {
                PreferenceUtils.putDefaultBoolean(getActivity(), "mostrou_pedido_sugerido", true);
                // Adds 8192 to the mask kept in the view model; getFilterSet later passes the
                // whole mask as FILTER_MSK.
                filterViewModel.setMsk(filterViewModel.getMsk() + 8192L);
                Toast.makeText(getActivity(), R.string.filtrando_pedido_sugerido, Toast.LENGTH_SHORT).show();
            } else if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_FILTRAR_MIX_IDEAL)) {
                filterViewModel.setMixIdeal(true);
            }
        }

        // The categorized filter starts on the second entry of listDepartamentos(true). With fewer
        // than two entries, get(1) throws, the exception is logged and the alternate department
        // stays null.
        if (filterViewModel.getAlternateDepartment() == null) {
            try (ProdutoDepartamentoBll produtoDepartamentoBll = new ProdutoDepartamentoBll()) {
                List<ProdutoDepartamento> departamentos = produtoDepartamentoBll.listDepartamentos(true);
                filterViewModel.setAlternateDepartment(departamentos.get(1));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }


        insertContainer = (FrameLayout) findViewById(R.id.frame_inserir_produto);
        emptyInsertContainer = (FrameLayout) findViewById(R.id.emptyInserirProduto);


        // findFragmentByTag returns a dialog only when the FragmentManager recreated one that was
        // showing. Setting the receiver sends its result to this instance.
        politicaDialog = (FiltrarPoliticaDialog) getChildFragmentManager().findFragmentByTag("filtro_politica");
        if (politicaDialog != null) {
            politicaDialog.setResultReceiver(politicaReceiver);
        }

        filtroAvancadoDialog = (FiltroAvancadoProdutoDialog) getChildFragmentManager().findFragmentByTag("filtro_dep_sec");
        if (filtroAvancadoDialog != null) {
            filtroAvancadoDialog.setResultReceiver(depSecReceiver);
        }

        depSecCatSubDialog = (FiltroCategorizadoProdutoDialog) getChildFragmentManager().findFragmentByTag("filtro_dep_sec_cat_sub");
        if (depSecCatSubDialog != null) {
            depSecCatSubDialog.setResultReceiver(depSecCatSubReceiver);
        }

        // Without the online landscape layout, any inline panel is removed. Otherwise the empty
        // placeholder shows until an item is opened.
        if (!getBaseActivityRoot().isOnlineAndLandscape()) {
            removeInsertFragment();
        } else {
            // emptyInsertContainer is checked, but insertContainer is then used without a check,
            // so the layout is expected to hold both views or neither.
            if (emptyInsertContainer != null) {
                emptyInsertContainer.setVisibility(View.VISIBLE);
                insertContainer.setVisibility(View.GONE);
            }
        }

        // Runs last because building the list reads the view model state set above.
        configureTabLayout();
    }

    /**
     * Returns 0 in the base class. With 0, onListLoadFinished restores no scroll position and
     * onPedidoItemSaved never clears the search after a single-row result.
     */
    public int getItemCount() {
        return 0;
    }

    /**
     * Returns null here; the position-to-row mapping is left to subclasses.
     */
    public Entity getItem(int position) {
        return null;
    }

    /**
     * Unlike onQueryTextChange, a submit saves and reloads even while a child tab holds a pending
     * query.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        filterViewModel.saveQuery(newText, getListType());
        reloadList(filterViewModel.getQuery(getListType()));
        return false;
    }

    /**
     * Entry point for a tapped row. It does nothing without an entity or a pedido, and shows a
     * wait toast while an item is already being handled or the session status equals its loading
     * state. Each row type maps to manipularItem with its own codes.
     */
    public void onProtocolSelected(Entity entity) {
        if (entity != null && getPedido() != null) {
            if (this.manipulatingItem || SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().loadingState)) {
                Toast.makeText(getActivity(), R.string.aguarde_carregamento_item_anterior, Toast.LENGTH_SHORT).show();
            } else {
                // Only the split layout marks the fragment busy; without insertContainer the item
                // opens in an activity and the flag stays false.
                this.manipulatingItem = insertContainer != null;
                // Every call in this method passes false as isNeedReset, so a tap always ends in
                // openItemForManipulation and never in the direct-add path of
                // processItemManipulation.
                if (entity instanceof PedidoItem) {
                    PedidoItem pedidoItem = (PedidoItem) entity;
                    logUiMessage("onItemSelected - Edição de item adiconado ao pedido: " + entity.getProtocolCode());
                    manipularItem(entity, pedidoItem.getProtocolCode(), pedidoItem.getProduto().getCodprodprinc(), pedidoItem.getEmbalagem().getCodembalagem(), pedidoItem.getSequencia(), 0.0d, false, null);
                } else if (entity instanceof HistprodVenda) {
                    HistprodVenda histprod = (HistprodVenda) entity;
                    logUiMessage("onItemSelected - Abrir item MIX: " + entity.getProtocolCode());
                    // A sales-history row passes its last-sale discount as qtdeExibicao and no
                    // sequence.
                    manipularItem(entity, histprod.getProtocolCode(), histprod.getProduto().getCodprodprinc(), histprod.getCodembalagem(), null, histprod.getPercdescultvenda(), false, null);
                } else if (entity instanceof OfertaGrupoItem) {
                    OfertaGrupoItem item = (OfertaGrupoItem) entity;
                    logUiMessage("onItemSelected - Abrir item Oferta: " + entity.getProtocolCode());
                    // An offer row keeps its sequence and also passes the offer's packaging code
                    // as the special-price code.
                    manipularItem(entity, item.getProtocolCode(), item.getCodprodprinc(), item.getCodembalagem(), item.getSequencia(), 0.0, false, item.getCodEmbalagemOferta());
                } else {
                    logUiMessage("onItemSelected - Abrir item: " + entity.getProtocolCode());
                    // Any other entity is cast to Produto, so it must be a Produto. Its packaging
                    // code is sent only when the branch sells by packaging; otherwise it is null.
                    String codembalagem = getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue() ? ((Produto) entity).getCodembalagem() : null;
                    manipularItem(entity, entity.getProtocolCode(), ((Produto) entity).getCodprodprinc(), codembalagem, null, 0.0, false, null);
                }
            }
        }
    }


    /**
     * May return null before the list view exists; setListEnabled and the view lifecycle observer
     * check for that.
     */
    protected abstract ListView getListView();

    /**
     * Called by setupListContainer. If the returned view has no child with id emptyView, emptyView
     * becomes null and onListLoadFinished skips the empty-state text.
     */
    protected abstract View createListLayout();

    /**
     * markItemAdded compares this row's protocol code with the saved product to choose between
     * flagging the row in place and a full reload.
     */
    protected abstract Entity getSelectedItem();

    /**
     * Receives the configuration that configureTabLayout builds from the layout type set for this
     * tab.
     */
    protected abstract void applyLayoutConfiguration(LayoutConfiguration layoutConfiguration);

    /**
     * Stored into the view model by reloadList and onListLoadFinished as this tab's scroll
     * position.
     */
    protected abstract int getCurrentPosition();

    /**
     * Called by onListLoadFinished only for a saved position in the range 0 to getItemCount() - 1.
     */
    protected abstract void onScrollPositionSet(int position);

    @Override
    public boolean onQueryTextChange(String newText) {
        // Com uma aba filha anexada e texto pendente, a aba pai não é atualizada
        if (!attached || TextUtils.isEmpty(filterViewModel.getLastQuery(getListType()))) {
            // Example: with a child attached and last query "abc", typing here leaves this list
            // alone. With no child, or with an empty last query, each change is saved and the list
            // reloads.
            filterViewModel.saveQuery(newText, getListType());
            reloadList(filterViewModel.getQuery(getListType()));
        }
        return false;
    }

    /**
     * Hides the list (listVisible false) while a search is pending. It skips under the same test
     * that makes onQueryTextChange skip the reload, so the flag is not left false when no load
     * will follow.
     */
    @Override
    public void onTyping() {
        if (attached && !TextUtils.isEmpty(filterViewModel.getLastQuery(getListType()))) {
            return;
        }
        setListVisible(false);
    }

    /**
     * Rebuilds the list container first, so applyLayoutConfiguration works on the newly created
     * list view.
     */
    protected void setupLayout(LayoutConfiguration layoutConfiguration) {
        if (!isFragmentAlive()) {
            return;
        }
        setupListContainer();

        applyLayoutConfiguration(layoutConfiguration);

        // Salva a posição da listagem no evento do ciclo de vida da view
        this.getViewLifecycleOwner().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                if (getListView() != null) {
                    filterViewModel.saveListPosition(getListView().getFirstVisiblePosition(), getListType());
                }
            }
        });
    }

    /**
     * Called when a load completes. It ends the loading state, shows the list, sets the "not
     * found" empty state (visible only when there are no rows) and restores or records the scroll
     * position.
     */
    public void onListLoadFinished() {
        if (!isFragmentAlive()) {
            return;
        }
        setLoading(false);
        setListVisible(true);
        if (emptyView != null) {
            emptyView.setText(R.string.nenhum_produto_encontrado);
            emptyView.setImage(R.drawable.ic_not_found);
        }
        // Records whether the table result had exactly one row; onPedidoItemSaved reads this to
        // clear the search after that single product is saved.
        if (getListType() == ListKey.TABELA) {
            PreferenceUtils.putDefaultBoolean(getActivity(), "limpar_pesquisa_produto_option", getItemCount() == 1);
        }
        int scrollPosition = filterViewModel.getListPosition(getListType());
        // The saved position is restored only after a deletion (forceRefresh) or a pending retry,
        // and only if it is a valid row index; for example, position 30 with 25 rows is skipped.
        if ((forceRefresh || pendingScroll) && scrollPosition >= 0 && scrollPosition < getItemCount()) {
            onScrollPositionSet(filterViewModel.getListPosition(getListType()));
        }
        // Nas listagens paginadas, a posição salva só é restaurada depois de carregada
        if (!(this instanceof PedidoTabelaListFragment) && !(this instanceof PedidoItemInfiniteListFragment)
                && !(this instanceof HistoricoVendaFragment) || filterViewModel.getListPosition(getListType()) < getItemCount()) {
            // && binds tighter than ||, so this branch runs for any list that is not one of the
            // three paged types, or for a paged list whose saved position is below the row count.
            // Example: saved 120 with 50 rows loaded sets pendingScroll; a later load of 150 rows
            // scrolls to 120, clears the flag and saves the current position.
            pendingScroll = false;
            filterViewModel.saveListPosition(getCurrentPosition(), getListType());
        } else {
            pendingScroll = true;
        }
        // forceRefresh applies to one load only.
        forceRefresh = false;
    }


    @Override
    protected String getEventTag() {
        return getListType().name();
    }

    public abstract ListKey getListType();

    /**
     * Clears the policy mask, positivation, ideal mix, suppliers, department tree, brand, line and
     * suggestion type, then reloads with the current query. The search text, the alternate
     * categorized filters and the offer are kept.
     */
    protected final void resetFilters() {
        //Resetando todos os filtros
        filterViewModel.setMsk(0L);
        filterViewModel.setPositivacao(0);
        filterViewModel.setMixIdeal(false);
        filterViewModel.setSuppliers(null);
        filterViewModel.setDepartment(null);
        filterViewModel.setSection(null);
        filterViewModel.setCategory(null);
        filterViewModel.setSubcategory(null);
        filterViewModel.setBrand(null);
        filterViewModel.setProductLine(null);
        filterViewModel.setSuggestionType(null);

        refreshList();
    }

    /**
     * Passed to every insert fragment and activity. It is null here, so items open without a
     * promotion unless a subclass returns one.
     */
    protected Promocao getPromocao() {
        return null;
    }

    /**
     * Posted on EventBus each time an inline panel opens (opened true) or closes (false), with the
     * list key of the tab that did it.
     */
    public static class ListaStateEvent {

        private final ListKey listKey;
        private final boolean opened;

        public ListaStateEvent(boolean opened, ListKey listKey) {
            this.opened = opened;
            this.listKey = listKey;
        }

        public ListKey getListKey() {
            return listKey;
        }

        public boolean isOpened() {
            return opened;
        }
    }

    /**
     * Chooses grid or single handling and, through unlockAllQuants, inline fragments (true) or
     * activities (false). It returns silently if the fragment is gone or there is no pedido.
     */
    protected void openItemForManipulation(Class<?> requestClass, Integer codProd, Integer sequencia, String codEmbalagem, Integer sequenciaOferta, double qtdeExibicao, boolean unlockAllQuants, String jsonCodigosPrecoEspecial) {
        if (!isFragmentAlive() || getPedido() == null) {
            return;
        }

        boolean isGradePrecos = getPedido().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue();
        boolean isGradePai = OrderUtils.askGridUsage(getPedido());
        boolean isGradeDetalhePai = OrderUtils.usesGridDetail(getPedido());
        // First restriction guess: true only when the product code equals the sequence. A null
        // sequence gives false here, and the database check below may then replace it.
        boolean possuiRestricao = codProd.equals(sequencia);
        boolean existeProduto = true;


        // The database checks run only with grid pricing, or with a grid parent and product grids
        // on; otherwise existeProduto stays true. A failure is logged and the defaults stay.
        try (ProdutoBll produtoBll = new ProdutoBll()) {
            if (isGradePrecos || (isGradePai && getPedido().getConfiguracoes().IONV_PED_UTILIZA_GRADE_PRODUTOS.getValue())) {
                existeProduto = produtoBll.existeProduto(codProd);
                if (sequencia == null) {
                    possuiRestricao = produtoBll.possuiRestricao(codProd);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        // True when the pedido uses grids for this product and either this is the TABELA list
        // (where grid pricing also needs an existing product) or grid pricing is on and the
        // product exists. On ITENS or MIX without grid pricing it is false.
        boolean abrirComoGrade = getPedido().isUtiizaGrade(existeProduto) && ((getListType() == ListKey.TABELA && (!isGradePrecos || existeProduto)) || (isGradePrecos && existeProduto));

        // Precedence reads (showChildren && !possuiRestricao) || existeProduto. Since
        // existeProduto defaults to true, the grid-or-single question is asked whenever the
        // product checks were skipped or the product exists.
        boolean exibirPossiveisFilhosGrade = getPedido().getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue() && !possuiRestricao || existeProduto;

        // An item already in the pedido under a grid parent is loaded first, because the way it
        // was inserted decides between grid and single editing.
        if (abrirComoGrade && isGradePai && getListType() == ListKey.ITENS) {
            openItemFromPedido(requestClass, codProd, codEmbalagem, sequenciaOferta, qtdeExibicao, unlockAllQuants, jsonCodigosPrecoEspecial);
        } else if (unlockAllQuants) {
            if (abrirComoGrade && isGradePai) {
                askGradeOrIndividual(requestClass, codProd, codEmbalagem, sequenciaOferta, qtdeExibicao, exibirPossiveisFilhosGrade, true, jsonCodigosPrecoEspecial);
            } else if (abrirComoGrade && !isGradeDetalhePai) {
                logItemEvent(codProd, openItemPrefix, gradeFragmentSuffix);
                openGradeFragment(codProd, codEmbalagem, sequenciaOferta);
            } else {
                logItemEvent(codProd, openItemPrefix, insercaoComumSuffix);
                openInsertFragment(requestClass, codProd, codEmbalagem, sequenciaOferta, qtdeExibicao, jsonCodigosPrecoEspecial);
            }
        } else {
            if (abrirComoGrade && isGradePai) {
                askGradeOrIndividual(requestClass, codProd, codEmbalagem, sequenciaOferta, qtdeExibicao, exibirPossiveisFilhosGrade, false, jsonCodigosPrecoEspecial);
            } else if (abrirComoGrade && !isGradeDetalhePai) {
                logItemEvent(codProd, openItemPrefix, gradeActivitySuffix);
                PedidoProdutoInserirGradeActivity.start(this, codProd, codEmbalagem, sequenciaOferta);
            } else {
                openProdutoActivity(requestClass, codProd, codEmbalagem, sequenciaOferta, qtdeExibicao, jsonCodigosPrecoEspecial);
            }
        }
    }

    // Carrega o item do pedido para saber se foi inserido via grade antes de abri-lo
    private void openItemFromPedido(Class<?> requestClass, Integer codProd, String codEmbalagem, Integer sequencia, double qtdeExibicao, boolean unlockAllQuants, String jsonCodigosPrecoEspecial) {
        // Loading is switched on from the calling thread before the lookup moves to a background
        // thread; every later UI step is posted to the main handler.
        setLoading(true);
        new Thread(() -> {
            PedidoItemPricing pedidoItemPricing = null;
            ItemGradeBll itemGradeBll = null;
            try {
                pedidoItemPricing = new PedidoItemPricing();
                itemGradeBll = new ItemGradeBll();
                // If grid rows exist for the product, the first row's code, packaging and sequence
                // locate the pedido item; otherwise the codes passed in are used.
                List<ItemGrade> itensGrade = itemGradeBll.findItemGradesFiltered(getPedido(), codProd, true);
                PedidoItem item = !itensGrade.isEmpty()
                        ? pedidoItemPricing.getPedidoItem(getPedido(), Integer.valueOf(itensGrade.get(0).getCodprod()),
                        itensGrade.get(0).getCodembalagem(), itensGrade.get(0).getSequencia())
                        : pedidoItemPricing.getPedidoItem(getPedido(), codProd, codEmbalagem, sequencia);
                // A missing item becomes an exception so it takes the same catch path: it is
                // logged, loading ends and the failure goes through onPedidoItemLoadException.
                if (item == null) {
                    throw new IonRuntimeException("Item não encontrado no pedido. Cód,: "
                            + codProd + ", Cod. Emb.: " + codEmbalagem + ", Sequencia: " + sequencia);
                }
                IonApplication.getInstance().getMainHandler().post(() -> {
                    setLoading(false);
                    // Once loaded, the item's own isInseridoViaGrade flag picks grid or single
                    // editing, and unlockAllQuants picks fragment or activity as in
                    // openItemForManipulation.
                    if (unlockAllQuants) {
                        if (item.isInseridoViaGrade()) {
                            logItemEvent(codProd, openItemPrefix, gradeFragmentSuffix);
                            openGradeFragment(codProd, codEmbalagem, sequencia);
                        } else {
                            logItemEvent(codProd, openItemPrefix, insercaoComumSuffix);
                            openInsertFragment(requestClass, codProd, codEmbalagem, sequencia, qtdeExibicao, jsonCodigosPrecoEspecial);
                        }
                    } else if (item.isInseridoViaGrade()) {
                        logItemEvent(codProd, openItemPrefix, gradeActivitySuffix);
                        PedidoProdutoInserirGradeActivity.start(this, codProd, codEmbalagem, sequencia);
                    } else {
                        openProdutoActivity(requestClass, codProd, codEmbalagem, sequencia, qtdeExibicao, jsonCodigosPrecoEspecial);
                    }
                });
            } catch (Exception e) {
                ErrorLogger.logException(e);
                IonApplication.getInstance().getMainHandler().post(() -> {
                    setLoading(false);
                    onPedidoItemLoadException(new ShippingFailure("",
                            new Exception("Não foi possível carregar o item para edição.")));
                });
            } finally {
                // Disposed in finally because the two objects are not in a try-with-resources; the
                // null checks cover a failure in either constructor.
                if (pedidoItemPricing != null) {
                    pedidoItemPricing.dispose();
                }
                if (itemGradeBll != null) {
                    itemGradeBll.dispose();
                }
            }
        }).start();
    }

    /**
     * IONV_MANIPULACAO_PRODUTO_COMPLETO selects the full insert activity, otherwise the single
     * one. Both receive the same data, with qtdeExibicao sent as the discount and the
     * special-price JSON as the default packaging code.
     */
    private void openProdutoActivity(Class<?> requestClass, Integer codProd, String codEmbalagem, Integer sequencia, double qtdeExibicao, String jsonCodigosPrecoEspecial) {
        logItemEvent(codProd, openItemPrefix, " na Activity PedidoProdutoInserirActivity");
        // The ABRIR_PRODUTO_TASK measure starts before the activity is launched.
        MeasureTimer.getInstance().start("ABRIR_PRODUTO_TASK");
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MANIPULACAO_PRODUTO_COMPLETO)) {
            PedidoProdutoInserirActivity_.builder(getActivity())
                    .setCodProd(codProd)
                    .setCodigoEmbalagem(codEmbalagem)
                    .setCodigoEmbalagemDefault(jsonCodigosPrecoEspecial)
                    .setSequencia(sequencia)
                    .setPromocao(getPromocao())
                    .setDesconto(qtdeExibicao)
                    .setType(requestClass)
                    .start();
        } else {
            PedidoProdutoInserirSingleActivity_.createIntentBuilder(getActivity())
                    .withCodProd(codProd)
                    .withCodigoEmbalagem(codEmbalagem)
                    .withCodigoEmbalagemDefault(jsonCodigosPrecoEspecial)
                    .withSequencia(sequencia)
                    .withDesconto(qtdeExibicao)
                    .withPromocao(getPromocao())
                    .withType(requestClass)
                    .start();
        }
    }

    /**
     * The whole choice is posted to the main handler, so the AlertDialog is built on the UI
     * thread. When there are no children to show, or no activity, the single-product path runs
     * without asking. Grade opens the grid fragment or grid activity and Individual the insert
     * fragment or product activity, according to unlockAllQuants.
     */
    private void askGradeOrIndividual(Class<?> requestClass, int codigo, String codembalagem, Integer sequencia, Double qtdeExibicao, boolean exibirPossiveisFilhosGrade, boolean unlockAllQuants, String jsonCodigosPrecoEspecial) {
        new Thread(() -> {
            try {
                IonApplication.getInstance().getMainHandler().post(() -> {
                    if (exibirPossiveisFilhosGrade && getActivity() != null) {
                        logItemEvent(codigo, "Questionando usuário sobre como manipular o item ", ". Grade ou individual?");
                        AlertDialog.Builder notifyConfirmBuilder;
                        notifyConfirmBuilder = new AlertDialog.Builder(getActivity());
                        notifyConfirmBuilder.setTitle("Como deseja manipular esse produto?");
                        notifyConfirmBuilder.setMessage("É possível manipular esse produto em forma de grade ou de forma individual.");
                        notifyConfirmBuilder.setPositiveButton("Grade", (dialogInterface, resultado) -> {
                            if (unlockAllQuants) {
                                logItemEvent(codigo, openItemPrefix, gradeFragmentSuffix);
                                openGradeFragment(codigo, codembalagem, sequencia);
                            } else {
                                logItemEvent(codigo, openItemPrefix, gradeActivitySuffix);
                                PedidoProdutoInserirGradeActivity.start(this, codigo, codembalagem, sequencia);
                            }
                        });
                        notifyConfirmBuilder.setNegativeButton("Individual", (dialogInterface, id) -> {
                            if (unlockAllQuants) {
                                logItemEvent(codigo, openItemPrefix, insercaoComumSuffix);
                                openInsertFragment(requestClass, codigo, codembalagem, sequencia, qtdeExibicao, jsonCodigosPrecoEspecial);
                            } else {
                                openProdutoActivity(requestClass, codigo, codembalagem, sequencia, qtdeExibicao, jsonCodigosPrecoEspecial);
                            }
                        });
                        notifyConfirmBuilder.show();
                    } else {
                        if (unlockAllQuants) {
                            logItemEvent(codigo, openItemPrefix, insercaoComumSuffix);
                            openInsertFragment(requestClass, codigo, codembalagem, sequencia, qtdeExibicao, jsonCodigosPrecoEspecial);
                        } else {
                            openProdutoActivity(requestClass, codigo, codembalagem, sequencia, qtdeExibicao, jsonCodigosPrecoEspecial);
                        }
                    }
                });
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }).start();
    }

    private void logItemEvent(Integer codigo, String prefix, String suffix) {
        // The log line is prefix + code + suffix.
        logUiMessage(prefix + codigo + suffix);
    }

    private void logItemEventWithPosition(int position, String prefix, Integer codigo, String suffix) {
        // The order is prefix, code, suffix, then position, so suffixes such as " na posição "
        // come right before the number.
        logUiMessage(prefix + codigo + suffix + position);
    }

    // Remove o fragment de manipulação quando o item foi aberto em outra aba
    private boolean removeInsertFragmentFromOtherTab() {
        // Example: ITENS opened the panel (currentItemTab "ITENS") and TABELA gets a load event,
        // so TABELA closes its own panel and returns true. An empty tag, or this tab's own tag,
        // leaves the panel open.
        if (!TextUtils.isEmpty(currentItemTab) && !currentItemTab.equals(getEventTag())) {
            removeInsertFragment();
            return true;
        }
        return false;
    }

    /**
     * Needs both containers. It shows the panel, claims it for this tab in currentItemTab and
     * posts an opened ListaStateEvent. The fragment is built once, broadcasting under this tab's
     * tag, and later calls reload it through loadItem.
     */
    protected void openInsertFragment(Class<?> requestClass, Integer codigo, String codembalagem, Integer sequencia, double qtdeExibicao, String jsonCodigosPrecoEspecial) {
        this.insertContainer.setVisibility(View.VISIBLE);
        this.emptyInsertContainer.setVisibility(View.GONE);
        currentItemTab = getEventTag();

        if (produtoInserirFragment == null) {
            produtoInserirFragment = PedidoProdutoInserirFragment.builder()
                    .tagBroadcast(this.getEventTag())
                    .mMultiScreenMode(Boolean.TRUE)
                    .codProd(codigo)
                    .codEmbalagem(codembalagem)
                    .codEmbalagemDefault(jsonCodigosPrecoEspecial)
                    .desconto(qtdeExibicao)
                    .sequencia(sequencia)
                    .promocao(getPromocao())
                    .type(requestClass)
                    .build();
            this.replaceFragment(produtoInserirFragment, R.id.frame_inserir_produto, "FRAG_MANIPULACAO_ITEM");
        } else {
            produtoInserirFragment.loadItem(requestClass, codigo, codembalagem, sequencia, qtdeExibicao, getPromocao(), jsonCodigosPrecoEspecial);
        }

        EventBus.getDefault().post(new ListaStateEvent(true, getListType()));
    }

    /**
     * Grid version of openInsertFragment: the same container switch and claim, the grid fragment
     * built once and then reloaded with carregarGrade, and an opened ListaStateEvent.
     */
    protected void openGradeFragment(Integer codprod, String codEmbalagem, Integer sequencia) {
        this.insertContainer.setVisibility(View.VISIBLE);
        this.emptyInsertContainer.setVisibility(View.GONE);
        currentItemTab = getEventTag();

        if (gradeFragment == null) {
            gradeFragment = ProdutoInserirGradeFragment.builder()
                    .setMultiScreenMode(Boolean.TRUE)
                    .setProductCode(codprod)
                    .setPackagingCode(codEmbalagem)
                    .setSequence(sequencia)
                    .build();
            this.replaceFragment(gradeFragment, R.id.frame_inserir_produto, "FRAG_GRADE_ITEM");
        } else {
            gradeFragment.carregarGrade(codprod, codEmbalagem, sequencia);
        }

        EventBus.getDefault().post(new ListaStateEvent(true, getListType()));
    }

    /**
     * Closes the inline panel: clears the busy flag, removes the tagged fragment if it is present,
     * drops the reference so the next open builds a new fragment, shows the placeholder and posts
     * a closed ListaStateEvent. With no panel open it still runs and still posts the event.
     */
    protected void removeInsertFragment() {
        clearItemSelection();
        if (this.removeFragment("FRAG_MANIPULACAO_ITEM")) {
            this.logUiMessage("removeFragmentInsertItem() - Sucesso!");
        }
        this.produtoInserirFragment = null;
        if (this.emptyInsertContainer != null) {
            this.emptyInsertContainer.setVisibility(View.VISIBLE);
            this.insertContainer.setVisibility(View.GONE);
        }

        EventBus.getDefault().post(new ListaStateEvent(false, getListType()));
    }

    /**
     * Grid version of removeInsertFragment; it removes FRAG_GRADE_ITEM and clears gradeFragment.
     */
    protected void removeGradeFragment() {
        clearItemSelection();
        if (this.removeFragment("FRAG_GRADE_ITEM")) {
            this.logUiMessage("removeFragmentInsertItem() - Sucesso!");
        }
        this.gradeFragment = null;
        if (this.emptyInsertContainer != null) {
            this.emptyInsertContainer.setVisibility(View.VISIBLE);
            this.insertContainer.setVisibility(View.GONE);
        }

        EventBus.getDefault().post(new ListaStateEvent(false, getListType()));
    }

    /**
     * Replaces the container contents with a new list layout and points emptyView at its empty
     * view. A null layout leaves the container empty and emptyView as it was.
     */
    public void setupListContainer() {
        if (listContainer != null) {
            listContainer.removeAllViews();
            View list = this.createListLayout();
            if (list != null) {
                listContainer.addView(list);
                listContainer.invalidate();
                listContainer.requestLayout();
                emptyView = list.findViewById(R.id.emptyView);
            }
        }
    }

    /**
     * Subclasses may return another menu; onCreateOptionsMenu looks up action_search_produto in
     * whatever is inflated.
     */
    protected int getMenuResId() {
        return R.menu.fragment_pedido_tabela;
    }

    /**
     * Builds the search view each time the menu is created and restores the tab's query into it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!isFragmentAlive()) {
            return;
        }
        inflater.inflate(this.getMenuResId(), menu);
        this.searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search_produto));
        // Below API 21 the search delay is set to 750 ms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.searchView.setSearchDelay(750);
        }
        // Collapsing reports loading true to a PedidoActivity and expanding reports false; both
        // return true so the expand or collapse goes ahead.
        this.searchView.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (getActivity() instanceof PedidoActivity) {
                    ((PedidoActivity) getActivity()).onLoadingChanged(true);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (getActivity() instanceof PedidoActivity) {
                    ((PedidoActivity) getActivity()).onLoadingChanged(false);
                }
                return true;
            }
        });
        this.searchView.setQueryHint(getString(R.string.pesquisar_produtos));
        this.searchView.setOnQueryTextListener(this);

        // A last query saved while a child tab was attached becomes the current query again, so
        // the restore below shows it.
        if (!TextUtils.isEmpty(filterViewModel.getLastQuery(getListType()))) {
            filterViewModel.saveQuery(filterViewModel.getLastQuery(getListType()), getListType());
        }

        // With a saved query, the search opens filled in; the select-all preference decides
        // between selecting the text and dropping focus.
        if (!TextUtils.isEmpty(filterViewModel.getQuery(getListType()))) {
            this.searchView.expandSearch();
            this.searchView.setQuery(filterViewModel.getQuery(getListType()));
            if (AppPreferences.isSelectAll(getActivity())) {
                this.searchView.selectAllText();
            } else {
                this.searchView.clearFocus();
            }
            logUiMessage("Restaurando texto de pesquisa: " + filterViewModel.getQuery(getListType()));
        }

        // The initial input type is kept per tab by adding the event tag to the preference suffix.
        this.searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_ " + getEventTag());
        // The settings button shows the search-field filter dialog. Any earlier dialog under the
        // same tag is removed first, so only one is on screen.
        this.searchView.setOnClickButtonSettigns(view -> {
            //Exibe o filtro de pesquisa
            final String tag = "FiltroPedidoProdutoTabelaDialogFragment";
            PedidoProdutoTabelaFilter dialog = PedidoProdutoTabelaFilter.newInstance();
            removeFragment(tag);
            dialog.setListener(new SearchConfigListener(PedidoListBaseFragment.this));
            dialog.show(getChildFragmentManager(), tag);
        });
    }

    public String getSearchText() {
        // Reads this tab's current query; setSearchText below stores one without reloading.
        return filterViewModel.getQuery(getListType());
    }

    public void setSearchText(String text) {
        filterViewModel.saveQuery(text, getListType());
    }

    /**
     * True when a child used up the back press. The grid panel is asked first, then the insert
     * panel, then the search view, and the first that handles it ends the chain.
     */
    @Override
    public final boolean canNavigateBack() {
        boolean canNavigateBack = false;
        if (gradeFragment != null && gradeFragment.canNavigateBack()) {
            canNavigateBack = true;
        }
        if (!canNavigateBack && produtoInserirFragment != null && produtoInserirFragment.canNavigateBack()) {
            canNavigateBack = true;
        }

        if (!canNavigateBack && searchView != null && searchView.handleBackPressed()) {
            canNavigateBack = true;
        }

        return canNavigateBack;
    }

    public boolean isListVisible() {
        return listVisible;
    }

    public void setListVisible(boolean listVisible) {
        this.listVisible = listVisible;
    }

    public void refreshList() {
        // Reloads with this tab's saved query.
        reloadList(filterViewModel.getQuery(getListType()));
    }

    @Override
    public void onChildAttached(PedidoBaseFragment child) {
        super.onChildAttached(child);
        attached = true;
        filterViewModel.saveLastQuery(filterViewModel.getQuery(getListType()), getListType());
    }

    @Override
    public void onChildDetached(PedidoBaseFragment child) {
        super.onChildDetached(child);
        attached = false;
        boolean updateSearch = false;
        if (child instanceof PedidoListBaseFragment && AppPreferences.isSincronizarPesquisaAbas(getActivity())) {
            PedidoListBaseFragment childListFragment = (PedidoListBaseFragment) child;
            if (TextUtils.isEmpty(childListFragment.getSearchText()) && !TextUtils.isEmpty(this.getSearchText())) {
                updateSearch = true;
            }
            this.setSearchText(childListFragment.getSearchText());
            //Reseta o filtro pendente na filha
            childListFragment.clearChildQuery("");
            if (updateSearch) {
                refreshList();
            }
        }
    }

    /**
     * Writes the last query of this fragment's own list type; the parent calls it on the child.
     */
    private void clearChildQuery(String childSearchTabQuery) {
        filterViewModel.saveLastQuery(childSearchTabQuery, getListType());
    }

    /**
     * Only logs in this class; the pedido cancel and save events call it.
     */
    protected void onDestroyLoader() {
        ErrorLogger.logMessage(getEventTag() + ": onDestroyLoader()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unless the keep-keyboard preference is on, the search field loses focus when the screen
        // pauses.
        if (searchView != null && !AppPreferences.isKeepKeyboard(getContext())) {
            searchView.clearFocus();
        }
    }

    /**
     * Clears the saved query for this tab on every call; the view, if there is one, is reset with
     * focus as asked and with the second flag inverted from reset.
     */
    protected void updateSearchView(boolean setFocus, boolean reset) {
        filterViewModel.saveQuery("", getListType());
        if (searchView != null) {
            searchView.resetQuery(setFocus, !reset);
        }
    }

    public abstract void refreshListView();

    /**
     * Turns touch input on the list on or off; does nothing before the list exists.
     */
    public void setListEnabled(boolean enabled) {
        if (getListView() != null) {
            getListView().setEnabled(enabled);
        }
    }

    public void clearItemSelection() {
        // Only drops the busy flag; no row selection in the list view is changed here.
        manipulatingItem = false;
    }

    protected void resetSearch(boolean setFocus) {
        updateSearchView(setFocus, false);
    }

    public void reloadList(String filter) {
        // In this class, reloading only saves the current scroll position for the list type. Every
        // filter, search and event path here goes through this method, and onListLoadFinished and
        // restoreScrollPosition read the saved value back.
        filterViewModel.saveListPosition(getCurrentPosition(), getListType());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filtrar_politica:
                openFiltroPolitica();
                return true;
            case R.id.action_mixideal:
                // Toggles the ideal-mix filter and reloads.
                filterViewModel.setMixIdeal(!filterViewModel.isMixIdeal());
                reloadList(filterViewModel.getQuery(getListType()));
                return true;
            case R.id.action_itens_sem_estoque:
                // Flips the show-out-of-stock and filter-without-stock preferences, copies the new
                // values into the view model, then posts a ListagemRefreshEvent. This tab reloads
                // only if that event matches its tag.
                filterViewModel.setShowPrices(!AppPreferences.isShowOutOfStockItems(getContext()));
                AppPreferences.setShowOutOfStockItems(getContext(), filterViewModel.isShowPrices());
                filterViewModel.setShowStock(!AppPreferences.isFiltrarSemEstoque(getContext()));
                AppPreferences.setFiltrarSemEstoque(getContext(), filterViewModel.isShowStock());
                EventBus.getDefault().post(new ListagemRefreshEvent());
                return true;
            case R.id.action_filtro_avançado:
                openFiltroAvancado();
                return true;
        }

        // Other menu items go to the base class.
        return super.onOptionsItemSelected(item);
    }

    protected void openFiltroAvancado() {
        // The dialog opens filled with the current advanced filters, and its result comes back
        // through depSecReceiver.
        filtroAvancadoDialog = FiltroAvancadoProdutoDialog.newInstance(depSecReceiver, filterViewModel.getSuppliers(),
                filterViewModel.getDepartment(), filterViewModel.getSection(), filterViewModel.getCategory(), filterViewModel.getSubcategory(), filterViewModel.getProductLine(), filterViewModel.getBrand(), filterViewModel.getPositivacao());
        filtroAvancadoDialog.show(getChildFragmentManager(), "filtro_dep_sec");
    }

    protected void openFiltroCategorizado() {
        // The categorized dialog starts from the alternate fields, and its result comes back
        // through depSecCatSubReceiver.
        depSecCatSubDialog = FiltroCategorizadoProdutoDialog.newInstance(depSecCatSubReceiver, filterViewModel.getAlternateDepartment(),
                filterViewModel.getAlternateSection(), filterViewModel.getAlternateCategory(), filterViewModel.getAlternateSubcategory());
        depSecCatSubDialog.show(getChildFragmentManager(), "filtro_dep_sec_cat_sub");
    }


    protected boolean hasActiveFilters() {
        // True when any policy, positivation, ideal-mix, supplier, department tree, brand, line or
        // suggestion filter is set. The alternate categorized filters and the search text do not
        // count.
        return (filterViewModel.getMsk() != 0L) || (filterViewModel.getPositivacao() != 0)
                || (filterViewModel.isMixIdeal()) || (filterViewModel.getSuppliers() != null)
                || (filterViewModel.getDepartment() != null) || (filterViewModel.getSection() != null)
                || (filterViewModel.getCategory() != null) || (filterViewModel.getSubcategory() != null)
                || (filterViewModel.getBrand() != null) || (filterViewModel.getSuggestionType() != null)
                || (filterViewModel.getProductLine() != null);
    }


    protected void openFiltroPolitica() {
        // The policy dialog starts from the current mask, and its result comes back through
        // politicaReceiver.
        politicaDialog = FiltrarPoliticaDialog.newInstance(filterViewModel.getMsk(), politicaReceiver);
        politicaDialog.show(getChildFragmentManager(), "filtro_politica");
    }

    /**
     * Chooses the row layout type for this tab from configuration, logs and replaces a type that
     * does not fit the tab, then builds the list with it.
     */
    protected void configureTabLayout() {
        Layout.TipoLayout listTypeLayout;
        switch (getListType()) {
            case ITENS:
                // ITENS accepts only PEDIDO_PRODUTOS. A missing value falls back quietly; any
                // other configured type is logged as an exception and replaced.
                listTypeLayout = ObjectFallbacks.defaultIfNull(Layout.TipoLayout.getTipoLayout(GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_ITENS_ROW_LAYOUT_ID)), Layout.TipoLayout.PEDIDO_PRODUTOS);
                if (listTypeLayout != Layout.TipoLayout.PEDIDO_PRODUTOS) {
                    ErrorLogger.logMessage("Valor configuração para a aba itens: " + GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_ITENS_ROW_LAYOUT_ID));
                    ErrorLogger.logException(new Exception("Tipo de layout inválido para a aba itens: " + listTypeLayout));
                    listTypeLayout = Layout.TipoLayout.PEDIDO_PRODUTOS;
                }
                break;
            default:
                // default comes before case MIX in the source, but Java matches MIX by its label,
                // so only TABELA gets here. TABELA accepts the plain and image table layouts.
                listTypeLayout = ObjectFallbacks.defaultIfNull(Layout.TipoLayout.getTipoLayout(GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID)), Layout.TipoLayout.PEDIDO_TABELA);
                if (listTypeLayout != Layout.TipoLayout.PEDIDO_TABELA && listTypeLayout != Layout.TipoLayout.PEDIDO_TABELA_IMG) {
                    ErrorLogger.logMessage("Valor configuração para a aba tabela: " + GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID));
                    ErrorLogger.logException(new Exception("Tipo de layout inválido para a aba tabela: " + listTypeLayout));
                    listTypeLayout = Layout.TipoLayout.PEDIDO_TABELA;
                }
                break;
            case MIX:
                // MIX accepts the plain and image mix layouts and falls back to
                // PEDIDO_PRODUTOS_MIX.
                listTypeLayout = ObjectFallbacks.defaultIfNull(Layout.TipoLayout.getTipoLayout(GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_MIX_ROW_LAYOUT_ID)), Layout.TipoLayout.PEDIDO_PRODUTOS_MIX);
                if (listTypeLayout != Layout.TipoLayout.PEDIDO_PRODUTOS_MIX && listTypeLayout != Layout.TipoLayout.PEDIDO_PRODUTOS_MIX_IMG) {
                    ErrorLogger.logMessage("Valor configuração para a aba mix: " + GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_MIX_ROW_LAYOUT_ID));
                    ErrorLogger.logException(new Exception("Tipo de layout inválido para a aba mix: " + listTypeLayout));
                    listTypeLayout = Layout.TipoLayout.PEDIDO_PRODUTOS_MIX;
                }
                break;
        }

        // The layout is built only with an activity and a live fragment; otherwise the tab has no
        // list view until configureTabLayout runs again.
        if (getActivity() != null && isFragmentAlive()) {
            LayoutConfiguration layoutConfiguration = LayoutFactory.createLayoutConfiguration(getBaseActivity(), listTypeLayout);
            setupLayout(layoutConfiguration);
        }
    }

    /**
     * Waits for the next layout pass, removes the listener so it runs once, then selects this
     * tab's saved position.
     */
    public void restoreScrollPosition(ListView listView) {
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listView.setSelection(filterViewModel.getListPosition(getListType()));
            }
        });
    }

    protected void openDadosAdicionais(final ProdutoDadosAdic dadosAdicionais) {
        // Does nothing when the fragment is gone or there is no data to show.
        if (!isFragmentAlive()) {
            return;
        }
        if (dadosAdicionais != null) {
            DadosAdicionaisActivity_.intentBuilder(PedidoListBaseFragment.this)
                    .setProductData(dadosAdicionais)
                    .start();
        }
    }

    protected void openDadosAdicionaisFromDb(int codprod, String codfilial) {
        // Reads the extra data for the product and branch on the calling thread. A failure is
        // logged under logTag and nothing opens; a null result opens nothing either.
        try (ProdutoBll produtoBll = new ProdutoBll()) {
            openDadosAdicionais(produtoBll.getDadosAdicionais(codprod, codfilial));
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e.getCause());
        }
    }

    /**
     * Rebuilt on each call: first the search-field options from the PedidoProdutoTabelaFilter
     * preferences, then the view model filters, then the search pattern.
     */
    @Override
    public FilterSet getFilterSet() {
        logUiMessage("Obtendo filtro de para listar os produtos");

        FilterSet filterSet = new FilterSet();

        // Without a live fragment an empty set is returned and onFiltersActiveChanged is not
        // called.
        if (!isFragmentAlive()) {
            return filterSet;
        }

        // Each toggle stored by the search settings dialog becomes one filter flag.
        filterSet.addFilter(ProdutoFilter.FILTER_CODIGO_PRODUTO(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "codigo_produto_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_DESCRICAO(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "descricao_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_INFORMACOES_TECNICAS(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "informacoes_tecnicas_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_DADOS_ADICIONAIS(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "dados_adicionais_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_LINHA_PRODUTO(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "linha_produto_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_FORNECEDOR_CODIGO(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "fornecedor_codigo_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_FORNECEDOR_RAZAO_SOCIAL(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "fornecedor_razao_social_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_FORNECEDOR_FANTASIA(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "fornecedor_fantasia_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_DEPARTAMENTO(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "departamento_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_SECAO(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "secao_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CATEGORIA(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "categoria_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_SUBCATEGORIA(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "subcategoria_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_PRINCIPIO_ATIVO(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "principio_ativo_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CODIGO_BARRAS(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "codigo_barras_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_EMBALAGEM(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "embalagem_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CODFAB(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "codfab_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_CLASSE(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "classe_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_MARCA(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "marca_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_PRODUTO_PRINCIPAL(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "prod_principal_pref_key")));
        filterSet.addFilter(ProdutoFilter.FILTER_PRODUTO_INFORMACAO_EXTRA(PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "prod_informacao_extra_pref_key")));

        filterSet.addFilter(ProdutoFilter.FILTER_SUGGESTION_TYPE(filterViewModel.getSuggestionType()));

        filterSet.addFilter(ProdutoFilter.FILTER_MSK(filterViewModel.getMsk()));
        // positivacao turns on at most one flag: 1 sets FILTER_POSITIVADOS_MES, 2
        // FILTER_POSITIVADOS_DIA and 3 FILTER_NAO_POSITIVADOS; 0 or any other value sets none.
        filterSet.addFilter(ProdutoFilter.FILTER_POSITIVADOS_MES(filterViewModel.getPositivacao() == 1));
        filterSet.addFilter(ProdutoFilter.FILTER_POSITIVADOS_DIA(filterViewModel.getPositivacao() == 2));
        filterSet.addFilter(ProdutoFilter.FILTER_NAO_POSITIVADOS(filterViewModel.getPositivacao() == 3));
        filterSet.addFilter(ProdutoFilter.FILTER_MIXIDEAL(filterViewModel.isMixIdeal()));
        // Verificando se há fornecedores selecionados
        if (filterViewModel.getSuppliers() != null && !filterViewModel.getSuppliers().isEmpty()) {
            // Supplier codes are joined with commas, skipping code 0. For example 10, 0 and 25
            // give "10,25," and then "10,25"; if every code is 0 no supplier filter is added.
            StringBuilder codigos = new StringBuilder();
            for (Fornecedor fornecedor : filterViewModel.getSuppliers()) {
                if (fornecedor.getCodfornec() != 0) {
                    codigos.append(fornecedor.getCodfornec()).append(",");
                }
            }

            String ids = codigos.toString();
            if (!TextUtils.isEmpty(ids)) {
                // Drops the trailing comma left by the loop.
                ids = ids.substring(0, ids.length() - 1);
                filterSet.addFilter(ProdutoFilter.CODFORNECS(ids));
            }
        }


        if (filterViewModel.getDepartment() != null) {
            filterSet.addFilter(ProdutoFilter.CODEPTO(filterViewModel.getDepartment().getCodepto()));
        }

        if (filterViewModel.getSection() != null) {
            filterSet.addFilter(ProdutoFilter.CODSEC(filterViewModel.getSection().getCodsec()));
        }

        if (filterViewModel.getCategory() != null) {
            filterSet.addFilter(ProdutoFilter.CODCATEGORIA(filterViewModel.getCategory().getCodcategoria()));
            // A subcategory counts only together with a category; a subcategory alone adds no
            // filter.
            if (filterViewModel.getSubcategory() != null) {
                filterSet.addFilter(ProdutoFilter.CODSUBCATEGORIA(filterViewModel.getSubcategory().getCodsubcategoria()));
            }
        }

        if (filterViewModel.getBrand() != null) {
            filterSet.addFilter(ProdutoFilter.CODMARCA(filterViewModel.getBrand().getCodmarca()));
        }

        if (filterViewModel.getProductLine() != null) {
            filterSet.addFilter(ProdutoFilter.CODLINHAPROD(filterViewModel.getProductLine().getCodlinhaprod()));
        }

        // Filtros categorizados utilizados se a configuração estiver habilitada.
        if (getPedido().getConfiguracoes().IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO.getValue() > 0) {
            // Flags from the categorized filter dialog preferences, then the alternate codes.
            // These are added after the advanced-filter codes above, not in their place.
            filterSet.addFilter(ProdutoFilter.FILTER_DEPARTAMENTO(PedidoProdutoFilterDialog.isFilterEnabled(getActivity(), "filtro_departamento_pref_key")));
            filterSet.addFilter(ProdutoFilter.FILTER_SECAO(PedidoProdutoFilterDialog.isFilterEnabled(getActivity(), "filtro_secao_pref_key")));
            filterSet.addFilter(ProdutoFilter.FILTER_CATEGORIA(PedidoProdutoFilterDialog.isFilterEnabled(getActivity(), "filtro_categoria_pref_key")));
            filterSet.addFilter(ProdutoFilter.FILTER_SUBCATEGORIA(PedidoProdutoFilterDialog.isFilterEnabled(getActivity(), "filtro_subcategoria_pref_key")));

            if (filterViewModel.getAlternateDepartment() != null) {
                filterSet.addFilter(ProdutoFilter.CODEPTO(filterViewModel.getAlternateDepartment().getCodepto()));
            }

            if (filterViewModel.getAlternateSection() != null) {
                filterSet.addFilter(ProdutoFilter.CODSEC(filterViewModel.getAlternateSection().getCodsec()));
            }

            if (filterViewModel.getAlternateCategory() != null) {
                filterSet.addFilter(ProdutoFilter.CODCATEGORIA(filterViewModel.getAlternateCategory().getCodcategoria()));
                if (filterViewModel.getAlternateSubcategory() != null) {
                    filterSet.addFilter(ProdutoFilter.CODSUBCATEGORIA(filterViewModel.getAlternateSubcategory().getCodsubcategoria()));
                }
            }
        }

        // Example with query "frase feita": by default "frase feita%". With the any-part option it
        // becomes "%frase feita%", and with the words option as well "%frase%feita%".
        String query = filterViewModel.getQuery(getListType()) + "%";
        if (PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "qualquer_parte_campo_pref_key")) {
            query = "%" + query;
            if (PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "palavras_pref_key")) {
                // Mudar frase feita para %frase%feita%
                query = query.replace(" ", "%");
            }
        }

        Integer exactNumber = null;
        // With the exact-number option, "123" sets exactNumber to 123, and without the any-part
        // option the pattern becomes plain "123". "12a" fails to parse, so exactNumber stays null
        // and the pattern stays as built above.
        if (PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "pesquisa_exata_val_num_pref_key")) {
            try {
                exactNumber = Integer.parseInt(filterViewModel.getQuery(getListType()));
                // Caso a flag de qualquer parte do campo também esteja marcada, mantém o "%" a frente, caso contrário, seta o texto sem "%"
                if (!PedidoProdutoTabelaFilter.readFilterPref(getActivity(), "qualquer_parte_campo_pref_key")) {
                    query = filterViewModel.getQuery(getListType());
                }
            } catch (NumberFormatException _ignored) {
            }

        }

        filterSet.addFilter(ProdutoFilter.FILTER_VALUE(query));
        filterSet.addFilter(ProdutoFilter.FILTER_NUMBER(exactNumber));
        // Reported on each full build; the base hook does nothing.
        onFiltersActiveChanged(hasActiveFilters());

        return filterSet;
    }

    /**
     * Fetches recommendations synchronously on the calling thread; a failure reaches
     * onRecommendationsLoaded as its exception argument.
     */
    protected void reloadRecommendations() {
        try {
            onRecommendationsLoaded(RecommendationManager.getInstance().getRecommendations(), null);
        } catch (Exception e) {
            onRecommendationsLoaded(null, e);
        }
    }

    /**
     * An exception is only logged. An empty list posts a Marker, and a non-empty one posts a
     * RecommendationHolder with the rules.
     */
    protected void onRecommendationsLoaded(List<AssociationRuleRecommendation> result, Exception exception) {
        if (exception != null) {
            ErrorLogger.logException(exception);
            return;
        }

        if (result.isEmpty()) {
            EventBus.getDefault().post(new Marker());
        } else {
            EventBus.getDefault().post(new RecommendationHolder(result));
        }
    }

    protected void onFiltersActiveChanged(boolean changed) {
    }

    @Override
    public void onPedidoProductsTableChanged() {
        // The base class is told first, then this tab reloads.
        super.onPedidoProductsTableChanged();
        // Deve atualizar em qualquer aba
        reloadList(this.filterViewModel.getQuery(this.getListType()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ListagemRefreshEvent event) {
        // Reloads only when the event's code matches this tab and the fragment is alive.
        if (event.matchesCode(this.getEventTag()) && isFragmentAlive()) {
            this.reloadList(this.filterViewModel.getQuery(this.getListType()));
        }
    }


    /**
     * The pedido-cancelled and pedido-saved events both end in onDestroyLoader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoCancelled(SimpleAlert event) {
        this.onDestroyLoader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRecomendationEvent(ProductHolder event) {
        // Only the table tab opens recommended products. The product is cast to Entity and goes
        // through the normal tap path, including its busy checks.
        if (getListType() == ListKey.TABELA) {
            onProtocolSelected((Entity) event.getProduct());
        }
    }

    /**
     * With no thread mode it runs on the posting thread. The table tab filters by the suggestion
     * type and reloads; the other tabs, given an activity, switch page with setPageIndex(8), which
     * requires a PedidoActivity.
     */
    @Subscribe
    public final void onFilterSuggestionTypeEvent(SuggestionsDialog.SuggestionTypeEvent event) {
        if (getListType() == ListKey.TABELA) {
            filterViewModel.setSuggestionType(event.suggestionType);
            refreshList();
        } else if (getActivity() != null) {
            ((PedidoActivity) getActivity()).setPageIndex(8);
        }
    }

    /**
     * Row menu actions reach the table tab through the bus. The event's position holds the menu
     * item id, each action runs only if its permission is allowed, and 0 is passed as the row
     * position, which appears only in logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptionProdutoEvent(PedidoListBaseFragment.ProdutoPrecoEvent produtoPrecoEvent) {
        if (this.getListType() == PedidoListBaseFragment.ListKey.TABELA) {
            switch (produtoPrecoEvent.getPosition()) {
                case R.id.action_cotacao:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_211))
                        cotacao(produtoPrecoEvent.getProduto(), produtoPrecoEvent.getProduto().getCodembalagem(), 0);
                    break;
                case R.id.action_dados_adicionais:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_217))
                        dadosAdicionais(produtoPrecoEvent.getProduto(), 0);
                    break;
                case R.id.action_detalhes_estoque:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_213))
                        detalhesEstoque(produtoPrecoEvent.getProduto(), 0);
                    break;
                case R.id.action_detalhes_preco:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_215))
                        detalhesPreco(produtoPrecoEvent.getProduto(), produtoPrecoEvent.getPlpag(), 0);
                    break;
                case R.id.action_historico_compras:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_218))
                        historicoCompras(produtoPrecoEvent.getProduto(), 0);
                    break;
                case R.id.action_precificacao:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_212))
                        precificacao(produtoPrecoEvent.getProduto(), 0);
                    break;
                case R.id.action_previsao_recebimento:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_216))
                        previsaoRecebimento(produtoPrecoEvent.getProduto(), 0);
                    break;
                case R.id.action_ultimos_pedidos:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_219))
                        ultimosPedidos(produtoPrecoEvent.getProduto(), 0);
                    break;
                case R.id.action_validade:
                    if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_207))
                        validade(produtoPrecoEvent.getProduto(), 0);
                    break;
            }
        }
    }

    @Override
    public void recomendacoes(Produto p, int position) {
        // Only logs in this class; nothing is opened.
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onRecomendacoes - Exibindo recomendações do item ", p.getProtocolCode(), positionSuffix);
        }
    }

    /**
     * The factory runs only when the activity has no ProductFilterViewModel yet; after that every
     * tab gets the same instance. The fragment arguments, or an empty bundle, are the saved-state
     * defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (filterViewModel == null) {
            Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
            filterViewModel = new ViewModelProvider(requireActivity(), new AbstractSavedStateViewModelFactory(requireActivity(), args) {
                @Override
                protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
                    return (T) new ProductFilterViewModel(handle);
                }
            }).get(ProductFilterViewModel.class);
        }
        // These registrations are undone in onDestroy.
        EventBus.getDefault().register(this);
        SessionServiceProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SessionServiceProvider.getInstance().unregister(this);
    }

    /**
     * After import, discount or suggested-item processing ends, each tab reloads with its query.
     */
    @Override
    public void onPedidoProcessarImportacaoFinished() {
        super.onPedidoProcessarImportacaoFinished();
        reloadList(filterViewModel.getQuery(getListType()));
    }

    @Override
    public void onPedidoProcessarDescontosFinished(Pedido pedido) {
        super.onPedidoProcessarDescontosFinished(pedido);
        reloadList(this.filterViewModel.getQuery(this.getListType()));
    }

    @Override
    public void onPedidoInsercaoItensSugeridosFinished() {
        super.onPedidoInsercaoItensSugeridosFinished();
        reloadList(this.filterViewModel.getQuery(this.getListType()));
    }

    /**
     * A campaign saved or emptied makes this tab reload, so the rows show the new campaign state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCampanhaSaved(CampanhaNoticeException event) {
        reloadList(filterViewModel.getQuery(getListType()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CampanhaEmptyException event) {
        reloadList(filterViewModel.getQuery(getListType()));
    }

    /**
     * Both offer events store the offer in the shared view model, so every tab sees it; they
     * differ only in the page index given to the activity. They run on the posting thread and
     * require a PedidoActivity.
     */
    @Subscribe
    public void onFilterOfertasEvent(ObjectDataNotice event) {
        filterViewModel.setOffer((Oferta) event.getData());
        if (getActivity() != null) {
            ((PedidoActivity) getActivity()).setPageIndex(8);
            onOfertaChanged();
        }
    }

    @Subscribe
    public void onChangeOfertasEvent(ObjectDataEvent event) {
        filterViewModel.setOffer((Oferta) event.getData());
        if (getActivity() != null) {
            ((PedidoActivity) getActivity()).setPageIndex(4096);
            onOfertaChanged();
        }
    }

    /**
     * Hook called after the offer changes; empty in this class.
     */
    public void onOfertaChanged() {
    }

    /**
     * The name() of each key is this tab's event tag and the key under which the view model stores
     * queries and positions.
     */
    public enum ListKey {TABELA, ITENS, MIX}

    /**
     * Four preference combinations: keep search only drops focus; keep keyboard only clears the
     * query with focus and resetQuery's second flag false; neither clears it with that flag true;
     * both keep the text and select it if the select-all preference is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFragmentAlive() && searchView != null) {
            if (!AppPreferences.isKeepKeyboard(getContext()) && AppPreferences.isKeepSearch(getContext())) {
                searchView.clearFocus();
            } else if (AppPreferences.isKeepKeyboard(getContext()) && !AppPreferences.isKeepSearch(getContext())) {
                updateSearchView(true, true);
            } else if (!AppPreferences.isKeepKeyboard(getContext()) && !AppPreferences.isKeepSearch(getContext())) {
                updateSearchView(true, false);
            } else if (AppPreferences.isSelectAll(getActivity())) {
                searchView.selectAllText();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoSaved(ObjectMessage event) {
        this.onDestroyLoader();
    }

    // region EVENTOS MANIPULAR ITEM
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoItemHandlingCanceled(ItemFailure event) {
        // Only this tab's cancel events apply, and layouts without an inline panel have nothing to
        // close.
        if (!event.matchesCode(getEventTag())) {
            return;
        }
        if (insertContainer == null) {
            return;
        }
        removeInsertFragment();
    }

    /**
     * The error shows only for this tab, on the online landscape layout with an inline panel, and
     * when the event tag equals "produtos"; otherwise the event is ignored without logging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoItemHandlingException(TaxFailure event) {
        if (event.matchesCode(getEventTag()) && insertContainer != null && getBaseActivityRoot().isOnlineAndLandscape()
                && getEventTag() != null && getEventTag().equals("produtos")) {
            setLoading(false);
            logError(event.getCause(), "onManipulationError - Problemas ao manipular um item");
            if (isFragmentAlive()) {
                DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.erro), event.getCause().getMessage());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoItemDeleteException(PaymentFailure event) {
        // Delete failures for this tab go to the onItemDeleteException hook.
        if (event.matchesCode(getEventTag())) {
            onItemDeleteException(event.getCause());
        }
    }

    /**
     * Not filtered by tab: every tab reloads unless the code is PCM_EXCLUIR_ITEMS, and
     * forceRefresh makes the next load restore the saved scroll. If the ITENS tab holds the panel,
     * it is closed and the EXCLUIR_PRODUTO_TASK measure ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoItemDeleted(StockFailure event) {
        if (TextUtils.isEmpty(event.getCode()) || !event.getCode().equals("PCM_EXCLUIR_ITEMS")) {
            forceRefresh = true;
            reloadList(filterViewModel.getQuery(getListType()));
            PedidoItem item = (PedidoItem) event.getData();
            if ("ITENS".equals(currentItemTab)) {
                MeasureTimer.getInstance().endMeasure("EXCLUIR_PRODUTO_TASK");
                removeInsertFragment();
            }
            onItemDeleted(item);
        }
    }

    /**
     * After a load for this tab: the busy flag and the grid reference are cleared, and with an
     * inline panel loading ends, onItemLoaded runs and the panel closes if another tab had claimed
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoItemLoadFinished(QuantityFailure event) {
        if (!event.matchesCode(getEventTag())) {
            return;
        }
        this.manipulatingItem = false;
        this.gradeFragment = null;
        if (this.insertContainer == null) {
            return;
        }

        final PedidoItem item = (PedidoItem) event.getData();
        setLoading(false);

        logUiMessage("(MT) Item carregado: " + item.getProtocolCode());
        onItemLoaded(item);
        removeInsertFragmentFromOtherTab();
    }

    /**
     * Load failure for this tab: loading ends, the busy flag drops, a panel claimed by another tab
     * closes and the error is logged. The message shows only while the activity and the fragment
     * are alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoItemLoadException(ShippingFailure event) {
        if (!event.matchesCode(getEventTag())) {
            return;
        }

        setLoading(false);
        manipulatingItem = false;
        setLoading(false);
        removeInsertFragmentFromOtherTab();
        logError(event.getCause(), "onItemLoadingException - Erro ao tentar carregar item");

        if (!getBaseActivity().isActivityDestroyed() && this.isFragmentAlive()) {
            DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.erro), event.getCause().getMessage());
        }
    }

    /**
     * Hook run with each item loaded for this tab; empty in this class.
     */
    public void onItemLoaded(PedidoItem item) {

    }

    /**
     * Not filtered by tab: each tab updates its own rows according to its list type and then
     * closes its panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPedidoItemSaved(ItemSaveNotice event) {

        PedidoItem item = (PedidoItem) event.getData();

        switch (getListType()) {
            case TABELA:
                // When the packaging changed and lists are split by packaging, markItemAdded
                // reloads instead of flagging a row, because the row itself may differ.
                boolean avoidPositionChange = item.isEmbalagemAlterada() && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM);

                // Pronta-entrega orders and pedidos with IA enabled reload the whole table instead
                // of flagging one row.
                if (!getPedido().getTipoVenda().isProntaEntrega() && !getPedido().isIonIAEnabled()) {
                    if (getPedido().getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue() && getPedido().isUtiizaGrade(true)) {
                        logUiMessage("Marcando item selecionado como adicionado na listagem, quando utiliza grade");
                        markItemAdded(item.getProtocolCode(), avoidPositionChange);
                    } else {
                        logUiMessage("Marcando item como adicionado na listagem");
                        // A product is flagged under its principal code when it has one; for
                        // example child 1002 with principal 1000 flags row 1000.
                        markItemAdded((item.getProduto().getCodprodprinc() != null) ? item.getProduto().getCodprodprinc() : item.getProtocolCode(), avoidPositionChange);
                    }
                } else {
                    logUiMessage("Pedido Pronta Entrega - Atualizando aba tabela");
                    refreshList();
                }

                // Clears the search only when the table has exactly one row, the
                // "limpar_pesquisa_produto" preference (default true) is on and the last table
                // load recorded a single row.
                if (getItemCount() == 1 && PreferenceUtils.getDefaultBoolean(getActivity(), "limpar_pesquisa_produto", true)) {
                    if (PreferenceUtils.getDefaultBoolean(getActivity(), "limpar_pesquisa_produto_option", false)) {
                        updateSearchView(true, AppPreferences.isKeepKeyboard(getContext()));
                    }
                }

                // The enabled check uses the RecommendationManager in the bll.intelligence
                // package; a Sentinel is posted before the recommendations are fetched.
                if (!item.getProduto().isAdicionado() && br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.isEnabled()) {
                    EventBus.getDefault().post(new Sentinel());
                    reloadRecommendations();
                }
                break;
            case MIX:
                // MIX flags the row only for a product not yet added in a non-pronta-entrega
                // order; otherwise it reloads.
                if (!item.getProduto().isAdicionado() && !getPedido().getTipoVenda().isProntaEntrega()) {
                    logUiMessage("Marcando item como adicionado na listagem");
                    markItemAdded(item.getProtocolCode(), false);
                } else {
                    refreshList();
                }
                break;
            case ITENS:
                // The items tab always reloads, since a save can add or change its rows.
                refreshList();
                break;
        }

        // Runs after the per-tab update; markItemAdded may already have closed the panel.
        removeInsertFragment();

    }

    /**
     * Grid version of onPedidoItemLoadFinished: it clears the busy flag and the insert fragment
     * reference, then closes a panel claimed by another tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGradeLoadFinishedEvent(TertiaryRemoteError event) {
        if (!event.matchesCode(getEventTag())) {
            return;
        }

        this.manipulatingItem = false;
        this.produtoInserirFragment = null;
        if (this.insertContainer == null) {
            return;
        }

        this.setLoading(false);

        logUiMessage("(MT) Grade carregado ");
        this.removeInsertFragmentFromOtherTab();
    }

    /**
     * Grid version of onPedidoItemLoadException, with the same order of steps and the same alive
     * check before the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGradeLoadExceptionEvent(TertiaryWrappedCheckedError event) {
        if (!event.matchesCode(getEventTag())) {
            return;
        }

        this.manipulatingItem = false;
        this.setLoading(false);
        this.removeInsertFragmentFromOtherTab();
        logError(event.getCause(), "onItemLoadingException - Erro ao tentar carregar item");

        if (!getBaseActivity().isActivityDestroyed() && this.isFragmentAlive()) {
            DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.erro), event.getCause().getMessage());
        }
    }

    /**
     * The grid fragment is closed before its panel is removed.
     */
    @Override
    public void onGradeSavedEvent(TertiaryAccessError event) {
        super.onGradeSavedEvent(event);
        if (this.gradeFragment != null) {
            this.gradeFragment.fecharGrade();
        }

        removeGradeFragment();
    }

    /**
     * The cancel is passed to the grid fragment, then the panel closes through
     * removeInsertFragment.
     */
    @Override
    public void onGradeCanceledEvent(TertiaryMessageError event) {
        super.onGradeCanceledEvent(event);
        if (this.gradeFragment != null) {
            this.gradeFragment.onGradeCanceledEvent(event);
        }

        removeInsertFragment();
    }

    //endregion

    protected void cancelCampaigns() {
        // Cancels the campaigns under the "campanhas" tag; a failure is logged and the caller goes
        // on.
        try {
            SecondaryServiceProvider.getInstance().cancelarCampanhaComTag("campanhas");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * With IA enabled, a product click that came from a recommendation is registered first. Then
     * unlockAllQuants picks the direct-add path, and otherwise openItemForManipulation opens a
     * screen.
     */
    protected void processItemManipulation(Object protocol, Integer codigo, Integer sequencia, String codembalagem, Integer sequenciaOferta, double qtdeExibicao, boolean isNeedReset, boolean unlockAllQuants, String jsonCodigosPrecoEspecial) {

        // The recommendation lookup and registration failing only logs; the item still opens.
        if (getPedido().isIonIAEnabled() && protocol instanceof Produto) {
            try {
                if (!TextUtils.isEmpty(((Produto) protocol).getRecommendationId())) {
                    try (AssociationRuleService service = new AssociationRuleService()) {
                        final AssociationRuleRecommendation recommendation = service.getRecommendation(((Produto) protocol).getRecommendationId());
                        if (recommendation != null) {
                            RecommendationManager.getInstance().registerTableClick(recommendation);
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }

        // Direct-add path: the product is loaded into the session, one multiple is added and the
        // item is saved without opening any screen.
        if (unlockAllQuants) {
            try {
                // The indicator changes go through runOnUi, so this path may run off the UI
                // thread, as it does from the discard dialog's worker.
                this.runOnUi(() -> setLoading(true));
                SessionServiceProvider.getInstance().loadProductInternal(PrintServiceProvider.getInstance().getPedido(), codigo, codembalagem, sequenciaOferta, null, null, false, true, false, jsonCodigosPrecoEspecial, this.logTag);

                double multiplo = SessionServiceProvider.getInstance().getItemAtual().getMultiplo();
                double qtdeAtual = SessionServiceProvider.getInstance().getItemAtual().getQuantidade();
                if (SessionServiceProvider.getInstance().getItemAtual().isInseridoPedido()) {
                    // Example: multiple 6 and quantity 12 already in the pedido give 6 * (12 / 6 +
                    // 1) = 18, one multiple more. A new item gets just 6.
                    multiplo *= ((qtdeAtual / multiplo) + 1);
                }

                SessionServiceProvider.getInstance().alterarQuantidade(multiplo);
                SessionServiceProvider.getInstance().salvarItem(false, this.logTag);
            } catch (Exception e) {
                ErrorLogger.logException(e);
                this.runOnUi(() -> {
                    if (isFragmentAlive()) {
                        DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.erro), e.getMessage());
                    }
                });
                // After a failure the session item is cancelled; a second failure there is
                // ignored.
                try {
                    SessionServiceProvider.getInstance().cancelItem(logTag);
                } catch (Exception ignore) {
                }
            } finally {
                this.runOnUi(() -> setLoading(false));
            }
        } else {
            // The arguments shift here: isNeedReset becomes openItemForManipulation's
            // unlockAllQuants, so true opens fragments and false opens activities.
            this.openItemForManipulation(protocol.getClass(), codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, jsonCodigosPrecoEspecial);
        }
    }

    /**
     * Settles work already in progress before opening. With an inline panel, an open campaign or
     * an item being processed needs a discard confirmation; otherwise it goes on with isNeedReset
     * true. Without a panel, activities are used. This method's own isNeedReset becomes
     * processItemManipulation's unlockAllQuants.
     */
    protected final void manipularItem(final Object protocol, final Integer codigo, final Integer sequencia, final String codembalagem, final Integer sequenciaOferta, final double qtdeExibicao, boolean isNeedReset, final String jsonCodigosPrecoEspecial) {

        Logger.debug(logTag, "manipularItem: " + codigo);

        logUiMessage("Preparando para manipular o item " + codigo);

        if (this.insertContainer != null) {
            if (SecondaryServiceProvider.getInstance().getPedidoCampanha() != null) {
                /*
                 * Caso usuário confirme a ação, a campanha em manipulação é descartada e segue com a manipulação
                 * do item selecionado. Caso a ação seja cancelada, usário poderá continuar trabalhando com a manipulação atual
                 */
                logUiMessage("Questionar o usuário sobre cancelar campanha em manipulação");
                DialogFactory.create(
                        this.getActivity(),
                        this.getString(R.string.descartar_manipulacao_atual),
                        getString(R.string.aviso_cancelar_campanha),
                        this.getString(R.string.descartar),
                        getString(R.string.cancelar),

                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                logUiMessage("Campanha atualmente manipulada será cancelada para manipulação do item " + codigo);

                                // Confirming discards the campaign and opens the insert fragment
                                // directly, skipping processItemManipulation and its
                                // recommendation and direct-add steps.
                                cancelCampaigns();
                                openInsertFragment(protocol.getClass(), codigo, codembalagem, sequenciaOferta, qtdeExibicao, jsonCodigosPrecoEspecial);
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                clearItemSelection();
                                return false;
                            }
                        }).show();
            } else if (SessionServiceProvider.getInstance().getItemAtual() != null && SessionServiceProvider.getInstance().isProcessando()) {
                /*
                 * Caso usuário confirme a ação, as alterações do item atual são descartadas e segue com a manipulação
                 * do item selecionado. Caso a ação seja cancelada, usário poderá continuar trabalhando com a manipulação atual
                 */
                logUiMessage("Questionar o usuário sobre cancelar alterações feitas no item atual");
                // The message shows the current item's product code, the tab holding it and the
                // new code, each in bold.
                String message = getString(
                        R.string.alerta_cancelamento_manipulacao_manipular_outro,
                        "<b>" + TextFormatter.integerFormat.format(SessionServiceProvider.getInstance().getItemAtual().getProduto().getCodprod()) + "</b>",
                        "<b>" + currentItemTab + "</b>",
                        "<b>" + TextFormatter.integerFormat.format(codigo) + "</b>");

                DialogFactory.create(
                        this.getActivity(),
                        this.getString(R.string.descartar_manipulacao_atual),
                        message,
                        this.getString(R.string.descartar),
                        getString(R.string.cancelar),

                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                logUiMessage("Item atualmente manipulado será cancelado para manipulação do item " + codigo);

                                // The discard and the reload run off the UI thread. Only the
                                // loading indicator is posted back. An exception here is logged
                                // on the worker thread and never reaches the dialog.
                                new Thread(() -> {
                                    try {
                                        PedidoListBaseFragment.this.runOnUi(() -> setLoading(true));
                                        SessionServiceProvider.getInstance().cancelItem();
                                        processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, true, isNeedReset, jsonCodigosPrecoEspecial);
                                    } catch (Exception ex) {
                                        ErrorLogger.logException(ex);
                                    } finally {
                                        PedidoListBaseFragment.this.runOnUi(() -> setLoading(false));
                                    }
                                }).start();
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                clearItemSelection();
                                return false;
                            }
                        }).show();
            } else {
                if (SessionServiceProvider.getInstance().getItemAtual() != null) {
                    // Arguments are passed as position = codigo and code = current item, so the
                    // log reads e.g. "Item 17 será cancelado para manipulação do item 42".
                    logItemEventWithPosition(codigo, "Item ", SessionServiceProvider.getInstance().getItemAtual().getProtocolCode(), " será cancelado para manipulação do item ");
                }
                processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, true, isNeedReset, jsonCodigosPrecoEspecial);
            }
        } else {
            ((PedidoActivity) getActivity()).resetControllers();
            // Requires a PedidoActivity, whose controllers are reset before an activity-based
            // open.
            processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, false, isNeedReset, jsonCodigosPrecoEspecial);
        }
    }

    @Override
    public void precificacao(Produto p, int position) {
        // Shows the pricing dialog for the product code and description.
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onVisualizarPrecificacao - Exibindo precificação do item ", p.getProtocolCode(), positionSuffix);
            PrecificacaoDialog.newInstance(p.getCodprod(), p.getDescricao()).show(getChildFragmentManager(), "precificacao_dialog");
        }
    }

    @Override
    public void previsaoRecebimento(Produto p, int position) {
        // Shows the receipt forecast dialog for the product.
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onPrevisaoRecebimento - Exibindo Previsao de Recebimento do item ", p.getProtocolCode(), positionSuffix);
            PrevisaoRecebimentoDialog.newInstance(p).show(getChildFragmentManager(), "prev_recebimento");
        }
    }

    @Override
    public void cotacao(Produto p, String codembalagem, int position) {
        // Opens the competitor quotation activity for the product and the given packaging code.
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onCotacaoConcorrente - Cotação para o prduto item ", p.getProtocolCode(), positionSuffix);
            CotacaoConcorrenteActivity_.intentBuilderForFragment(this)
                    .withProduto(p)
                    .withCodEmbalagem(codembalagem)
                    .start();
        }
    }

    @Override
    public void validade(Produto p, int position) {
        // The branch code comes from PedidoPricing.getFilialCodigo with a null second argument;
        // unlike its neighbours, this action writes no log line.
        if (isFragmentAlive() && p != null) {
            ValidadeProdutoDialog.newInstance(PedidoPricing.getFilialCodigo(getPedido(), null), p.getCodprod(), p.getDescricao()).show(getChildFragmentManager(), "validade_produto");
        }
    }

    @Override
    public void ultimosPedidos(Produto p, int position) {
        // The dialog gets the pedido's client code and branch code.
        if (isFragmentAlive() && p != null) {
            logUiMessage("Exibir Últimos Pedidos!");
            UltimosPedidosDialog.newInstance(p, getPedido().getCliente().getCodcli(), getPedido().getFilial().getCodFilial()).show(getChildFragmentManager(), "ult_pedidos");
        }
    }

    @Override
    public void dadosAdicionais(Produto p, int position) {
        // Loads the extra data synchronously through openDadosAdicionaisFromDb with the pedido's
        // branch.
        logItemEventWithPosition(position, "onDadosAdicionais - Exibindo informações adicionais do item ", p.getProtocolCode(), positionSuffix);

        openDadosAdicionaisFromDb(p.getCodprod(), getPedido().getFilial().getCodFilial());
    }

    @Override
    public void historicoCompras(Produto p, int position) {
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onHistoricoCompras - Exibindo Histórico de Compras do item ", p.getProtocolCode(), positionSuffix);
            HistoricoCompraDialog.newInstance(p, getPedido().getCliente().getCodcli(), getPedido().getFilial().getCodFilial()).show(getChildFragmentManager(), "hist_prod_vendas");
        }
    }

    @Override
    public void excluirItem(PedidoItem item, int position) {
        // Only logs in this class.
        if (isFragmentAlive() && item != null && item.getProduto() != null) {
            logItemEventWithPosition(position, "onProdutoExcluir - Excluir item ", item.getProtocolCode(), positionSuffix);
        }
    }

    @Override
    public void produtosSimilares(Produto p, int position) {
        // Only logs in this class.
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onProdutosSimilares - Exibindo Produtos Similares do item ", p.getProtocolCode(), positionSuffix);
        }
    }

    @Override
    public void detalhesPreco(Produto p, Plpag plpag, int position) {
        // The price detail dialog is built from the product code, the payment plan and the
        // description.
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onDetalhesPreco - Exibindo detalhes de preço do item ", p.getProtocolCode(), positionSuffix);
            PrecoPorRegiaoDialog.newInstance(p.getCodprod(), plpag, p.getDescricao()).show(getChildFragmentManager(), "detalhamento_preco_dialog");
        }
    }

    @Override
    public void detalhesEstoque(Produto p, int position) {
        // Shows the stock detail dialog for the product code and description.
        if (isFragmentAlive() && p != null) {
            logItemEventWithPosition(position, "onDetalhesEstoque - Exibindo detalhes de estoque do item ", p.getProtocolCode(), positionSuffix);
            EstoqueDetalheDialog.newInstance(p.getCodprod(), p.getDescricao()).show(getChildFragmentManager(), "detalhamento_estoque_dialog");
        }
    }

    @Override
    public void shareImage(Produto p, int position) {
        // Without the storage write permission, this call only asks for it and does not share.
        if (isFragmentAlive() && p != null) {
            trackClick(AnswerEvent.Category.PEDIDOS, "COMPARTILHAR_IMAGEM_PRODUTO");
            if (PermissionManager.getInstance(getActivity()).hasPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestShareImage(p);
            } else {
                PermissionManager.getInstance(getActivity()).requestMissingPermissions(getActivity(), PermissionManager.getInstance(getActivity()).getRequestCode(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * The share text is built from the product's technical data.
     */
    protected void requestShareImage(Produto p) {
        shareImageFile(p, ProdutoDadosTecnicosUtil.getSharableDescription(new ProductCandidate(p)));
    }

    /**
     * Shares the product's main image with its description: the image is copied to a shared
     * folder, registered with the media scanner, and a chooser is started with the resulting Uri.
     */
    protected void shareImageFile(Produto p, String productInfo) {
        if (!isFragmentAlive()) {
            return;
        }

        try {

            File imagem = new File(p.getImagemPrincipal());

            // Verifica se a imagem do produto existe
            if (imagem.exists()) {
                // Copia a imagem para uma pasta compartilhada antes de enviá-la
                File sharedImage = new File(ResourcesUtil.getExternalDirectory("/Exemplo Corp/Exemplo App/Shared") + "/" + imagem.getName() + ".jpg");
                // The copy is named after the source file plus ".jpg" and made only once; an
                // existing copy is reused as it is.
                if (!sharedImage.exists()) {
                    try {
                        FileUtils2.copyFile(imagem, sharedImage);
                    } catch (IOException e) {
                        logError(e, "Erro ao tentar criar cópia de imagem para compartilhamento");
                        Toast.makeText(getActivity(), R.string.problema_copia_imagem_para_compartilhar, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (sharedImage.exists()) {
                    setLoading(true);
                    // The media scan returns the content Uri put into the share intent. Loading
                    // ends in the scan callback, and read permission is granted to the receiving
                    // app.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{sharedImage.getPath()}, new String[]{"image/jpeg"},
                            (path, uri) -> {
                                setLoading(false);
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                share.putExtra(Intent.EXTRA_TEXT, productInfo);
                                share.setType("image/jpeg");
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(share, getString(R.string.ion_vendas_compartilhar_imagem)));
                            });
                }
            } else {
                Toast.makeText(getActivity(), R.string.arquivo_nao_encontrado, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any other failure, such as a null image path, shows the same not-found toast.
            Toast.makeText(getActivity(), R.string.arquivo_nao_encontrado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hook run after a delete event; empty in this class.
     */
    public void onItemDeleted(PedidoItem pedidoItem) {
    }

    /**
     * Lists with totals refresh them here; the base list has none.
     */
    public void refreshTotals() {
    }

    /**
     * Reloads the list with the current query on the UI thread, so it may be called from any
     * thread.
     */
    protected void reloadItems() {
        runOnUi(this::refreshList);
    }

    /**
     * Hook for delete failures of this tab; empty in this class.
     */
    public void onItemDeleteException(Exception exception) {
    }

    /**
     * If positions may move, the list reloads. Otherwise, when the selected row's code equals
     * codprod, that row's product is flagged as added, the tab bounces and the view redraws
     * without a query; example: selected 1000, saved 1000 flags it, saved 1002 reloads.
     */
    private void markItemAdded(Integer codprod, boolean avoidPositionChange) {
        if (!avoidPositionChange) {

            Entity selectedItem = getSelectedItem();

            if (selectedItem != null) {
                Produto produto = null;
                if (selectedItem.getProtocolCode().equals(codprod)) {
                    if (selectedItem instanceof Produto) {
                        produto = (Produto) selectedItem;
                    } else if (selectedItem instanceof HistprodVenda) {
                        produto = ((HistprodVenda) selectedItem).getProduto();
                    }

                    if (produto != null) {
                        produto.setAdicionado(true);

                        if (getActivity() != null) {
                            ((PedidoActivity) getActivity()).bounceTab(32);
                        }

                        refreshListView();
                        logUiMessage("markSelectedItemAdded - Item marcado como adicionado na listagem");
                    }
                } else {
                    reloadList(this.filterViewModel.getQuery(getListType()));
                }
            } else {
                reloadList(this.filterViewModel.getQuery(getListType()));
            }
        } else {
            reloadList(filterViewModel.getQuery(getListType()));
        }

        // The grid panel stays open; otherwise the inline panel closes.
        if (gradeFragment == null) {
            removeInsertFragment();
        }
    }

    /**
     * Bus payload for row menu actions; position holds the menu item id that onOptionProdutoEvent
     * switches on.
     */
    public static class ProdutoPrecoEvent {

        private final Produto produto;
        private final Plpag plpag;
        private final int position;

        public ProdutoPrecoEvent(Produto produto, Plpag plpag, int position) {
            this.produto = produto;
            this.plpag = plpag;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public Plpag getPlpag() {
            return plpag;
        }

        public Produto getProduto() {
            return produto;
        }
    }

    /**
     * Wraps a Produto built from a code and a packaging code, with the code set as both its own
     * code and its principal code.
     */
    public static class ProdutoCodes {
        private final Produto produto;

        public ProdutoCodes(int codprod, String codembalagem) {
            produto = new Produto();
            produto.setCodprod(codprod);
            produto.setCodprodprinc(codprod);
            produto.setCodembalagem(codembalagem);
        }

    }
}
