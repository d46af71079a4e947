/*
 * Connects a catalog viewer to the order-item workflow for one activity. Broadcast actions arrive
 * through an EventReceiver and are routed in two directions. Selection actions update the held
 * catalog, section, page and mark. Product requests are passed to PedidoItemServiceProvider on
 * background threads. Outcomes come back as @Subscribe events filtered by handlerTag and are
 * relayed to CatalogBridge with the ids of the current page and mark. Selection handlers run one
 * at a time under selectionLock, while listener callbacks and log list updates are posted to the
 * main thread.
 */
package br.com.fentanix.ionvendas.catalog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirActivity_;
import br.com.fentanix.ionvendas.activity.pedido.produto.PedidoProdutoInserirSingleActivity_;
import br.com.fentanix.ionvendas.bll.CatalogBll;
import br.com.fentanix.ionvendas.bll.CatalogProdutoService;
import br.com.fentanix.ionvendas.bll.CatalogPageBll;
import br.com.fentanix.ionvendas.bll.CatalogSectionBll;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.entity.CatalogMark;
import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.system.LogCatalogMode;
import br.com.fentanix.ionvendas.integration.order.PedidoItemServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.sales.events.PaymentFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.catalog.broadcast.CatalogBridge;
import br.com.fentanix.ionvendas.catalog.adapter.LogCatalogModeAdapter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ListScroller;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public final class CatalogHandler {

    private BaseActivity activity;
    private EventReceiver connector;
    private CatalogListener listener;
    private String handlerTag;
    private String deviceName;
    private ListView listView;
    /**
     * Null unless the constructor got useAdapter true; while it is null every log entry is
     * dropped, and restoreState only replaces an adapter that already exists.
     */
    private LogCatalogModeAdapter logAdapter;
    /**
     * Written by the selection handlers on background threads and read by the product notifiers
     * and getters on other threads; volatile makes each write visible, but the four fields are not
     * updated as one unit.
     */
    private volatile Catalog catalog;
    private volatile CatalogSection section;
    private volatile CatalogPage page;
    private volatile CatalogMark mark;
    /**
     * Held for the whole body of a page or mark selection, so only one of them changes catalog,
     * section, page or mark at a time.
     */
    private final Object selectionLock = new Object();

    public CatalogHandler(BaseActivity activity, String handlerTag) {
        // Delegates with useAdapter false, which leaves logAdapter null and turns addLogEntry into
        // a no-op.
        this(activity, handlerTag, false);
    }

    public CatalogHandler(BaseActivity activity, String handlerTag, boolean useAdapter) {
        this.activity = activity;
        this.handlerTag = handlerTag;

        activity.logDebug("CatalogHandlerUtil() - " + handlerTag);

        // The receiver is registered before the constructor returns, so broadcasts can reach
        // dispatchAction before setListener or setListView are called; listener is checked for
        // null at each use.
        connector = BroadcastManager.newReceiver();
        connector.addActions(
                "PAGE_SELECTED",
                "MARKING_SELECTED",
                "PRODUCT_CHANGE_REQ",
                "PRODUCT_DELETE_REQ",
                "PRODUCT_LOAD_REQ",
                "PRODUCT_SAVE_REQ",
                "PRODUCTS_INFO_REQ",
                "ON_PORTABLE_CATALOG_DISCONNECTED"
            );
        connector.setTag(handlerTag);
        connector.setCallback(new ReceiverCallback() {
            @Override
            public void onEvent(Context context, BroadcastEvent event) {
                dispatchAction(event);
            }
        });
        connector.register(activity);

        // register() and unregister() later check isRegistered, so calling them again after this
        // does not register the instance twice.
        PedidoItemServiceProvider.getInstance().register(this);

        // The adapter starts empty; addLogEntry inserts new entries at the top.
        if (useAdapter)
            logAdapter = new LogCatalogModeAdapter(activity, new ArrayList<LogCatalogMode>());
    }

    /**
     * Page, section, catalog and mark callbacks are posted to the main thread, while
     * onPortableCatalogDisconnected is called directly on the thread that delivered the broadcast.
     */
    public interface CatalogListener {
        void onPageChanged(CatalogPage page);
        void onMarkChanged(CatalogMark mark);
        void onSectionChanged(CatalogSection section);
        void onCatalogChanged(Catalog catalog);
        void onPortableCatalogDisconnected();
    }

    /**
     * Actions not listed in the switch are ignored. Selections go through runSerialized and
     * product actions through runInBackground, so this method returns without waiting for any
     * lookup.
     */
    private void dispatchAction(final BroadcastEvent event) {
        activity.logDebug("onActionDataReceived: " + event.getAction());
        switch (event.getAction()) {
            case "PAGE_SELECTED":
                handlePageSelected(event);
                break;
            case "MARKING_SELECTED":
                handleMarkSelected(event);
                break;
            case "PRODUCT_SAVE_REQ":
                handleProductSaveRequest(event);
                break;
            case "PRODUCT_LOAD_REQ":
                handleProductLoadRequest(event);
                break;
            case "PRODUCT_CHANGE_REQ":
                handleQuantityChangeRequest(event);
                break;
            case "PRODUCT_DELETE_REQ":
                handleProductDeleteRequest(event);
                break;
            case "PRODUCTS_INFO_REQ":
                handleProductsInfoRequest(event);
                break;
            case "ON_PORTABLE_CATALOG_DISCONNECTED":
                if (listener != null)
                    listener.onPortableCatalogDisconnected();
                break;
        }
    }

    /**
     * The four ids are read on the receiving thread. A new thread then lists the current order's
     * items for that catalog location and sends them back through CatalogBridge with this
     * handler's tag. A failure only adds a red log entry, and the ProdutoBll is disposed in
     * finally whenever it was created.
     */
    private void handleProductsInfoRequest(final BroadcastEvent event) {
        activity.logDebug("loadProductsInfoRequested: " + event.getExtra("markId"));
        addLogEntry("Obter produtos p/ marcação selecionada", null, R.drawable.ic_info_white_24dp, R.color.grey_300);
        final String catalogId = (String) event.getExtra("catalogId");
        final String sectionId = (String) event.getExtra("sectionId");
        final String pageId = (String) event.getExtra("pageId");
        final String markId = (String) event.getExtra("markId");
        runInBackground(new Runnable() {
            @Override
            public void run() {
                ProdutoBll bll = null;
                try {
                    bll = new ProdutoBll();
                    List<PedidoItem> result = bll.listItensCatalogo(PrintServiceProvider.getInstance().getPedido(), catalogId, sectionId, pageId, markId);
                    CatalogBridge.getInstance().notifyProductsInfo(getHandlerTag(), catalogId, sectionId, pageId, markId, result);
                } catch(Exception e) {
                    LogManager.error(e, "Erro ao processar informações de produtos para");
                    addLogEntry("<font color=\"#E57373\">Erro ao carregar produtos para marcação</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
                } finally {
                    if (bll != null) {
                        bll.dispose();
                    }
                }
            }
        });
    }

    /**
     * Runs under selectionLock. The mark field takes the lookup result even when it is null, so a
     * missing mark clears the previous one and later product notifications then carry an empty
     * mark id.
     */
    private void handleMarkSelected(final BroadcastEvent event) {
        activity.logDebug("loadSelectedMark: " + event.getExtra("markId"));
        runSerialized(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the service after the lookup, also when the lookup
                // throws.
                try (CatalogProdutoService service = new CatalogProdutoService()) {
                    String catalogId = (String) event.getExtra("catalogId");
                    String sectionId = (String) event.getExtra("sectionId");
                    String pageId = (String) event.getExtra("pageId");
                    String markId = (String) event.getExtra("markId");
                    mark = service.findCatalogMark(catalogId, sectionId, pageId, markId);
                    if (mark != null) {
                        // Only "Text" and "Video" marks add a log entry; marks of any other type,
                        // and a null mark, still reach the listener.
                        switch (mark.getMartType()) {
                            case "Text":
                                addLogEntry(
                                    "Visualizando o seguinte texto",
                                    "<br></br><small>\"<b>" + mark.getTitle() + "</b><br></br>" + mark.getDescription() + "\"</small><br></br>",
                                    R.drawable.ic_message_white_24dp,
                                    R.color.yellow_300
                                );
                                break;
                            case "Video":
                                addLogEntry("Visualizando um vídeo agora", null, R.drawable.ic_videocam_white_24dp, R.color.indigo_300);
                                break;
                        }
                    }
                    if (listener != null) {
                        // Captured before posting because a later selection may replace mark
                        // before the runnable runs on the main thread.
                        final CatalogMark selectedMark = mark;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onMarkChanged(selectedMark);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações de produtos para");
                    addLogEntry("<font color=\"#E57373\">Erro ao processar clique em marcação</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
                }
            }
        });
    }

    /**
     * Handles a page selection under selectionLock. It returns early when catalog, section and
     * page ids all equal those of the held page, so repeated broadcasts for one page notify
     * nobody. Otherwise it reloads the page, reloads catalog and section only when their ids
     * differ, and reports the changes in the order catalog, section, page. For example, moving
     * from page p1 to p2 in the same section and catalog fires only onPageChanged.
     */
    private void handlePageSelected(final BroadcastEvent event) {
        activity.logDebug("loadSelectedPage: " + event.getExtra("pageId"));
        runSerialized(new Runnable() {
            @Override
            @SuppressWarnings("ConstantConditions")
            public void run() {
                CatalogBll catalogBll = null;
                CatalogSectionBll sectionBll = null;
                CatalogPageBll pageBll = null;
                try {
                    String catalogId = (String) event.getExtra("catalogId");
                    String sectionId = (String) event.getExtra("sectionId");
                    String pageId = (String) event.getExtra("pageId");
                    // These casts unbox directly, so a missing position, total, pageSection or
                    // totalSection throws NullPointerException, which ends in the catch below as a
                    // red page-load error.
                    int position = (Integer) event.getExtra("position");
                    // "total" is required even though its value is not used
                    ((Integer) event.getExtra("total")).intValue();
                    int pageSection = (Integer) event.getExtra("pageSection");
                    int totalSection = (Integer) event.getExtra("totalSection");

                    // Starts true so that the first selection, made while no page is held, always
                    // loads.
                    boolean pageChanged = true;
                    if (page != null) {
                        if (page.getCatalogID().equals(catalogId)) {
                            if (page.getSectionID().equals(sectionId)) {
                                if (page.getPageId().equals(pageId)) {
                                    pageChanged = false;
                                }
                            }
                        }
                    }

                    if (!pageChanged) {
                        return;
                    }

                    // A pageSection of -1 only logs an update warning and stops; page is left as
                    // it was, so the same selection is checked again the next time it arrives.
                    if (pageSection == -1) {
                        addLogEntry("<font color=\"#E57373\">Atualize a versão do Nexo Vitrine para funcionar com a versão atual do Nexo Pedidos</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
                        return;
                    }

                    pageBll = new CatalogPageBll();
                    // page takes the lookup result, which can be null. A null page skips the
                    // catalog and section steps, and the next selection of any page then loads
                    // from scratch.
                    page = pageBll.findCatalogPage(catalogId, sectionId, pageId);

                    boolean catalogChanged = false;
                    if (page != null) {
                        // catalogChanged becomes true whenever the id differs, even if findCatalog
                        // returns null, so the listener can then receive onCatalogChanged(null).
                        if (catalog == null || (! catalog.getCatalogId().equals(page.getCatalogID()))) {
                            catalogBll = new CatalogBll();
                            Catalog oldCatalog = catalog;
                            catalog = catalogBll.findCatalog(page.getCatalogID());
                            if (catalog != null) {
                                addLogEntry(
                                    "<font color=\"#AED581\">Catálogo <b>" + catalog.getName() + "</b></font>",
                                    (oldCatalog != null) ? "Anteriormente no catálogo <b>" + oldCatalog.getName() + "</b>" : null,
                                    R.drawable.ic_import_contacts_white_24dp, R.color.light_green_300
                                );
                            }
                            catalogChanged = true;
                        }
                    }

                    boolean sectionChanged = false;
                    if (page != null) {
                        // Only the section id is compared, not the catalog id; as with the
                        // catalog, sectionChanged is set even when the lookup yields null.
                        if (section == null || (! section.getSectionId().equals(page.getSectionID()))) {
                            sectionBll = new CatalogSectionBll();
                            CatalogSection oldSection = section;
                            section = sectionBll.getCatalogSection(page.getCatalogID(), page.getSectionID());
                            if (section != null) {
                                addLogEntry(
                                    "<font color=\"#4DB6AC\">Seção <b>" + section.getName() + "</b></font>",
                                    (oldSection != null) ? "Anteriormente na seção <b>" + oldSection.getName() + "</b>" : null,
                                    R.drawable.ic_collections_white_24dp, R.color.teal_300
                                );

                            }
                            sectionChanged = true;
                        }
                    }

                    if (page != null) {
                        // pageSection and totalSection are only displayed, e.g. "Página 3 de 12";
                        // position from the broadcast is stored on the newly loaded page.
                        addLogEntry("Página <b>" + pageSection + " de " + totalSection + "</b> selecionada", null, R.drawable.ic_insert_photo_white_24dp, R.color.dark_purple_300);
                        page.setPosition(position);
                    } else {
                        showInfo("Página não encontrada. Sincronize o Nexo Pedidos e o Nexo Vitrine. Verifique se você tem todos os produtos liberados para venda");
                    }

                    if (listener != null) {
                        // Copied into finals so the posted runnable reads the values set by this
                        // selection, not whatever the fields hold when it runs on the main thread.
                        final boolean isCatalogChanged = catalogChanged;
                        final boolean isSectionChanged = sectionChanged;
                        final Catalog selectedCatalog = catalog;
                        final CatalogSection selectedSection = section;
                        final CatalogPage selectedPage = page;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isCatalogChanged) {
                                    listener.onCatalogChanged(selectedCatalog);
                                }
                                if (isSectionChanged) {
                                    listener.onSectionChanged(selectedSection);
                                }
                                // When the page is null both change flags stay false, so a missing
                                // page produces no callback at all.
                                if (selectedPage != null) {
                                    listener.onPageChanged(selectedPage);
                                }
                            }
                        });
                    }
                } catch(Exception e) {
                    LogManager.error(e, "Erro ao processar informações de produtos");
                    addLogEntry("<font color=\"#E57373\">Erro ao carregar a página selecionada</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
                } finally {
                    // Each Bll is created only on the path that needs it, so any of them may still
                    // be null here.
                    if (catalogBll != null) {
                        catalogBll.dispose();
                    }

                    if (sectionBll != null) {
                        sectionBll.dispose();
                    }

                    if (pageBll != null) {
                        pageBll.dispose();
                    }
                }
            }
        });
    }

    /**
     * Reached from ItemFailure events. Like the result handlers below, it closes the progress
     * dialog, logs the outcome and relays the item to CatalogBridge with the current page and mark
     * ids, sending empty strings when either is null.
     */
    private void handleProductCancelled(final PedidoItem item) {
        activity.dismissProgressDialog();
        activity.logDebug("onProductDeleted");
        if (item != null) {
            addLogEntry("<font color=\"#FFB74D\">Manipulaçao do item <b>" + item.getProtocolCode() + "</b> foi cancelada</font>", null, R.drawable.ic_clear_white_24dp, R.color.orange_300);
            CatalogBridge.getInstance().notifyProductCancelled(null,
                page == null ? "" : page.getCatalogID(),
                page == null ? "" : page.getSectionID(),
                page == null ? "" : page.getPageId(),
                mark == null ? "" : mark.getMarkId(),
                item
            );
        }
    }

    /**
     * The item comes from the provider's current item, not from the event. For example, old 1.0
     * and new 3.0 read "Antes era 1.0 e agora são 3.0"; any value not above 1 takes the singular
     * words, so 0.5 also reads "era".
     */
    private void handleProductQuantityChanged(double oldQuantity, double newQuantity) {
        activity.dismissProgressDialog();
        activity.logDebug("onProductChanged");
        PedidoItem item = PedidoItemServiceProvider.getInstance().getCurrentItem();
        if (item != null) {
            addLogEntry(
                "<font color=\"#64B5F6\">Quantidade do produto <b>" + item.getProtocolCode() + "</b> alterada</font>",
                "Antes " + (oldQuantity > 1 ? "eram" : "era") + " " + oldQuantity + " e agora " + (newQuantity > 1 ? "são" : "é apenas") + " " + newQuantity,
                R.drawable.ic_info_white_24dp, R.color.blue_300
            );
            CatalogBridge.getInstance().notifyProductChanged(null,
                page == null ? "" : page.getCatalogID(),
                page == null ? "" : page.getSectionID(),
                page == null ? "" : page.getPageId(),
                mark == null ? "" : mark.getMarkId(),
                item
            );
        }
    }

    /**
     * The order total is read from the print service's current order at the moment the deletion is
     * reported and shown as currency in the default locale.
     */
    private void handleProductDeleted(final PedidoItem item) {
        activity.dismissProgressDialog();
        activity.logDebug("onProductDeleted");
        if (item != null) {
            addLogEntry(
                "<font color=\"#FFB74D\">Produto <b>" + item.getProtocolCode() + "</b> excluído</font>",
                "Total do pedido: " + NumberFormat.getCurrencyInstance().format(PrintServiceProvider.getInstance().getPedido().getTotalizadores().getPrecoVenda()),
                R.drawable.ic_delete_forever_white_24dp, R.color.orange_300
            );
            CatalogBridge.getInstance().notifyProductDeleted(null,
                page == null ? "" : page.getCatalogID(),
                page == null ? "" : page.getSectionID(),
                page == null ? "" : page.getPageId(),
                mark == null ? "" : mark.getMarkId(),
                item
            );
        }
    }

    /**
     * Shared by refused requests, showError and the failure events. With no item it writes to
     * ErrorLogger and builds a placeholder PedidoItem(0, 0) with an empty product and an empty
     * packaging code, so notifyProductError always receives a non-null item.
     */
    private void handleProductError(PedidoItem item, String op, String message) {
        activity.dismissProgressDialog();
        activity.logDebug("onProductError");
        addLogEntry("<font color=\"#E57373\">" + message + "</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
        if (item == null) {
            ErrorLogger.logMessage("onProductError - sequencia: 0 -  numeroCasas: 0");
            ErrorLogger.logException(new Exception("Erro na sequencia, sequencia com valor invalido."));
            item = new PedidoItem(0, 0);
            item.setProduto(new Produto());
            item.setEmbalagem(new ProdutoEmbalagem());
            item.getEmbalagem().setCodembalagem("");
        }
        CatalogBridge.getInstance().notifyProductError(
            null,
            page == null ? "" : page.getCatalogID(),
            page == null ? "" : page.getSectionID(),
            page == null ? "" : page.getPageId(),
            mark == null ? "" : mark.getMarkId(),
            item,
            op,
            message
        );
    }

    /**
     * Reports through showInfo, a grey info entry, rather than a coloured result entry like the
     * other handlers.
     */
    private void handleProductLoaded(PedidoItem item) {
        activity.dismissProgressDialog();
        activity.logDebug("onProductLoaded");
        if (item != null) {
            showInfo("Manipulando produto <b>" + item.getProtocolCode() + "</b>");
            CatalogBridge.getInstance().notifyProductLoaded(null,
                page == null ? "" : page.getCatalogID(),
                page == null ? "" : page.getSectionID(),
                page == null ? "" : page.getPageId(),
                mark == null ? "" : mark.getMarkId(),
                item
            );
        }
    }

    /**
     * A saved item is relayed as added through notifyProductAdded, together with the order total
     * formatted as currency in the default locale.
     */
    private void handleProductSaved(PedidoItem item) {
        activity.dismissProgressDialog();
        activity.logDebug("onProductSaved");
        if (item != null) {
            addLogEntry(
                "<font color=\"#81C784\">Produto <b>" + item.getProtocolCode() + "</b> incluído</font>",
                "Total do pedido: " + NumberFormat.getCurrencyInstance().format(PrintServiceProvider.getInstance().getPedido().getTotalizadores().getPrecoVenda()),
                R.drawable.ic_check_circle_white_24dp, R.color.green_300
            );
            CatalogBridge.getInstance().notifyProductAdded(null,
                page == null ? "" : page.getCatalogID(),
                page == null ? "" : page.getSectionID(),
                page == null ? "" : page.getPageId(),
                mark == null ? "" : mark.getMarkId(),
                item
            );
        }
    }

    /**
     * Starts a new thread for each call, so concurrent requests run in parallel with no order
     * between them. Anything thrown, errors included, is passed to the default uncaught-exception
     * handler.
     */
    private void runInBackground(final Runnable runnable) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
        th.start();
    }

    /**
     * Posts to the application's main handler; runnables posted from one thread run in the order
     * they were posted.
     */
    private void runOnUiThread(Runnable runnable) {
        IonApplication.getInstance().getMainHandler().post(runnable);
    }

    /**
     * Each call still gets its own thread, and the lock only keeps the bodies from overlapping.
     * Java monitors do not queue waiting threads in arrival order, so two quick selections may run
     * in either order.
     */
    private void runSerialized(final Runnable runnable) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (selectionLock) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * The codProd extra is only logged. saveItem receives null and no tag, unlike load and
     * quantity change, which pass getHandlerTag().
     */
    private void handleProductSaveRequest(final BroadcastEvent event) {
        if (! isOperationAllowed("PRODUCT_SAVE_REQ")) {
            return;
        }
        activity.logDebug("saveProduct: " + event.getExtra("codProd"));
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    PedidoItemServiceProvider.getInstance().saveItem(null);
                } catch(Exception e) {
                    getActivity().logError(e, "Erro ao salvar produto");
                }
            }
        });
    }

    /**
     * Checked first by the save, quantity-change, delete and load requests. While the provider's
     * status equals its failedStatus, the request is refused and reported through
     * handleProductError with a placeholder item and the action name as op.
     */
    private boolean isOperationAllowed(final String op) {
        if (PedidoItemServiceProvider.getInstance().getStatus().equals(PedidoItemServiceProvider.getInstance().failedStatus)) {
            handleProductError(
                null,
                op,
                "O Nexo Pedidos deve ser consultado, pois não foi possível realizar a operação anterior."
            );
            return false;
        }
        return true;
    }

    /**
     * qtde is cast to Double; a missing extra or one of another type throws inside the try and
     * becomes a red log entry.
     */
    private void handleQuantityChangeRequest(final BroadcastEvent event) {
        if (! isOperationAllowed("PRODUCT_CHANGE_REQ")) {
            return;
        }
        activity.logDebug("alterarQuantidade: " + event.getExtra("codProd"));
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    PedidoItemServiceProvider.getInstance().changeQuantity((Double) event.getExtra("qtde"), getHandlerTag());
                } catch(Exception e) {
                    getActivity().logError(e, "Erro ao alterar a quantidade do produto");
                    addLogEntry("<font color=\"#E57373\">Erro ao alterar a quantidade do produto</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
                }
            }
        });
    }

    /**
     * A missing sequencia, or one of zero or below, is sent as null; e.g. 0 and -1 both become
     * null while 4 is passed as is.
     */
    private void handleProductDeleteRequest(final BroadcastEvent event) {
        if (! isOperationAllowed("PRODUCT_DELETE_REQ")) {
            return;
        }
        activity.logDebug("deleteProduct: " + event.getExtra("codProd"));
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Integer sequencia = (Integer) event.getExtra("sequencia");
                    if (sequencia != null && sequencia <= 0) {
                        sequencia = null;
                    }
                    PedidoItemServiceProvider.getInstance().deleteItem(
                        (Integer) event.getExtra("codProd"),
                        (String) event.getExtra("codEmbalagem"),
                        sequencia,
                        null
                    );
                } catch(Exception e) {
                    getActivity().logError(e, "Erro ao excluir produto");
                    addLogEntry("<font color=\"#E57373\">Erro ao excluir o produto</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
                }
            }
        });
    }

    /**
     * With own_manipulation true, the product opens in a local order-entry screen, full or single
     * depending on the IONV_MANIPULACAO_PRODUTO_COMPLETO setting. Otherwise the provider loads it
     * for the current order under this handler's tag. Here only a negative sequencia becomes null,
     * so 0 is passed on, unlike in the delete request.
     */
    private void handleProductLoadRequest(final BroadcastEvent event) {
        if (! isOperationAllowed("PRODUCT_LOAD_REQ")) {
            return;
        }
        activity.logDebug("loadProduct: " + event.getExtra("codProd"));
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unboxing throws when own_manipulation is missing, which ends in the catch as
                    // a load error that names codProd.
                    boolean ownManipulation = (Boolean) event.getExtra("own_manipulation");
                    Integer sequencia = (Integer) event.getExtra("sequencia");
                    if (ownManipulation) {
                        Integer codProduto = (Integer) event.getExtra("codProd");
                        String codEmbalagem = (String) event.getExtra("codEmbalagem");
                        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MANIPULACAO_PRODUTO_COMPLETO)) {
                            PedidoProdutoInserirActivity_.builder(activity)
                                .setCodProd(codProduto)
                                .setCodigoEmbalagem(codEmbalagem)
                                .setSequencia((sequencia == null || sequencia < 0) ? null : sequencia)
                                .setDesconto(0d)
                                .setCatalogMode(true)
                                .start();
                        } else {
                            PedidoProdutoInserirSingleActivity_.createIntentBuilder(activity)
                                .withCodProd(codProduto)
                                .withCodigoEmbalagem(codEmbalagem)
                                .withSequencia((sequencia == null || sequencia < 0) ? null : sequencia)
                                .withDesconto(0d)
                                .withCatalogMode(true)
                                .start();
                        }
                    } else {
                        PedidoItemServiceProvider.getInstance().loadItem(
                            PrintServiceProvider.getInstance().getPedido(),
                            (Integer) event.getExtra("codProd"),
                            (String) event.getExtra("codEmbalagem"),
                            (sequencia == null || sequencia < 0) ? null : sequencia,
                            getHandlerTag()
                        );
                    }
                } catch(Exception e) {
                    addLogEntry("<font color=\"#E57373\">Erro ao carregar o produto " + event.getExtra("codProd") + "</font>", null, R.drawable.ic_highlight_off_white_24dp, R.color.red_300);
                    getActivity().logError(e, "Erro ao carregar produto");
                }
            }
        });
    }

    /**
     * Restores only when the bundle has a "page" key. A new log adapter is built only when one
     * already exists, and it is not attached to listView here, so the restored log appears only if
     * setListView is called afterwards.
     */
    public void restoreState(Bundle saved) {
        if (saved == null || (! saved.containsKey("page"))) {
            return ;
        }
        catalog = (Catalog) saved.get("catalog");
        section = (CatalogSection) saved.get("section");
        page = (CatalogPage) saved.get("page");
        mark = (CatalogMark) saved.get("mark");
        if (logAdapter != null)
            logAdapter = new LogCatalogModeAdapter(activity, (ArrayList) saved.getSerializable("log"));
    }

    /**
     * Writes all four selection fields, including null ones, plus the log items when an adapter
     * exists; restoreState reads the same keys.
     */
    public void saveState(Bundle out) {
        out.putSerializable("catalog", catalog);
        out.putSerializable("section", section);
        out.putSerializable("page", page);
        out.putSerializable("mark", mark);
        if (logAdapter != null)
            out.putSerializable("log", logAdapter.getItems());
    }

    /**
     * Each registration is skipped when it is already active, so repeated calls do not register
     * twice.
     */
    public void register() {
        if (! connector.isRegistered()) {
            activity.logDebug("register");
            connector.register(activity);
        }
        if (! PedidoItemServiceProvider.getInstance().isRegistered(this)) {
            PedidoItemServiceProvider.getInstance().register(this);
        }
    }

    /**
     * Sends a free-text error through handleProductError with op "UNKNOWN" and a placeholder item.
     */
    public void showError(String message) {
        handleProductError(null, "UNKNOWN", message);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        addLogEntry(
            "<font color=\"#64B5F6\">Conectado a <b>" + getDeviceName() + "</b></font>",
            null,
            R.drawable.ic_bluetooth_connected_black_24dp,
            R.color.blue_300
        );
    }

    /**
     * listView must not be null. When an adapter exists, addLogEntry scrolls this view, so with
     * useAdapter true it has to be set before the first log entry runs on the main thread.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        this.listView.setFastScrollEnabled(false);
        this.listView.setAdapter(logAdapter);
    }

    public void setListener(CatalogListener listener) {
        this.listener = listener;
    }

    /**
     * Mirrors register(): each part is detached only when it is currently registered.
     */
    public void unregister() {
        if (connector.isRegistered()) {
            activity.logDebug("unregister");
            connector.unregister(activity);
        }
        if (PedidoItemServiceProvider.getInstance().isRegistered(this)) {
            PedidoItemServiceProvider.getInstance().unregister(this);
        }
    }

    /**
     * Each onEvent below acts only when the event matches handlerTag and maps one event type to
     * one result handler, e.g. DiscountRangeFailure to a quantity change and StockFailure to a
     * deletion.
     */
    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(DiscountRangeFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductQuantityChanged(obj.getOldQuantity(), obj.getNewQuantity());
        }
    }

    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(QuantityFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductLoaded((PedidoItem) obj.getData());
        }
    }

    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(SessionFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductSaved((PedidoItem) obj.getData());
        }
    }

    /**
     * The error is reported without an item, so a placeholder item goes out, and the event's own
     * error is logged separately.
     */
    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(ShippingFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductError(null, "PRODUCT_LOAD_REQ", "Ocorreu um problema ao tentar carregar o produto");
            activity.logError(obj.getError(), "Erro ao carregar produto");
        }
    }

    /**
     * Uses the provider's current item rather than the event's data.
     */
    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(TaxFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductError(PedidoItemServiceProvider.getInstance().getCurrentItem(), "PRODUCT_CHANGE_REQ", "Ocorreu um problema ao tentar alterar o produto");
            activity.logError(obj.getError(), "Erro ao alterar produto");
        }
    }

    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(PaymentFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductError((PedidoItem) obj.getData(), "PRODUCT_DELETE_REQ", "Ocorreu um problema ao tentar exluir o produto");
            activity.logError(obj.getError(), "Erro ao excluir produto");
        }
    }

    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(ItemFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductCancelled((PedidoItem) obj.getData());
        }
    }

    @Subscribe
    @SuppressWarnings({"unused"})
    public void onEvent(StockFailure obj) {
        if (obj.matchesTag(handlerTag)) {
            handleProductDeleted((PedidoItem) obj.getData());
        }
    }

    public void showInfo(String message) {
        addLogEntry(message, null, R.drawable.ic_info_white_24dp, R.color.grey_300);
    }

    /**
     * Builds the entry on the main thread and inserts it at index 0, so the newest entry is on
     * top, then moves the list to the top. Without an adapter nothing is recorded. Titles and
     * descriptions are passed on as given, including the inline HTML that callers build.
     */
    public void addLogEntry(final String title, final String description, final int icon, final int colorIcon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if (logAdapter != null) {
                LogCatalogMode model = new LogCatalogMode();
                model.setTime(org.joda.time.DateTime.now());
                model.setTitle(title);
                model.setDescription(description);
                model.setIcon(icon);
                model.setColorIcon(colorIcon);
                logAdapter.insert(model, 0);
                listView.setSelection(1);
                ListScroller.scrollToPosition(listView, 0);
            }
            }
        });
    }

    /**
     * Asks the bridge to close any open marks, passing null as the first argument, as the product
     * notifications do.
     */
    public void closeMark() {
        activity.logDebug("closeAnyMarkOnCatalog");
        CatalogBridge.getInstance().closeMarks(null);
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public CatalogPage getPage() {
        return page;
    }

    public CatalogSection getSection() {
        return section;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getHandlerTag() {
        return handlerTag;
    }
}
