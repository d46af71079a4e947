/*
 * Drains the pending RestActions of one company and sends each to the server, rescheduling those
 * that fail. For each action from RestActionService, processCompany builds an ActionContext and
 * passes it to the abstract dispatch. ActionContext's enqueue methods store a runnable on the
 * action that makes the Retrofit call and marks the action FINALIZED on HTTP 200. processCompany
 * then runs that runnable up to three times. For an unfinished action it sets a retry time, raises
 * the retry count only when there was connectivity, and may abort the action. Each instance does
 * all this under one lock, which is also the monitor that the pause between attempts waits on.
 */
package br.com.fentanix.ionvendas.services.communication.process;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.bll.facade.RestActionService;
import br.com.fentanix.ionvendas.messages.MessagesListener;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.exception.IonConnectivityException;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.services.communication.jobs.BackgroundProcess;
import br.com.fentanix.ionvendas.services.communication.processor.exception.IonLoadRestException;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteEventModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import com.google.gson.Gson;

import app.events.broadcast.BroadcastManager;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RestActionSender extends BackgroundProcess {

    /*
     * Tempo base de reenvio do RestAction, multiplicado pelas tentativas ja feitas
     */
    private static final int DEFAULT_RETRY_TIME_IN_SECONDS = 5;
    /*
     * Tempo minimo de replicacao
     */
    private static final int MINIMUM_RETRY_TIME_IN_SECONDS = 90;
    /*
     * Tentativas maximas de envio do RestAction
     */
    private static final int MAX_RETRY_COUNT = 5192;
    /*
     * Tentativas de execucao do runnable para determinado comando dado que foi possivel conexao de internet.
     */
    private static final int RUN_SUCCESS_RETRIES = 3;
    /*
     * Tempo de congelamento da thread corrente apos alguma divergencia de execucao da classe de processamento.
     */
    private static final int FREEZE_TIME = 5000;

    /**
     * Held for the whole of processCompany, so one instance runs one company pass at a time.
     * lock.wait during retries needs this monitor held, and it releases the monitor while pausing.
     */
    private final Object lock = new Object();
    /**
     * Passed to nextPendingAction to choose which pending actions this sender handles; the array
     * is stored as given.
     */
    final String[] actionTypes;

    public RestActionSender(String processName, String[] actionTypes, Context context) {
        super(processName, context);
        this.actionTypes = actionTypes;
    }

    /**
     * Loops until nextPendingAction returns null, so each pending action of these types is
     * attempted once per call. holder carries the next retry time across actions and back to the
     * caller. Returns on interruption, and breaks out (closing the service) when isDatabaseReady()
     * reports true.
     */
    @Override
    protected void processCompany(IonToken token, IonCompanyEntry companyEntry, Holder<Long> holder) {
        synchronized (lock) {
            if (isDatabaseReady()) {
                return;
            }
            // try-with-resources closes the service on normal exit, on the early return and on the
            // exceptions caught below.
            try (RestActionService restActionService = new RestActionService(token, companyEntry)) {
                RestAction action;

                while ((action = restActionService.nextPendingAction(actionTypes)) != null) {
                    /*
                     * Foi solicitada a finalizacao da thread. Em vez de enviar para o servidor, simplesmente sai do loop.
                     */
                    if (isInterrupted()) {
                        return;
                    }
                    if (isDatabaseReady()) {
                        break;
                    }
                    LogManager.info(getProcessName(), "Iniciando envio do RestAction %s, CommandID %s", action.getActionID(), action.getCommandID());
                    /*
                     * Gera o contexto capaz de enviar a action
                     */
                    ActionContext context = new ActionContext(action, token, companyEntry);
                    // Nothing is sent here. The enqueue methods only attach the runnable that the
                    // retry loop below runs.
                    dispatch(context);

                    /*
                     * Eventos de rota relevantes marcam a rota para atualizacao
                     */
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZAR_NOVO_COMPORTAMENTO_TRIPID).booleanValue()
                            && action.getCommandData().contains("sellerId")
                            && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2).booleanValue()) {
                        // parseJson returns null instead of throwing on bad data, hence the null
                        // check. The contains check keeps most actions from being parsed at all.
                        RouteEventModel model = parseJson(action.getCommandData(), RouteEventModel.class);

                        if (model != null && (model.getEventID().equals("ON_PEDIDO_SAVED")
                                || model.getEventID().equals("ON_PEDIDO_CANCELLED")
                                || model.getEventID().equals("ON_APPOINTMENT_JUSTIFIED"))) {
                            AttendanceManager.getInstance().restoreTripIdIfSameDay(true);
                        }
                    }

                    // Read once; the catch block may clear it so that a connectivity failure is
                    // not counted as a retry below.
                    boolean hasConnectivity = hasConnectivity();

                    // An action already FINALIZED, for example by dispatch, is not run again.
                    if (hasConnectivity && action.getStatus() != RestAction.RestActionStatus.FINALIZED) {
                        // At most three runs: success breaks out, a connectivity failure breaks
                        // out without pausing, and any other failure pauses and tries again.
                        for (int i = 0; i < RUN_SUCCESS_RETRIES; ++i) {
                            try {
                                LogManager.info(getProcessName(), "Executando Runnable " + action.getActionID() + ", Tentativa " + i);

                                // With no runnable attached, the action is marked FINALIZED
                                // without any network call.
                                if (action.getProcessingRunnable() != null) {
                                    action.getProcessingRunnable().run();
                                }

                                LogManager.info(getProcessName(), "Finalizando " + action.getActionID());

                                action.setStatus(RestAction.RestActionStatus.FINALIZED);

                                break;
                            } catch (Exception ex) {
                                // Connectivity is checked again because a dropped connection may
                                // surface as some other exception type.
                                if (hasConnectivity() && !(ex instanceof IonConnectivityException)) {
                                    String message = ex.getMessage();

                                    // Wrapped exceptions, such as the IonRuntimeException thrown
                                    // by enqueueFull's runnable, may carry the useful text only on
                                    // their cause.
                                    if (TextUtils.isEmpty(message) && ex.getCause() != null && !TextUtils.isEmpty(ex.getCause().getMessage())) {
                                        message = ex.getCause().getMessage();
                                    }

                                    LogManager.warn(ex, getProcessName(), "Erro execução runnable. Ex: %s", message);

                                    action.setErrorMessage("Erro ao tentar enviar! Erro: " + message);

                                    // Reported only on the first attempt, so three failures of the
                                    // same action give one report.
                                    if (i == 0) {
                                        ErrorLogger.logException(ex.getCause() != null ? ex.getCause() : ex);
                                    }

                                    try {
                                        // Pauses up to five seconds before the next attempt. wait
                                        // releases lock meanwhile, so another processCompany call
                                        // on this instance can run during the pause.
                                        lock.wait(FREEZE_TIME);
                                    } catch (InterruptedException e) {
                                        ErrorLogger.logException(e);

                                        // Restores the interrupt flag; later waits then throw at
                                        // once, so any remaining attempts run without a pause.
                                        Thread.currentThread().interrupt();
                                    }
                                } else {
                                    // Treats the failure as a connectivity loss, which leaves the
                                    // retry count unchanged.
                                    hasConnectivity = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (action.getStatus() != RestAction.RestActionStatus.FINALIZED) {
                        // Only the first failing action of this pass computes the time, and later
                        // failures reuse it. A value the caller passed in is kept.
                        if (holder.value == null) {
                            // Five seconds plus five per earlier retry, but never below 90.
                            // retryCount 3 gives 20, so 90 seconds; retryCount 20 gives 105
                            // seconds.
                            int retryTimeInSeconds = Math.max(DEFAULT_RETRY_TIME_IN_SECONDS + DEFAULT_RETRY_TIME_IN_SECONDS * action.getRetryCount(), MINIMUM_RETRY_TIME_IN_SECONDS);

                            holder.value = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(retryTimeInSeconds);

                            LogManager.info(getProcessName(), "Horario de reenvio do RestAction definido para %d (%d segundos)", holder.value, retryTimeInSeconds);
                        }

                        if (hasConnectivity) {
                            action.setRetryCount(action.getRetryCount() + 1);
                        } else {
                            action.setErrorMessage("Sem conectividade. Tentaiva não contabilizada.");
                        }

                        action.setRetryTime(holder.value);

                        onRetryScheduled(action);

                        // Only counted retries reach this limit, so connectivity failures never
                        // move an action toward ABORTED.
                        if (action.getRetryCount() > MAX_RETRY_COUNT) {
                            LogManager.warn(getProcessName(), "Tentativas de envio ultrapassaram o limite de " + MAX_RETRY_COUNT + " tentativas. RestAction" +
                                    " sera gravado como ABORTADO");

                            action.setStatus(RestAction.RestActionStatus.ABORTED);
                        }

                        LogManager.warn(getProcessName(), "Reagendando " + action.getActionID() + ", RetryCount " + action.getRetryCount());
                    }

                    LogManager.info(getProcessName(), "Atributos atuais do envio da RestAction");



                    LogManager.info(getProcessName(), "Status.............: %s", action.getStatus());
                    LogManager.info(getProcessName(), "Tentativas de Envio: %d", action.getRetryCount());
                    LogManager.info(getProcessName(), "Proxima Tentativa..: %d", action.getRetryTime());
                    // Called for every processed action, whether it finished, was rescheduled or
                    // was aborted.
                    RestSchedulerManager.getInstance().removeAction(token, companyEntry, action);
                    LogManager.info(getProcessName(), "Status do RestAction atualizado com sucesso");

                    LogManager.info(getProcessName(), "Concluido processamento RestAction ID " + action.getActionID());
                }
            } catch (IonLoadRestException ex) {
                ErrorLogger.logException(ex);

                handleError(ex);

                notifyActionFailure(ex.getAction());
            } catch (IonException ex) {
                LogManager.info(getProcessName(), "Falha no processamento processamento RestAction " + ex.getMessage());
            }
        }
    }

    /**
     * Hook run after an unfinished action gets its retry time and count, but before the abort
     * check; by default it does nothing.
     */
    protected void onRetryScheduled(RestAction action) {
        // Nada
    }

    /**
     * Returns null on any parse failure and uses the shared Gson from GsonProvider.
     */
    protected final <T> T parseJson(String json, Class<T> clazz) {
        try {
            return GsonProvider.getGson().fromJson(json, clazz);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * If no runnable is attached and the status is left as it was, processCompany marks the action
     * FINALIZED without contacting the server.
     */
    protected abstract void dispatch(ActionContext context);

    /**
     * processCompany runs on a background thread; posting to the main looper makes the listener
     * call run on the UI thread.
     */
    protected void notifyActionFailure(RestAction action) {
        MessagesListener messagesListener = BroadcastManager.getInstance().createProxy(IonApplication.getInstance(), MessagesListener.class);

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> messagesListener.onActionRestException(getProcessName(), action));
    }

    /**
     * Bundles the action with its token and company so that call factories and response handlers
     * can build requests for that company.
     */
    public static class ActionContext {

        /**
         * onSuccess is called only for HTTP 200. handleFailure returning true suppresses the
         * exception, so the runnable returns normally and processCompany marks the action
         * FINALIZED.
         */
        public interface ResponseHandler<Y> {

            void onSuccess(ActionContext context, RestAction action, final Response<Y> response);

            boolean handleFailure(ActionContext context, RestAction action, final Response<Y> response, Exception cause);

        }

        public interface CallFactory<T, Y> {

            /**
             * Returning null skips the request; with no handler this ends in an
             * IonRuntimeException, so the action is retried.
             */
            Call<Y> createCall(ActionContext actionContext, RestAction action, T client);

        }

        private final RestAction action;
        private final IonToken token;
        private final IonCompanyEntry companyEntry;

        public ActionContext(RestAction action, IonToken token, IonCompanyEntry companyEntry) {
            this.action = action;
            this.token = token;
            this.companyEntry = companyEntry;
        }

        public IonCompanyEntry getCompanyEntry() {
            return companyEntry;
        }

        public RestAction getAction() {
            return action;
        }

        public IonToken getToken() {
            return token;
        }

        /**
         * The three shortcuts pass null for the custom Gson, the handler, or both.
         */
        public <T, Y> void enqueue(RetrofitClient.ApiVersion apiVersion, Class<T> cls, CallFactory<T, Y> factory) {
            enqueueFull(apiVersion, cls, null, factory, null);
        }

        public <T, Y> void enqueueWithHandler(RetrofitClient.ApiVersion apiVersion, Class<T> cls, CallFactory<T, Y> factory, ResponseHandler<Y> handler) {
            enqueueFull(apiVersion, cls, null, factory, handler);
        }

        public <T, Y> void enqueueWithGson(RetrofitClient.ApiVersion apiVersion, Class<T> cls, Gson gson, CallFactory<T, Y> factory) {
            enqueueFull(apiVersion, cls, gson, factory, null);
        }

        public <T, Y> void enqueueFull(RetrofitClient.ApiVersion apiVersion,
                                       Class<T> cls,
                                       Gson gson,
                                       CallFactory<T, Y> factory,
                                       ResponseHandler<Y> handler) {
            // Only stores the runnable. It runs later in processCompany's retry loop, once per
            // attempt, and builds a fresh client each time.
            action.setProcessingRunnable(() -> {
                Exception callException = null;

                // Hack para conseguir sair de uma lambda o seu resultado
                Holder<Response<Y>> response = new Holder<>(null);

                try {
                    // The exception is caught below and later rethrown unchanged, so
                    // processCompany stops retrying and counts no attempt.
                    if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
                        throw new IonConnectivityException("Perda de conexão.");
                    }

                    RetrofitClient.ApiClientBuilder apiClientBuilder = new RetrofitClient.ApiClientBuilder()
                            .token(token)
                            .apiVersion(apiVersion)
                            .company(companyEntry);

                    // A null gson leaves the builder as configured.
                    if (gson != null) {
                        apiClientBuilder.gson(gson);
                    }

                    T client = apiClientBuilder
                            .build()
                            .create(cls);

                    Call<Y> call = factory.createCall(this, action, client);

                    if (call != null) {
                        RetrofitClient.executeWithRetry(call, 3, response);
                    }
                } catch (Exception ex) {
                    callException = ex;
                }

                // Only code 200 finalizes; a 201 or 204 takes the failure path.
                if (response.value != null && response.value.code() == 200) {
                    action.setStatus(RestAction.RestActionStatus.FINALIZED);

                    if (handler != null) {
                        handler.onSuccess(this, action, response.value);
                    }
                } else {
                    boolean handled = handler != null && handler.handleFailure(this, action, response.value, callException);

                    if (!handled) {
                        // A null callException, from a null call or a non-200 response, is not
                        // IonConnectivityException and lands here with the text null.
                        if (!(callException instanceof IonConnectivityException)) {
                            throw new IonRuntimeException("Não foi possível executar o post" +
                                    " para o client " + cls + ". Erro: " + (callException != null ? callException.getMessage() : "null"), callException);
                        } else {
                            throw (IonConnectivityException) callException;
                        }
                    }
                }
            });
        }
    }
}
