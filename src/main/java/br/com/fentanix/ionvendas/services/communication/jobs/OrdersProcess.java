/*
 * Uploads each company's pending orders. processCompany loops over the order returned by
 * PedidoBLL.getPedidoAtual. For each order it settles online dynamic-offer calculation and offline
 * cancellation, checks the payment hours of the order's branch, and uploads signature and other
 * documents. It then exports the order to a file and sends it as a multipart request. The outcome
 * is stored on the order as ENVIADO, or as a retry or ABORTADO using the same five-minute and
 * 15-attempt rules as messages. canRun adds a global payment-hours check before the base checks.
 */
package br.com.fentanix.ionvendas.services.communication.jobs;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.common.DocumentUploader;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.api.orders.OrderService;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.ofertadinamica.OfertaDinamicaManager;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPedidoCancelModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class OrdersProcess extends BackgroundProcess
{
    private static OrdersProcess instance;

    private OrdersProcess(Context context)
    {
        super("OrdersProcess", context);
    }

    /**
     * The first call creates the shared instance; later calls only swap in the new context.
     */
    public static OrdersProcess getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (OrdersProcess.class)
            {
                instance = new OrdersProcess(context);
            }
        }
        else
        {
            instance.setContext(context);
        }
        return instance;
    }

    @Override
    protected void processCompany(IonToken token, IonCompanyEntry company, Holder<Long> nextRetry)
    {
        // PedidoBLL is closed when the try ends, including when the loop is left by break or an
        // exception.
        try (PedidoBLL pedidoBll = new PedidoBLL(token, company))
        {
            while (true)
            {
                Pedido pedido = pedidoBll.getPedidoAtual();

                if (pedido == null)
                    break;

                // Checked after fetching, so an interrupted run leaves the fetched order
                // untouched.
                if (isInterrupted())
                    break;

                boolean success = false;
                File file = null;

                // tratamento da oferta dinamica ao pedido online
                try
                {
                    // The calculation runs only for orders whose processing status is not closed,
                    // that have a provider marked ONLINE and whose sale type is not a bonus; every
                    // other order counts as a success at this step.
                    if (!pedido.getStatusProcessamentoOfertaDinamicaPedido().isFechado() && pedido.getStatusProviderOfertaDinamicaPedido().containsValue(Pedido.StatusOfertaDinamica.ONLINE) && !pedido.getTipoVenda().isBonificacao())
                    {
                        try
                        {
                            // The status is set to AGUARDANDO_FECHAMENTO before the call, and is
                            // set back to ABERTO if the call throws.
                            pedido.setStatusProcessamentoOfertaDinamicaPedido(OfertaDinamicaManager.ProcessingStatus.AGUARDANDO_FECHAMENTO);
                            OfertaDinamicaManager.getInstance().processOfertaDinamica(pedido, false);
                            // The call can finish without throwing and still leave a provider as
                            // ERRO; such an order counts as failed.
                            success = !pedido.getStatusProviderOfertaDinamicaPedido().containsValue(Pedido.StatusOfertaDinamica.ERRO);
                        }
                        catch (Exception ex)
                        {
                            // An authorisation failure is also announced as an auth event, posted
                            // to the main thread.
                            if (LoginUtil.isUnauthorized(ex))
                            {
                                ErrorLogger.logException(new Exception(String.format("Calculo de oferta dinamica do pedido %s falhou por autenticacao. ", pedido.getPedidoID()) + ex.getMessage()));

                                IonApplication app = IonApplication.getInstance();
                                app.getMainHandler().post(() -> BroadcastHelper.getInstance().getEvents().onAuthAvailable("OrderProcessor", null));
                            }
                            else
                            {
                                ErrorLogger.logException(new Exception(String.format("Calculo de oferta dinamica do pedido %s falhou.", pedido.getPedidoID()) + ex.getMessage()));
                            }

                            pedido.setStatusProcessamentoOfertaDinamicaPedido(OfertaDinamicaManager.ProcessingStatus.ABERTO);
                            success = false;
                        }
                    }
                    else
                    {
                        success = true;
                    }

                    // Cancellation runs when any provider is OFFLINE or NENHUMA, but only the keys
                    // of OFFLINE providers go into the cancel request; if the cancel fails, the
                    // order fails even when the calculation succeeded.
                    if (pedido.getStatusProviderOfertaDinamicaPedido() != null && (pedido.getStatusProviderOfertaDinamicaPedido().containsValue(Pedido.StatusOfertaDinamica.OFFLINE) || pedido.getStatusProviderOfertaDinamicaPedido().containsValue(Pedido.StatusOfertaDinamica.NENHUMA)))
                    {
                        OfertaDinamicaPedidoCancelModel odRemovePedido = new OfertaDinamicaPedidoCancelModel();
                        odRemovePedido.setPedidoId(pedido.getPedidoID());

                        for (Map.Entry<String, Pedido.StatusOfertaDinamica> statusOfertaDinamica : pedido.getStatusProviderOfertaDinamicaPedido().entrySet())
                        {
                            if (statusOfertaDinamica.getValue() == Pedido.StatusOfertaDinamica.OFFLINE)
                                odRemovePedido.getProviders().add(statusOfertaDinamica.getKey());
                        }

                        try
                        {
                            OfertaDinamicaManager.getInstance().cancelOfertaDinamicaPedido(odRemovePedido);
                        }
                        catch (Exception ex)
                        {
                            if (LoginUtil.isUnauthorized(ex))
                            {
                                ErrorLogger.logException(new Exception(String.format("Cancelamento de oferta dinamica do pedido %s falhou por autenticacao.", pedido.getPedidoID()) + ex.getMessage()));

                                IonApplication app = IonApplication.getInstance();
                                app.getMainHandler().post(() -> BroadcastHelper.getInstance().getEvents().onAuthAvailable("OrderProcessor", null));
                            }
                            else
                            {
                                ErrorLogger.logException(new Exception(String.format("Cancelamento de oferta dinamica do pedido %s falhou.", pedido.getPedidoID()) + ex.getMessage()));
                            }

                            success = false;
                        }
                    }

                    if (success)
                    {
                        // A code of 0 for the order's branch skips the rest of this order on this
                        // pass, without uploading or saving any status or retry change.
                        if (BusinessHours.checkPaymentHours(pedido.getFilial().getCodFilial()).getCode() == 0)
                            continue;

                        // The signature document is posted only for new orders, not edits, and
                        // only when a signature document id is set.
                        if (!pedido.isEdicao() && !TextUtils.isEmpty(pedido.getSignatureDocumentId()))
                        {
                            DocumentModel sended =  new DocumentModel();
                            sended.setDocumentId(pedido.getSignatureDocumentId());
                            sended.setDocumentCode(pedido.getPedidoID());
                            sended.setDocumentType("SIGN");
                            sended.setDocumentPath(OrderUtils.getSignaturePath(pedido));
                            DocumentUploader.postDocument(sended);
                        }

                        // Stored documents are uploaded only for PEDIDO orders with the
                        // IONV_PED_ENVIAR_FOTO_TV11 setting non-zero and a sale condition of 11.
                        if (pedido.getTipoConfeccao() == Pedido.TipoConfeccao.PEDIDO && pedido.getConfiguracoes().IONV_PED_ENVIAR_FOTO_TV11.getValue() != 0 && pedido.getTipoVenda().getCondVenda() == 11)
                        {
                            ArrayList<DocumentModel> documents = pedidoBll.findDocuments(pedido.getPedidoID());
                            if (documents != null && !documents.isEmpty())
                            {
                                OrderUtils.uploadDocuments(documents);
                            }
                        }

                        // Documents attached to the order itself are uploaded whenever the list is
                        // non-empty, independent of the rule above.
                        if (pedido.getDocumentos() != null && !pedido.getDocumentos().isEmpty())
                        {
                            ArrayList<DocumentModel> documentos = pedido.getDocumentos();
                            if (documentos != null && !documentos.isEmpty())
                            {
                                OrderUtils.uploadDocuments(documentos);
                            }
                        }

                        LogManager.info(getProcessName(), "Processando pedido %s", pedido.getPedidoID());

                        // The export happens before the connectivity and block checks. On every
                        // exit, a break there included, the finally block deletes the exported file.
                        file = pedidoBll.exportPedido(pedido, token.getProductID());

                        //Configura o corpo da requisição com o arquivo anexado
                        RequestBody pedidoId = RequestBody.create(MediaType.parse("text/plain"), pedido.getPedidoID());
                        RequestBody pedidoNrRequest = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(pedido.getNumero()));
                        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                        if (!hasConnectivity())
                        {
                            LogManager.warn(getProcessName(), "Execução da thread doOrdersProcessing sendo encerrada por falta de conectividade");
                            break;
                        }

                        // A blocked user ("BL") marks this order BLOQUEIO_ENVIO, saves it,
                        // broadcasts the change and stops processing the company, so the retry
                        // bookkeeping below is skipped for it.
                        if (token.getStatus().equals("BL"))
                        {
                            LogManager.warn(getProcessName(), "Execução da thread doOrdersProcessing sendo encerrada pois o usuário está bloqueado em caso de dúvidas consulte o administrador do sistema");
                            IonApplication app = IonApplication.getInstance();
                            app.getMainHandler().post(() -> Toast.makeText(IonApplication.getInstance(), "Usuário está bloqueado, o pedido não poderá ser enviado e será bloqueado para envio, em caso de dúvidas consulte o administrador do sistema", Toast.LENGTH_LONG).show());
                            pedido.setStatus(Pedido.StatusPedido.BLOQUEIO_ENVIO);
                            pedidoBll.updateStatusTimestamp(null, pedido);
                            BroadcastHelper.getInstance().getEvents().onPedidoStatusChanged(null, pedido);
                            break;
                        }

                        // Any exception from the upload or the steps above lands in the catch,
                        // which marks the order as failed.
                        RetrofitClient.execute(createService(token, company, OrderService.class).uploadOrderData(pedidoId, pedidoNrRequest, fbody), 3);

                        LogManager.info(getProcessName(), "Pedido %s enviado com sucesso", pedido.getPedidoID());
                    }
                }
                catch (Exception e)
                {
                    LogManager.warn(getProcessName(), "Ocorreram erros durante o processamento do pedido %s. %s", pedido.getPedidoID(), e);
                    ErrorLogger.logException(e);
                    success = false;
                }
                finally
                {
                    // A file that cannot be deleted is only logged; the order's outcome is not
                    // affected.
                    if (file != null && file.exists() && !file.delete())
                        LogManager.warn(getProcessName(), "Nao foi possivel excluir o arquivo temporario");
                }

                if (success)
                {
                    pedido.setStatus(Pedido.StatusPedido.ENVIADO);
                }
                else
                {
                    // As with messages, the first failure in a pass fixes a retry time five
                    // minutes ahead, and later failures in the same company pass share it.
                    if (nextRetry.value == null)
                    {
                        nextRetry.value = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);

                        LogManager.info(getProcessName(), "Horario de reenvio do pedidos definido para %d", nextRetry.value);
                    }

                    pedido.setRetryCount(pedido.getRetryCount() + 1);

                    // At 15 retries the order goes to 16 here and becomes ABORTADO, without a new
                    // retry time.
                    if (pedido.getRetryCount() > 15)
                    {
                        LogManager.warn(getProcessName(), "Tentativas de envio ultrapassaram o limite de 15. Pedido sera gravado como ABORTADO");

                        pedido.setStatus(Pedido.StatusPedido.ABORTADO);
                    }
                    else
                    {
                        pedido.setNextRetry(nextRetry.value);
                    }
                }

                LogManager.info(getProcessName(), "Atributos atuais do envio do pedido");
                LogManager.info(getProcessName(), "Status.............: %s", pedido.getStatus());
                LogManager.info(getProcessName(), "Tentativas de Envio: %d", pedido.getRetryCount());
                LogManager.info(getProcessName(), "Proxima Tentativa..: %d", pedido.getNextRetry());

                // The outcome is saved before the email copy and the notify event, so both see the
                // stored status.
                pedidoBll.updateStatusTimestamp(null, pedido);

                LogManager.info(getProcessName(), "Status do Pedido atualizado com sucesso");

                if (success)
                {
                    // An email copy is sent only when the save options ask for it and the customer
                    // has an email address.
                    if (pedido.getSaveOptions() != null && pedido.getSaveOptions().isEnviarEmail() && pedido.getCliente().hasAnyEmail())
                    {
                        pedidoBll.enviarCopiaEmail(pedido);
                    }
                    
                    BroadcastHelper.getInstance().getEvents().onCommOrderNotify(null, token.getCustomerID(), company.getCompanyID(), token.getUserID(), pedido.getPedidoID(), pedido.getRetryCount());
                }
            }
        }
    }

    /**
     * A code of 0 from the global payment-hours check stops the run; if the check throws, the
     * error is shown as a toast on the main thread and logged, and the base checks still decide.
     */
    @Override
    protected boolean canRun(IonToken token)
    {
        try
        {
            BusinessHours.HoursResult horarios = BusinessHours.checkPaymentHours(null);
            if (horarios.getCode() == 0)
            {
                LogManager.warn(getProcessName(), "Execução da thread OrdersProcess sendo encerrada. " + horarios.getMessage());
                return false;
            }
        }
        catch (Exception e)
        {
            IonApplication.getInstance().getMainHandler().post(() -> Toast.makeText(IonApplication.getInstance(), ObjectFallbacks.defaultIfNull(e.getMessage(), "Problemas na validação de horário comercial"), Toast.LENGTH_SHORT).show());
            ErrorLogger.logException(e);
        }

        return super.canRun(token);
    }
}
