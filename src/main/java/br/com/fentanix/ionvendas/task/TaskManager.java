/*
 * Runs a manager's tasks as ordered lists of actions, gates each task on a bitmask held by the
 * current ManagerStatus, and reports start, finish and failure through the manager's own
 * greenrobot EventBus. A caller creates a Task subclass whose configure() adds actions, then calls
 * execute() with the status to enter. execute() checks network state and the status mask, switches
 * the status and returns a TaskBuilder; the caller fills it and calls start(), which copies its
 * settings into the task and calls run(). run() passes each action to the subclass's
 * executeAction(), repeating an action until it reports done, then applies the finishing status,
 * calls the hooks and posts events. The status, currentTaskId and bus are shared by all tasks of
 * one manager, while per-run data (extras, holder value, disposables, unflagged outcomes) is
 * cleared when run() ends.
 */
package br.com.fentanix.ionvendas.task;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.error.ErrorInfo;
import br.com.fentanix.ionvendas.error.ErrorWithCause;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.NetworkUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Task is a non-static inner class, so each task is bound to the manager instance that created it
 * and reads and changes that manager's status and bus directly.
 */
public abstract class TaskManager {

    /**
     * Identifies the manager: it prefixes the log tag, the MeasureTimer keys and the Bundle key,
     * and setStatus() accepts only statuses whose manager name equals it.
     */
    private final String managerName;
    protected final String logTag;
    private org.greenrobot.eventbus.EventBus eventBus;
    /**
     * Null until first read or set; getStatus() fills it lazily from createInitialStatus().
     */
    private ManagerStatus status;

    /**
     * Flag of the task whose actions are running, or -1 when idle; set when run() enters its
     * action phase and reset in run()'s finally block.
     */
    private int currentTaskId = -1;

    /**
     * The is* hooks and getSubscriberIndexes() are called from this constructor, so subclass
     * overrides run before the subclass's own field initializers and must not depend on its
     * fields.
     */
    protected TaskManager(String name){

        this.managerName = name;
        this.logTag = name + "_MANAGER_LOG";
        // Options map to hooks as follows: throwSubscriberException from isThrowOnSubscriberError,
        // eventInheritance from isStickyEnabled, sendNoSubscriberEvent from isDebugMode,
        // sendSubscriberExceptionEvent from isSubscribeByDefault, logNoSubscriberMessages from
        // isLogSubscriberEvents, logSubscriberExceptions from isFailOnSubscriberError. With the
        // defaults eventInheritance is off, so an event reaches only subscribers of its exact
        // class.
        org.greenrobot.eventbus.EventBusBuilder builder = org.greenrobot.eventbus.EventBus.builder();
        builder.throwSubscriberException(isThrowOnSubscriberError());
        builder.eventInheritance(isStickyEnabled());
        builder.sendNoSubscriberEvent(isDebugMode());
        builder.sendSubscriberExceptionEvent(isSubscribeByDefault());
        builder.logNoSubscriberMessages(isLogSubscriberEvents());
        builder.logSubscriberExceptions(isFailOnSubscriberError());

        org.greenrobot.eventbus.meta.SubscriberInfoIndex[] indexes = getSubscriberIndexes();

        if(indexes != null && indexes.length > 0)
            for(org.greenrobot.eventbus.meta.SubscriberInfoIndex index : indexes){
                builder.addIndex(index);
            }

        this.eventBus = builder.build();
    }

    public int getCurrentTaskId(){
        return this.currentTaskId;
    }

    /**
     * The bus keeps the latest sticky event of each class and hands it to subscribers that
     * register later; run() uses this for start, finished and error objects when the matching task
     * option is set.
     */
    protected void postSticky(Object event){
        this.eventBus.postSticky(event);
    }

    public void unregister(Object obj){
        this.eventBus.unregister(obj);
    }

    /**
     * Each log helper returns without logging when the application reports a test environment;
     * otherwise it writes to LogManager under logTag and adds the text to ErrorLogger's message
     * trail.
     */
    protected void logDebug(String text){
        if(IonApplication.getInstance().isTestEnvironment())
            return;

        LogManager.debug(logTag, text);
        ErrorLogger.logMessage(text);
    }

    protected void logError(Exception ex, String text){
        if(IonApplication.getInstance().isTestEnvironment())
            return;

        LogManager.error(ex, logTag, text);
        ErrorLogger.logMessage(text);
        ErrorLogger.logException(ex);
    }

    protected void logInfo(String text){
        if(IonApplication.getInstance().isTestEnvironment())
            return;

        LogManager.info(logTag, text);
        ErrorLogger.logMessage(text);
    }

    protected void logInfoFormatted(String template, Object... args){
        if(IonApplication.getInstance().isTestEnvironment())
            return;

        // Only this LogManager line gets the arguments substituted; ErrorLogger records the
        // template string as given.
        LogManager.info(logTag, String.format(template, args));
        ErrorLogger.logMessage(template);
    }

    protected void logWarn(String text){
        if(IonApplication.getInstance().isTestEnvironment())
            return;

        LogManager.warn(logTag, text);
        ErrorLogger.logMessage(text);
    }

    public void register(Object obj){
        this.eventBus.register(obj);
    }

    /**
     * Runs from execute() before any action: the network check is skipped for forceSync tasks, and
     * onStatusChanged() runs before setStatus(), so a hook that throws leaves the old status in
     * place.
     */
    private void runTask(Task task, ManagerStatus statusTable) throws IonInvalidOperationException {

        if(!task.isForceSync()) {
            NetworkUtils.checkState();
        }

        checkCanRun(task);
        onStatusChanged(task, statusTable);
        setStatus(statusTable);
    }

    public String getName(){
        return this.managerName;
    }

    private void checkCanRun(Task task) throws IonInvalidOperationException {
        // The status holds a mask of allowed task flags. Example: a status built with tasks of
        // flags 1 and 4 has mask 5; a task with flag 4 gives 5 & 4 = 4 and may run, while flag 2
        // gives 5 & 2 = 0 and is rejected here.
        if((getStatus().getFlags() & task.getTaskFlag()) == 0){
            IonInvalidOperationException ex = new IonInvalidOperationException(String.format(
                    Locale.getDefault(),
                    "A tarefa %d (expoente %d) nao pode ser executada enquanto o status de %s for %s",
                    task.getTaskFlag(),
                    task.getExponent(),
                    this.getName(),
                    this.getStatus().getStatusName()));

            logError(ex, "Status do manager está inválido para executação da nova tarefa.");
            ErrorLogger.logException(ex);
            throw ex;
        }
    }

    /**
     * getStatus() still returns the previous status while this runs; throwing aborts execute()
     * before the status changes and before a builder is returned.
     */
    protected void onStatusChanged(Task task, ManagerStatus newStatus) throws IonInvalidOperationException
    { }

    /**
     * Runs after currentTaskId is set and the start object is posted, but before the holder backup
     * and the first action; an exception here takes the task's error path.
     */
    protected void onTaskStart(Task task) throws Exception
    { }

    /**
     * Last hook of a failed run, called with the exception from the inner error path. If it
     * throws, that exception leaves run() after the error object is posted and cleanup is done;
     * otherwise run() returns normally despite the failure.
     */
    protected void onErrorHandler(Task task, Exception ex) throws Exception
    { }

    /**
     * Receives the original exception after statusErrorHandler (if set) is applied. When no
     * statusErrorHandler was given, an override must change the status, or run() replaces the
     * failure with an IllegalStateException.
     */
    protected void onTaskError(Task task, Exception ex) throws Exception
    { }

    /**
     * Called after the last action is done or skipped, and after statusWhenFinished (if set) is
     * applied; without statusWhenFinished an override must change the status or the run fails.
     */
    protected void onTaskFinished(Task task) throws Exception
    { }

    /**
     * Returns true when the action is complete. Returning false makes run() retry the same action
     * at once, so an action is attempted repeatedly until this returns true or throws.
     */
    protected abstract boolean executeAction(Task task, TaskAction action) throws Exception;

    /**
     * Unlike getStatus(), this never creates a status; a status restored from a Bundle passes only
     * if it was built for a manager with the same name.
     */
    protected void setStatus(ManagerStatus status){

        // Garantir que o status pertence ao seu manager
        if(!status.getManagerName().equals(this.getName()))
            throw new IonRuntimeException(String.format("Esse status (%s) não pertence a esse manager (%s). Ele percente ao manager %s",
                    status.getStatusName(), this.getName(), status.getManagerName()));

        this.status = status;
        Log.d(logTag, "Status:  " + status.getStatusName());
    }

    /**
     * A fresh status object is built on every call; since ManagerStatus equality uses only its id,
     * it equals any earlier initial status with the same id.
     */
    protected void resetStatus(){
      setStatus(createInitialStatus());
    }

    protected abstract ManagerStatus createInitialStatus();

    /**
     * Lazily creates and keeps the initial status, so the first read on a new manager never
     * returns null.
     */
    public ManagerStatus getStatus(){
        if(this.status != null){
         return this.status;
        }

        this.status = createInitialStatus();
        return this.status;
    }

    public boolean isRegistered(Object subscriber){
      return  this.eventBus.isRegistered(subscriber);
    }

    protected boolean isStickyEnabled(){
        return false;
    }

    protected boolean isLogSubscriberEvents(){
        return true;
    }

    protected boolean isSubscribeByDefault(){
        return true;
    }

    protected boolean isFailOnSubscriberError(){
        return true;
    }

    protected boolean isThrowOnSubscriberError(){
        return false;
    }

    protected boolean isDebugMode(){
        return false;
    }

    /**
     * Deep-copies the whole holder; run() takes this snapshot before the first action, so later
     * changes to the live holder value do not reach the backup.
     */
    protected Holder<Object> cloneValue(Holder<Object> holder){
        ObjectCloner cloner = new ObjectCloner();

        return cloner.deepClone(holder);
    }

    /**
     * Reads the same key that saveState() writes ('status_' plus the manager name); a missing key
     * keeps the current status, and the stored value still goes through setStatus()'s manager-name
     * check.
     */
    public void restoreState(Bundle bundle){
        if(bundle == null)
            return;

        if(bundle.containsKey("status_" + getName()))
            setStatus((ManagerStatus)bundle.get("status_" + getName()));
    }

    public void saveState(Bundle bundle){
        if(bundle == null)
            return;

        // If no status was ever read or set, the initial status is created and stored.
        bundle.putSerializable("status_" + getName(), getStatus());
    }

    /**
     * Non-sticky: delivered only to subscribers registered at the moment of posting.
     */
    protected void post(Object event){
        eventBus.post(event);
    }

    /**
     * Read once by the constructor; null or an empty array adds no index to the bus builder.
     */
    protected org.greenrobot.eventbus.meta.SubscriberInfoIndex[] getSubscriberIndexes() {
        return null;
    }

    /**
     * One step of a task: the id tells executeAction() which work to do, the sequence is the
     * position at which it was added, and the optional validator and callback run before each
     * attempt.
     */
    public final static class TaskAction{
        private final int actionId;
        private final int actionSequence;
        private final ActionValidator validator;
        private final ActionCallback callback;

        public TaskAction(int actionId, int actionSequence,
                          ActionValidator validator,
                          ActionCallback callback){
            this.actionId = actionId;
            this.actionSequence = actionSequence;
            this.validator = validator;
            this.callback = callback;
        }

        public int getActionId(){
            return this.actionId;
        }

        public int getActionSequence(){
            return this.actionSequence;
        }

        /**
         * A missing validator counts as valid. run() calls this once to decide whether to execute
         * the action and again afterwards to decide whether it counts toward finishing, so the
         * validator should give the same answer both times.
         */
        public boolean isValid(){
            return validator == null || validator.validate();
        }

        /**
         * Called before every executeAction() attempt, so an action that is retried runs its
         * callback again.
         */
        public void runCallback(){
            if(callback != null){
                callback.onCallback();
            }
        }

        public interface ActionValidator {
            boolean validate();
        }

        public interface ActionCallback {
            void onCallback();
        }
    }

    /**
     * Serializable so it can be stored in a Bundle. The flag passed in is the id used by equals()
     * and hashCode(); the tasks passed in form a separate mask of which tasks may start while this
     * status is current.
     */
    public final static class ManagerStatus implements Serializable {

        private String statusName;
        private String managerNameOfStatus;
        private int flags = 0;
        private int statusFlags = 0;

        public ManagerStatus(TaskManager manager, int flag, String name, Task... usedTasks){
            this.flags = flag;
            this.managerNameOfStatus = manager.getName();
            this.statusName = name;

            // Example: tasks with flags 1 and 4 give statusFlags 5 (binary 101); with no tasks the
            // mask stays 0, and checkCanRun() rejects every task.
            if(usedTasks != null && usedTasks.length > 0){

                for(Task task : usedTasks){
                    statusFlags |= task.getTaskFlag();
                }
            }
        }

        /**
         * Returns the allowed-task mask, not the id given to the constructor; getId() returns
         * that.
         */
        public final int getFlags(){
            return statusFlags;
        }

        public String getManagerName(){
            return this.managerNameOfStatus;
        }

        public final String getStatusName(){
            return statusName;
        }

        /**
         * Statuses with the same id are equal even if their names or managers differ.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof ManagerStatus && ((ManagerStatus) obj).getId() == this.getId())
                return true;

            return false;
        }

        public final int getId(){
            return flags;
        }

        @Override
        public int hashCode(){
            return Objects.hash(this.getId());
        }

        @Override
        public String toString() {
            return this.getStatusName();
        }
    }

    /**
     * State set by TaskBuilder.start() is kept between runs of the same task object; run() clears
     * only extras, holder values, disposables, completed actions and unflagged outcomes.
     */
    public abstract class Task{

        private boolean executing;
        private int taskFlag;
        private ManagerStatus statusWhenFinished;
        private ManagerStatus statusErrorHandler;
        private ErrorInfo finishedObject;
        private ErrorInfo startObject;
        private ErrorWithCause errorObject;
        private ArrayList<TaskAction> actions;
        private ArrayList<Class<? extends ErrorInfo>> actionClasses;
        private TaskAction currentAction;
        private String taskName;
        private HashMap<String, AbstractDisposable> disposables;
        private HashMap<String, Object> extras;
        private HashMap<String, Object> backupExtras;
        private HashMap<Integer, TaskOutcome> outcomes;
        private Holder<Object> holderValue;
        private boolean forceSync;
        private boolean backupHolderEnabled = false;
        private Holder<Object> backupHolderValue;
        private boolean sendHolderValue = false;
        private boolean restoreStatusOnFinish = false;
        private boolean sendErrorOutcome = false;
        private boolean ignoreErrors = false;
        private boolean cleanupOnError = false;
        private boolean sendErrorOutcomeFlag = false;
        private ArrayList<Class<? extends ErrorInfo>> allowedActions;
        private ArrayList<TaskAction> completedActions;

        public Task(int taskFlag){
          this(taskFlag, false);
        }

        /**
         * configure() runs inside this constructor, before the subclass's field initializers, so
         * it should only register actions and must not rely on subclass fields. extras stays null
         * until TaskBuilder.start() assigns it.
         */
        public Task(int flag, boolean forceSync){
            this.taskFlag = flag;
            this.disposables = new HashMap<String, AbstractDisposable>();
            this.actions = new ArrayList<TaskAction>();
            this.actionClasses = new ArrayList<Class<? extends ErrorInfo>>();
            this.outcomes = new HashMap<Integer, TaskOutcome>();
            this.completedActions = new ArrayList<TaskAction>();

            this.forceSync = forceSync;

            this.configure();
        }

        public final boolean isBackupHolderEnabled(){
            return this.backupHolderEnabled;
        }

        /**
         * allowedActions is assigned only in TaskBuilder.start(), so this works only once the task
         * has been started.
         */
        public final boolean containsActionClass(Class<? extends ErrorInfo> clazz){
            return this.allowedActions.contains(clazz);
        }

        private Task setCurrentAction(TaskAction action){
            this.currentAction = action;
            return this;
        }

        /**
         * The toast is posted to the main handler and reads the manager status when it is shown;
         * any exception from the preference lookup or posting is ignored so a run never fails
         * because of it.
         */
        private void showDebugToast(){
            try {
                if (DeveloperPrefs.isToastStatusManager(IonApplication.getInstance())) {
                    IonApplication.getInstance().getMainHandler().post(() ->
                            Toast.makeText(IonApplication.getInstance(),
                                    TaskManager.this.getName() + ":  " + TaskManager.this.getStatus().getStatusName(),
                                    Toast.LENGTH_SHORT).show()
                    );
                }
            }
            catch(Exception ex){

            }
        }

        /**
         * Keys are lower-cased on both put and get, so 'PEDIDO' and 'pedido' name the same extra.
         */
        public final boolean hasExtra(String key){
            return this.extras.containsKey(key.toLowerCase());
        }

        /**
         * Runs only when the IONV_ENVIAR_LOGS setting is on. The order is taken from the 'PEDIDO'
         * extra, or else from the holder value, when either is a Pedido. Example line: 'TaskId: 4
         * ActionId: 2 ActionSequence: 1 TimeSpent (ms): 120', with order ids inserted when an
         * order is found.
         */
        private void logActionTime(TaskAction action, String key){

            if(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS)){

                Pedido order = null;
                Object extra = getExtra("PEDIDO");

                if(extra instanceof Pedido)
                    order = (Pedido)extra;

                if(order == null && this.hasHolderValue()){
                    Object holder = this.getHolderValue();

                    if(holder instanceof Pedido)
                        order = (Pedido) holder;
                }

                String sessionId = order != null ? " OrderSessionId: " + order.getSessionID() : "";
                String orderId = order != null ? " OrderId: " + order.getPedidoID() : "";
                String taskId = " TaskId: " + this.getTaskFlag();
                String actionIds = " ActionId: " + action.getActionId() + " ActionSequence: " + action.getActionSequence();
                String timeSpent = " TimeSpent (ms): " + MeasureTimer.getInstance().getElapsedLogged(key, false);

                String text =  taskId + actionIds + sessionId + orderId + timeSpent;

                logInfo(text.trim());
            }

        }

        protected abstract void configure();

        /**
         * Base-2 logarithm truncated to int: flag 8 gives 3, flag 6 gives 2 (from 2.58). Used in
         * messages and in the task timer key.
         */
        public final int getExponent(){
            return (int)(Math.log(taskFlag) / Math.log(2));
        }

        /**
         * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
         * assignment.
         */
        public final <T> T getHolderValue(){
            if(holderValue != null)
                return (T) holderValue.value;

            throw new IllegalStateException("Não há holder value disponível. Você precisa informar o holder value ao inicializar a task.");
        }

        protected void onHolderValueSet(Object value)
        { }

        /**
         * Only present when backup was enabled and a holder value existed at start; run()'s
         * finally block clears it.
         */
        public final <T> T getBackupHolderValue(){
            if(backupHolderValue != null)
                return (T) backupHolderValue.value;

            throw new IllegalStateException("Não há backup disponível. Você precisa informar o holderValue ao iniciar a task e colocar backupHolderValue como true.");
        }

        public final int getTaskFlag(){
            return taskFlag;
        }

        public final ArrayList<Class<? extends ErrorInfo>> getActionClasses(){
            return actionClasses;
        }

        public boolean isForceSync(){
            return this.forceSync;
        }

        public final TaskAction getCurrentAction(){
            return currentAction;
        }

        public final ArrayList<TaskAction> getActions(){
            return actions;
        }

        public final ArrayList<TaskAction> getCompletedActions(){
            return completedActions;
        }

        /**
         * Actions run in the order they are added.
         */
        protected final Task addSimpleAction(int actionId){
           return addAction(actionId, null, null);
        }

        protected final Task addConditionalAction(int actionId, TaskAction.ActionValidator validator){
            return addAction(actionId, validator, null);
        }

        protected final Task addAction(int actionId, TaskAction.ActionValidator validator,
                                    TaskAction.ActionCallback callback){

            // The sequence is the list size before adding, so three added actions get sequences 0,
            // 1 and 2.
            actions.add(new TaskAction(actionId, actions.size(), validator, callback));
            return this;
        }

        /**
         * Stored unflagged, so run()'s finally block removes it when the run ends.
         */
        public final Task putOutcome(Integer field, Object value){
           return this.putOutcomeWithFlag(field, value, false);
        }

        // Resultados com flag são mantidos ao fim da execução da tarefa
        public final Task putOutcomeWithFlag(Integer field, Object value, boolean flag){
            this.outcomes.put(field, new TaskOutcome(flag, value));
            return this;
        }

        /**
         * Requires any existing value for field to be a Boolean; the result ORs it with flag and
         * is stored unflagged. Example: stored false merged with true gives true, and it is
         * dropped at the end of the run even if the old entry was flagged.
         */
        public final Task mergeOutcomeFlag(Integer field, boolean flag){

            if(this.outcomes.containsKey(field)){

                TaskOutcome outcome = this.outcomes.get(field);

                TaskOutcome mergedOutcome = new TaskOutcome(false, (boolean)outcome.getValue() | flag);

                this.outcomes.put(field, mergedOutcome);
            }
            else{
                putOutcome(field, flag);
            }

            return this;
        }

        /**
         * The default is returned only when there is no entry; an entry holding null returns null.
         */
        public final <T> T getOutcome(Integer field, T defValue){
            TaskOutcome outcome = this.outcomes.get(field);

            if(outcome != null)
                return (T)outcome.getValue();

            return defValue;
        }

        /**
         * Looks up by simple class name, the same key addDisposable() uses.
         */
        public final<T extends AbstractDisposable> T getDisposable(Class<T> clazz){
            return (T)this.disposables.get(clazz.getSimpleName());
        }

        /**
         * A second disposable whose class has the same simple name replaces the first, and only
         * the one stored is disposed by run()'s finally block.
         */
        public final<T extends AbstractDisposable> Task addDisposable(T disposable){
            this.disposables.put(disposable.getClass().getSimpleName(), disposable);
            return this;
        }

        public final Task addActionClass(Class<? extends ErrorInfo> clazz){
           actionClasses.add(clazz);
           return this;
        }

        /**
         * Needs the extras map assigned by TaskBuilder.start(); on a task never started, extras is
         * null.
         */
        public final Task putExtra(String key, Object value){
            extras.put(key.toLowerCase(), value);
            return this;
        }

        public final <T> T getExtra(String key){
            return (T)extras.get(key.toLowerCase());
        }

        /**
         * Unlike getExtra(), also falls back to the default when the key is mapped to null.
         */
        public final <T> T getExtraOrDefault(String key, T value) {

            Object extra = extras.get(key.toLowerCase());
            if(extra != null)
                return (T)extra;
            return value;
        }

        /**
         * backupExtras is a new empty map on every start(), so backup extras last for one run.
         */
        public final Task putBackupExtra(String key, Object value){
            backupExtras.put(key.toLowerCase(), value);
            return this;
        }

        public final <T> T getBackupExtra(String key){
            return (T)backupExtras.get(key.toLowerCase());
        }

        /**
         * Reuses the existing Holder when there is one, changing only its value; the backup taken
         * at run start is a separate deep copy and does not change.
         */
        public final void setHolderValue(Object value){

            if(this.holderValue == null)
                this.holderValue = new Holder<Object>(value);
            else
                this.holderValue.value = value;
        }

        /**
         * Tasks are equal when their flags are equal, matching hashCode(); two Task objects with
         * the same flag count as the same task.
         */
        public final boolean equals(Object o){
            if (this == o) return true;
            if (!(o instanceof Task)) return false;
            return ((Task) o).getTaskFlag() == this.getTaskFlag();
        }

        public final boolean hasHolderValue(){
            return this.holderValue != null;
        }

        public final boolean hasBackupHolderValue(){
            return this.backupHolderValue != null;
        }

        public int hashCode(){
            return Objects.hash(getTaskFlag());
        }

        public final String getName(){
            return taskName;
        }

        /**
         * Changes the manager status immediately, before the returned builder's start() is called.
         */
        public final TaskBuilder execute(ManagerStatus statusWhenStarted) throws IonInvalidOperationException {
          runTask(this, statusWhenStarted);
          return new TaskBuilder(this);
        }

        public void setName(String name){
            this.taskName = name;
        }

        /**
         * Errors are split in two stages: the inner catch applies the error status and hooks, then
         * the outer catch posts the error object and decides what escapes. The finally block frees
         * per-run data whatever happens.
         */
        private void run() throws Exception {

            // This check sits before the try, so the rejected call skips the finally block and
            // leaves the running execution's data untouched.
            if(executing == true){
                IonInvalidOperationException ex = new IonInvalidOperationException("Essa task ja iniciou sua execucao. Voce nao deve chamar execute() ate que ela termine de executar.");

                logError(ex, "Tarefa em andamento. A nova nao pode ser executada enquando essa nao terminar.");
                ErrorLogger.logException(ex);
                throw ex;
            }

            try {
                // The task timer key uses the exponent, e.g. 'NAME_TASK_3' for flag 8; the finally
                // block ends the same key.
                MeasureTimer.getInstance().start(TaskManager.this.getName() + "_TASK_" + getExponent());

                executing = true;

                // Disparar o objeto de start
                if (startObject != null) {

                    if (sendHolderValue && hasHolderValue())
                        startObject.setData(getHolderValue());

                    // Sticky when ignoreErrors is set, so subscribers that register later still
                    // receive the start object.
                    if (this.ignoreErrors)
                        postSticky(this.startObject);
                    else
                        post(this.startObject);
                }

                try {

                    currentTaskId = getTaskFlag();

                    onTaskStart(this);

                    if (isBackupHolderEnabled())
                        backupHolderValue = cloneValue(holderValue);

                    // The index is stepped back when an action is not done, so the loop stays on
                    // one action until it completes, throws or becomes invalid.
                    for (int i = 0; i < getActions().size(); i++) {

                        TaskAction action = getActions().get(i);

                        // TaskAction does not override equals(), so this is an identity check;
                        // completed actions are cleared at the end of each run.
                        if (this.getCompletedActions().contains(action))
                            continue;

                        boolean done = false;

                        // An invalid action is skipped without calling executeAction() and still
                        // counts as passed for the finishing check below.
                        if (action.isValid()) {


                            String key = TaskManager.this.getName() + "_" + "ACTION_" + action.getActionId();
                            MeasureTimer.getInstance().start(key);

                            action.runCallback();
                            done = executeAction(this, action);

                            if (getCurrentAction() != null) {
                                done = executeAction(this, getCurrentAction());

                                if (done)
                                    setCurrentAction(null);
                            }

                            // The elapsed value is treated as milliseconds and divided with
                            // integer division, so 15999 gives 15 and is not reported while 16000
                            // gives 16 and is.
                            long elapsed = MeasureTimer.getInstance().getElapsedLogged(key, false) / 1000;

                            if(elapsed > 15) {
                                ErrorLogger.logException(new Exception(key + " levou " + elapsed + " segundos para ser executada"));
                            }

                            logActionTime(action, key);
                            MeasureTimer.getInstance().endMeasure(key);

                            // Ação não concluída: repetir o mesmo índice na próxima iteração
                            if (!done) {
                                i--;
                            }

                        }

                        if (done)
                            this.getCompletedActions().add(action);

                        // isValid() is evaluated again here; a skipped invalid action and a
                        // completed action both reach the finishing check.
                        if (!action.isValid() || done) {

                            // Finishing happens only when the last action is passed, so a task
                            // with no actions never calls onTaskFinished() and posts no finished
                            // object.
                            if (getActions().indexOf(action) == getActions().size() - 1) {

                                if (statusWhenFinished != null)
                                    setStatus(statusWhenFinished);

                                // Captured after statusWhenFinished is applied so the check below
                                // can detect whether onTaskFinished() changed the status.
                                ManagerStatus currentStatus = getStatus();
                                onTaskFinished(this);

                                if (statusWhenFinished == null) {

                                    // This exception is thrown inside the inner try, so it is
                                    // handled by the inner catch like any action failure.
                                    if (currentStatus.equals(getStatus())) {

                                        IllegalStateException ex = new IllegalStateException(String.format(Locale.getDefault(),
                                                "A tarefa %d (expoente %d) foi executada com sucesso, mas continua com o mesmo status (%s). Você deve informar um status chamando 'statusWhenFinished()' ou sobrescreva onExecuteTaskFinished() para fazer isso.", getTaskFlag(),
                                                getExponent(),
                                                getStatus().getStatusName()));

                                        logError(ex, "Status do manager ficou invalido na finalizacao da tarefa. (onExecuteHanlderException)");
                                        ErrorLogger.logException(ex);
                                        throw ex;
                                    }
                                }

                                if (finishedObject != null) {

                                    if (sendHolderValue && hasHolderValue())
                                        finishedObject.setData(getHolderValue());

                                    // Sticky when sendErrorOutcome is set; otherwise posted
                                    // normally.
                                    if (sendErrorOutcome)
                                        postSticky(this.finishedObject);
                                    else
                                        post(this.finishedObject);
                                }

                                // Resets to the initial status after the finished object is
                                // posted.
                                if (restoreStatusOnFinish)
                                    resetStatus();
                            }
                        }
                    }
                }
                catch (Exception ex) {

                    // Captured before statusErrorHandler so the check below can see whether
                    // onTaskError() changed the status.
                    setCurrentAction(null);

                    ManagerStatus oldStatus = getStatus();

                    if (this.statusErrorHandler != null)
                        setStatus(this.statusErrorHandler);

                    // A failure in onTaskError() is held back until the status check has run, so a
                    // missing error status is reported first.
                    Exception handlerError = null;

                    try {
                        onTaskError(this, ex);
                    } catch (Exception handlerEx) {
                        handlerError = handlerEx;
                    }

                    // Thrown from inside the catch, this goes straight to the outer catch, and the
                    // original exception is not passed on.
                    if (this.statusErrorHandler == null && oldStatus.equals(getStatus())) {

                        IllegalStateException ex2 = new IllegalStateException(String.format(Locale.getDefault(),
                                " A tarefa %d (expoente %d) foi executada com sucesso, mas continua com o mesmo status (%s). Você deve informar um status chamando 'statusErrorHandler()' ou sobrescreva onExecuteTaskErrorHandler() para fazer isso.", getTaskFlag(),
                                getExponent(),
                                getStatus().getStatusName()));

                        logError(ex2, "Status do manager ficou invalido na finalizacao da tarefa. (onExecuteException)");
                        ErrorLogger.logException(ex2);
                        throw ex2;
                    }

                    if (handlerError != null)
                        throw handlerError;

                    // The original exception is rethrown as IonException with its message, keeping
                    // the exception itself as the cause. This outer catch then receives it.
                    throw new IonException(ex.getMessage(), ex);
                }
            }
            catch(Exception ex2){

                // Holds a failure from onErrorHandler(); it is the only exception that leaves
                // run() from this block.
                Exception ex = null;

                try {
                    onErrorHandler(this, ex2);
                } catch (Exception handlerEx) {
                    ex = handlerEx;
                }

                if(errorObject != null) {

                    // The cause is the exception that reached this catch: the wrapping
                    // IonException, the status IllegalStateException or the error from
                    // onTaskError().
                    errorObject.setCause(ex2);

                    if (sendHolderValue && hasHolderValue())
                        errorObject.setData(getHolderValue());

                    // Sticky when sendErrorOutcomeFlag is set; otherwise posted normally.
                    if (sendErrorOutcomeFlag)
                      postSticky(this.errorObject);
                    else
                        post(this.errorObject);
                }

                // The reset comes after the error object is posted, so subscribers of a normal
                // post see the error status (if any) while handling it.
                if(cleanupOnError)
                 resetStatus();

                if(ex != null)
                 throw ex;
            }
            finally {

                // Soltar todos os disposables
                if (!this.disposables.isEmpty()) {
                    // Every stored disposable is disposed and the map emptied, so disposables do
                    // not carry over to the next run.
                    for (Map.Entry<String, AbstractDisposable> set : this.disposables.entrySet())
                        set.getValue().dispose();

                    this.disposables.clear();
                }

                backupHolderValue = null;
                holderValue = null;

                // extras is the same map the builder filled, so clearing it also empties the
                // builder's map.
                this.extras.clear();
                this.completedActions.clear();

                // Only outcomes stored with the flag set survive to the next run, where
                // getOutcome() can still read them.
                Iterator<Map.Entry<Integer, TaskOutcome>> iterator = this.outcomes.entrySet().iterator();

                while (iterator.hasNext()) {

                    Map.Entry<Integer, TaskOutcome> pair = iterator.next();

                    if (!pair.getValue().isFlagged())
                        iterator.remove();
                }

                currentTaskId = -1;

                // Cleared last, just before the debug toast and timer end, so a new
                // execute()/start() is accepted only once cleanup has run.
                executing = false;
                showDebugToast();
                MeasureTimer.getInstance().endMeasure(TaskManager.this.getName() + "_TASK_" + getExponent());
            }
        }

        /**
         * Built as (flag, value): the boolean is returned by isFlagged() and decides whether the
         * outcome survives run(), the object is the stored value returned by getValue().
         */
        public class TaskOutcome{
            private boolean outcomeValue;
            private  Object outcomeFlag;

            public TaskOutcome(boolean value, Object flag){
               outcomeValue = value;
               outcomeFlag = flag;
            }

            public Object getValue(){
                return outcomeFlag;
            }

            public boolean isFlagged(){
                return outcomeValue;
            }
        }

        /**
         * Collects per-run settings and copies them into the task in start(); it can be created
         * only through execute().
         */
        public class TaskBuilder{

            private Task taskRef;
            private boolean backupEnabledFlag = false;
            private boolean forceSyncFlag = false;
            private ManagerStatus statusWhenFinishedField;
            private ManagerStatus statusErrorHandlerField;
            private ErrorInfo finishedObjectField;
            private String nameField;
            private Holder<Object> holderField;
            /**
             * True by default, so the holder value is attached to start, finished and error
             * objects unless setNoHolder(true) is called.
             */
            private boolean sendHolderFlag = true;
            private boolean restoreStatusFlag = false;
            private boolean sendErrorFlag = false;
            private boolean cleanupFlag = false;
            private boolean ignoreErrorsFlag = false;
            private ArrayList<Class<? extends ErrorInfo>> actionClassList = new ArrayList<Class<? extends ErrorInfo>>();
            private HashMap<String, Object> extraMap;
            private ErrorInfo startObjectField;
            private ErrorWithCause errorObjectField;

            public TaskBuilder setBackupHolderEnabled(boolean backup){
             this.backupEnabledFlag = backup;
             return this;
            }

            /**
             * The value goes into ignoreErrorsFlag, which start() copies to cleanupOnError: true
             * resets the status to the initial one after an error.
             */
            public TaskBuilder setCleanupOnError(boolean enabled){
                this.ignoreErrorsFlag = enabled;
                return this;
            }

            /**
             * The value goes into forceSyncFlag, which start() copies to restoreStatusOnFinish:
             * true resets the status to the initial one after a successful finish.
             */
            public TaskBuilder setIgnoreErrors(boolean flag){
             this.forceSyncFlag = flag;
             return this;
            }

            public TaskBuilder setNoHolder(boolean noHolder){
                this.sendHolderFlag = !noHolder;
                return this;
            }

            public TaskBuilder setFinishedObject(ErrorInfo finishedObject){
                finishedObjectField = finishedObject;
                return this;
            }

            public TaskBuilder setErrorObject(ErrorWithCause errorObject){
              errorObjectField = errorObject;
              return this;
            }

            public TaskBuilder setStartObject(ErrorInfo info){
                  startObjectField = info;
                  return this;
            }

            /**
             * Must be called after execute(), which has already switched the status; start() then
             * copies every setting into the task and runs it on the calling thread.
             */
            public void start() throws Exception {

                taskRef.backupHolderEnabled = backupEnabledFlag;
                taskRef.taskName = nameField;
                taskRef.holderValue = holderField;

                // holderValue is assigned before this hook, so getHolderValue() works inside it,
                // but the new extras map is assigned only afterwards.
                taskRef.onHolderValueSet(this.holderField != null ? this.holderField.value : null);

                taskRef.extras = extraMap;
                taskRef.cleanupOnError = ignoreErrorsFlag;
                taskRef.statusWhenFinished = statusWhenFinishedField;
                taskRef.restoreStatusOnFinish = forceSyncFlag;
                taskRef.startObject = startObjectField;
                taskRef.finishedObject = this.finishedObjectField;
                // ignoreErrors, sendErrorOutcome and sendErrorOutcomeFlag are taken from
                // sendErrorFlag, restoreStatusFlag and cleanupFlag, which no builder setter
                // changes, so they keep their false defaults.
                taskRef.ignoreErrors = sendErrorFlag;
                taskRef.sendErrorOutcome = restoreStatusFlag;
                taskRef.sendErrorOutcomeFlag = this.cleanupFlag;
                taskRef.errorObject = errorObjectField;
                taskRef.statusErrorHandler = statusErrorHandlerField;
                taskRef.sendHolderValue = sendHolderFlag;
                // setActionClasses() stored a copy, so later changes to the caller's list do not
                // affect the task.
                taskRef.allowedActions = this.actionClassList;
                taskRef.backupExtras = new HashMap<String, Object>();
                taskRef.run();
            }

            public TaskBuilder setHolder(Object holderValue){
               this.holderField = new Holder<>(holderValue);
               return this;
            }

            /**
             * A null list becomes an empty one, so containsActionClass() then returns false for
             * every class.
             */
            public TaskBuilder setActionClasses(ArrayList<Class<? extends ErrorInfo>> actionClasses){
                this.actionClassList = actionClasses == null ? new ArrayList<Class<? extends ErrorInfo>>() : new ArrayList<Class<? extends ErrorInfo>>(actionClasses);
                return this;
            }

            /**
             * Keys are lower-cased here as in Task.putExtra(), so lookups through getExtra() match
             * regardless of case.
             */
            public TaskBuilder putExtra(String key, Object value){
                extraMap.put(key.toLowerCase(), value);
                return this;
            }

            public TaskBuilder putAllExtras(HashMap<String, Object> map){
                if(map != null && !map.isEmpty())
                    for(Map.Entry<String, Object> entry : map.entrySet()){
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        extraMap.put(key.toLowerCase(), value);
                    }

                return this;
            }

            public TaskBuilder setStatusErrorHandler(TaskManager.ManagerStatus status){
               this.statusErrorHandlerField = status;
               return this;
            }

            public TaskBuilder setStatusWhenFinished(TaskManager.ManagerStatus status) {
                this.statusWhenFinishedField = status;
                return this;
            }

            public TaskBuilder setName(String name){
               this.nameField = name;
                return this;
            }

            /**
             * Private, so a builder exists only after execute() has passed the network and status
             * checks.
             */
            private TaskBuilder(Task currentTask){
                this.taskRef = currentTask;
                extraMap = new HashMap<>();
            }
        }
    }
}
