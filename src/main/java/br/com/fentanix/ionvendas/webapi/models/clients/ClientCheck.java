/*
 * Summarises a client for a check screen: CNPJ, code, last purchase date, company name, person
 * type, a synced flag and the sellers linked to the client. getVendedoresToString renders that
 * seller list as markup-separated text.
 */
package br.com.fentanix.ionvendas.webapi.models.clients;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ClientCheck implements Serializable {

    private String cnpj;
    private int codCli;
    private Date dtUltComp;
    private String razaoSocial;
    private boolean synced;
    private String tipoFJ;

    private List<VendedorClienteModel> vendedores;

    public String getCnpj() {
        return cnpj;
    }

    public int getCodCli() {
        return codCli;
    }

    public Date getDtUltComp() {
        return dtUltComp;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public String getTipoFJ() {
        return tipoFJ;
    }

    public List<VendedorClienteModel> getVendedores() {
        return vendedores;
    }

    /**
     * Returns null, not an empty string, when the list is null or empty. Otherwise it appends
     * "code - name<br></br>" for each seller in list order, keeping the trailing separator. For
     * sellers (12, "North") and (7, "South") the result is "12 - North<br></br>7 -
     * South<br></br>".
     */
    public String getVendedoresToString() {

        if (vendedores == null || vendedores.isEmpty()) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (VendedorClienteModel vendedorClienteModel : vendedores) {
            builder.append(vendedorClienteModel.getCodvendedor());
            builder.append(" - ");
            // A null name is appended as the text "null" by StringBuilder. A null element in the
            // list throws NullPointerException on the getter call.
            builder.append(vendedorClienteModel.getNome());
            builder.append("<br></br>");
        }

        return builder.toString();
    }

    public boolean isSynced() {
        return synced;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setDtUltComp(Date dtUltComp) {
        this.dtUltComp = dtUltComp;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTipoFJ(String tipoFJ) {
        this.tipoFJ = tipoFJ;
    }

    public void setVendedores(List<VendedorClienteModel> vendedores) {
        this.vendedores = vendedores;
    }
}
