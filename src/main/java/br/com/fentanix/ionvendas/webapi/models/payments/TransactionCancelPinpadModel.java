/*
 * Extends the cancel model with two String-to-String maps alongside the inherited order,
 * service-type and transaction ids.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import java.util.HashMap;

public class TransactionCancelPinpadModel extends TransactionCancelModel {
    /**
     * The setters store the caller's HashMap instances by reference, so changes made to them
     * afterwards remain visible here.
     */
    private HashMap<String, String> dadosEnviados;
    private HashMap<String, String> dadosRecebidos;

    public HashMap<String, String> getDadosEnviados() {
        return dadosEnviados;
    }

    public HashMap<String, String> getDadosRecebidos() {
        return dadosRecebidos;
    }

    public void setDadosEnviados(HashMap<String, String> dadosEnviados) {
        this.dadosEnviados = dadosEnviados;
    }

    public void setDadosRecebidos(HashMap<String, String> dadosRecebidos) {
        this.dadosRecebidos = dadosRecebidos;
    }
}
