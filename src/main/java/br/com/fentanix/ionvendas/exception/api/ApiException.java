package br.com.fentanix.ionvendas.exception.api;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento publicado quando uma tarefa que chama a API da pronta entrega começa.
 */
public class ApiException extends ErrorInfo {
}
