/*
 * Lists the kinds of synchronization events that EventBuilder dispatches to listeners.
 */
package br.com.fentanix.ionvendas.services.synchronization;

public enum TaskEvent {
    PRE_EXECUTE,
    CANCEL_REQUESTED,
    CANCELED,
    POST_EXECUTE,
    ERROR,
    PROGRESS_UPDATE
}
