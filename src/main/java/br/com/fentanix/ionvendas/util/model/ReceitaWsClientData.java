/*
 * Serves as its own ClienteData result, only forcing isentoIE false before returning itself.
 */
package br.com.fentanix.ionvendas.util.model;

public class ReceitaWsClientData extends ClienteData implements ClienteData.Converter {

    @Override
    public ClienteData toClientData() {
        this.setIsentoIE(Boolean.FALSE);
        return this;
    }
}
