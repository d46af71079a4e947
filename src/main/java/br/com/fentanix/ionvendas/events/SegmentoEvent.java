/*
 * Event holding only a message, though it is built from an old and a new Segmento.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class SegmentoEvent extends ErrorInfo {

    /**
     * Only errorMessage reaches the superclass constructor.
     */
    public SegmentoEvent(String errorMessage, Segmento oldSegmento, Segmento newSegmento) {
        super(errorMessage);
    }
}
