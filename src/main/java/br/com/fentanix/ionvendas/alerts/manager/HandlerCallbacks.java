/*
 * Hooks the handler calls when each round starts and when a run finishes or aborts.
 */
package br.com.fentanix.ionvendas.alerts.manager;

import java.io.Serializable;
import java.util.HashMap;

public interface HandlerCallbacks extends Serializable {

    void onDispatchStarted(int requestCode);

    /**
     * errors is true when handleResponses aborts and false when a round finds nothing left.
     */
    void onDispatchComplete(int requestCode, HashMap<String, Object> extras, Boolean errors);

}
