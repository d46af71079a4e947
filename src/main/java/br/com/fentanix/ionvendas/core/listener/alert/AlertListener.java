package br.com.fentanix.ionvendas.core.listener.alert;

/**
 * Recebe o aviso de que há alertas a tratar, com a mensagem a mostrar ao usuário.
 */
public interface AlertListener {

    void onAlert(String message);
}
