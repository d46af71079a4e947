package br.com.fentanix.ionvendas.core.service.events.item;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Posted when the supervisor current-account debit of the item changes.
 */
public class DebitarCCItemChange extends ErrorInfo {
}
