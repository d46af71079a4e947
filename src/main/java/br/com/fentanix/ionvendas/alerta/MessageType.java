/*
 * Message gives CUSTOMDIALOG the informative color and icon, and title -1.
 */
package br.com.fentanix.ionvendas.alerta;

public enum MessageType {
  INFORMATIVE,
  WARNING,
  ERROR,
  CUSTOMDIALOG
}
