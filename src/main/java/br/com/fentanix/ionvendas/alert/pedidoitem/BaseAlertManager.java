/*
 * Manages alert dialogs for one screen. The constructor registers a listener with the
 * AlertsManager singleton; its callback keeps the latest AlertsResult and passes it to the
 * subclass's onAlertsReceived, which shows dialogs and saves the shown messages with setAlerts.
 * When a dialog answers through the shared receiver, onResultReceived gives every saved message a
 * confirm or abort status. processAlertsInBackground then hands the list to the latest result's
 * handler on a worker thread, and finishProcessing reports the outcome to the
 * OnAlertProcessedListener on the main thread. onPause and onDestroy remove the listener, so
 * register must run again before this manager gets callbacks.
 */
package br.com.fentanix.ionvendas.alert.pedidoitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.util.NetworkUtils;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAlertManager implements ResultReceiverIon.ResultCallback {
    
    private OnAlertProcessedListener mOnAlertProcessedListener;

    /**
     * One receiver shared by the dialogs that answer through getResultReceiver; it calls back
     * onResultReceived on this object.
     */
    private ResultReceiverIon mResultReceiver;
    /**
     * Messages of the dialog last shown, processed when the shared receiver answers and saved
     * under "list" for recreation.
     */
    private ArrayList<Message> mAlerts;

    private FragmentManager mFragmentManager;

    /**
     * Static, so all managers share one handler bound to the main looper; it carries UI work
     * posted from other threads.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());    
    

    private BaseActivity mActivity;
        
    /**
     * Built once in the constructor and reused, so register, onPause and onDestroy add and remove
     * the same listener object.
     */
    private AlertListener mAlertListenerRegistration;

    private String mManagerId;
     
    // Variável para detectar se o ajuste de registro/desregistro já foi chamado
    private boolean mIsAlertListenerRegistered = false;

    // Último resultado de alertas recebido
    private AlertsResult mLogisticResult;
    
    /**
     * Gates only showWaitMessage and dismissLoading; alerts are still received and processed while
     * it is false.
     */
    private boolean enabled = true;    
    
    abstract protected String getLogTag();

    /**
     * Used as the listener's handler id and called from the base constructor, before subclass
     * fields are assigned, so an implementation must not depend on them.
     */
    abstract protected String getAlertManagerId();

    /**
     * Called by the listener callback after mLogisticResult already holds the same result, so
     * processing started from the shown dialogs uses this result's handler.
     */
    abstract public void onAlertsReceived(int handlerId, AlertsResult result); 
    
    public BaseAlertManager(BaseActivity act, FragmentManager fm, String SCREEN_ID) {
  	
  	mActivity = act;
  	
  	mFragmentManager = fm;   	
  	
  	mManagerId = SCREEN_ID;
  	
  	mResultReceiver = new ResultReceiverIon(this);
        
    	
        AlertListener.Builder builder = new AlertListener.Builder();

        builder.setHandlerId(getAlertManagerId());

        builder.setTag(mManagerId);

        // The result is stored before dispatch because processAlertsInBackground takes the handler
        // from mLogisticResult, not from the messages.
        builder.setCallback((handlerId, result) -> {
            mLogisticResult = result;

            onAlertsReceived(handlerId, result);
        });

       
        this.mAlertListenerRegistration = builder.build();
        
        // Registra o GerenciadorDeAlertas
        register();


    }

    
    public void register() {

        // The flag keeps repeated calls from adding the listener twice; onPause and onDestroy
        // clear it so a later call adds it again.
        if (mIsAlertListenerRegistered == false) {

            LogManager.debug(getLogTag(), "AlertManager has been registered: " + mActivity.getScreenName());

            AlertsManager.getInstance().addListener(mAlertListenerRegistration);

            mIsAlertListenerRegistered = true;

        } else {

            LogManager.debug(getLogTag(), "AlertManager hasn't been registered: " + mActivity.getScreenName());
        }
    }
    
    public void onDestroy() {
	LogManager.debug(getLogTag(), "AlertManager has been destroyed: " + mActivity.getScreenName());
	
	mIsAlertListenerRegistered = false;
	
	AlertsManager.getInstance().removeListener(mAlertListenerRegistration);
    }
    
    /**
     * Removes the same listener object as onDestroy and clears the flag, so a later register call
     * adds it back.
     */
    public void onPause() {
	LogManager.debug(getLogTag(), "AlertManager has been paused: " + mActivity.getScreenName());
	
	mIsAlertListenerRegistered = false;
	
	AlertsManager.getInstance().removeListener(mAlertListenerRegistration);
    }
    
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
    
    
    /*************
     * Captura de retorno ao acionar uma string de alerta
     *************/
    @Override
    public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {

	// A user answer confirms the saved alerts; any other result aborts them, for example
	// userAction false gives PROCESSED_ABORT with isCallbackAborted true.
	if (userAction) {

	    // Uses the list saved by setAlerts, which is null until alerts arrive or are restored. A
	    // null list fails in the background loop and is reported as an error.
	    processAlertsInBackground(mAlerts, ResponseStatus.PROCESSED_CONFIRM, false, false);
	} else {

	    processAlertsInBackground(mAlerts, ResponseStatus.PROCESSED_ABORT, true, false);
	}
    } 
    
    /**
     * hasError is the starting failure flag: error dialogs pass true so the listener is told of an
     * error even when handling succeeds.
     */
    protected void processAlertsInBackground(final List<Message> alerts, final ResponseStatus response, final boolean isCallbackAborted, final boolean hasError) {

	showWaitMessage();

	Logger.debug(getLogTag(), "processAlertsInBackground");

	Logger.debug(getLogTag(), "processAlertsInBackground");
	
	// Executa o processamento dos alertas em segundo plano
	org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

	    @Override
	    public void execute() {
		// failed starts from hasError and can only become true here, so a caller's error is never
		// cleared by a successful run.
		boolean failed = hasError;
		try {
		    for (Message alert : alerts) {

			// Every message gets the same status before the whole list is handed over in one call.
			alert.getResponse().setStatus(response);
		    }

		    // The handler comes from the latest result kept by the listener callback or restored
		    // from "args"; if none is set the call throws and is treated like any other exception.
		    mLogisticResult.getHandler().handleResponses(alerts);

		} catch (Exception e) {

		    Logger.error(getLogTag(), e.getMessage(), e);

		    // Marks failure and dismisses the wait dialog right away, since finishProcessing
		    // dismisses it only for aborted runs.
		    failed = true;

		    dismissLoading();
		} catch (Throwable t) {

		    // Throwables that are not Exceptions go to the default uncaught handler and leave
		    // failed at the caller's value; the finally block still runs.
		    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		} finally {

		    finishProcessing(isCallbackAborted, failed);
		}
	    }
	});

	}

    /* Finaliza o processamento */
    private void finishProcessing(boolean isCallbackAborted, boolean hasError) {

	LogManager.debug(getLogTag(), "finishProcessAlerts");
	
	getActivity().logInfo("Finalizando processamento de alertas do pedido");

	getActivity().logInfo("Abortado? " + isCallbackAborted);

	getActivity().logInfo("S\u00e3o erros? " + hasError);

	// Posted so dismissal and the listener call always happen on the main thread, whatever thread
	// ran the processing.
	mainHandler.post(() -> {

	    // The loading dialog is only dismissed here when the run is both aborted and an error. In
	    // every other case, unless processing failed, it stays until the next onAlertsReceived dismisses it.
	    if (isCallbackAborted && hasError) {

		dismissLoading();
	    }
		
		
	   //==================================================================================
	   // Essa condição verifica a variável para prevenir erro.
	   //==================================================================================
           if (mOnAlertProcessedListener != null) {

               // The listener receives the same two flags; confirming an error dialog, for
               // example, gives (false, true) and nothing is dismissed here.
               getActivity().logInfo("mOnAlertProcessedListener.onAlertProcessed: Evento de processamento de alertas chamado!");

               mOnAlertProcessedListener.onAlertProcessed(isCallbackAborted, hasError);
           }
	});
    }
    
    protected void setAlerts(ArrayList<Message> alerts) {
	this.mAlerts = alerts;
    }

    public ArrayList<Message> getAlerts() {
	return mAlerts;
    } 

    protected ResultReceiverIon getResultReceiver(){
        return mResultReceiver;
    }

    protected boolean hasSavedList(Bundle savedInstanceState) {
	return savedInstanceState != null && savedInstanceState.containsKey("list");
    }   

    /**
     * Only non-null values are written, so a restore leaves a field untouched when its key is
     * absent; the saved messages must be Serializable at runtime.
     */
    public void onSaveInstanceState(Bundle outState) {
	if (outState != null) {

	    if (getAlerts() != null) {

		LogManager.debug("Lista de alertas salvos para n\u00e3o serem perdidos");

		outState.putSerializable("list", getAlerts());
	    }

	    if (mLogisticResult != null) {

		outState.putSerializable("args", mLogisticResult);
	    }
	}
    }

    /**
     * Must run before a restored dialog answers, because onResultReceived processes mAlerts with
     * the handler from mLogisticResult.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
	if (savedInstanceState != null) {

	    if (hasSavedList(savedInstanceState)) {

		LogManager.debug("Lista de alertas restaurados com sucesso");

		setAlerts((ArrayList<Message>) savedInstanceState.getSerializable("list"));
	    }

	    if (savedInstanceState.containsKey("args")) {

		mLogisticResult = (AlertsResult) savedInstanceState.get("args");
	    }
	}
    } 

    public static interface OnAlertProcessedListener {
	public void onAlertProcessed(boolean isCallbackAborted, boolean hasError);
    }

    public final void setOnAlertProcessedListener(OnAlertProcessedListener listener) {
	this.mOnAlertProcessedListener = listener;
    }
    
    /**
     * Returns null without a fragment manager or when no fragment has the tag; the cast is
     * unchecked, so a fragment of another type under the tag throws ClassCastException where the
     * result is assigned.
     */
    protected <D extends DialogFragment> D findFragment(String tag) {
        D dialog = null;

        if (mFragmentManager != null) {
            dialog = (D) mFragmentManager.findFragmentByTag(tag);
        }

        return dialog;
    }

    /**
     * Like findFragment, but it also points a found dialog at the given receiver, so a dialog
     * restored after recreation answers to this manager.
     */
    protected <D extends BaseDialogFragment> D findResultFragment(String tag, ResultReceiverIon resultReceiver) {
        D dialog = null;

        if (mFragmentManager != null) {
            dialog = (D) mFragmentManager.findFragmentByTag(tag);
        }

        if (dialog != null) {

            dialog.setResultReceiver(resultReceiver);
        }

        return dialog;
    }
    
    public final BaseActivity getActivity() {
	return mActivity;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    public boolean isEnabled() {
	return enabled;
    }

    protected final void showWaitMessage() {

	if (!isEnabled()) {

	    return;
	}

	// On the main thread the loading dialog shows the resource message; from other threads
	// showLoading is posted with no text argument.
	if (NetworkUtils.isMainThread()) {

	    mActivity.showLoadingRes(R.string.aguarde_mais_um_momento);
	} else {

	    mainHandler.post(() -> mActivity.showLoading());
	}
    }

    protected final void dismissLoading() {

	if (!isEnabled()) {

	    return;
	}

	// The thread check lets the background task's catch block call this safely from its worker
	// thread.
	if (NetworkUtils.isMainThread()) {

	    mActivity.dismissProgressDialog();
	} else {

	    mainHandler.post(() -> mActivity.dismissProgressDialog());
	}
    }
    
}
