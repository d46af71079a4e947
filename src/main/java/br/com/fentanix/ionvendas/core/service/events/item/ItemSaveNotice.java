package br.com.fentanix.ionvendas.core.service.events.item;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Posted when an order item is saved; the data is the saved item.
 */
public class ItemSaveNotice extends ErrorInfo {
}
