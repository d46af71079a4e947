/*
 * Marks how a code was supplied: scanned from a QR code or given as user input.
 */
package br.com.fentanix.ionvendas.companyadmission;

public enum CodeInputMode {

    QRCODE,
    UserInput
}
