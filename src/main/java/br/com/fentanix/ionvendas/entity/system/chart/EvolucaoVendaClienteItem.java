/*
 * Entity holding one customer's sales figures at a given date, keyed by customer code: sales,
 * average order value, discount percentage, and average term, delay, payment and returns. It also
 * keeps lists of further items of the same type under string labels, so one item can group others.
 */
package br.com.fentanix.ionvendas.entity.system.chart;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EvolucaoVendaClienteItem extends EntityBase {
    /**
     * Averages and totals are primitive doubles, so any that were never set read as 0.0.
     */
    private double atrasoMedio;
    private Integer codCli;
    private Date data;
    private double devolucaoMedia;
    private double pagamentoMedio;
    private double percDescontoMedio;
    private double prazoMedio;
    private double valorPedidoMedio;
    private double venda;
    /**
     * Transient, so the labeled lists are left out of the serialized form and exist only on the
     * live object.
     */
    private transient HashMap<String, ArrayList<EvolucaoVendaClienteItem>> hashMapItems = new HashMap<>();

    public double getAtrasoMedio() {
        return atrasoMedio;
    }

    public Integer getCodCli() {
        return codCli;
    }

    public Date getData() {
        return data;
    }

    public double getDevolucaoMedia() {
        return devolucaoMedia;
    }

    /**
     * Returns null when nothing was stored under the label, since this is a plain HashMap lookup;
     * callers must check before iterating.
     */
    public ArrayList<EvolucaoVendaClienteItem> getItems(String label) {
        return hashMapItems.get(label);
    }

    public double getPagamentoMedio() {
        return pagamentoMedio;
    }

    public double getPercDescontoMedio() {
        return percDescontoMedio;
    }

    public double getPrazoMedio() {
        return prazoMedio;
    }

    public double getValorPedidoMedio() {
        return valorPedidoMedio;
    }

    public double getVenda() {
        return venda;
    }

    /**
     * Stores the given list itself, not a copy, and replaces any list already under the same
     * label; a null label is accepted as its own key.
     */
    public void putItems(String label, ArrayList<EvolucaoVendaClienteItem> items) {
        hashMapItems.put(label, items);
    }

    public void setAtrasoMedio(double atrasoMedio) {
        this.atrasoMedio = atrasoMedio;
    }

    public void setCodCli(Integer codCli) {
        this.codCli = codCli;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setDevolucaoMedia(double devolucaoMedia) {
        this.devolucaoMedia = devolucaoMedia;
    }

    public void setPagamentoMedio(double pagamentoMedio) {
        this.pagamentoMedio = pagamentoMedio;
    }

    public void setPercDescontoMedio(double percDescontoMedio) {
        this.percDescontoMedio = percDescontoMedio;
    }

    public void setPrazoMedio(double prazoMedio) {
        this.prazoMedio = prazoMedio;
    }

    public void setValorPedidoMedio(double valorPedidoMedio) {
        this.valorPedidoMedio = valorPedidoMedio;
    }

    public void setVenda(double venda) {
        this.venda = venda;
    }
}
