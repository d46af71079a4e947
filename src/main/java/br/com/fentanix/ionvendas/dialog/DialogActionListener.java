/*
 * Receives positive and negative button clicks from dialogs such as those AlertBuilder shows.
 */
package br.com.fentanix.ionvendas.dialog;

public interface DialogActionListener {
    void onPositive();

    void onNegative();
}
