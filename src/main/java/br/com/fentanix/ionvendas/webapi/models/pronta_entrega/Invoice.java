package br.com.fentanix.ionvendas.webapi.models.pronta_entrega;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;
import java.util.List;

/**
 * Carries one invoice as an EntityBase: its header fields (identifiers, client, seller, branch,
 * date, value and status) together with its item list. The class only holds state and has no
 * logic, so each field is stored and returned exactly as given. Its numeric fields are primitives
 * and read as 0 until they are set, while userId is the only boxed one and reads as null.
 */
public class Invoice extends EntityBase {

    private String chaveNFe;
    private int codCli;
    private String codFilial;
    private int codVendedor;
    private Date data;
    /**
     * Has no default, unlike the lists in InvoiceReturnModel, so it is null until setItens is
     * called.
     */
    private List<InvoiceItem> itens;
    private int numCarregamento;
    private int numNota;
    private int numTrans;
    private int serie;
    /**
     * It is set apart from statusDate, and setting one does not update the other, so a caller that
     * changes the status must also set its date.
     */
    private String status;
    private Date statusDate;
    /**
     * A boxed Integer, so a missing user reads as null rather than 0.
     */
    private Integer userId;
    private double valor;

    public String getChaveNFe() {
        return chaveNFe;
    }

    public int getCodCli() {
        return codCli;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public Date getData() {
        return data;
    }

    public List<InvoiceItem> getItens() {
        return itens;
    }

    public int getNumCarregamento() {
        return numCarregamento;
    }

    public int getNumNota() {
        return numNota;
    }

    public int getNumTrans() {
        return numTrans;
    }

    public int getSerie() {
        return serie;
    }

    public String getStatus() {
        return status;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public Integer getUserId() {
        return userId;
    }

    public double getValor() {
        return valor;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setItens(List<InvoiceItem> itens) {
        this.itens = itens;
    }

    public void setNumCarregamento(int numCarregamento) {
        this.numCarregamento = numCarregamento;
    }

    public void setNumNota(int numNota) {
        this.numNota = numNota;
    }

    public void setNumTrans(int numTrans) {
        this.numTrans = numTrans;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }
}
