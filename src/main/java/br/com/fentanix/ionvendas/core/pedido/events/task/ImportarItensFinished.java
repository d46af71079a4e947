package br.com.fentanix.ionvendas.core.pedido.events.task;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Posted when the task that imports items from a file into the order finishes.
 */
public class ImportarItensFinished extends ErrorInfo {
}
