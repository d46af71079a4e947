/*
 * Queues REST actions for one token and company in a RestActionScheduler. Actions are inserted,
 * checked for presence, fetched as the next pending one (optionally filtered by command), updated,
 * and removed once finished. Each successful insert publishes an event through BroadcastHelper
 * announcing that an action is available.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.data.RestActionScheduler;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.libraries.ionexception.IonException;

public class RestActionService extends AbstractDisposable {

    private RestActionScheduler store;

    public RestActionService(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new RestActionScheduler(token, companyEntry);
    }

    /**
     * Removes every finished action key in turn; an IonException stops the loop with the remaining
     * keys kept.
     */
    public void clearFinishedActions() throws IonException {
   	 for(String key : store.listFinishedActionIds()) {
   		 store.deleteAction(key);
   	 }
    }

    /**
     * The command filter varargs go to the scheduler as an array. A call with no arguments passes
     * an empty array.
     */
    public RestAction nextPendingAction(String... commandFilter) throws IonException {
   	 return store.nextPendingAction(commandFilter);
    }

    public boolean isActionEnqueued(RestAction action) throws IonException {
   	 return store.isActionEnqueued(action);
    }

    /**
     * The event is published only after the insert succeeds; a thrown IonException skips
     * publishing.
     */
    public void insertAction(RestAction action) throws IonException {
   	 store.insertAction(action);
   	 BroadcastHelper.getInstance().getEvents().onRestActionAvailable(null, action);
    }

    @Override
    public void dispose() {
   	 // There is no null check because the only constructor always assigns the scheduler.
   	 store.dispose();
    }

    /**
     * Unlike the other queue methods, updateAction declares no IonException.
     */
    public void updateAction(RestAction action) {
   	 store.updateAction(action);
    }
}
