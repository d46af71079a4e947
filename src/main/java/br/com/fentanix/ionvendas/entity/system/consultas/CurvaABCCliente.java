/*
 * A row of kind CURVA_ABC_CLIENTES, code 0, adding codCliente, fantasia and razaoSocial to the
 * inherited ranking values; like the other row classes it only stores what a caller sets, so
 * codCliente stays 0 and the strings null until set.
 */
package br.com.fentanix.ionvendas.entity.system.consultas;

public class CurvaABCCliente extends CurvaABC {

    private int codCliente;
    private String fantasia;
    private String razaoSocial;

    public int getCodCliente() {
        return codCliente;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    @Override
    public int getTipoCurva() {
        return CURVA_ABC_CLIENTES;
    }
}
