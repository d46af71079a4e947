package br.com.fentanix.ionvendas.payment2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.payments.CreditCardService;
import br.com.fentanix.ionvendas.api.payments.ExternalPaymentService;
import br.com.fentanix.ionvendas.api.payments.PaymentAgreementService;
import br.com.fentanix.ionvendas.api.payments.PaymentRequestService;
import br.com.fentanix.ionvendas.api.payments.PinpadTransactionService;
import br.com.fentanix.ionvendas.api.payments.WalletService;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.payment.pinpad.intent.PinpadIntentBuilder;
import br.com.fentanix.ionvendas.payment.pinpad.intent.sitef.ReversalIntentBuilder;
import br.com.fentanix.ionvendas.payment.pinpad.intent.sitef.SaleIntentBuilder;
import br.com.fentanix.ionvendas.payment.pinpad.result.IntentExtrasReader;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.Base64Bitmaps;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.inscricaoestadual.PhoneUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.creditcard.CreditCardUtils;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.CartaoCreditoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.ExternalProviderModel;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentLinkResponse;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestCreateModel;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestCreateResponse;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestModel;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentSubscriptionModel;
import br.com.fentanix.ionvendas.webapi.models.payments.RequestValidationModel;
import br.com.fentanix.ionvendas.webapi.models.payments.ResultRequestValidationModel;
import br.com.fentanix.ionvendas.webapi.models.payments.TransactionCancelPinpadModel;
import br.com.fentanix.ionvendas.webapi.models.payments.TransactionCreateCartaoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.TransactionCreatePinpadModel;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import app.events.base.BaseManager;
import app.events.broadcast.BroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Retrofit;

/**
 * Gerencia as operações de pagamento: cartões de crédito, carteiras digitais, provedores
 * externos e PINPAD.
 *
 * Os métodos com requestTag respondem via {@link CreditCardCallbacks}, sempre na thread principal.
 */
public class PaymentsManager extends BaseManager {

    private static volatile PaymentsManager instance;
    private final Retrofit retrofit;

    /**
     * Every call on this proxy is made inside runOnMainThread, so listeners of CreditCardCallbacks
     * always receive events on the main thread, as the class documentation promises.
     */
    private final CreditCardCallbacks callback = BroadcastManager
            .getInstance()
            .createProxy(
                    IonApplication.getInstance(),
                    CreditCardCallbacks.class
            );

    private PaymentsManager() {

        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.apiVersion(RetrofitClient.ApiVersion.V3);
        this.retrofit = builder.build();
    }

    public static PaymentsManager getInstance() {
        if (null == instance) {
            synchronized (PaymentsManager.class) {
                if (null == instance) {
                    instance = new PaymentsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Verifica se o usuário da sessão possui a licença de código 8.
     */
    public static boolean hasPaymentsLicense() {
        // Takes the license list of the current session user and checks for code 8.
        return UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 8);
    }

    private void runOnMainThread(final Runnable runnable) {
        // Posts to the main thread handler; the runnable runs later, not inside this call.
        IonApplication.getInstance().getMainHandler().post(runnable);
    }


    // Cartões de crédito

    /**
     * Lista todos os cartões cadastrados do cliente.
     *
     * Respostas:
     * @see CreditCardCallbacks#onCreditCardsListed(String, int, List)
     *
     */
    public void listCreditCards(String requestTag, final int codCliente, final String codFilial){
        try {
            LogManager.debug("PaymentsManager_MANAGER_LOG", "listarCartoes()");
            // This blocks until the response arrives, so callers must run this method off the main
            // thread and receive the outcome through the posted callback.
            final List<CartaoCredito> result = RetrofitClient.execute(this.retrofit.create(CreditCardService.class).listCreditCards(codCliente, codFilial), 3);
            runOnMainThread(() -> {
                LogManager.debug("PaymentsManager_MANAGER_LOG", "onCreditcardListed()");
                PaymentsManager.this.callback.onCreditCardsListed(requestTag, codCliente, result);
            });
        } catch (Exception ex) {
            LogManager.error("PaymentsManager_MANAGER_LOG", "onCreditcardListException()");
            LogManager.error("PaymentsManager_MANAGER_LOG", ex.getMessage() != null ? ex.getMessage() : "ex.getMessage() is null", ex);
            // Unauthorized errors go only to onUnauthorized and are not sent to ErrorLogger.
            if (LoginUtil.isUnauthorized(ex)) {
                runOnMainThread(() -> PaymentsManager.this.callback.onSessionExpiredException(requestTag, ex));
            } else {
                ErrorLogger.logException(ex);
                runOnMainThread(() -> PaymentsManager.this.callback.onCreditCardListException(requestTag, ex));
            }
        }
    }

    /**
     * Valida um cartão de crédito novo e, se pedido e a validação tiver sucesso, o salva.
     *
     * Respostas:
     * @see CreditCardCallbacks#onCreditCardValidated(String, boolean, String)
     */
    public void validateCreditCard(final String requestTag, final int codCliente,
                                   final String codFilial, final boolean salvarCartao,
                                   final CartaoCredito cartaoCredito) {

        try {
            LogManager.debug("PaymentsManager_MANAGER_LOG", "validarCartao()");

            final RequestValidationModel request = buildValidationModel(cartaoCredito);
            request.setCodCliente(codCliente);
            request.setCodFilial(codFilial);
            // This transaction ID is generated once and copied into the card model on save, so the
            // validation and the later save share the same ID.
            request.setTransactionId(UUID.randomUUID().toString());

            final CreditCardService cardService = this.retrofit.create(CreditCardService.class);
            final ResultRequestValidationModel validationResult = RetrofitClient.execute(cardService.validateCreditCard(request), 3);
            if (null != validationResult) {
                if (salvarCartao && validationResult.isSuccess()) {
                    CartaoCreditoModel cartaoCreditoModel = new CartaoCreditoModel();
                    cartaoCreditoModel.setCardHolder(request.getCardHolder());
                    cartaoCreditoModel.setCardNumber(request.getCardNumber());
                    cartaoCreditoModel.setCodCliente(request.getCodCliente());
                    cartaoCreditoModel.setBrand(request.getBrand());
                    cartaoCreditoModel.setCodFilial(request.getCodFilial());
                    cartaoCreditoModel.setTransactionId(request.getTransactionId());
                    cartaoCreditoModel.setExpirationDate(request.getExpirationDate());
                    // The save runs synchronously and posts its own result before the validation
                    // result is posted below. The main thread therefore receives onCreditcardSaved
                    // or onCreditcardSaveException before onCreditcardValidated.
                    saveCreditCard(requestTag, cardService, cartaoCreditoModel);
                }
                runOnMainThread(() -> {
                    LogManager.debug("PaymentsManager_MANAGER_LOG", "onCreditcardValidated(): " + validationResult.isSuccess() + ", " + validationResult.getMessage());
                    PaymentsManager.this.callback.onCreditCardValidated(requestTag, validationResult.isSuccess(), validationResult.getMessage());
                });
            } else {
                // When the service returns no body, the validation exception callback is posted
                // so a caller waiting on this requestTag gets an answer.
                LogManager.error("PaymentsManager_MANAGER_LOG", "Resultado nulo");
                runOnMainThread(() -> PaymentsManager.this.callback.onCreditCardValidationException(requestTag, new IonException("Resultado nulo")));
            }
        } catch (Exception ex) {
            LogManager.error(ex, "PaymentsManager_MANAGER_LOG", "onCreditcardValidationException()");
            if (LoginUtil.isUnauthorized(ex)) {
                runOnMainThread(() -> PaymentsManager.this.callback.onSessionExpiredException(requestTag, ex));
            } else {
                ErrorLogger.logException(ex);
                runOnMainThread(() -> PaymentsManager.this.callback.onCreditCardValidationException(requestTag, ex));
            }
        }
    }

    /**
     * Cria a transação de pagamento por cartão do pedido, usando o cartão já salvo (cardId)
     * ou os dados completos do cartão informado.
     *
     * Respostas:
     * @see CreditCardCallbacks#onCreditCardTransactionCreated(String, boolean, String)
     *
     */
    public void createCreditCardTransaction(String requestTag, final Pedido pedido, final CartaoCredito cartaoCredito) {
        try {
            LogManager.debug("PaymentsManager_MANAGER_LOG", "criarTransacaoPagamentoCartao()");

            // Orders with error alerts are rejected before any request is built or sent. The
            // exception with code 1010 goes to the same callback as network failures.
            if (pedido.containsErros()) {
                runOnMainThread(() -> PaymentsManager.this.callback.onCreditCardTransactionCreateException(requestTag, new IonException("Existem alertas de erro no pedido.", 1010)));
                return;
            }

            TransactionCreateCartaoModel request = new TransactionCreateCartaoModel();
            request.setPedidoId(pedido.getPedidoID());
            request.setCodFilial(pedido.getFilial().getCodFilial());
            request.setSecurityCode(cartaoCredito.getCvv());
            request.setCodCliente(pedido.getCliente().getCodcli());
            request.setServiceType(AcordoPagamentoModel.ServiceType.CREDIT_CARD.name());
            // An empty or null cardId means a card that was never saved, so the full card data is
            // sent. Otherwise only the stored card's ID is sent. The security code is sent in both
            // cases.
            if (TextUtils.isEmpty(cartaoCredito.getCardId())) {
                request.setCardHolder(cartaoCredito.getName());
                request.setExpirationDate(cartaoCredito.getExpirationDate());
                // Only the digits are kept, so "123.456.789-09" becomes "12345678909".
                request.setIdentity(cartaoCredito.getCpf_cnpj().replaceAll("[^0-9]", ""));
                // Only hyphens are stripped here. The brand is resolved from the original number,
                // hyphens included, as in buildValidationModel.
                request.setCardNumber(cartaoCredito.getCardNumber().replace("-", ""));
                request.setIdentityType(cartaoCredito.isCPF() ? "CPF" : "CNPJ");
                request.setBrand(CreditCardUtils.getBandeira(cartaoCredito.getCardNumber()));
            } else {
                request.setCardId(cartaoCredito.getCardId());
            }
            request.setTransactionId(UUID.randomUUID().toString());
            // The order gets the transaction ID before the request is sent. It stays set whether
            // the result is a failure, a null body or an exception.
            pedido.setTransactionId(request.getTransactionId());

            final PinpadTransactionService client = retrofit.create(PinpadTransactionService.class);
            final ResultRequestValidationModel result = RetrofitClient.execute(client.createCardTransaction(request), 3);
            if (null != result) {
                runOnMainThread(() -> {
                    LogManager.debug("PaymentsManager_MANAGER_LOG", "onTransactionCreated(): " + result.isSuccess() + ", " + result.getMessage());
                    PaymentsManager.this.callback.onCreditCardTransactionCreated(requestTag, result.isSuccess(), result.getMessage());
                });
            } else {
                // Unlike validation, a null result posts no callback; it is only logged.
                LogManager.error("PaymentsManager_MANAGER_LOG", "Resultado nulo");
                ErrorLogger.logMessage("Resultado nulo");
            }
        } catch (Exception ex) {
            LogManager.error("PaymentsManager_MANAGER_LOG", "onTransactionCreateException()");
            LogManager.error("PaymentsManager_MANAGER_LOG", ex.getMessage(), ex);
            if (LoginUtil.isUnauthorized(ex)) {
                runOnMainThread(() -> PaymentsManager.this.callback.onSessionExpiredException(requestTag, ex));
            } else {
                ErrorLogger.logException(ex);
                runOnMainThread(() -> PaymentsManager.this.callback.onCreditCardTransactionCreateException(requestTag, ex));
            }
        }
    }

    // Pagamento Digital
    public ArrayList<AcordoPagamentoModel> listPaymentAgreements(Filial filial, AcordoPagamentoModel.ServiceType... serviceType) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "listarAcordosPagamento()");
        // An empty list has to be rejected here. With no types appended, trimming the last
        // character below would call substring(0, -1) and throw.
        if (serviceType.length == 0) {
            throw new IonRuntimeException("A lista de serviços para os acordos de pagamento não pode estar vazia.");
        }
        PaymentAgreementService service = retrofit.create(PaymentAgreementService.class);
        // Parse serviceType para envio na requisição
        StringBuilder types = new StringBuilder();
        for (AcordoPagamentoModel.ServiceType typ : serviceType) {
            types.append(typ.name()).append(",");
        }
        // Remove a última ocorrência de "," no final da String
        types = new StringBuilder(types.substring(0, types.length() - 1));

        // Unlike the callback-based methods, this and the other value-returning methods run on the
        // calling thread and let exceptions reach the caller.
        return RetrofitClient.execute(service.listPaymentAgreements(filial.getCodFilial(), types.toString()), 3);
    }

    public ExternalProviderModel getExternalProviders(Filial filial, Cobranca cobranca) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "obterProverdoresExterno()");
        if (!cobranca.isExternalProvider()) {
            throw new IonRuntimeException("A cobrança do pedido não está configurada para uso com Provedores de Pagamentos Externos.");
        }
        ExternalPaymentService service = retrofit.create(ExternalPaymentService.class);
        return RetrofitClient.execute(service.getExternalPaymentInstructions(filial.getCodFilial(), cobranca.getCodcob()), 3);
    }

    /**
     * Lista as carteiras digitais disponíveis para a cobrança.
     *
     * @param filial proveniente do pedido, se refere ao pedido
     *
     * @param cobranca a cobrança que deve ser paga com a carteira
     *
     * @return a lista de carteiras digitais disponíveis.
     */
    public ArrayList<WalletModel> listDigitalWallets(Filial filial, Cobranca cobranca) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "listarCarteirasDigitais()");
        if (!cobranca.isCarteiraDigital()) {
            throw new IonRuntimeException("Apenas cobranças que sejam carteiras digitais podem obter a lista de carteiras disponíveis");
        }
        WalletService service = retrofit.create(WalletService.class);
        ArrayList<WalletModel> walletModel = RetrofitClient.execute(service.listWallets(filial.getCodFilial(), cobranca.getCodcob()), 3);
        if (walletModel == null) {
            return new ArrayList<>();
        }
        // The logos are decoded in place on the returned list, so callers get items with a ready
        // bitmap when the logo came as Base64.
        if (!walletModel.isEmpty()) {
            for (WalletModel item : walletModel) {
                if (item.isLogoBase64()) {
                    item.setLogo(Base64Bitmaps.decodeBase64Bitmap(item.getWalletLogo()));
                }
            }
        }
        return walletModel;
    }

    /**
     * Carrega a requisição de pagamento.
     *
     * @param idRequisicaoPagamento o ID da requisição de pagamento proveniente do pedido
     * @return a requisição de pagamento
     */
    public PaymentRequestModel loadPaymentRequest(String idRequisicaoPagamento) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "carregarRequisicaoPagamento()");
        PaymentRequestService service = retrofit.create(PaymentRequestService.class);
        return RetrofitClient.execute(service.getPaymentRequest(idRequisicaoPagamento), 3);
    }

    /**
     * Inscreve o token do Firebase do aparelho para receber as mudanças da requisição de pagamento.
     *
     * @param requestId obtido a partir do pedido, adicionado nele por
     *                  {@link br.com.fentanix.ionvendas.payment2.PaymentsManager#createDigitalPaymentRequest(Pedido)}
     */
    public void subscribeDigitalPayments(String requestId){
        LogManager.debug("PaymentsManager_MANAGER_LOG", "increverMudancasPagamentoDigital()");
        PaymentSubscriptionModel paymentModel = new PaymentSubscriptionModel();
        paymentModel.setFirebaseRegistrationToken(IonApplication.getInstance().getStoredValue());
        paymentModel.setRequestId(requestId);
        WalletService service = retrofit.create(WalletService.class);
        RetrofitClient.execute(service.subscribePayment(paymentModel), 3);
    }

    public void unsubscribeDigitalPayments(String requestId){
        LogManager.debug("PaymentsManager_MANAGER_LOG", "desinscreverMudancasPagamentoDigital()");
        PaymentSubscriptionModel paymentModel = new PaymentSubscriptionModel();
        paymentModel.setFirebaseRegistrationToken(IonApplication.getInstance().getStoredValue());
        paymentModel.setRequestId(requestId);
        WalletService service = retrofit.create(WalletService.class);
        RetrofitClient.execute(service.unsubscribePayment(paymentModel), 3);
    }

    /**
     * Exclua o cartão usando seus três parâmetros chaves (ID proveniente do backend,
     * o código do cliente e o código de filial).
     *
     * Respostas:
     * @see CreditCardCallbacks#onCreditCardDeleted(String, int, String)
     *
     */
    public void deleteCreditCard(String requestTag, int codCliente, String codFilial, String cardId){
        try {
            LogManager.debug("PaymentsManager_MANAGER_LOG", "excluirCartao()");
            CreditCardService client = retrofit.create(CreditCardService.class);
            // The response body is ignored; any call that does not throw counts as a deletion.
            RetrofitClient.execute(client.deleteCreditCard(codCliente, codFilial, cardId), 3);
            runOnMainThread(() -> {
                LogManager.debug("PaymentsManager_MANAGER_LOG", "onCreditcardDeleted()");
                PaymentsManager.this.callback.onCreditCardDeleted(requestTag, codCliente, cardId);
            });
        } catch (Exception ex) {
            LogManager.error("PaymentsManager_MANAGER_LOG", "onCreditcardDeleteException()");
            LogManager.error("PaymentsManager_MANAGER_LOG", ex.getMessage(), ex);
            if (LoginUtil.isUnauthorized(ex)) {
                runOnMainThread(() -> PaymentsManager.this.callback.onSessionExpiredException(requestTag, ex));
            } else {
                ErrorLogger.logException(ex);
                runOnMainThread(() -> PaymentsManager.this.callback.onCreditCardDeleteException(requestTag, ex));
            }
        }
    }

    // Pagamento PINPad

    /**
     * Usa as informações gerais do pedido para gerar uma intent de transação com a máquina PINPAD.
     * Os dados enviados ficam salvos no pedido.
     *
     * @param pedido o pedido que deseja gerar a intent de transação
     *
     * @return uma intent que deve ser executada com o requestCode correto para obter a resposta, caso haja erro,
     * ele será retornado via {@link RuntimeException}.
     */
    public Intent createPinpadPaymentIntent(Pedido pedido) {
        List<AcordoPagamentoModel> agreements = listPaymentAgreements(pedido.getFilial(), AcordoPagamentoModel.ServiceType.PINPAD);
        if (agreements.isEmpty()) {
            throw new IonRuntimeException("Não foi possível encontrar o acordo de pagamento Pinpad.");
        }
        // When several PINPAD agreements exist, only the first one returned is used.
        AcordoPagamentoModel agreement = agreements.get(0);
        PinpadIntentBuilder builder = new SaleIntentBuilder();
        builder.setAgreement(agreement);
        builder.setPedido(pedido);
        Intent intent = builder.build();
        // The extras must be stored on the order after build(). createPinpadTransaction later
        // reads the amount and "numParcelas" from these same extras.
        pedido.setDadosEnviadosPagamentoPinpad(builder.getExtras());
        return intent;
    }

    /**
     * Usa as informações gerais do pedido para gerar uma intent de cancelamento com a máquina PINPAD.
     * Os dados enviados ficam salvos no pedido.
     *
     * @param pedido o pedido que deseja gerar a intent de cancelamento
     *
     * @return uma intent que deve ser executada com o requestCode correto para obter a resposta, caso haja erro,
     * ele será retornado via {@link RuntimeException}.
     */
    public Intent createPinpadCancelIntent(Pedido pedido) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "criarIntentCancelamentoPinpad()");
        List<AcordoPagamentoModel> agreements = listPaymentAgreements(pedido.getFilial(), AcordoPagamentoModel.ServiceType.PINPAD);
        if (agreements.isEmpty()) {
            throw new IonRuntimeException("Não foi possível encontrar o acordo de pagamento Pinpad.");
        }
        AcordoPagamentoModel agreement = agreements.get(0);
        PinpadIntentBuilder builder = new ReversalIntentBuilder();
        builder.setPedido(pedido);
        builder.setAgreement(agreement);
        Intent intent = builder.build();
        // Kept on the order so cancelPinpadTransaction can send exactly what was passed to the
        // PINPAD app.
        pedido.setDadosEnviadosCancelamentoPinpad(builder.getExtras());
        return intent;
    }

    /**
     * Obtém o link de pagamento do pedido.
     *
     * @param idPedido o ID do pedido a ser obtido o link.
     *
     * @return o link de pagamento
     */
    public PaymentLinkResponse getPaymentLinkByOrderId(final String idPedido) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "obterLinkPagamentoPorPedidoId()");

        PaymentRequestService client = retrofit.create(PaymentRequestService.class);
        return RetrofitClient.execute(client.getPaymentLink(idPedido), 3);
    }

    public void logPinpadResult(ActivityResult result) {
        try {
            // In the test environment nothing is logged and no remote message is sent.
            if (IonApplication.getInstance().isTestEnvironment()) {
               return;
            }

            // Logging only happens when the IONV_ENVIAR_LOGS setting is on.
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS)) {
                return;
            }

            HashMap<String, String> extras = new IntentExtrasReader(result.getData()).readExtras();
            StringBuilder sb = new StringBuilder();
            sb.append("PAGAMENTO PINPAD");
            sb.append(" - OrderId: ");
            // The order is taken from PrintServiceProvider's current order, not from the result
            // intent. The IDs logged are whatever order is current when this runs.
            sb.append(PrintServiceProvider.getInstance().getPedido().getPedidoID());
            sb.append(" - OrderSessionId: ");
            sb.append(PrintServiceProvider.getInstance().getPedido().getSessionID());
            sb.append(" - Status: ");
            // Only RESULT_OK counts as success; any other result code, including cancellation, is
            // logged as failure.
            sb.append(result.getResultCode() == Activity.RESULT_OK ? "Sucesso" :"Falha");
            sb.append(" - Código de retorno PINPAD: ");
            sb.append(extras.get("CODRESP"));
            sb.append(" - NSU_HOST : ");
            sb.append(extras.get("NSU_HOST"));
            sb.append(" - Rede Autori: ");
            sb.append(extras.get("REDE_AUT"));
            sb.append(" - Bandeira: ");
            sb.append(extras.get("BANDEIRA"));
            sb.append(" - Código Autori: ");
            sb.append(extras.get("COD_AUTORIZACAO"));

            LogManager.info("PaymentsManager_MANAGER_LOG", sb.toString());
            ErrorLogger.logMessage(sb.toString());
        } catch (Exception e) {
            LogManager.error(e, "PaymentsManager_MANAGER_LOG", "ERRO LOGS PINPAD");
        }
    }

    public ResultRequestValidationModel createPinpadTransaction(Pedido pedido, HashMap<String, String> extras) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "criarTransacaoPagamentoPinpad()" + pedido.getPedidoID());

        // This check happens before the try block, so this exception skips the failure log below.
        if (pedido.containsErros()) {
            throw new IonRuntimeException("Existem erros no pedido.", 1010);
        }

        try {

            PinpadTransactionService service = retrofit.create(PinpadTransactionService.class);

            TransactionCreatePinpadModel request = new TransactionCreatePinpadModel();
            request.setPedidoId(pedido.getPedidoID());

            request.setCodFilial(pedido.getFilial().getCodFilial());
            request.setServiceType(AcordoPagamentoModel.ServiceType.PINPAD.name());
            request.setDadosEnviados(pedido.getDadosEnviadosPagamentoPinpad());
            request.setDadosRecebidos(extras);
            // When the amount cannot be read from the sent extras, -1 is sent instead of null.
            request.setValor(ObjectFallbacks.defaultIfNull(PinpadIntentBuilder.parseValor(pedido.getDadosEnviadosPagamentoPinpad()), -1.));
            // Debit is always sent as one installment. Credit reads "numParcelas" from the sent
            // extras, and a missing or non-numeric value throws NumberFormatException to the
            // caller.
            if (pedido.getCobranca().isOperacaoDebito()) {
                request.setParcelas(1);
                request.setTipo(TransactionCreatePinpadModel.TipoTransacao.DEBITO);
            } else {
                request.setParcelas(Integer.parseInt(pedido.getDadosEnviadosPagamentoPinpad().get("numParcelas")));
                request.setTipo(TransactionCreatePinpadModel.TipoTransacao.CREDITO);
            }
            request.setTransactionId(UUID.randomUUID().toString());

            // The order is marked as paid by card and keeps the received extras before the server
            // answers. Only the transaction ID is undone on a failed result.
            pedido.setTransactionId(request.getTransactionId());
            pedido.setPaidByCreditCard(true);
            pedido.setDadosRecebidosPagamentoPinpad(extras);

            ResultRequestValidationModel result = RetrofitClient.execute(service.createPinpadTransaction(request), 3);
            if (result.isSuccess()) {
                LogManager.debug("PaymentsManager_MANAGER_LOG", "criarTransacaoPagamentoPinpad() - Transação finalizada com sucesso" + pedido.getPedidoID());
            } else {
                // Em caso de falha garanta que o ID da transação não está salvo no pedido
                LogManager.debug("PaymentsManager_MANAGER_LOG", "criarTransacaoPagamentoPinpad() - Transação finalizada com falha" + pedido.getPedidoID());
                // After a failed result the order keeps no transaction ID. If the call throws
                // instead, the ID set above is left as is.
                pedido.setTransactionId(null);
            }
            return result;
        } catch (Exception ex) {
            LogManager.debug("PaymentsManager_MANAGER_LOG", "criarTransacaoPagamentoPinpad() - Transação teve falha " + pedido.getPedidoID());
            // The exception is rethrown unchanged; this method has no callbacks, so the caller
            // must handle it.
            throw ex;
        }
    }

    /**
     * Verifica se já existe uma transação PINPAD registrada para o pedido.
     * Se existir, uma mensagem de log é registrada.
     *
     * @param pedido o pedido que precisa ter o pagamento verificado.
     * @return true se já houver pagamento ou false caso nunca houve pagamento com o pinpad.
     */
    public boolean hasPinpadTransaction(Pedido pedido) {
        PinpadTransactionService service = retrofit.create(PinpadTransactionService.class);
        // A null body counts as no transaction, because only Boolean.TRUE yields true.
        boolean hasTransaction = Boolean.TRUE.equals(RetrofitClient.execute(service.transactionExists(pedido.getPedidoID()), 3));
        if (hasTransaction) {
            ErrorLogger.logMessage("Já existe uma transação PINPAD de pagamento registrada para este pedido: " + pedido.getPedidoID());
        }
        return hasTransaction;
    }

    /**
     * Envia o cancelamento da transação PINPAD do pedido com os dados retornados pelo PINPAD.
     *
     * @param pedido o pedido que houve a transação
     * @return o resultado do cancelamento do pinpad.
     */
    public ResultRequestValidationModel cancelPinpadTransaction(Pedido pedido, IntentExtrasReader extras) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "cancelarTransacaoPagamentoPinpad()");
        try {
            PinpadTransactionService service = retrofit.create(PinpadTransactionService.class);

            TransactionCancelPinpadModel request = new TransactionCancelPinpadModel();
            request.setPedidoId(pedido.getPedidoID());
            request.setServiceType(AcordoPagamentoModel.ServiceType.PINPAD.name());
            request.setDadosEnviados(pedido.getDadosEnviadosCancelamentoPinpad());
            request.setDadosRecebidos(extras.readExtras());
            // The cancellation refers to the transaction ID stored on the order when the payment
            // was created.
            request.setTransactionId(pedido.getTransactionId());

            ResultRequestValidationModel validationModel = RetrofitClient.execute(service.cancelPinpadTransaction(request), 3);
            if (validationModel.isSuccess()) {
                // The received cancel data is stored only on success. The extras are read a second
                // time here rather than reused from the request.
                pedido.setDadosRecebidosCancelamentoPinpad(extras.readExtras());
            }
            return validationModel;
        } catch (Exception ex) {
            // Any failure clears the received cancel data on the order before rethrowing.
            pedido.setDadosRecebidosCancelamentoPinpad(null);
            throw ex;
        }
    }

    /**
     * Gera o link de pagamento para enviar para o pagador pagar por cartão de crédito.
     *
     * @param pedidoId  o ID do pedido
     *
     * @return o id da requisição de pagamento, ou null se não houver resposta
     */
    public String generateCardPaymentLink(final String pedidoId, final String codFilial) {
        LogManager.debug("PaymentsManager_MANAGER_LOG", "gerarLinkPagamentoCartao()");
        PaymentRequestService service = retrofit.create(PaymentRequestService.class);
        PaymentRequestCreateModel paymentRequestCreateModel = new PaymentRequestCreateModel();
        paymentRequestCreateModel.setPedidoId(pedidoId);
        paymentRequestCreateModel.setServiceType(AcordoPagamentoModel.ServiceType.CREDIT_CARD.name());
        paymentRequestCreateModel.setTransactionId(UUID.randomUUID().toString());
        paymentRequestCreateModel.setCodFilial(codFilial);

        PaymentRequestCreateResponse requestCreateResponse = RetrofitClient.execute(service.createPaymentRequest(paymentRequestCreateModel), 3);
        if (null != requestCreateResponse) {
            // A null body gives null rather than an exception.
            return requestCreateResponse.getPaymentRequestId();
        }

        return null;
    }

    /**
     * Cria uma requisição de pagamento digital via carteira digital do pedido e preenche
     * {@link Pedido#setPaymentRequestId(String)} e {@link Pedido#setPaidByDigitalWallet(boolean)}
     *
     * @param pedido o pedido a ser gerado o link de pagamento deve estar com a cobrança e a carteira digital definida.
     *
     */
    public void createDigitalPaymentRequest(final Pedido pedido) {
        // A missing wallet ID throws. A wallet on a charge that is not a digital wallet is only
        // logged, and the method returns without touching the order.
        if (pedido.getWalletId() == null) {
            throw new IonRuntimeException("Deve haver uma carteira informada no pedido");
        }
        if (!pedido.getCobranca().isCarteiraDigital()) {
            ErrorLogger.logException(new IonException("Carteira informada para uma cobrança que não é Carteira Digital."));
            return;
        }
        LogManager.debug("PaymentsManager_MANAGER_LOG", "criarRequisicaoPagamentoDigital()");
        PaymentRequestCreateModel request = new PaymentRequestCreateModel();
        request.setPedidoId(pedido.getPedidoID());
        request.setServiceCode(pedido.getWallet().getServiceId());
        request.setServiceType(AcordoPagamentoModel.ServiceType.DIGITAL.name());
        request.setTransactionId(UUID.randomUUID().toString());
        request.setWalletId(pedido.getWallet().getWalletId());
        request.setCodFilial(pedido.getFilial().getCodFilial());

        PaymentRequestService client = retrofit.create(PaymentRequestService.class);
        PaymentRequestCreateResponse response = RetrofitClient.execute(client.createPaymentRequest(request), 3);
        // The order is only marked as paid by digital wallet after the request succeeds. A null
        // response body throws here, before the flag is set.
        pedido.setPaymentRequestId(response.getPaymentRequestId());
        pedido.setPaidByDigitalWallet(true);
    }

    /**
     * Cria uma requisição de pagamento externo do pedido e preenche
     * {@link Pedido#setPaymentRequestId(String)} e {@link Pedido#setPaidByExternalProvider(boolean)}
     *
     * @param pedido o pedido a ser gerado o link de pagamento deve estar com os dados extras do pagador
     *               e o provedor externo definidos.
     *
     */
    public void createExternalPaymentRequest(final Pedido pedido) {
        // Se pagador é nulo ou provedor externo é nulo, não é possível gerar um link de pagamento
        if (pedido.getDadosExtraPagador() == null || pedido.getExternalProvider() == null) {
            throw new IonRuntimeException("Deve haver uma pagamento externo informado no pedido");
        }
        LogManager.debug("PaymentsManager_MANAGER_LOG", "criarRequisicaoPagamentoExterno()");
        PaymentRequestCreateModel request = new PaymentRequestCreateModel();
        request.setPedidoId(pedido.getPedidoID());
        request.setServiceCode(pedido.getExternalProvider().getServiceId());
        request.setServiceType(AcordoPagamentoModel.ServiceType.EXTERNAL.name());
        request.setTransactionId(UUID.randomUUID().toString());
        request.setCodFilial(pedido.getFilial().getCodFilial());
        request.setCnpj(pedido.getCliente().getCnpj());
        request.setValorTotal(pedido.getTotalizadores().getPrecoVenda());
        // This always holds, since the check above already threw when the payer data was null.
        if (pedido.getDadosExtraPagador() != null) {
            request.setEmail(pedido.getDadosExtraPagador().getEmail());
            // The payer phone is converted to international format before sending.
            request.setTelefone(PhoneUtils.formatInternational(pedido.getDadosExtraPagador().getTelefone()));
        }

        PaymentRequestService client = retrofit.create(PaymentRequestService.class);
        PaymentRequestCreateResponse response = RetrofitClient.execute(client.createPaymentRequest(request), 3);
        // The order's payment fields are set only after the server answers.
        pedido.setPaymentRequestId(response.getPaymentRequestId());
        pedido.setPaidByExternalProvider(true);
    }

    // Privados

    /**
     * Salva o cartão de crédito já validado, reaproveitando os dados usados na validação.
     *
     * Respostas:
     * @see CreditCardCallbacks#onCreditCardSaved(String)
     * @see CreditCardCallbacks#onSessionExpiredException(String, Exception)
     * @see CreditCardCallbacks#onCreditCardSaveException(String, Exception)
     */
    private void saveCreditCard(final String requestTag, final CreditCardService service, final CartaoCreditoModel cartaoCredito) {
        try {
            // Cards coming from validateCreditCard already carry the validation's transaction ID.
            // A new one is generated only when it is empty.
            if (TextUtils.isEmpty(cartaoCredito.getTransactionId())) {
                cartaoCredito.setTransactionId(UUID.randomUUID().toString());
            }
            LogManager.debug("PaymentsManager_MANAGER_LOG", "saveCreditCard()");
            RetrofitClient.execute(service.addCreditCard(cartaoCredito), 3);
            runOnMainThread(() -> {
                LogManager.debug("PaymentsManager_MANAGER_LOG", "onCreditcardSaved()");
                PaymentsManager.this.callback.onCreditCardSaved(requestTag);
            });
        } catch (Exception ex) {
            LogManager.error("PaymentsManager_MANAGER_LOG", "onCreditcardSaveException()");
            LogManager.error("PaymentsManager_MANAGER_LOG", ex.getMessage(), ex);
            if (LoginUtil.isUnauthorized(ex)) {
                runOnMainThread(() -> PaymentsManager.this.callback.onSessionExpiredException(requestTag, ex));
            } else {
                ErrorLogger.logException(ex);
                runOnMainThread(() -> PaymentsManager.this.callback.onCreditCardSaveException(requestTag, ex));
            }
        }
    }

    /**
     * The number is sent without hyphens, but the brand is resolved from the number as typed.
     */
    private RequestValidationModel buildValidationModel(CartaoCredito cartaoCredito) {
        RequestValidationModel request = new RequestValidationModel();
        request.setCardHolder(cartaoCredito.getName());
        request.setExpirationDate(cartaoCredito.getExpirationDate());
        request.setSecurityCode(cartaoCredito.getCvv());

        // Remove os hífens do número do cartão
        request.setCardNumber(cartaoCredito.getCardNumber().replace("-", ""));

        // Preciso dizer a bandeira que está usar para o cartão
        request.setBrand(CreditCardUtils.getBandeira(cartaoCredito.getCardNumber()));
        return request;
    }

}
