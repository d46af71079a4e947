/*
 * Sends each company's queued messages. processCompany takes messages one at a time from a
 * MessageService, posts each with a client from createService, records the outcome on the message
 * and saves it. One shared instance is returned by getInstance, which swaps in the newest context
 * on later calls. All failures in one company pass share a single retry time, set five minutes
 * ahead at the first failure. A message is marked ABORTADO once its retry count passes 15.
 */
package br.com.fentanix.ionvendas.services.communication.jobs;

import android.content.Context;

import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.util.concurrent.TimeUnit;

public class MessageProcess extends BackgroundProcess
{
    private static MessageProcess instance;

    private MessageProcess(Context context)
    {
        super("MessageProcess", context);
    }

    /**
     * The first call creates the instance; every later call keeps it and only replaces its
     * context.
     */
    public static MessageProcess getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (MessageProcess.class)
            {
                instance = new MessageProcess(context);
            }
        }
        else
        {
            instance.setContext(context);
        }
        return instance;
    }

    /**
     * Sends pending messages one at a time until getNextMessage returns null, the run is
     * interrupted or connectivity is lost. The service is always disposed.
     */
    @Override
    protected void processCompany(IonToken token, IonCompanyEntry company, Holder<Long> nextRetry)
    {
        MessageService ms = new MessageService(token, company);

        try
        {
            // Each pass must change the message status or the retry data through updateMessage.
            // Otherwise getNextMessage could return the same message again forever.
            while (true)
            {
                Message message = ms.getNextMessage();

                if (message == null)
                    break;

                if (isInterrupted())
                    break;

                boolean success = false;

                try
                {
                    // Leaves the loop without updating this message, so it is still pending on the
                    // next run.
                    if (!ConnectivityHelper.getInstance().hasInternetConnection())
                    {
                        LogManager.warn(getProcessName(), "Execução da thread doOrdersProcessing sendo encerrada por falta de conectividade");
                        break;
                    }

                    LogManager.info(getProcessName(), "Processando mensagem %s", message.getMessageID());

                    // The fully qualified name is needed because the imported MessageService is
                    // the data facade, not this API interface.
                    RetrofitClient.execute(createService(token, company, br.com.fentanix.ionvendas.api.messages.MessageService.class).createMessage(message), 3);

                    LogManager.info(getProcessName(), "Mensagem %s enviado com sucesso", message.getMessageID());

                    success = true;
                }
                catch (Exception e)
                {
                    LogManager.warn(getProcessName(), "Ocorreram erros durante o processamento da mensagem %s %s", message.getMessageID(), e);
                }

                if (success)
                {
                    message.setStatus(Message.MessageStatus.ENVIADO);
                }
                else
                {
                    // Only the first failure in a pass sets the time; for example, a failure at
                    // time t gives t + 300000 ms, and later failures in the same pass reuse that
                    // value.
                    if (nextRetry.value == null)
                    {
                        nextRetry.value = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
                        LogManager.info(getProcessName(), "Horario de reenvio do mensagens definido para %d", nextRetry.value);
                    }

                    message.setRetryCount(message.getRetryCount() + 1);

                    // A message at 15 retries goes to 16 here and is aborted, and its next retry
                    // time is not set.
                    if (message.getRetryCount() > 15)
                    {
                        LogManager.warn(getProcessName(), "Tentativas de envio ultrapassaram o limite de 15. Mensagem sera gravado como ABORTADO");
                        message.setStatus(Message.MessageStatus.ABORTADO);
                    }
                    else
                    {
                        message.setNextRetry(nextRetry.value);
                    }

                    LogManager.info(getProcessName(), "Mensagem - Definindo atributos de reenvio");
                }

                LogManager.info(getProcessName(), "Atributos atuais do envio da mensagem");
                LogManager.info(getProcessName(), "Status.............: %s", message.getStatus());
                LogManager.info(getProcessName(), "Tentativas de Envio: %d", message.getRetryCount());
                LogManager.info(getProcessName(), "Proxima Tentativa..: %d", message.getNextRetry());

                // Saved on both success and failure, and before the sent event, so listeners see
                // the stored status.
                ms.updateMessage(message);

                LogManager.info(getProcessName(), "Status da Mensagem atualizado com sucesso");

                if (success)
                {
                    // Sent only for successful messages; failures raise no event.
                    BroadcastHelper.getInstance().getEvents().onCommMessageSent(null, token.getCustomerID(), company.getCompanyID(), token.getUserID(), message);
                }
            }
        }
        finally
        {
            ms.dispose();
        }
    }
}
