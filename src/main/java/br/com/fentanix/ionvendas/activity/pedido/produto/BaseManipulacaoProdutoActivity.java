/*
 * Drives the screen where one product item of a sales order is inserted or edited, as an abstract
 * activity whose subclasses supply bindItem and the views. Each load, save, cancel and delete
 * request goes to the SessionServiceProvider singleton, and the outcome comes back as EventBus
 * events handled on the main thread, which bind the item, report an error or close the screen.
 * Before a request, checkIfCanDoTask compares the provider's current status with a list of busy
 * states and refuses while any of them matches. Confirmation dialogs carry a Bundle with
 * "crud_operation" and "tag" that returns through onResultReceived. The state of both service
 * providers and both alert managers travels through the saved-instance Bundle across recreation,
 * and for sales with condition 11 the save button can first ask for photos from the camera or
 * gallery.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CameraActivity_;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoCampanhaActivity_;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.exception.EditItemCampanhaException;
import br.com.fentanix.ionvendas.bll.exception.EditItemComboException;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.constants.CrudOperation;
import br.com.fentanix.ionvendas.filechooser.FileChooserUtils;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoItemAlertManager;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.task.TaskManager.ManagerStatus;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.ui.helper.BottomSheetMenuHelper;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.ProdutoInserirFragment;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.CodePoints;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.PedidoItemActions;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.StyledToast;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.events.click.DebouncedClickListener;
import permission.callbacks.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseManipulacaoProdutoActivity extends BaseActivity
        implements ResultReceiverIon.ResultCallback
{
    /**
     * Product code of the item on screen, stored by openProduto right before it calls loadItem;
     * codembalagem below is stored the same way for the packaging.
     */
    protected Integer codprod;
    protected String codembalagem;
    /**
     * Order sequence of the item: non-null means an existing order line is being edited, null
     * means a new insertion, and openProduto derives the static editing flag from it.
     */
    protected Integer sequencia;
    protected Double quantidade;
    /**
     * Promotion stored by openProduto and forwarded to loadItem, where only the non-mix loading
     * path uses it.
     */
    protected Promocao promocao;
    /**
     * Origin passed back into openProduto when the campaign dialog's negative button asks to open
     * the product itself.
     */
    protected String origem;

    //
    // DIALOGS
    //
    protected ErrorDialog errorDialog;

    /**
     * Receiver for the load-error dialog that onLoadError builds and that onPostCreate reattaches
     * under the tag "erro_load_item". It acts on campanhaException, which onLoadError stores
     * before showing the dialog, so a generic load error (no campaign exception) always ends in
     * finish().
     */
    private ResultReceiverIon resultReceiver = new ResultReceiverIon(new ResultReceiverIon.ResultCallback()
    {
        @Override
        public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle data, boolean isAnswer) {
            logInfo("onReceiveResult(): Erro carregamento do produto.");

            // Positive answer on a campaign dialog: the stored exception's item goes to
            // openCampanha, which loads the campaign and closes this screen.
            if (campanhaException != null && isAnswer) {
                openCampanha(campanhaException.getPedidoItem());

            } else if ( campanhaException != null
                    && campanhaException.getCode() == EditItemCampanhaException.CODE_200) {
                // For CODE_200 the negative button reads "abrir produto", and the product is
                // reopened as a new insertion: no sequence, quantity 0.0, no promotion, no reload.
                // The packaging comes from the item, or from the product's default when the item
                // has none.
                openProduto(
                        campanhaException.getPedidoItem().getProduto().getCodprod()
                        , campanhaException.getPedidoItem().getEmbalagem() == null
                                ? campanhaException.getPedidoItem().getProduto().getCodembalagem()
                                : campanhaException.getPedidoItem().getEmbalagem().getCodembalagem()
                        , null, 0.0, null, false, origem);

            } else {
                // Any other answer, including the negative button on a generic load error, closes
                // the screen because no item could be loaded.
                finish();
            }
        }
    });

    /**
     * Both alert managers are created in onCreate, save and restore their state with the activity
     * Bundle, and are released in onDestroy.
     */
    protected PedidoAlertManager pedidoAlertManager;
    protected PedidoItemAlertManager itemAlertManager;

    /**
     * Static, so every instance of this activity shares one value. openProduto sets it, and the
     * load and save event handlers read it to choose between the edit and insert texts.
     */
    protected static boolean editing;

    //
    // ENTIDADES / PERSISTENCIA
    //
    protected Class<?> itemClass;

    //
    // COMPONENTES VISUAIS
    //
    protected FloatingActionButton fab;

    protected EditItemComboException editItemComboException;
    /**
     * Kept by onLoadError so that the dialog's result receiver can still reach the failing item
     * after the user answers.
     */
    protected EditItemCampanhaException campanhaException;
    /**
     * Set by prepareDelete before the confirmation is shown. It selects the plural message naming
     * the main product code and is passed to excluirItem in deleteItem.
     */
    protected boolean isGradePai;

    /**
     * Photo attachments gathered by addPhotos. The list is created on the first photo and keeps
     * growing across later camera or gallery results, and the whole list is handed to the item
     * each time.
     */
    protected ArrayList<DocumentModel> fotosTrocaTV11;

    /**
     * Both launchers are registered in onCreate, because result launchers have to be registered
     * before the activity is started, and they are unregistered in onDestroy.
     */
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<String> galleryLauncher;

    /**
     * Controls whether the delete menu entry is visible and whether the snackbar says edit or
     * insert; setEditMode is its setter.
     */
    protected boolean editMode = false;
    /**
     * Client mode hides most detail entries of the options menu. It is switched on and off only
     * through the confirmation dialogs, and each switch calls the matching hook.
     */
    protected boolean modoCliente = false;

    @Override
    public boolean isScreenRotationTracked() {
        return false;
    }

    /**
     * Asks whether to attach photos before saving. Without the storage permission it only requests
     * it and nothing is saved, so the user has to press save again. The camera intent carries
     * compression and resize extras read by CameraActivity_.
     */
    private void showPhotoOptions() {
        if (PermissionManager.getInstance(this).hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Pedido pedido = getPedido();

            Intent intent = new Intent(this, CameraActivity_.class)
                    .putExtra("QUALITY_TO_COMPRESS_EXTRA", 90)
                    .putExtra("THRESHOLD_RESIZE_EXTRA", 842);
            // A configuration value of 2 makes the photo mandatory: the message changes, the
            // positive button becomes OK and no negative button is offered. The save button calls
            // this method for any non-zero value.
            final boolean anexoObrigatorio = pedido != null
                    && pedido.getConfiguracoes().IONV_PED_ENVIAR_FOTO_TV11.getValue().intValue() == 2;
            final boolean podeAdicionarAnexoGaleria = pedido != null
                    && pedido.getConfiguracoes().IONV_PED_FOTO_TV11_ANEXOS_GALERIA.getValue();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.fotografar);
            builder.setMessage(anexoObrigatorio ? R.string.fotografia_obrigatoria_pedido_tv11 : R.string.fotografia_opcional_pedido_tv11);
            builder.setPositiveButton(anexoObrigatorio ? R.string.ok : R.string.sim,
                    (dialog, which) -> {
                        if (podeAdicionarAnexoGaleria) {
                            // The bottom sheet offers camera or device gallery; choosing any other
                            // entry launches nothing, so nothing is saved.
                            BottomSheetMenuHelper.showBottomSheet(this, R.menu.menu_add_anexo, (item) -> {
                                int id = item.getItemId();
                                if (id == R.id.action_camera) {
                                    cameraLauncher.launch(intent);
                                } else if (id == R.id.action_from_device) {
                                    galleryLauncher.launch("image/*");
                                }
                            });
                        } else {
                            cameraLauncher.launch(intent);
                        }
                    });
            // Only when the photo is optional can the user decline and save the item without
            // photos.
            if (!anexoObrigatorio) {
                builder.setNegativeButton(R.string.nao, (dialog, which) -> saveItem());
            }
            builder.show();

        } else {
            PermissionManager.getInstance(this).getCallbacks().onSinglePermissionRequest(null,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * Loading runs on the calling thread; loadCampanha always ends in onCampanhaLoaded, which
     * dismisses this progress dialog and finishes the screen.
     */
    private void openCampanha(PedidoItem pedidoItem) {
        showProgressDialog("Abrindo campanha...");
        loadCampanha(pedidoItem);
    }

    /**
     * Builds one attachment per file, named from the file's position in the list and the current
     * product code. For example, the second file for product 123 becomes "1_codProd_123.jpg". The
     * document code is the order ID, the ID is a random UUID and the type is "FOTO_TV11". Nothing
     * is added when the order, the item or its product is missing.
     */
    private void addPhotos(PedidoItem pedidoItem, ArrayList<File> files) {
        if (getPedido() != null && getItem() != null && getItem().getProduto() != null) {
            for (File file : files) {
                int index = files.indexOf(file);
                int codProd = getItem().getProduto().getCodprod();

                DocumentModel anexo = new DocumentModel();
                anexo.setDocumentName(index + "_codProd_" + codProd + ".jpg");
                anexo.setDocumentPath(file.getAbsolutePath());
                anexo.setDocumentCode(getPedido().getPedidoID());
                anexo.setDocumentId(UUID.randomUUID().toString());
                anexo.setDocumentType("FOTO_TV11");
                if (fotosTrocaTV11 == null) {
                    fotosTrocaTV11 = new ArrayList<>();
                }
                this.fotosTrocaTV11.add(anexo);
            }
            // The item receives the shared list, so photos from earlier results stay attached
            // together with the new ones.
            if (pedidoItem != null) {
                pedidoItem.setFotosTrocaTV11(fotosTrocaTV11);
            }
        }

    }

    /**
     * Busca o pedido atual no gerenciador de pedidos.
     * @return Pedido atual, ou null se o gerenciador não existir.
     */
    public final Pedido getPedido() {
        // The current order comes from the PrintServiceProvider singleton. Callers such as
        // onCreateOptionsMenu and the event handlers check for null before using it.
        if (PrintServiceProvider.getInstance() == null) {
            logWarn("PedidoManager instance is null. Isso resultará em crash na aplicação.");
            return null;
        } else {
            return PrintServiceProvider.getInstance().getPedido();
        }
    }

    /**
     * Exibe na tela os dados adicionais configurados para o produto.
     * @param codigoProtocolo Código do protocolo do produto/item.
     * @param codFilial Código de filial do pedido.
     */
    protected void showDadosAdicionais(int codigoProtocolo, String codFilial) {
        // The business object is closed by try-with-resources. A lookup failure is only logged
        // with no message to the user, and a null result is ignored by openDadosAdicionais.
        try (ProdutoBll bll = new ProdutoBll()) {
            ProdutoDadosAdic produtoDadosAdic = bll.getDadosAdicionais(codigoProtocolo, codFilial);
            openDadosAdicionais(produtoDadosAdic);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e.getCause());
        }
    }

    /**
     * Busca um produto a partir das informações passadas e abre sua manipulação na tela.
     * @param codigoProduto Código do produto.
     * @param codigoEmbalagem Código da embalagem.
     * @param sequencia Sequência do item no pedido (apenas para edição).
     * @param quantidade Quantidade de produto a ser inserido.
     * @param promocao Promoção a ser utilizada no cálculo.
     */
    public void openProduto(Integer codigoProduto, String codigoEmbalagem, Integer sequencia,
                            Double quantidade, Promocao promocao, boolean recarregaPromocoes, String origem) {
        // Refuses, with a "still processing" toast, while the manager is computing or loading. The
        // outcome arrives later: the QuantityFailure handler binds the item for events tagged
        // "manipulacao_produto", and failures reach onLoadError.
        if (!checkIfCanDoTask(true, SessionServiceProvider.getInstance().computingState,
                SessionServiceProvider.getInstance().loadingState)) {
            return;
        }

        // Paired with endMeasure on the same key in the QuantityFailure handler, once the loaded
        // item has been bound.
        MeasureTimer.getInstance().getElapsed("ABRIR_PRODUTO_TASK");

        codprod = codigoProduto;
        codembalagem = codigoEmbalagem;
        this.sequencia = sequencia;
        // Written through the instance but stored in the static field, so the flag applies to all
        // instances.
        this.editing = sequencia != null;
        this.promocao = promocao;

        setLoading(true);
        // The quantity argument is forwarded as given; the quantidade field is not written here.
        loadItem(codprod, codembalagem, this.sequencia, quantidade, promocao, recarregaPromocoes, origem);
    }

    /**
     * Informa ao manager para iniciar o carregamento de um item.
     * @param codigoProduto Código do produto.
     * @param codigoEmbalagem Código da embalagem.
     * @param sequencia Sequência do item no pedido (apenas para edição).
     * @param quantidade Quantidade de produto a ser inserido.
     * @param promocao Promoção a ser utilizada no cálculo.
     */
    protected void loadItem(Integer codigoProduto, String codigoEmbalagem, Integer sequencia,
                            Double quantidade, Promocao promocao, boolean recarregaPromocoes, String origem) {
        // Items of class HistprodVenda load through the mix path, which receives the quantity but
        // no promotion. All other items use loadProductInternal, which receives the promotion, the
        // reload flag and the origin but not the quantity. Both pass "manipulacao_produto", the
        // code the QuantityFailure handler matches. An exception thrown while starting the load
        // shows the load-error dialog.
        Logger.debug(tag, "Carregando item " + codigoProduto);
        try {
            if (this.itemClass != null && this.itemClass == HistprodVenda.class) {
                SessionServiceProvider.getInstance().loadProductFromMix(getPedido(), codigoProduto
                        , codigoEmbalagem, sequencia, quantidade, "manipulacao_produto");
            } else {
                SessionServiceProvider.getInstance().loadProductInternal(getPedido(), codigoProduto,
                        codigoEmbalagem, sequencia, null, promocao, false, recarregaPromocoes, false, origem, "manipulacao_produto");
            }
        } catch (Exception ex) {
            onLoadError(ex);
            Logger.error(tag, ex.getMessage(), ex.getCause());
        }
    }

    /**
     * Exibe um alerta perguntando se o usuário deseja realmente excluir o item atual do Pedido.
     */
    public void showDeleteConfirmation(PedidoItem pedidoItem) {
        // The Bundle goes to the dialog and back to onResultReceived, where "tag" selects the
        // fragment to dismiss and Delete leads to deleteCurrentItem. The same "delete" tag lets
        // onPostCreate reconnect the dialog after recreation.
        Bundle parameters = new Bundle();
        parameters.putSerializable("crud_operation", CrudOperation.Delete);
        parameters.putString("tag", "delete");

        ResultReceiverIon resultReceiver = new ResultReceiverIon(parameters, this);

        String message ;
        String title = getString(R.string.excluir_do_pedido_question);

        // For a grade parent the plural message names the main product code, falling back to the
        // item's own code when the product has no main code.
        if (isGradePai) {
            message = getString(
                    R.string.confirm_excluir_itens_pedido, TextFormatter.integerFormat
                            .format(pedidoItem.getProduto().getCodprodprinc() != null
                                    ? pedidoItem.getProduto().getCodprodprinc() : pedidoItem.getProduto().getCodprod())
            );
        } else {
            message = getString(R.string.confirm_excluir_item_pedido
                    , TextFormatter.integerFormat.format(pedidoItem.getProduto().getCodprod()));
        }

        errorDialog = ErrorDialog.newInstance(
                title
                , message
                , getString(R.string.excluir)
                , getString(R.string.cancelar)
                , R.drawable.ic_question_boy
                , resultReceiver);
        // The fragment tag matches the Bundle's "tag", which onResultReceived uses to dismiss it.
        errorDialog.show(getSupportFragmentManager(), "delete");
    }

    /**
     * Inicializa o processamento do salvamento do item no pedido.
     */
    protected void saveItem() {
        // Refuses silently (no toast) while the manager is computing, loading or idle; the save
        // button treats the idle state as an item that was already saved. On success the
        // SessionFailure handler shows the message and closes the screen.
        if (!checkIfCanDoTask(false,
                SessionServiceProvider.getInstance().computingState, SessionServiceProvider.getInstance().loadingState,
                SessionServiceProvider.getInstance().idleState))
        {
            return;
        }

        logInfo("salvarItemPedido() VIEWPAGER");

        try {
            SessionServiceProvider.getInstance().salvarItem(false, null);
        } catch (final Exception ex) {
            // Posting to the main handler keeps the toast and the progress-dialog dismissal on the
            // UI thread, whatever thread the save failed on.
            IonApplication.getInstance().getMainHandler().post(() -> {
                logError(ex, "Erro ao tentar salvar o item: " + ex.getMessage());
                dismissProgressDialog();
                Toast.makeText(IonApplication.getInstance().getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Envia o produto especificado para a Activity de seleção/exibição de dados adicionais.
     * @param produtoDadosAdic Produto em dados adicionais para ser exibido na tela.
     */
    protected void openDadosAdicionais(ProdutoDadosAdic produtoDadosAdic) {
        // Nothing opens when the product has no additional data.
        if (produtoDadosAdic != null) {
            DadosAdicionaisActivity_.intentBuilder(this).setProductData(produtoDadosAdic).start();
        }
    }

    /**
     * Verifica se o Manager está livre para lidar com novas tarefas de controle.
     * @return False - está trabalhando. True - está livre.
     */
    protected boolean isIdle() {
        // This is stricter than checkIfCanDoTask: only the ready status (an item loaded, no task running) lets the action run.
        boolean idle = SessionServiceProvider.getInstance().getStatus().equals(SessionServiceProvider.getInstance().readyState);
        // Every options-menu action passes through this check, so a menu tap while the manager is
        // busy only shows this toast.
        if (!idle) {
            Toast.makeText(IonApplication.getInstance().getApplicationContext(), "Só um momento ...", Toast.LENGTH_SHORT).show();
        }
        return idle;
    }

    /**
     * Executado após o carregamento da campanha. Aqui, ela poderá ser alterada e entregue
     * para a edição na tela.
     * @param campanhaDesconto Campanha a ser manipulada.
     * @param pedidoItem Item do pedido que deve ser alterado.
     * @param ex Erro caso aconteça alguma na busca da mesma.
     */
    void onCampanhaLoaded(CampanhaDesconto campanhaDesconto, PedidoItem pedidoItem, Exception ex) {
        // The product screen is finished first, so it closes whether the campaign opens or the
        // error toast is shown. The campaign entry on the item is updated in place before it goes
        // into the intent.
        dismissProgressDialog();
        finish();

        if (ex != null) {
            Toast.makeText(IonApplication.getInstance().getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            // ATUALIZA OS DADOS DE CAMPANHA COM A EMBALAGEM DO ITEM.
            ItemCampanha campanha = pedidoItem.getCampanhaDesconto();
            campanha.setCodembalagem(pedidoItem.getEmbalagem().getCodembalagem());

            // The main product code is copied only for campaigns that work on it; otherwise the
            // existing value is left as it is.
            if (campanhaDesconto.isUtilizaCodProdPrincipal()) {
                campanha.setCodProdPrinc(pedidoItem.getProduto().getCodprodprinc());
            }

            if (campanhaDesconto.getTipoCampanhaDesconto() != CampanhaDesconto.TipoCampanhaDesconto.FAMILIA) {
                // ABRE A ACTIVITY SIMPLES PARA CAMPANHAS QUE NAO SAO DE FAMILIAS.
                PedidoCampanhaActivity_.intent(this)
                        .campanhaDesconto(campanhaDesconto)
                        .itemCampanha(campanha).start();

            } else {
                // ABRE A SELECAO DE GRUPO, CASO A CAMPANHA SEJA DE FAMILIA.
                SelecionarGrupoSqpActivity_.createIntentBuilder(this)
                        .withCampanhaDesconto(campanhaDesconto)
                        .start();
            }
        }
    }

    /**
     * Switches discount authorization for the order. Failures are only logged, and callers that
     * change the mode rebuild the menu themselves.
     */
    void setAutorizacaoDesconto(Pedido pedido, boolean isAutorizar) {
        try {
            SessionServiceProvider.getInstance().alterarModoAprovacao(pedido, isAutorizar, null);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Switches the supervisor account debit for the order, with the same log-only handling of
     * failures.
     */
    void setDebitarCCSupervisor(Pedido pedido, boolean isDebitar) {
        try {
            SessionServiceProvider.getInstance().alterarDebitarCcSupervisor(pedido, isDebitar, null);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Checks the busy states with a toast, shows the loading view and then cancels. cancelItem
     * repeats the same check, so subclasses that call it directly are also guarded.
     */
    public void cancelCurrentItem() {
        if (!checkIfCanDoTask(true, SessionServiceProvider.getInstance().computingState,
                SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().idleState)) {
            return;
        }

        logInfo("cancelCurrentItem() VIEWPAGER");

        showLoading();
        cancelItem();
    }

    /**
     * A failure is logged and shown on the UI thread, together with dismissing the progress dialog
     * opened by the caller.
     */
    protected void cancelItem() {
        if (!isTaskAvailable(SessionServiceProvider.getInstance().computingState,
                SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().idleState)) {
            return;
        }

        try {
            SessionServiceProvider.getInstance().cancelItem(null);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e.getCause());
            runOnUiThread(() -> {
                dismissProgressDialog();
                ErrorDialog.showMessage(this, e.getMessage());
            });
        }
    }

    /**
     * Asks for confirmation only when an item is loaded and the manager reports it is still being
     * processed. Otherwise the item is cancelled at once. A positive answer arrives in
     * onResultReceived as CrudOperation.None.
     */
    protected void confirmCancel() {
        PedidoItem pedItem = getItem();

        if (pedItem != null && SessionServiceProvider.getInstance().isProcessando()) {

            Bundle parameters = new Bundle();
            parameters.putSerializable("crud_operation", CrudOperation.None);
            parameters.putString("tag", "cancel");

            ResultReceiverIon resultReceiver = new ResultReceiverIon(parameters, this);

            String title = getString(R.string.descartar_manipulacao_atual);
            Produto produto = pedItem.getProduto();
            String message = String.format(getString(R.string.confirmacao_descartar_item_x)
                    , TextFormatter.integerFormat.format(produto.getCodprod()));

            errorDialog = ErrorDialog.newInstance(
                    title
                    , message
                    , getString(R.string.descartar)
                    , getString(R.string.cancelar)
                    , R.drawable.ic_question_boy
                    , resultReceiver);
            // showNow adds the dialog at once, unlike show in the delete confirmation, and the
            // "cancel" tag is the first one onPostCreate looks for on recreation.
            errorDialog.showNow(getSupportFragmentManager(), "cancel");

        } else {
            cancelCurrentItem();
        }
    }

    /**
     * The menu is rebuilt only when edit mode turns on, which makes the delete entry appear;
     * turning it off takes effect at the next menu rebuild.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Checks whether the product is a grade parent before asking. If that lookup throws, the error
     * is logged, the item is treated as a single product and the question is still shown.
     */
    public void prepareDelete(PedidoItem pedidoItem) {
        try (ProdutoBll bll = new ProdutoBll()) {
            this.isGradePai = bll.isProdutoGradePai(pedidoItem.getProduto().getCodprod());
            showDeleteConfirmation(pedidoItem);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            isGradePai = false;
            showDeleteConfirmation(pedidoItem);
        }
    }

    // Gerenciamento de status/estado.
    protected final boolean checkIfCanDoTask(boolean showToast, ManagerStatus... p) {
        if (p != null && p.length != 0) {
            for (ManagerStatus val : p) {
                if (SessionServiceProvider.getInstance().getStatus().equals(val)) {
                    logInfo("checkIfCanDoTask() - Pedindo ao usuário para esperar um pouco ... STATUS: " + val);
                    if (showToast) {
                        runOnUiThread(() -> {
                            Toast.makeText(IonApplication.getInstance().getApplicationContext(), "Processando ainda. Só um momento...", Toast.LENGTH_SHORT).show();
                        });
                    }
                    return false;
                }
            }
        }
        return true;
    }

    //
    // LIFECYCLE
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tag is set before the finishing check so that later logging uses it in both paths.
        super.onCreate(savedInstanceState);
        tag = "PedidoProdutoInserirActivity";

        // When the activity is already finishing, it does not register with the manager, build the
        // alert managers or register the launchers. onDestroy then skips releasing those fields.
        if (isFinishing()) {
            return;
        }

        // Lidando com mensagens vindas do gerenciador de itens.
        SessionServiceProvider.getInstance().register(this);

        pedidoAlertManager = new PedidoAlertManager(this, getSupportFragmentManager(), null);
        pedidoAlertManager.onRestoreInstanceState(savedInstanceState);

        itemAlertManager = new PedidoItemAlertManager(this, getSupportFragmentManager(), null);
        // The progress dialog is dismissed once the user presses either button of an item alert.
        itemAlertManager.setOnAlertProcessedListener((okClicked, cancelClicked) -> {
            if (okClicked || cancelClicked) {
                dismissProgressDialog();
            }
        });
        itemAlertManager.onRestoreInstanceState(savedInstanceState);

        // The order state and the item state are restored in separate try blocks, so a failure in
        // one is logged and the other still restores.
        if (savedInstanceState != null) {
            try {
                PrintServiceProvider.getInstance().restoreState(savedInstanceState);
                logInfo("Estado do manager de PEDIDOS restaurado com sucesso");
            } catch (Exception ex) {
                logError(ex, "Erro ao tentar restaurar estado do manager de PEDIDOS");
                ErrorLogger.logException(ex);
            }

            try {
                SessionServiceProvider.getInstance().restoreState(savedInstanceState);
                logInfo("Estado do manager de ITENS restaurado com sucesso");
            } catch (Exception ex) {
                logError(ex, "Erro ao tentar restaurar estado do manager de ITENS");
                ErrorLogger.logException(ex);
            }
        }

        // Only a RESULT_OK result with data is handled. The item is saved even when the "files"
        // extra is missing, while a cancelled camera saves nothing.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Intent intent = result.getData();
                @SuppressWarnings("unchecked")
                ArrayList<File> files = (ArrayList<File>) intent.getSerializableExtra("files");
                if (files != null) {
                    addPhotos(getItem(), files);
                }
                saveItem();
            }
        });

        // Each picked document is copied through FileChooserUtils before it is attached. The item
        // is saved once at least one URI was picked, even if none could be read; an empty
        // selection saves nothing.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), uris -> {
            if (uris != null && !uris.isEmpty()) {
                ArrayList<File> files = new ArrayList<>();
                for (Uri uri : uris) {
                    DocumentFile selectedFile = DocumentFile.fromSingleUri(this, uri);
                    if (selectedFile != null) {
                        files.add(FileChooserUtils.copyToExternalFiles(selectedFile));
                    }
                }
                if (!files.isEmpty()) {
                    addPhotos(getItem(), files);
                }
                saveItem();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In client mode every detail entry is hidden and the calculator shortcut is shown
        // unchecked. The other entries depend on permissions, on edit mode or on order settings,
        // and the info entry appears only in PedidoProdutoInserirSingleActivity.
        getMenuInflater().inflate(R.menu.activity_produto_inserir, menu);

        menu.findItem(R.id.action_info).setVisible(!modoCliente && this instanceof PedidoProdutoInserirSingleActivity);
        menu.findItem(R.id.action_dados_adicionais).setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_217));
        menu.findItem(R.id.action_historico_compras).setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_218));
        menu.findItem(R.id.action_ultimos_pedidos).setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_219));
        menu.findItem(R.id.action_validade).setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_207));
        menu.findItem(R.id.action_previsao_recebimento).setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_216));
        menu.findItem(R.id.action_excluir).setVisible(editMode);

        // APLICA AO ITEM DE MENU O VALOR ATUAL DA CONFIGURACAO DO ATALHO DA CALCULADORA.
        menu.findItem(R.id.action_atalho_rodape).setChecked(!modoCliente && AppPreferences.isCalculatorShortcut(this));
        menu.findItem(R.id.action_modo_cliente).setVisible(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_MODO_CLIENTE));

        MenuItem item = menu.findItem(R.id.action_validade);
        if (item != null) {
            item.setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_207));
        }

        MenuItem cotacaoItem = menu.findItem(R.id.action_cotacao);
        if (cotacaoItem != null) {
            cotacaoItem.setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_211));
        }

        MenuItem comissaoItem = menu.findItem(R.id.action_detalhes_comissao);
        if (comissaoItem != null) {
            comissaoItem.setVisible(!modoCliente && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_210));
        }

        // Shown only when the order's configuration enables discount authorization mode.
        MenuItem negociacaoItem = menu.findItem(R.id.action_negociacao_especial);
        if (negociacaoItem != null) {
            Pedido pedido = getPedido();
            negociacaoItem.setVisible(pedido != null && pedido.getConfiguracoes().IONV_MODO_AUTORIZACAO_DESCONTO.getValue());
        }

        MenuItem debitarCCSupervisorItem = menu.findItem(R.id.action_debitar_cc_supervisor_item);
        if (debitarCCSupervisorItem != null) {
            Pedido pedido = getPedido();
            // Shown when the sale-authorization setting contains option 4096 and the order does
            // not already debit the supervisor account.
            debitarCCSupervisorItem.setVisible(pedido != null && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(4096)
                    && !pedido.isDebitarCCSupervisor());
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pedidoAlertManager == null) {
            return;
        }

        // PARAR DE RECEBER NOTIFICACOES DO GERENCIADOR DE ITENS.
        SessionServiceProvider.getInstance().unregister(this);

        // LIBERA O GERENCIADOR DE ALERTAS DO PEDIDO.
        pedidoAlertManager.onDestroy();

        // LIBERA O GERENCIADOR DE ALERTAS DO ITEM.
        itemAlertManager.onDestroy();

        // CANCELA O REGISTRO DOS LAUNCHERS DE RESULTADO.
        cameraLauncher.unregister();
        galleryLauncher.unregister();
    }

    /**
     * Routes the event's cause to onLoadError, so it shows the same dialog as a load that fails
     * while starting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ShippingFailure ex) {
        onLoadError(ex.getCause());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true without acting consumes the tap: while the manager is busy or no order or
        // item is loaded, even the home button does nothing.
        Pedido pedido = getPedido();
        PedidoItem pedItem = getItem();
        if (!isIdle() || pedido == null || pedItem == null) {
            return true;
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                logInfo("Clicou no botão HOME da Actionbar");
                confirmCancel();
                break;

            case R.id.action_excluir:
                logInfo("Questionar usuário sobre exclusão de item");
                prepareDelete(pedItem);
                break;

            case R.id.action_info:
                PedidoItemActions.openItemAction(this, pedido, pedItem, 8);
                break;

            case R.id.action_dados_adicionais:
                logInfo("Exibir Dados Adicionais!");
                // The additional data is looked up per branch, so the entry does nothing when the
                // order has no branch.
                if (pedido.getFilial() != null) {
                    showDadosAdicionais(pedItem.getProtocolCode(), pedido.getFilial().getCodFilial());
                }
                break;

            case R.id.action_atalho_rodape:
                // The new checked state is stored as a preference and announced on the EventBus so
                // that the fragment can reconfigure its calculator shortcut.
                item.setChecked(!item.isChecked());
                AppPreferences.setCalculatorShortcut(this, item.isChecked());
                EventBus.getDefault().post(new ProdutoInserirFragment.CalculatorConfigurationChangedEvent());
                return true;

            // Turning client mode on needs confirmation; leaving it goes through exitModoCliente,
            // which asks as well. In both cases the flag flips, the menu is rebuilt and the
            // matching hook runs.
            case R.id.action_modo_cliente:
                if (!modoCliente) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Ativar o modo cliente?");
                    builder.setMessage("No modo cliente, algumas informações serão ocultas e não será possível visualizar detalhes deste produto.");
                    builder.setPositiveButton("Ativar", (dialog, which) -> {
                        modoCliente = !modoCliente;
                        invalidateOptionsMenu();
                        onModoClienteEnabled();
                    });
                    builder.setNegativeButton(R.string.cancelar, null);
                    builder.show();
                } else {
                    exitModoCliente();
                }
                break;

            case R.id.action_validade:
                PedidoItemActions.openItemAction(this, pedido, pedItem, 1);
                break;
            case R.id.action_historico_compras:
                logInfo("Exibir Histórico de compras!");
                PedidoItemActions.openItemAction(this, pedido, pedItem, 2);
                break;

            case R.id.action_ultimos_pedidos:
                logInfo("Exibir Últimos Pedidos!");
                PedidoItemActions.openItemAction(this, pedido, pedItem, 3);
                break;

            case R.id.action_previsao_recebimento:
                logInfo("Exibir Previsão de recebimento!");
                PedidoItemActions.openItemAction(this, pedido, pedItem, 5);
                break;

            case R.id.action_detalhes_comissao:
                logInfo("Exibir detalhes comissao!");
                PedidoItemActions.openItemAction(this, pedido, pedItem, 4);
                break;

            case R.id.action_cotacao:
                PedidoItemActions.openItemAction(this, pedido, pedItem, 6);
                break;

            // An active authorization is switched off at once, without confirmation and without
            // rebuilding the menu. Authorization cannot be switched on while the item already
            // debits the supervisor account, so an error is shown; otherwise confirmation is
            // required.
            case R.id.action_negociacao_especial: {
                if (pedItem.isAutorizacaoDesc()) {
                    setAutorizacaoDesconto(pedido, false);
                    return true;
                }
                if (pedItem.isDebitarCCSupervisorProduto()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.pedido_autorizacaodesc_aceitar_erro);
                    builder.setMessage(R.string.pedido_autorizacaodesc_erro_debitar_cc_ativo);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                    return true;
                }
                logInfo("Negociacação");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.pedido_autorizacaodesc_negociacao_titulo);
                builder.setMessage(R.string.pedido_autorizacaodesc_negociacao_descricao);
                builder.setPositiveButton("Ativar", (dialog, which) -> {
                    setAutorizacaoDesconto(pedido, true);
                    invalidateOptionsMenu();
                });
                builder.setNegativeButton(R.string.cancelar, null);
                builder.show();
                break;
            }
            // Mirrors the negotiation case: an active debit is switched off at once, it cannot be
            // switched on while discount authorization is active, and otherwise it needs
            // confirmation.
            case R.id.action_debitar_cc_supervisor_item:{
                if (pedItem.isDebitarCCSupervisorProduto()) {
                    setDebitarCCSupervisor(pedido, false);
                    logInfo("Desativou 'Debitar CC Supervisor' para o item.");
                    return true;
                }
                if (pedItem.isAutorizacaoDesc()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.debitar_cc_supervisor_item_erro);
                    builder.setMessage(R.string.debitar_cc_supervisor_item_autorizacaodesc_ativa);
                    builder.setPositiveButton("OK", null);
                    builder.show();
                    return true;
                }
                logInfo("Debitar CC Supervisor Item");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.debitar_cc_supervisor_item_titulo);
                builder.setMessage(R.string.debitar_cc_supervisor_item_descricao);
                builder.setPositiveButton("Debitar", (dialog, which) -> {
                    setDebitarCCSupervisor(pedido, true);
                    invalidateOptionsMenu();
                });
                builder.setNegativeButton(R.string.cancelar, null);
                builder.show();
                break;
            }
            case R.id.action_legenda:
                // Records the legend-menu click as an analytics event before the legend opens.
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.LEGENDA_PRODUTO,
                        AnswerEvent.Action.CLICK_MENU,
                        "Usuário clicou para ver a legenda (dentro do item)"));
                logInfo("Exibindo legenda do pedido (dentro do item)");
                PedidoItemActions.openItemAction(this, pedido, pedItem, 7);
                break;

            default: {
                return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Cancelled is the default result until something else sets it. The snackbar says
        // "loading" while the manager has no current item.
        setResult(Activity.RESULT_CANCELED);
        setToolbarElevation(0.0F);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_content_clear);

        if (SessionServiceProvider.getInstance().getItemAtual() == null) {
            showSuccessSnackbarRes(R.string.carregando);
        } else {
            showSuccessSnackbar(getString(editMode ? R.string.editar_produto : R.string.inserir_produto));
        }

        // RECUPERANDO DIALOG PERSISTENTE E RECONECTANDO SEU RECEIVER
        this.errorDialog = (ErrorDialog) attachResultReceiver("cancel", null);
        // Only one confirmation dialog can survive recreation, so "cancel" is looked up first and
        // then "delete". A new receiver is built from the Bundle kept in the dialog's arguments,
        // so "crud_operation" and "tag" still reach onResultReceived.
        if (this.errorDialog == null) this.errorDialog = (ErrorDialog) attachResultReceiver("delete", null);
        if (this.errorDialog != null) {
            ResultReceiverIon resultReceiver = new ResultReceiverIon(errorDialog.
                    getArguments().getBundle("result_receiver_data_key"), this);
            this.errorDialog.setResultReceiver(resultReceiver);
        }

        // The click is debounced. Saving is aborted, with a toast, while the manager is computing
        // or loading, and also in the idle state, which is logged as an item already saved.
        DebouncedClickListener onClickFAB = new DebouncedClickListener((sender, view) -> {
            logInfo("Clicou para salvar o item no pedido");
            if (isTaskAvailable(SessionServiceProvider.getInstance().computingState,
                    SessionServiceProvider.getInstance().loadingState)) {
                if (isTaskAvailable(SessionServiceProvider.getInstance().idleState)) {
                    // Photos are requested only when the order's photo setting is non-zero, the
                    // sale condition is 11 and the item has no photo yet; in every other case the
                    // item is saved right away.
                    if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_ENVIAR_FOTO_TV11.getValue().intValue() != 0
                            && PrintServiceProvider.getInstance().getPedido().getTipoVenda().getCondVenda() == 11
                            && getItem().getFotosTrocaTV11().isEmpty()) {
                        showPhotoOptions();
                    } else {
                        showLoading();
                        MeasureTimer.getInstance().start("SALVAR_PRODUTO_TASK");
                        saveItem();
                    }
                } else {
                    logInfo("Abortado. O item já foi salvo.");
                }
            } else {
                logInfo("Abortado. O Manager ainda está computando.");
            }
        });
        onClickFAB.attach(fab);

        fab.setVisibility(View.GONE);
        // The button starts hidden and appears after a delay of 300 ms.
        fab.showDelayed(300);

        // A load-error dialog that survived recreation gets the private receiver again. While it
        // is shown and no item is loaded, the loading state stays on behind it.
        errorDialog = (ErrorDialog) attachResultReceiver("erro_load_item", resultReceiver);
        if (errorDialog != null && getItem() == null) {
            setLoading(true);
        }

        // The hook runs again when client mode is already on when the activity is set up.
        if (modoCliente) {
            onModoClienteEnabled();
        }
    }

    /**
     * Empty hooks for subclasses to override. They run after the client-mode flag has flipped and
     * the menu has been invalidated.
     */
    protected void onModoClienteDisabled() {

    }

    protected void onModoClienteEnabled() {

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Stores the same four states that onCreate restores: order provider, item provider and
        // both alert managers.
        super.onSaveInstanceState(state);

        PrintServiceProvider.getInstance().saveState(state);
        logInfo("Estado do manager de PEDIDOS salvo com sucesso");

        SessionServiceProvider.getInstance().saveState(state);
        logInfo("Estado do manager de ITENS salvo com sucesso");

        pedidoAlertManager.onSaveInstanceState(state);
        itemAlertManager.onSaveInstanceState(state);
    }

    @Override
    public final void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean isAnswer) {
        // The dialog named by the Bundle's "tag" is dismissed for any answer. Only a positive
        // answer acts, and other operations in the switch are ignored.
        dismissDialogFragment(resultData.getString("tag"));

        if (isAnswer) {
            CrudOperation crudOperation = (CrudOperation) resultData.get("crud_operation");
            switch (crudOperation) {
                case Delete:
                    logInfo("Excluir item do pedido!");
                    deleteCurrentItem();
                    break;

                case None:
                    logInfo("Cancelar manipulação do item atual!");
                    cancelCurrentItem();

                    // A positive discard answer shows a friendly confirmation, with a character
                    // built from a code point, only when the discarded-item message preference is
                    // on.
                    if (AppPreferences.isDiscardedItemMessage(this)) {
                        Toast.makeText(IonApplication.getInstance().getApplicationContext(),
                                getString(R.string.expressao_voce_que_manda) + " " + CodePoints.fromCodePoint(128521), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Same check as checkIfCanDoTask but always with the toast.
     */
    protected final boolean isTaskAvailable(ManagerStatus... p) {
        return checkIfCanDoTask(true, p);
    }

    /**
     * Same guard and loading view as cancelCurrentItem, followed by deleteItem, which checks the
     * states again.
     */
    public void deleteCurrentItem() {
        if (!checkIfCanDoTask(true, SessionServiceProvider.getInstance().computingState,
                SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().idleState)) {
            return;
        }

        logInfo("deleteCurrentItem() VIEWPAGER");

        showLoading();
        deleteItem();
    }

    /**
     * Deletes by the item's protocol code, packaging code and sequence, passing isGradePai so that
     * a grade parent is removed as a whole. When no item is loaded nothing is sent.
     */
    protected void deleteItem() {
        if (!isTaskAvailable(SessionServiceProvider.getInstance().computingState,
                SessionServiceProvider.getInstance().loadingState, SessionServiceProvider.getInstance().idleState)) {
            return;
        }

        try {
            PedidoItem item = getItem();
            if (item != null) {
                SessionServiceProvider.getInstance().excluirItem(item.getProtocolCode()
                        , item.getEmbalagem().getCodembalagem(), item.getSequencia(), isGradePai, null, true);
            }
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e.getCause());
            runOnUiThread(() -> {
                dismissProgressDialog();
                ErrorDialog.showMessage(this, e.getMessage());
            });
        }
    }

    /**
     * Called from the QuantityFailure handler with the loaded item, after edit mode has been set.
     */
    protected abstract void bindItem(PedidoItem item);

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Produtos;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Produtos;
    }

    /**
     * Loading stays on behind the dialog. Campaign errors with CODE_300 or CODE_400 open the
     * campaign directly and show nothing. Other campaign errors ask whether to open the campaign,
     * and CODE_200 offers to open the product instead. Any other error shows a dialog without
     * buttons and is logged.
     */
    protected void onLoadError(Exception e) {
        setLoading(true);
        if (e instanceof EditItemCampanhaException) {
            this.campanhaException = ((EditItemCampanhaException) e);

            if (campanhaException.getCode() == EditItemCampanhaException.CODE_300
                || campanhaException.getCode() == EditItemCampanhaException.CODE_400) {
                openCampanha(campanhaException.getPedidoItem());
                return;

            } else {
                errorDialog = ErrorDialog.newInstance(
                        getString(R.string.produto_possui_campanha)
                        , e.getMessage()
                        , getString(R.string.abrir_campanha)
                        , getString(campanhaException.getCode() == EditItemCampanhaException.CODE_200 ? R.string.abrir_produto : R.string.cancelar)
                        , R.drawable.ic_question_boy
                        , resultReceiver);
            }

        } else {
            errorDialog = ErrorDialog.newInstance(
                    getString(R.string.ocorreu_problema_carregamento_item)
                    , e.getMessage()
                    , null
                    , null
                    , R.drawable.ic_error_carregar_produto
                    , resultReceiver);
            ErrorLogger.logException(e);
        }

        // The dialog cannot be dismissed without an answer, so the private receiver always decides
        // whether to go on or finish. Its tag matches the lookup in onPostCreate.
        errorDialog.setCancelable(false);
        errorDialog.show(getSupportFragmentManager(), "erro_load_item");
    }

    /**
     * Runs on the calling thread. A missing campaign becomes an IonException, so both failures end
     * in the toast path of onCampanhaLoaded. Because the success call sits inside the try, an
     * exception while opening the campaign screen also ends there.
     */
    void loadCampanha(PedidoItem pedidoItem) {
        // CARREGA E ABRE A CAMPANHA SE TIVER SUCESSO.
        try (CampanhaDescontoBll campanhaDescontoBll = new CampanhaDescontoBll()) {
            CampanhaDesconto campanhaDesconto = campanhaDescontoBll.buscarCampanha(
                    getPedido(), pedidoItem.getCampanhaDesconto().getCodcampanha());

            if (campanhaDesconto == null) {
                throw new IonException("Campanha não encontrada");
            }
            onCampanhaLoaded(campanhaDesconto, pedidoItem, null);

        } catch (Exception e) {
            onCampanhaLoaded(null, pedidoItem, e);
        }
    }

    /**
     * Busca o item atual no gerenciador de itens.
     * @return Item atual, ou null se o gerenciador não existir.
     */
    public final PedidoItem getItem() {
        // The current item comes from the SessionServiceProvider singleton. It is null either
        // without an instance or with no item loaded yet, as onPostCreate checks.
        if (SessionServiceProvider.getInstance() == null) {
            logWarn("PedidoItemManager instance is null. Isso resultará em crash na aplicação.");
            return null;
        } else {
            return SessionServiceProvider.getInstance().getItemAtual();
        }
    }

    /**
     * This event closes the screen directly, with no message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ItemFailure ex) {
        finish();
    }

    /**
     * Clears the loading state only when content has been set. While the manager is still
     * computing, a toast replaces the error dialog; otherwise the cause's message is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TaxFailure ex) {
        Logger.debug(tag, "onManipulationError");
        dismissProgressDialog();
        if (getContentView() != null)
            setLoading(false);

        if (!isTaskAvailable(SessionServiceProvider.getInstance().computingState)) {
            logInfo("Abortado. O Manager ainda está computando.");
            return;
        }

        ErrorDialog.showMessage(this, ex.getCause().getMessage());
    }

    /**
     * Closes the screen in every case. The removed-item message, with the order's sale total in
     * HTML, is shown only when an order with totals exists and the discarded-item preference is
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(StockFailure ex) {
        dismissProgressDialog();

        // RECUPERANDO O TOTAL DE PRECO DE VENDA DO PEDIDO.
        Pedido pedido = getPedido();

        if (pedido != null && pedido.getTotalizadores() != null) {
            String message = getString(R.string.item_excluido_sucess)
                    + " <br></br><br></br>Pedido:  <b>"
                    + TextFormatter.format(this, TextFormatter.FormatType.Currency,
                    pedido.getTotalizadores().getPrecoVenda()) + "</b>";

            if (AppPreferences.isDiscardedItemMessage(this)) {
                Toast.makeText(IonApplication.getInstance().getApplicationContext(), Html.fromHtml(message), Toast.LENGTH_LONG).show();
            }
        }

        finish();
    }

    /**
     * The event data is the saved item. Its product code is formatted with integerFormat and
     * followed by the edited or inserted text chosen by the static editing flag, plus the order
     * total. The message is shown only when the preference is on and RecommendationManager is
     * inactive. The screen then closes and the save timer started by the save button stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SessionFailure ex) {
        dismissProgressDialog();

        // RECUPERANDO A REFERENCIA DO ITEM
        PedidoItem pedItem = (PedidoItem) ex.getData();
        Pedido pedido = getPedido();

        // RECUPERANDO O TOTAL DE PRECO DE VENDA DO PEDIDO.
        if (pedido != null && pedido.getTotalizadores() != null) {
            if (AppPreferences.isInsertedItemMessage(this) && !RecommendationManager.isActive()) {
                String precoPedido = TextFormatter.format(this, TextFormatter.FormatType.Currency, pedido.getTotalizadores().getPrecoVenda());
                StyledToast.makeText(Html.fromHtml(TextFormatter.integerFormat.format(pedItem.getProduto().getCodprod())
                        + " " + getString(editing ? R.string.editado_com_sucesso : R.string.inserido_com_sucesso)
                        + "<br></br><br></br>Pedido:  <b>" + precoPedido + "</b>"), Toast.LENGTH_LONG).show();
            }
        }

        finish();
        MeasureTimer.getInstance().endMeasure("SALVAR_PRODUTO_TASK");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(QuantityFailure ex) {
        // Events with another code belong to other screens and are ignored; "manipulacao_produto"
        // is the code loadItem passes.
        if (ex.matchesCode("manipulacao_produto")) {
            dismissProgressDialog();

            if (getSupportActionBar() != null) {
                showSuccessSnackbar(getString(editing ? R.string.editar_produto : R.string.inserir_produto));
            }

            setEditMode(editing);

            bindItem((PedidoItem) ex.getData());
            MeasureTimer.getInstance().endMeasure("ABRIR_PRODUTO_TASK");
        }
    }

    /**
     * Returns true when a confirmation was shown, even though the mode changes only if the user
     * confirms; returns false when client mode was already off.
     */
    protected boolean exitModoCliente() {
        if (modoCliente) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Voltar ao modo normal?");
            builder.setMessage("A manipulação do produto voltará a sua forma padrão.");
            builder.setPositiveButton("Modo normal", (dialog, which) -> {
                modoCliente = !modoCliente;
                invalidateOptionsMenu();
                onModoClienteDisabled();
            });
            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
            return true;
        }
        return false;
    }
}
