/*
 * Connects this app with a catalog app in both directions. Requests from the catalog arrive as
 * broadcasts, their JSON "data" extra is parsed on one background thread, and the result is
 * forwarded on the main thread as a call on the store proxy. The app's own notifications are built
 * as JSON on that same thread and sent either over Bluetooth to the portable catalog, when it is
 * connected, or as a local broadcast. Every outbound call stores the session id that inbound
 * events then carry, and register() must run before any request is received.
 */
package br.com.fentanix.ionvendas.catalog.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.events.base.BaseManager;
import app.events.broadcast.BroadcastManager;

/**
 * Single shared instance reached through getInstance(). Inbound handlers and outbound notify
 * methods share one executor and one sessionId, so their tasks run one at a time in the order they
 * were queued.
 */
public class CatalogBridge extends BaseManager {
    /**
     * Volatile so the double-checked locking in getInstance() never hands a thread a reference to
     * an instance that is only partly built.
     */
    private static volatile CatalogBridge instance;
    /**
     * Proxy for ProductEvents obtained from BroadcastManager. Every inbound request that parses
     * successfully ends in exactly one call on it, and that call is always posted to the main
     * thread.
     */
    private ProductEvents store = BroadcastManager.getInstance().createProxy(IonApplication.getInstance(), ProductEvents.class);
    /**
     * Holds the last session id passed to closeMarks or any notify method, and is attached to
     * every inbound event forwarded to store. It stays null until one of those outbound methods
     * has been called.
     */
    private String sessionId;
    /**
     * Single worker thread, so parsing and JSON building never overlap. Tasks also run in
     * submission order: a notifyProductAdded queued before a notifyProductChanged is always
     * dispatched first.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Private so that getInstance() is the only way to obtain the bridge.
     */
    private CatalogBridge() {
    }

    // Sends to the portable catalog when it is connected, otherwise broadcasts locally.
    private void dispatch(Intent intent) {
        if (BluetoothManager.getInstance().isDeviceConnected(BluetoothManager.DeviceType.PortableCatalog)) {
            // Only the action and the "data" string extra travel over Bluetooth, so any other
            // extras are lost. For CLOSE_MARKS, which carries no data, getStringExtra returns null
            // and null is sent as the payload.
            BluetoothManager.getInstance().sendToPortableCatalog(intent.getAction(), intent.getStringExtra("data"));
        } else {
            // The intent names no target component, so any receiver registered for this action can
            // receive it.
            IonApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static CatalogBridge getInstance() {
        if (instance == null) {
            synchronized (CatalogBridge.class) {
                if (instance == null) {
                    instance = new CatalogBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Requires the string keys catalogId, sectionId, pageId and markId. If any of them is missing,
     * getString throws, the exception is logged, and store is never called for that event.
     */
    private void handleMarkingSelected(final Intent intent) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = new JSONObject(intent.getStringExtra("data"));

                    final String catalogId = jsonRequest.getString("catalogId");
                    final String sectionId = jsonRequest.getString("sectionId");
                    final String pageId = jsonRequest.getString("pageId");
                    final String markId = jsonRequest.getString("markId");

                    // Moves back to the main thread so the store receives the call there. The
                    // sessionId field is read when this runnable runs, not when the JSON was
                    // parsed.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            store.onMarkingSelected(sessionId, catalogId, sectionId, pageId, markId);
                        }
                    });
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações recebidas pelo catalogo");
                }
            }
        });
    }

    /**
     * position and total are required. pageSection and totalSection are optional and default to
     * -1; for example {"position":3,"total":10} with no section keys becomes onPageSelected(...,
     * 3, 10, -1, -1).
     */
    private void handlePageSelected(final Intent intent) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = new JSONObject(intent.getStringExtra("data"));

                    final String catalogId = jsonRequest.getString("catalogId");
                    final String sectionId = jsonRequest.getString("sectionId");
                    final String pageId = jsonRequest.getString("pageId");
                    final int pos = jsonRequest.getInt("position");
                    final int count = jsonRequest.getInt("total");
                    int section = -1;
                    if (jsonRequest.has("pageSection")) {
                        section = jsonRequest.getInt("pageSection");
                    }
                    int totalSection = -1;
                    if (jsonRequest.has("totalSection")) {
                        totalSection = jsonRequest.getInt("totalSection");
                    }
                    // Copied into final locals because the anonymous Runnable can capture only
                    // effectively final variables, and section and totalSection are reassigned
                    // above.
                    final int pageSection = section;
                    final int totalPageSections = totalSection;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            store.onPageSelected(sessionId, catalogId, sectionId, pageId, pos, count, pageSection, totalPageSections);
                        }
                    });
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações recebidas pelo catalogo");
                }
            }
        });
    }

    /**
     * Same four ids as a marking, plus codprod and qtde as ints and codEmbalagem as a string. A
     * missing sequencia reaches the store as null, not as 0.
     */
    private void handleProductChangeRequest(final Intent intent) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = new JSONObject(intent.getStringExtra("data"));

                    final String catalogId = jsonRequest.getString("catalogId");
                    final String sectionId = jsonRequest.getString("sectionId");
                    final String pageId = jsonRequest.getString("pageId");
                    final String markId = jsonRequest.getString("markId");
                    final int codProd = jsonRequest.getInt("codprod");
                    final int qtde = jsonRequest.getInt("qtde");
                    // Boxed Integer so that "absent" stays distinguishable from any numeric value.
                    Integer sequencia = null;
                    if (jsonRequest.has("sequencia")) {
                        sequencia = jsonRequest.getInt("sequencia");
                    }
                    // Read after sequencia, but because every key is read before the main-thread
                    // post, a missing codEmbalagem still cancels the whole request.
                    final String codEmbalagem = jsonRequest.getString("codEmbalagem");

                    final Integer finalSequencia = sequencia;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            store.requestProductChange(sessionId, catalogId, sectionId, pageId, markId, codProd, codEmbalagem, finalSequencia, qtde);
                        }
                    });
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações recebidas pelo catalogo");
                }
            }
        });
    }

    /**
     * Same keys as a change request except qtde, which is neither read nor required here.
     */
    private void handleProductDeleteRequest(final Intent intent) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = new JSONObject(intent.getStringExtra("data"));

                    final String catalogId = jsonRequest.getString("catalogId");
                    final String sectionId = jsonRequest.getString("sectionId");
                    final String pageId = jsonRequest.getString("pageId");
                    final String markId = jsonRequest.getString("markId");
                    final int codProd = jsonRequest.getInt("codprod");
                    Integer sequencia = null;
                    if (jsonRequest.has("sequencia")) {
                        sequencia = jsonRequest.getInt("sequencia");
                    }
                    final String codEmbalagem = jsonRequest.getString("codEmbalagem");

                    final Integer finalSequencia = sequencia;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            store.requestProductDelete(sessionId, catalogId, sectionId, pageId, markId, codProd, codEmbalagem, finalSequencia);
                        }
                    });
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações recebidas pelo catalogo");
                }
            }
        });
    }

    /**
     * Adds the required boolean own_manipulation to the product keys. If it is absent, getBoolean
     * throws and the load request is dropped after being logged.
     */
    private void handleProductLoadRequest(final Intent intent) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = new JSONObject(intent.getStringExtra("data"));

                    final String catalogId = jsonRequest.getString("catalogId");
                    final String sectionId = jsonRequest.getString("sectionId");
                    final String pageId = jsonRequest.getString("pageId");
                    final String markId = jsonRequest.getString("markId");
                    final int codProd = jsonRequest.getInt("codprod");
                    Integer sequencia = null;
                    if (jsonRequest.has("sequencia")) {
                        sequencia = jsonRequest.getInt("sequencia");
                    }
                    final String codEmbalagem = jsonRequest.getString("codEmbalagem");
                    // Passed through unchanged as the last argument of requestProductLoad.
                    final boolean manipulationOwn = jsonRequest.getBoolean("own_manipulation");

                    final Integer finalSequencia = sequencia;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            store.requestProductLoad(sessionId, catalogId, sectionId, pageId, markId, codProd, codEmbalagem, finalSequencia, manipulationOwn);
                        }
                    });
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações recebidas pelo catalogo");
                }
            }
        });
    }

    /**
     * Uses the same fields as a change request but ends in requestProductSave. qtde is required,
     * and sequencia is still optional.
     */
    private void handleProductSaveRequest(final Intent intent) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = new JSONObject(intent.getStringExtra("data"));

                    final String catalogId = jsonRequest.getString("catalogId");
                    final String sectionId = jsonRequest.getString("sectionId");
                    final String pageId = jsonRequest.getString("pageId");
                    final String markId = jsonRequest.getString("markId");
                    final int codProd = jsonRequest.getInt("codprod");
                    Integer sequencia = null;
                    if (jsonRequest.has("sequencia")) {
                        sequencia = jsonRequest.getInt("sequencia");
                    }
                    final int qtde = jsonRequest.getInt("qtde");
                    final String codEmbalagem = jsonRequest.getString("codEmbalagem");

                    final Integer finalSequencia = sequencia;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            store.requestProductSave(sessionId, catalogId, sectionId, pageId, markId, codProd, codEmbalagem, finalSequencia, qtde);
                        }
                    });
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações recebidas pelo catalogo");
                }
            }
        });
    }

    /**
     * Takes only the four ids. A PRODUCTS_INFO message carrying these ids and a product list is
     * built by notifyProductsInfo.
     */
    private void handleProductsInfoRequest(final Intent intent) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonRequest = new JSONObject(intent.getStringExtra("data"));

                    final String catalogId = jsonRequest.getString("catalogId");
                    final String sectionId = jsonRequest.getString("sectionId");
                    final String pageId = jsonRequest.getString("pageId");
                    final String markId = jsonRequest.getString("markId");

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            store.requestProductsInfo(sessionId, catalogId, sectionId, pageId, markId);
                        }
                    });
                } catch (Exception e) {
                    LogManager.error(e, "Erro ao processar informações recebidas pelo catalogo");
                }
            }
        });
    }

    /**
     * Flattens one PedidoItem into the product object used by PRODUCT_ADDED, PRODUCT_CHANGED and
     * PRODUCT_LOADED, and by every entry of PRODUCTS_INFO. A NullPointerException from any getter
     * chain here is not a JSONException, so the notify methods do not catch it and it reaches
     * runInBackground's handler.
     */
    private JSONObject productToJson(PedidoItem p) throws JSONException {
        JSONObject product = new JSONObject();

        product.put("codigo", p.getProduto().getCodprod());
        product.put("descricao", p.getProduto().getDescricao());
        // Under the platform's org.json, putting a null value removes the key, so a missing
        // technical text leaves "informacoesTecnicas" out instead of writing null.
        product.put("informacoesTecnicas", p.getProduto().getDadosAdicionais().getInformacoestecnicas());
        product.put("dadosTecnicos", p.getProduto().getDadosAdicionais().getDadostecnicos());
        product.put("quantidade", p.getApresentacao().getQuantidade());
        product.put("preco", p.getApresentacao().getPrecoVenda());
        product.put("sequencia", p.getSequencia());
        product.put("inserido", p.getProduto().isAdicionado());

        // Packaging is nested under "embalagem" as its code, description and factor, while stock
        // stays a top-level field.
        JSONObject embalagem = new JSONObject();
        embalagem.put("codEmbalagem", p.getEmbalagem().getCodembalagem());
        embalagem.put("descricao", p.getEmbalagem().getEmbalagem());
        embalagem.put("fator", p.getEmbalagem().getFator());

        product.put("embalagem", embalagem);
        product.put("estoque", p.getEstoque().getQtest());

        return product;
    }

    /**
     * Every task goes through here. Catching Throwable lets the task return normally, so the
     * single worker thread stays alive for the next queued task, and the error is passed to the
     * process-wide default uncaught-exception handler.
     */
    private void runInBackground(final Runnable task) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Posts to the application's main-thread handler. Runnables run in the order they were posted,
     * after whatever the main thread is already doing.
     */
    private void runOnMainThread(Runnable runnable) {
        IonApplication.getInstance().getMainHandler().post(runnable);
    }

    /**
     * Sends CLOSE_MARKS with no data extra. Like every outbound method, it records sessionId on
     * the caller's thread before queuing the work.
     */
    public void closeMarks(String sessionId) {
        // Assigned right away rather than inside the task, so an inbound event forwarded after
        // this call already carries the new id even if the dispatch is still queued.
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("br.com.fentanix.ionvendas.CLOSE_MARKS");
                dispatch(intent);
            }
        });
    }

    /**
     * Payload holds the four ids plus the full product object from productToJson, sent under the
     * action PRODUCT_ADDED.
     */
    public void notifyProductAdded(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId, final PedidoItem pedidoItem) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);
                    json.put("product", productToJson(pedidoItem));

                    Intent intent = new Intent("br.com.fentanix.ionvendas.PRODUCT_ADDED");
                    // The JSON travels as a string in the "data" extra, the same extra that
                    // dispatch forwards over Bluetooth and that the inbound handlers parse.
                    intent.putExtra("data", json.toString());
                    dispatch(intent);
                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta de produtos solicitados pelo catálogo");
                }
            }
        });
    }

    /**
     * Unlike the added and changed messages, this one sends only codProd and codEmbalagem instead
     * of the whole product.
     */
    public void notifyProductCancelled(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId, final PedidoItem pedidoItem) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);
                    json.put("codProd", pedidoItem.getProduto().getCodprod());
                    json.put("codEmbalagem", pedidoItem.getEmbalagem().getCodembalagem());

                    Intent intent = new Intent("br.com.fentanix.ionvendas.PRODUCT_CANCELLED");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);

                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta");
                }
            }
        });
    }

    /**
     * Same payload shape as PRODUCT_ADDED, with the product rebuilt by productToJson, under the
     * action PRODUCT_CHANGED.
     */
    public void notifyProductChanged(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId, final PedidoItem pedidoItem) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);
                    json.put("product", productToJson(pedidoItem));

                    Intent intent = new Intent("br.com.fentanix.ionvendas.PRODUCT_CHANGED");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);
                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta de produtos solicitados pelo catálogo");
                }
            }
        });
    }

    /**
     * Identifies the item by codProd and codEmbalagem only, like PRODUCT_CANCELLED, but under the
     * action PRODUCT_DELETED.
     */
    public void notifyProductDeleted(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId, final PedidoItem pedidoItem) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);
                    json.put("codProd", pedidoItem.getProduto().getCodprod());
                    json.put("codEmbalagem", pedidoItem.getEmbalagem().getCodembalagem());

                    Intent intent = new Intent("br.com.fentanix.ionvendas.PRODUCT_DELETED");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);
                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta");
                }
            }
        });
    }

    /**
     * Adds operation and errMessage to the item codes. Because a null put removes the key, a null
     * errMessage produces a payload with no "errMessage" field at all.
     */
    public void notifyProductError(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId, final PedidoItem pedidoItem, final String operation, final String errMessage) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);
                    json.put("codProd", pedidoItem.getProduto().getCodprod());
                    json.put("codEmbalagem", pedidoItem.getEmbalagem().getCodembalagem());
                    json.put("operation", operation);
                    json.put("errMessage", errMessage);

                    Intent intent = new Intent("br.com.fentanix.ionvendas.PRODUCT_ERROR");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);
                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta");
                }
            }
        });
    }

    /**
     * Full product payload, like PRODUCT_ADDED, under the action PRODUCT_LOADED.
     */
    public void notifyProductLoaded(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId, final PedidoItem pedidoItem) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);
                    json.put("product", productToJson(pedidoItem));

                    Intent intent = new Intent("br.com.fentanix.ionvendas.PRODUCT_LOADED");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);
                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta de produtos solicitados pelo catálogo");
                }
            }
        });
    }

    /**
     * Products keep the list's order. An empty list still sends "products": [], and a
     * JSONException from any one item abandons the whole message.
     */
    public void notifyProductsInfo(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId, final List<PedidoItem> pedidoItems) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);

                    JSONArray productList = new JSONArray();
                    // The list is iterated on the background thread, so changes made to it before
                    // this task runs are reflected in the payload.
                    for (PedidoItem p : pedidoItems) {
                        JSONObject product = productToJson(p);
                        productList.put(product);
                    }

                    json.put("products", productList);

                    Intent intent = new Intent("br.com.fentanix.ionvendas.PRODUCTS_INFO");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);

                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta de produtos solicitados pelo catálogo");
                }
            }
        });
    }

    /**
     * Carries only the four ids. No product data is read for this message.
     */
    public void notifyOpenMarking(final String sessionId, final String catalogId, final String sectionId, final String pageId, final String markId) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", catalogId);
                    json.put("sectionId", sectionId);
                    json.put("pageId", pageId);
                    json.put("markId", markId);

                    Intent intent = new Intent("br.com.fentanix.ionvendas.OPEN_MARKING");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);
                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta");
                }
            }
        });
    }

    /**
     * The page getters are called on the background thread when the task runs, not at the moment
     * of the call. sectionId and pageId come from the page, not from separate arguments.
     */
    public void notifyOpenPage(final String sessionId, final CatalogPage page) {
        this.sessionId = sessionId;
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("catalogId", page.getCatalogID());
                    json.put("sectionId", page.getSectionID());
                    json.put("pageId", page.getPageId());

                    Intent intent = new Intent("br.com.fentanix.ionvendas.OPEN_PAGE");
                    intent.putExtra("data", json.toString());
                    dispatch(intent);
                } catch (JSONException e) {
                    LogManager.error(e, "Erro ao criar json de resposta");
                }
            }
        });
    }

    // Listens for requests sent by the catalog app.
    public void register() {
        // onReceive only hands the intent to a handler that queues background work, so JSON
        // parsing never runs inside the receiver. Actions that match none of the cases are
        // ignored, and calling register() twice would deliver every request to two receivers and
        // handle it twice.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "br.com.fentanix.ioncatalogo.PRODUCTS_INFO_REQ":
                        handleProductsInfoRequest(intent);
                        break;
                    case "br.com.fentanix.ioncatalogo.PRODUCT_LOAD_REQ":
                        handleProductLoadRequest(intent);
                        break;
                    case "br.com.fentanix.ioncatalogo.PRODUCT_SAVE_REQ":
                        handleProductSaveRequest(intent);
                        break;
                    case "br.com.fentanix.ioncatalogo.PRODUCT_DELETE_REQ":
                        handleProductDeleteRequest(intent);
                        break;
                    case "br.com.fentanix.ioncatalogo.PRODUCT_CHANGE_REQ":
                        handleProductChangeRequest(intent);
                        break;
                    case "br.com.fentanix.ioncatalogo.MARKING_SELECTED":
                        handleMarkingSelected(intent);
                        break;
                    case "br.com.fentanix.ioncatalogo.PAGE_SELECTED":
                        handlePageSelected(intent);
                        break;
                }
            }
        };
        // Must list the same seven actions as the switch above. An action added as a case but not
        // added here is never delivered to this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("br.com.fentanix.ioncatalogo.PRODUCTS_INFO_REQ");
        intentFilter.addAction("br.com.fentanix.ioncatalogo.PRODUCT_LOAD_REQ");
        intentFilter.addAction("br.com.fentanix.ioncatalogo.MARKING_SELECTED");
        intentFilter.addAction("br.com.fentanix.ioncatalogo.PAGE_SELECTED");
        intentFilter.addAction("br.com.fentanix.ioncatalogo.PRODUCT_CHANGE_REQ");
        intentFilter.addAction("br.com.fentanix.ioncatalogo.PRODUCT_SAVE_REQ");
        intentFilter.addAction("br.com.fentanix.ioncatalogo.PRODUCT_DELETE_REQ");

        // The actions come from the catalog app: Android 14 refuses such a receiver without the export flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            IonApplication.getInstance().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        else
            IonApplication.getInstance().registerReceiver(receiver, intentFilter);
    }
}
