/*
 * States of a Response; every new Response begins at UNPROCESSED.
 */
package br.com.fentanix.ionvendas.alerta;

public enum ResponseStatus {
  UNPROCESSED,
  PROCESSED_CONFIRM,
  PROCESSED_ABORT
}
