/*
 * Coordinates one current message through create, save and cancel operations, guarded by a small
 * state machine, and separately downloads pushed messages and queues their status changes for the
 * server. A public operation first checks the network, the registered broadcast receivers and
 * whether the current MessageState's bit mask admits the operation. It then moves to an
 * in-progress state and runs the operation's ordered event codes in doManagerCoordination against
 * a MessageService. After the last event, notifyCompletion sets the final state and currentMessage
 * and posts the matching MessagesListener call on the main thread; on failure,
 * handleOperationError restores a deep-cloned snapshot and the earlier state. processMessage and
 * updateMessageStatus work from an explicit token and company instead of the current message.
 */
package br.com.fentanix.ionvendas.messages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.NetworkUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;

import app.events.base.EventFilter;
import app.events.base.Snapshot;
import app.events.broadcast.BroadcastManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton obtained through getInstance. currentMessage and state are the shared state that every
 * public operation reads and changes, and every listener call is posted to the main looper through
 * handler.
 */
public class MessagesManager {

    /**
     * Volatile, so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile MessagesManager instance;
    private Message currentMessage;
    /**
     * Starts as IDLE, whose mask admits only CREATE_MESSAGE and LOAD_MESSAGE. It is changed by
     * startOperation, notifyCompletion, handleOperationError and reset.
     */
    private MessageState state = MessageState.IDLE;
    /**
     * Bound to the main looper, so every posted listener call and posted reset runs on the main
     * thread, in posting order, later than the post itself.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MessagesListener listener;
    /**
     * Held by processMessage around building the REST client, downloading and storing, so
     * concurrent pushes are handled one at a time. It is a separate monitor from the one
     * doManagerCoordination takes on this.
     */
    final Object clientLock = new Object();

    private MessagesManager() {

        // The proxy implements MessagesListener; each call on it goes through BroadcastManager
        // under the action name declared on that method.
        listener = BroadcastManager.getInstance().createProxy(IonApplication.getInstance(), MessagesListener.class);
    }

    /**
     * Drops the current message and returns to IDLE. It is called from posted runnables after a
     * delete, a cancel, a failed create, or a save that ended in IDLE.
     */
    private void reset() {
        this.currentMessage = null;
        this.state = MessageState.IDLE;
    }

    /**
     * Throws when any required action has no registered receiver, so the operation does not start
     * if nobody would hear its progress events. A null array skips the check.
     */
    private void checkBroadcastActions(String[] actions) {
        if (actions == null)
            return;

        StringBuilder actionName = new StringBuilder();

        for (String action : actions)
            if (!BroadcastManager.getInstance().hasReceivers(action)) {
                actionName.append(action);
                actionName.append(", ");
            }
        if (actionName.length() != 0) {
            actionName.insert(0, "The following required 'Broadcasts Actions' wasn´t found as registered: ");
            // Example: with "A" and "B" unregistered, the builder holds "A, B, ". After the prefix
            // is inserted, substring drops the trailing ", " before the exception is thrown.
            throw new IonRuntimeException(actionName.substring(0, actionName.length() - 2));
        }
    }

    private void checkValidOperation(MessageOperation operationToBeExecuted) throws IonInvalidOperationException {
        // Each task ID is one bit, so an operation is allowed only if its bit is set in the
        // state's mask. LOADED has 4|8|16 = 28, so SAVE_MESSAGE (4) gives 28 & 4 = 4 and passes,
        // while CREATE_MESSAGE (1) gives 0 and is logged and thrown.
        if (((getState().getValidOperations() & operationToBeExecuted.getTaskID()) == 0)) {
            IonInvalidOperationException exception = new IonInvalidOperationException(String.format("The requested operation (%d) Couldn't be executed while Pedido manager status is (%s)", operationToBeExecuted.getTaskID(), getState().name()));
            ErrorLogger.logException(exception);

            throw exception;
        }
    }

    /**
     * Runs the operation's events in list order on the calling thread. It holds the manager's
     * monitor, so two coordinations never interleave. Events read the holder and may replace its
     * value (event 102 swaps in a found message), so callers see the final message through it.
     * arguments is read only by event 102, under the key "MESSAGEID"; cancelMessage, createMessage
     * and saveMessage pass null. One MessageService serves all events.
     */
    private void doManagerCoordination(String transID, Holder<Message> messageultimo, MessageOperation currentOperation, @SuppressWarnings("SameParameterValue") HashMap<String, Object> arguments) throws IonException {
        synchronized (this) {
            long elapsedTime;                                                                       // Variavel usada para logs
            List<AbstractDisposable> toDispose = new ArrayList<>();                                 // Lista dos objetos a serem liberados ao final
            MessageService messageService = new MessageService();                             // Instancia do servico para poder executar a coordenacao
            toDispose.add(messageService);                                                          // Adicionando a lista para ser liberado ao final

            // Snapshot taken before any event runs. On failure handleOperationError puts it back
            // into the holder, which restores the in-memory message but not anything the service
            // has already stored.
            Message undoMessage = new ObjectCloner().deepClone(messageultimo.value);     //Criando um Message ultimo para poder desfazer em caso de necessidade
            try {


                /*Loop principal para todos os eventos do Message ultimo que ira executar determinadas
                 * versoes do metodo dependendo do tipo de evento interceptado,
                 * algumas pecas de logica tambem estão presentes*/
                for (EventFilter action : currentOperation.getActions()) {

                    elapsedTime = System.currentTimeMillis();                                       //Registrar tempo de execucao do evento

                    // initializeAttributes recreates executedActions before each run, so this
                    // skips only an action already done in this pass or one whose filter reports
                    // itself invalid.
                    if ((currentOperation.getExecutedActions().contains(action)) || (!action.isValid()))   //Pular o loop se o evento ja foi executado ou e determinado a nao executar ate que seja diferente
                        continue;

                    // A code without a case, such as 104 from CANCEL_MESSAGE, makes no service
                    // call but is still added to executedActions and passed to notifyCompletion
                    // below. The cancel operation therefore completes through notifyCompletion
                    // alone.
                    switch (action.getEventCode()) {                                                    // Executa a acao correspondente ao evento

                        case 101:
                            messageService.prepareOutgoing(messageultimo.value);
                            break;

                        case 102:
                            // Replaces the held message with the one the service finds. For this,
                            // arguments must be non-null and hold a String under "MESSAGEID".
                            messageultimo.value = messageService.findMessage((String) arguments.get("MESSAGEID"));
                            break;

                        case 103:
                            // The status is set on the held object before storing, so storeMessage
                            // receives the message as PENDENTE whatever status it had before.
                            messageultimo.value.setStatus(Message.MessageStatus.PENDENTE);
                            messageService.storeMessage(messageultimo.value);
                            break;

                        case 105:
                            messageService.removeMessage(messageultimo.value.getMessageID());
                            break;
                        case 106:
                            // In SAVE_MESSAGE, 106 comes before 103, so an exception here stops
                            // the loop before storeMessage runs.
                            messageService.validateMessage(messageultimo.value);
                            break;
                    }

                    //Lista de eventos ja executados
                    currentOperation.getExecutedActions().add(action);

                    //Notificar interessados,
                    //Atualizar status da Message ao chegar ao ultimo evento
                    notifyCompletion(transID, currentOperation, action, messageultimo.value, undoMessage);

                    //Coleta do tempo de execucao
                    elapsedTime = System.currentTimeMillis() - elapsedTime;
                    // Example log line: "ActionID:   103 - Tempo (ms):    12". The measured time
                    // covers both the service call and notifyCompletion.
                    Logger.debug("Class: doManagerCoordination",
                            String.format("ActionID: %5d - Tempo (ms): %5d", action.getEventCode(), elapsedTime));
                }
            } catch (Exception e) {

                //Restaura o estado anterior e relanca o erro como IonException
                handleOperationError(e, messageultimo, undoMessage, currentOperation);
            } finally {

                /*Um bloco for onde todos os objetos em lista sao liberados assim que o loop e executado
                 * ou não, proporcionando um final garantido para o metodo*/
                for (AbstractDisposable obj : toDispose) {
                    // Runs after success and also after handleOperationError has thrown, so the
                    // service is released even while the IonException propagates.
                    obj.dispose();
                }
            }
        }
    }

    /**
     * Acts only after the operation's last event, where its index equals size - 1. For
     * SAVE_MESSAGE's [106, 103], the call after 106 does nothing; the call after 103 sets the
     * final state, runs the side effects and posts the completion event.
     */
    private void notifyCompletion(final String transID, final MessageOperation currentOperation, final EventFilter action, final Message currentMessage, final Message msgUndo) {
        //Notificar somente ao concluir a ultima acao da operacao
        if (currentOperation.getActions().indexOf(action) == (currentOperation.getActions().size() - 1)) {
            switch (currentOperation) {
                case CREATE_MESSAGE:
                case LOAD_MESSAGE:
                    // CREATE and LOAD end with a message held, so the state becomes LOADED, whose
                    // mask admits save, cancel and delete, and this message becomes current.
                    state = MessageState.LOADED;
                    this.currentMessage = currentMessage;
                    break;

                default:
                    // Save, cancel and delete end in IDLE. currentMessage is cleared later by the
                    // posted reset: always for delete and cancel, and for save only if the state
                    // is still IDLE when that runnable runs.
                    state = MessageState.IDLE;
                    break;
            }


            //Notification based on the type of Operation
            switch (currentOperation) {

                case CREATE_MESSAGE:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessageCreated(transID);
                        }
                    });
                    break;

                case DELETE_MESSAGE:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessageDeleted(transID);
                            // The reset comes after the listener call in the same runnable, so
                            // currentMessage is still set while that call is made.
                            reset();
                        }
                    });
                    break;

                case LOAD_MESSAGE:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessageLoaded(transID);
                        }
                    });
                    break;

                case CANCEL_MESSAGE:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessageCanceled(transID);
                            reset();
                        }
                    });
                    break;

                case SAVE_MESSAGE:

                    // Stays null if the token, the company or the database name cannot be
                    // obtained; a warning is logged, and the service is still started with a null
                    // CompanyID.
                    String companyDB = null;
                    try {
                        IonToken loadedToken = TokenManager.getInstance().loadCurrentToken();
                        IonCompanyEntry currentCompany = TokenManager.getInstance().getCurrentCompany();
                        companyDB = TokenManager.getInstance().buildDatabaseNameFromEntry(loadedToken, currentCompany);
                    } catch (Exception e) {
                        Logger.warn("MessagesManager", "Não foi possivel calcular o CompanyID da mensagem que esta sendo enviada");
                    }

                    Bundle bundle = new Bundle();
                    // These extras are passed to startService as the service's arguments: the sync
                    // target set to messages, and the company database name.
                    bundle.putSerializable("Threads", CommunicationService.SyncTarget.Messages);
                    bundle.putString("CompanyID", companyDB);

                    //INICIAR SERVICO DE COMUNICACAO COM A NUVEM
                    ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, bundle);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessageSaved(transID);
                            // Checked when the runnable runs, not when it is posted. If another
                            // operation has already moved the state out of IDLE, such as a
                            // createMessage that set LOADING, the reset is skipped so it does not
                            // wipe that operation's state.
                            if (state == MessageState.IDLE)
                                reset();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * The order matters. Network, receivers and state are checked before anything changes, so a
     * failing check leaves the state as it was. Only then is the in-progress state set and the
     * operation's executedActions recreated. An IonInvalidOperationException from the state check
     * reaches the public caller, and an unregistered receiver throws IonRuntimeException.
     */
    private void startOperation(MessageOperation operationToBeExecuted, MessageState currentGuiState, Holder<Message> messageultimo) throws IonInvalidOperationException {
        NetworkUtils.checkState();

        checkBroadcastActions(operationToBeExecuted.requiredBroadcastActions());

        checkValidOperation(operationToBeExecuted);

        // From here on, no operation passes checkValidOperation, because LOADING, SAVING,
        // CANCELLING and DELETING all have mask 0. This lasts until notifyCompletion or
        // handleOperationError sets a final state.
        state = currentGuiState;


        operationToBeExecuted.initializeAttributes(messageultimo.value);
    }

    /**
     * Returns the state to where the operation began: the masks admit CREATE and LOAD only from
     * IDLE, and the others only from LOADED. The holder gets the pre-run clone back, and
     * currentMessage points at it. The rethrown IonException carries e's message, with
     * e.getCause() as its cause.
     */
    private void handleOperationError(Exception e, Holder<Message> messageholder, Message msgUndo, Snapshot currentOperation) throws IonException {
        switch ((MessageOperation) currentOperation) {
            case CREATE_MESSAGE:
            case LOAD_MESSAGE:
                state = MessageState.IDLE;
                break;
            default:
                state = MessageState.LOADED;
                break;
        }
        if (msgUndo != null)
            messageholder.value = msgUndo;
        currentMessage = messageholder.value;
        throw new IonException(e.getMessage(), e.getCause());
    }

    public static MessagesManager getInstance() {
        // Double-checked locking on a volatile field.
        if (instance == null) {
            synchronized (MessagesManager.class) {
                if (instance == null)
                    instance = new MessagesManager();
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread. A wrong state or an unregistered receiver throws to the caller
     * before any event is posted, whereas a coordination failure is reported only through
     * onMessageCancelingException.
     */
    public final void cancelMessage(final String transID) throws IonInvalidOperationException {
        // Works on the current message by reference; the holder lets coordination replace it.
        final Holder<Message> messageHolder = new Holder<>(currentMessage);
        startOperation(MessageOperation.CANCEL_MESSAGE, MessageState.CANCELLING, messageHolder);


        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageCancelling(transID);
            }
        });

        try {
            MessageOperation.CANCEL_MESSAGE.initializeAttributes(messageHolder.value);

            // CANCEL_MESSAGE's only event is 104, which has no case in the coordination switch.
            // This run therefore changes no data: it only reaches notifyCompletion, which sets
            // IDLE and posts the cancelled event followed by a reset.
            doManagerCoordination(transID, messageHolder, MessageOperation.CANCEL_MESSAGE, null);
        } catch (final IonException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageCancelingException(transID, e);
                }
            });
        }
    }

    /**
     * Allowed only from IDLE. The new Message is built here rather than by an event: it is dated
     * now, marked PENDENTE, and then passed through event 101.
     */
    public final void createMessage(final String transID) throws IonInvalidOperationException {
        final Holder<Message> messageHolder = new Holder<>(null);
        startOperation(MessageOperation.CREATE_MESSAGE, MessageState.LOADING, messageHolder);

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageCreating(transID);
            }
        });

        try {
            MessageOperation.CREATE_MESSAGE.initializeAttributes(null);

            messageHolder.value = new Message();
            messageHolder.value.setDate(new Date(System.currentTimeMillis()));
            messageHolder.value.setStatus(Message.MessageStatus.PENDENTE);

            doManagerCoordination(transID, messageHolder, MessageOperation.CREATE_MESSAGE, null);
            // notifyCompletion sets currentMessage only after the last event. If it is still null,
            // the create is reported as failed through the catch below, which posts the exception
            // event and a reset.
            if (currentMessage == null) {
                throw new IonException("Mensagem não pode ser criada");
            }
        } catch (final IonException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageCreatingException(transID, e);
                    // The reset returns the state to IDLE and drops any message that
                    // handleOperationError left as current.
                    reset();
                }
            });
        }
    }

    /**
     * Each of these storage helpers opens its own MessageService and closes it through
     * try-with-resources. They neither check nor change state.
     */
    public void purgeMessages(Boolean todas) throws Exception {
        try (MessageService messageService = new MessageService()) {
            messageService.deleteMessages(todas);
        }
    }

    public void markAllAsRead() {
        try (MessageService messageService = new MessageService()) {
            messageService.markAllRead();
        }
    }

    public Message getCurrentMessage() {
        return currentMessage;
    }

    public MessageState getState() {
        return state;
    }

    public void clearStorage() throws Exception {
        try (MessageService messageService = new MessageService()) {
            // Passes null where purgeMessages passes the caller's flag; deleteMessages decides
            // which messages that removes.
            messageService.deleteMessages(null);
        }

    }


    /**
     * Downloads a message with up to 3 tries (per the argument), stores it as the server sent it and
     * then marks it unread, which queues the status change for the server; any failure is only logged.
     */
    public void processMessage(int customerID, int companyID, int userID, String pedidoId) {
        try {
            Logger.verbose("MessagesManager", "Iniciando processamento mensagem " + pedidoId);

            // Construindo o nome do banco da empresa
            String companyDB = TokenManager.getInstance().buildDatabaseNameFromStrings(Integer.toString(customerID), Integer.toString(userID), Integer.toString(companyID));

            // Carregando o token atualmente logado
            IonToken token = TokenManager.getInstance().loadCurrentToken();

            // Deve sempre existir, pois é conseguido através do token atualmente logado
            IonCompanyEntry company = token.getCompanies().get(companyDB);

            // Everything from building the client to storing locally runs under clientLock. The
            // status update below is handed to its own thread, so it can still be running after
            // this method returns.
            synchronized (clientLock) {
                LogManager.info("MessagesManager", "Criando MessagesClient");
                //noinspection ConstantConditions
                RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();

                builder.token(token);
                builder.company(company);
                br.com.fentanix.ionvendas.api.messages.MessageService client = builder.build().create(br.com.fentanix.ionvendas.api.messages.MessageService.class);

                LogManager.info("MessagesManager", "MessagesClient (REST) iniciado com sucesso");

                Logger.verbose("MessagesManager", "Iniciando download mensagem " + pedidoId);
                Message message = RetrofitClient.execute(client.getMessage(pedidoId), 3);

                Logger.verbose("MessagesManager", "Salvando mensagem " + pedidoId + " no banco de dados");
                // Bound to this token and company rather than to the session defaults. It is
                // disposed in finally even if storing fails.
                MessageService messageService = new MessageService(token, company);
                try {
                    messageService.storeMessage(message);
                } finally {
                    messageService.dispose();
                }

                // The status is set on the local object after the message was stored as received.
                // The stored row keeps the received status until the background update runs.
                message.setStatus(Message.MessageStatus.NAOLIDA);
                updateMessageStatus(token, company, pedidoId, message.getStatus());
            }
        } catch (Exception e) {
            Logger.error("MessagesManager", "Problemas ao processar a mensagem", e);
        }
    }


    /**
     * Allowed only from LOADED. Events run as 106, then 103. On completion the state is IDLE, and
     * the communication service is started for messages before onMessageSaved is posted.
     */
    public final void saveMessage(final String transID) throws IonInvalidOperationException {
        final Holder<Message> messageultimo = new Holder<>(currentMessage);
        startOperation(MessageOperation.SAVE_MESSAGE, MessageState.SAVING, messageultimo);


        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageSaving(transID);
            }
        });

        try {
            MessageOperation.SAVE_MESSAGE.initializeAttributes(messageultimo.value);

            doManagerCoordination(transID, messageultimo, MessageOperation.SAVE_MESSAGE, null);
        } catch (final IonException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageSavingException(transID, e);
                }
            });
        }
    }

    /**
     * Returns at once and does the work on a new thread. Here transID is a message ID, since
     * processMessage passes pedidoId. The command is saved and broadcast only when updateStatus
     * returns true. A false result or any exception leaves the server un-notified, and exceptions
     * are only logged.
     */
    public void updateMessageStatus(final IonToken token, final IonCompanyEntry entry, final String transID, final Message.MessageStatus status) {
        new Thread(new Runnable() {
            public void run() {
                Logger.verbose("MessagesManager", "Iniciando atualização status da mensagem " + transID);
                MessageService messageService = new MessageService(token, entry);

                try {
                    Logger.verbose("MessagesManager", "Atualizando status mensagem " + transID + " no banco de dados");

                    if (messageService.updateStatus(transID, status)) {

                        // Body of the UPDATE_MESSAGE_STATUS command: the message ID plus the
                        // status value, serialized into the RestAction through toString.
                        JsonObject messageStatus = new JsonObject();
                        messageStatus.addProperty("MessageID", transID);
                        messageStatus.addProperty("MessageStatus", status.getValue());

                        RestAction restAction = new RestAction(
                                token.getCustomerID(),
                                entry.getCompanyID(),
                                token.getUserID(),
                                token.getProductID(),
                                token.getDeviceID(),
                                "UPDATE_MESSAGE_STATUS",
                                messageStatus.toString()
                        );

                        // Salvando o comando no banco
                        RestSchedulerManager.getInstance().save(restAction);

                        // Enviando broadcast para que possa ser enviado para a nuvem
                        Logger.verbose("MessagesManager", "Enviando broadcast " + transID);
                        // The broadcast tag is null. Customer and user come from the token, and
                        // the company comes from entry.
                        BroadcastHelper.getInstance()
                                .getEvents().onCommMessageStatusChanged(
                                null,
                                token.getCustomerID(),
                                entry.getCompanyID(),
                                token.getUserID(),
                                transID,
                                status.getValue()
                        );
                    }
                } catch (Exception e) {
                    Logger.warn("MessagesManager", "Problemas durante a alteracao do status da mensagem", e);
                } finally {
                    // Disposed whether updateStatus returned or threw.
                    messageService.dispose();
                }

                Logger.verbose("MessagesManager", "Concluido processamento mensagem " + transID);

            }
        }).start();
    }

    /**
     * Uses the session's current token and selected company, and throws before any thread starts
     * if no company is selected. The status change itself runs asynchronously.
     */
    public void updateStatus(String transID, Message.MessageStatus status) {
        TokenManager tokenManager = TokenManager.getInstance();

        IonToken token = tokenManager.loadCurrentToken();

        IonCompanyEntry entry = tokenManager.getCurrentCompany();
        if (entry == null) {
            throw new IonRuntimeException("Não foi possivel localizar a empresa atualmente selecionada.");
        }

        updateMessageStatus(token, entry, transID, status);
    }

    /**
     * Each constant is one operation: a power-of-two task ID, used as a bit in the MessageState
     * masks, plus an ordered list of event codes that doManagerCoordination dispatches. Enum
     * constants are single shared instances, so executedActions and attributes are shared by every
     * run of an operation and are reset by initializeAttributes.
     */
    public enum MessageOperation implements Snapshot {
        CREATE_MESSAGE(1) {
            @Override
            public void initializeSuppressedEvents(ArrayList<Integer> suppressedEvents) {
            }

            @Override
            public void initializeActions(ArrayList<EventFilter> actions) {
                createAction(actions, 101);
            }

            @Override
            public String[] requiredBroadcastActions() {
                return new String[]{"ON_MESSAGE_CREATING", "ON_MESSAGE_CREATING_EXCEPTION", "ON_MESSAGE_CREATED"};
            }
        },


        LOAD_MESSAGE(2) {
            @Override
            public void initializeSuppressedEvents(ArrayList<Integer> suppressedEvents) {
            }

            @Override
            public void initializeActions(ArrayList<EventFilter> actions) {

                createAction(actions, 102);
            }

            @Override
            public String[] requiredBroadcastActions() {
                return new String[]{"ON_MESSAGE_LOADING", "ON_MESSAGE_LOADING_EXCEPTION", "ON_MESSAGE_LOADED"};
            }
        },

        SAVE_MESSAGE(4) {
            @Override
            public void initializeSuppressedEvents(ArrayList<Integer> suppressedEvents) {
            }

            @Override
            public void initializeActions(ArrayList<EventFilter> actions) {
                // List order is execution order: validation (106) runs before the store (103), and
                // notifyCompletion fires after 103 because it is the last entry.
                createAction(actions, 106);
                createAction(actions, 103);
            }

            @Override
            public String[] requiredBroadcastActions() {
                return new String[]{"ON_MESSAGE_SAVING", "ON_MESSAGE_SAVING_EXCEPTION", "ON_MESSAGE_SAVED"};
            }
        },

        CANCEL_MESSAGE(8) {
            @Override
            public void initializeSuppressedEvents(ArrayList<Integer> suppressedEvents) {
            }

            @Override
            public void initializeActions(ArrayList<EventFilter> actions) {
                createAction(actions, 104);
            }

            @Override
            public String[] requiredBroadcastActions() {
                return new String[]{"ON_MESSAGE_CANCELLING", "ON_MESSAGE_CANCELING_EXCEPTION", "ON_MESSAGE_CANCELED"};
            }
        },

        DELETE_MESSAGE(16) {
            @Override
            public void initializeSuppressedEvents(ArrayList<Integer> suppressedEvents) {
            }

            @Override
            public void initializeActions(ArrayList<EventFilter> actions) {
                createAction(actions, 105);
            }

            @Override
            public String[] requiredBroadcastActions() {
                return new String[]{"ON_MESSAGE_DELETING", "ON_MESSAGE_DELETING_EXCEPTION", "ON_MESSAGE_DELETED"};
            }
        };

        private int taskID;
        /**
         * Stays null until the first initializeAttributes call; getExecutedActions enforces this.
         */
        private ArrayList<EventFilter> executedActions;
        private ArrayList<EventFilter> actions;
        /**
         * Integer-keyed option flags, emptied on every initializeAttributes call.
         */
        private HashMap<Integer, Boolean> attributes;

        /**
         * Runs once per constant when the enum class initializes. actions is still null here, so
         * the list is filled by this constant's own initializeActions override.
         */
        MessageOperation(int taskID) {
            this.taskID = taskID;
            if (actions == null) {
                actions = new ArrayList<>();
                attributes = new HashMap<>();
                initializeActions(actions);
            }
        }

        private static void createAction(ArrayList<EventFilter> actions, int event) {
            // The second argument is the filter's position, taken from the list size before
            // adding; for SAVE_MESSAGE, 106 gets 0 and 103 gets 1.
            actions.add(new EventFilter(event, actions.size(), null));
        }

        private static void createAction(ArrayList<EventFilter> actions, int event, EventFilter.Validator validator) {
            actions.add(new EventFilter(event, actions.size(), validator));
        }

        public void initializeActions(ArrayList<EventFilter> actions) {
            //Nothing here
        }

        public ArrayList<EventFilter> getActions() {
            return actions;
        }

        public boolean getAttribute(Integer option) {
            // An absent option reads as false. The containsKey test comes first so that a null is
            // never unboxed.
            return attributes.containsKey(option) && attributes.get(option);
        }

        /**
         * Throws until initializeAttributes has run once for this constant. After that it returns
         * the list created by the latest call.
         */
        public ArrayList<EventFilter> getExecutedActions() {
            if (executedActions != null) {
                return executedActions;
            } else {
                throw new IonRuntimeException("Voce deve chamar o metodo initializeAttributes da Task para prepará-la para a execução");
            }
        }

        public int getTaskID() {
            return taskID;
        }

        public abstract void initializeSuppressedEvents(ArrayList<Integer> suppressedEvents);

        /**
         * Starts a fresh executedActions list and empties attributes, so a new run does not skip
         * events recorded by an earlier one.
         */
        public void initializeAttributes(Message message) {
            attributes.clear();
            executedActions = new ArrayList<>();
        }

        public abstract String[] requiredBroadcastActions();

        public void setAttribute(Integer option, boolean value) {
            attributes.put(option, value);
        }

        /**
         * Once an option is true it stays true until attributes are cleared, because the new value
         * is ORed with the stored one: stored true and value false gives true. An absent option is
         * simply set.
         */
        public void setAttributeOrKeepIt(Integer option, boolean value) {
            if (attributes.containsKey(option))
                attributes.put(option, attributes.get(option) | value);
            else
                setAttribute(option, value);
        }
    }

    /*Essa enumeration configura o camportamento de tasks(Operacoes) baseadas nos status atuais do manager.
     * Cada status e definido pelo Id da Task(Operacao) e utilizado por bitwise operations para restringir
     * execucoes das tasks durante a coordenacao.
     */
    public enum MessageState {

        /**
         * 1 | 2 = 3, so IDLE admits create and load.
         */
        IDLE(MessageOperation.CREATE_MESSAGE.getTaskID() | MessageOperation.LOAD_MESSAGE.getTaskID()),
        /**
         * Every in-progress state has mask 0, so no operation can start while another is running.
         */
        LOADING(0),
        /**
         * 8 | 16 | 4 = 28, so LOADED admits cancel, delete and save.
         */
        LOADED(MessageOperation.CANCEL_MESSAGE.getTaskID() | MessageOperation.DELETE_MESSAGE.getTaskID() | MessageOperation.SAVE_MESSAGE.getTaskID()),
        SAVING(0),
        CANCELLING(0),
        DELETING(0);

        private int validOperations;                                //Configuracao para operacoes validas

        MessageState(int validOperations) {
            this.validOperations = validOperations;
        }

        public int getValidOperations() {
            return validOperations;
        }

    }
}
