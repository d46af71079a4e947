package br.com.fentanix.ionvendas.exception.api;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento publicado quando a devolução parcial começa a ser enviada; a tela recarrega a lista.
 */
public class SyncException extends ErrorInfo {
}
