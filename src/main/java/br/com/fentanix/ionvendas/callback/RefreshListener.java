package br.com.fentanix.ionvendas.callback;

import java.io.Serializable;

/**
 * Interface for refresh callbacks.
 *
 */
public interface RefreshListener extends Serializable {
    /**
     * Called to trigger a refresh.
     */
    void refresh();
}
