package br.com.fentanix.ionvendas.entity.container;

import java.io.Serializable;

/**
 * Objeto contendo informações sobre o que deve ser feito ao salvar o cliente.
 */
public class ClienteSaveOptions implements Serializable {

    // region atributes

    private String modoAtt;
    /**
     * When true, the client is kept after saving. The flag defaults to false.
     */
    private boolean reterCliente;

    // endregion

    // region methods

    public String getModoAtt() {
        return modoAtt;
    }

    public boolean isReterCliente() {
        return reterCliente;
    }

    public void setModoAtt(String modoAtt) {
        this.modoAtt = modoAtt;
    }

    public void setReterCliente(boolean reterCliente) {
        this.reterCliente = reterCliente;
    }

    // endregion
}
