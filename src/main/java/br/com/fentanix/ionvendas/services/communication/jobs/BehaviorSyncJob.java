/*
 * Background job that sends a company's pending behaviors to the server one at a time and records
 * each outcome locally. processCompany pulls the next pending behavior from BehaviorService and
 * posts it, with up to three attempts 5 s apart. It then deletes the behavior on success, or
 * stores its raised retry count and retry time on failure. The first failure in a run sets the
 * nextExecution holder, which the caller can read back as the next run time, and later failures
 * reuse that time. getInstance keeps one shared instance and refreshes its context on each later
 * call.
 */
package br.com.fentanix.ionvendas.services.communication.jobs;

import android.content.Context;

import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.api.users.UserService;
import br.com.fentanix.ionvendas.bll.facade.BehaviorService;
import br.com.fentanix.ionvendas.entity.Behavior;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.behavior.BehaviorModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.util.concurrent.TimeUnit;

public class BehaviorSyncJob extends BackgroundProcess
{
    /**
     * Shared singleton, created by the first getInstance call.
     */
    private static BehaviorSyncJob instance;

    private BehaviorSyncJob(Context context)
    {
        super("BehaviourProcess", context);
    }

    public static BehaviorSyncJob getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (BehaviorSyncJob.class)
            {
                instance= new BehaviorSyncJob(context);
            }
        }
        else
            instance.setContext(context);

        return instance;
    }

    @Override
    protected void processCompany(IonToken token, IonCompanyEntry currentCompany, Holder<Long> nextExecution)
    {
        // The try-with-resources closes the service when the loop returns or fails.
        try (BehaviorService behaviorService= new BehaviorService())
        {
            // Runs until findNextPending returns null. Each pass handles one behavior and then
            // asks again.
            while (true)
            {
                final Behavior currentBehavior= behaviorService.findNextPending(token.getCustomerID(), currentCompany.getCompanyID(), token.getUserID());
                if (currentBehavior == null)
                    return;

                LogManager.info(getProcessName(), "Iniciando processamento do behavior " + currentBehavior.getId() + ". CompanyID: " + currentCompany.getCompanyID());

                // Counts failed posts. The inner loop repeats the post until it succeeds or fails
                // three times, sleeping 5 s after each failure, so an unreachable server costs
                // about 15 s per behavior.
                int attempts= 0;
                while (true)
                {
                    try
                    {
                        RetrofitClient.executeWithRetry(createService(token, currentCompany, UserService.class).postBehavior(BehaviorModel.fromBehavior(currentBehavior)), 0, new Holder<>(null));
                        currentBehavior.setStatus("FN");
                    }
                    catch (Exception ex)
                    {
                        LogManager.warn(ex, getProcessName(), "Erro execução runnable. Ex: %s", ex.getMessage());
                        // Only the first failure of a behavior is sent to the error log, so one
                        // send gives one report, not three.
                        if (attempts== 0)
                            ErrorLogger.logException(ex);
                        ++attempts;
                        Thread.sleep(5000);
                        // After the third failure, control falls through with the status not set
                        // to FN, so the retry branch below runs.
                        if (attempts< 3)
                            continue;
                    }

                    if (!currentBehavior.getStatus().equals("FN"))
                    {
                        // Only the first failure in this run sets the time. Later failures reuse
                        // it.
                        if (nextExecution.value == null)
                        {
                            // The base is 5 s plus 5 s per earlier retry, and the max with 90 sets
                            // a floor of 90 s. A retry count of 3 gives 20, raised to 90; a count
                            // of 20 gives 105.
                            int seconds= 5 + (currentBehavior.getRetryCount() * 5);
                            seconds= Math.max(seconds, 90);

                            nextExecution.value = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
                            LogManager.info(getProcessName(), "Horario de reenvio do Behavior definido para %d (%d segundos)", nextExecution.value, seconds);
                        }

                        currentBehavior.setRetryCount(currentBehavior.getRetryCount() + 1);
                        currentBehavior.setRetryTime(nextExecution.value);

                        // The count was raised just above, so starting from zero the 5193rd failed
                        // run marks the behavior AB.
                        if (currentBehavior.getRetryCount() > 5192)
                        {
                            LogManager.warn(getProcessName(), "Tentativas de envio ultrapassaram o limite de 5192 tentativas. Behavior sera gravado como ABORTADO");
                            currentBehavior.setStatus("AB");

                            ErrorLogger.logMessage("Tentativas de envio ultrapassaram o limite de 5192" +
                                    ", tendo:" + currentBehavior.getRetryCount() +
                                    " Action: " + currentBehavior.getId());
                            ErrorLogger.logException(new Exception("Tentativas de envio ultrapassaram o limite de 5192."));
                        }

                        LogManager.warn(getProcessName(), "Reagendando " + currentBehavior.getParentType() + ", RetryCount " + currentBehavior.getRetryCount());
                    }

                    LogManager.info(getProcessName(), "Atributos atuais do envio da RestAction");
                    LogManager.info(getProcessName(), "Status.............: %s", currentBehavior.getStatus());
                    LogManager.info(getProcessName(), "Tentativas de Envio: %d", currentBehavior.getRetryCount());
                    LogManager.info(getProcessName(), "Proxima Tentativa..: %d", currentBehavior.getRetryTime());

                    // A sent behavior is deleted. Any other one is updated with its new status and
                    // retry fields.
                    if (currentBehavior.getStatus().equals("FN"))
                        behaviorService.deleteBehavior(currentBehavior.getId());
                    else
                        behaviorService.updateBehavior(currentBehavior);

                    LogManager.info(getProcessName(), "Status do RestAction atualizado com sucesso");
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // Any error, including an interrupted sleep, ends processing for this company. Setting
            // the interrupt flag again lets the running thread see the interruption.
            LogManager.warn(getProcessName(), "Problemas no Loop de processamento de alertas remotos", ex);
            Thread.currentThread().interrupt();
        }
    }

}
