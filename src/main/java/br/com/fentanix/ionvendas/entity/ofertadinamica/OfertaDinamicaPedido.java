/*
 * Carries an order's dynamic-offer data: order id, company, customer, client and seller codes, an
 * offer code, the per-supplier offer groups, the order items and the restricted items. It has no
 * logic of its own; getters return and setters store the same list references, so callers share
 * and can change them. Items compare by EAN and supplier groups by supplier code, which decides
 * what contains or indexOf finds when these lists are searched.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class OfertaDinamicaPedido extends EntityBase {

    private String pedidoId;

    private Integer companyId;

    private Integer customerId;

    private Integer codCliente;

    private Integer codVendedor;

    /**
     * A boxed Long, unlike the primitive codigoOferta of OfertaDinamica, so it can hold null;
     * unboxing a null value throws NullPointerException.
     */
    private Long codOferta;

    private List<OfertaDinamicaFornecedor> listaOfertasPedido;

    private List<OfertaDinamicaItem> itens;
    private List<OfertaDinamicaResumo> itensRestritos;

    public Integer getCodCliente() {
        return codCliente;
    }

    public Long getCodOferta() {
        return codOferta;
    }

    public Integer getCodVendedor() {
        return codVendedor;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public List<OfertaDinamicaItem> getItens() {
        return itens;
    }

    public List<OfertaDinamicaResumo> getItensRestritos() {
        return itensRestritos;
    }

    public List<OfertaDinamicaFornecedor> getListaOfertasPedido() {
        return listaOfertasPedido;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public void setCodCliente(Integer codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodOferta(Long codOferta) {
        this.codOferta = codOferta;
    }

    public void setCodVendedor(Integer codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setItens(List<OfertaDinamicaItem> itens) {
        this.itens = itens;
    }

    public void setItensRestritos(List<OfertaDinamicaResumo> itensRestritos) {
        this.itensRestritos = itensRestritos;
    }

    public void setListaOfertasPedido(List<OfertaDinamicaFornecedor> listaOfertasPedido) {
        this.listaOfertasPedido = listaOfertasPedido;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

}
