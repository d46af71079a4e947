/*
 * Describes an order header: client, branch codes, opening date, the order numbers, seller,
 * payment-plan and collection codes, session and order id. It also carries two Boolean flags with
 * defaults. OfertaDinamicaPromocaoModel extends it and adds promotion options and line items, so
 * every field here is part of that request as well. Each accessor stores or returns its value with
 * no checks or conversion.
 */
package br.com.fentanix.ionvendas.webapi.models.ofertadinamica;

import java.io.Serializable;
import java.util.Date;

public class OfertaDinamicaPedidoModel implements Serializable {

    private Integer codCliente;

    /**
     * There are two separate branch codes, codFilialNf and codFilial. Each has its own setter, and
     * neither is filled from the other.
     */
    private String codFilialNf;

    private String codFilial;

    private Date dataAbertura;

    /**
     * The order numbers are Long, so null is possible and means unset. Neither number is derived
     * from pedidoId.
     */
    private Long numeroPedidoRca;

    private Long numeroPedidoErpOriginal;

    /**
     * Both flags start with values, TRUE and FALSE. Their setters accept null, which replaces the
     * default with an unset value.
     */
    private Boolean calcularPromocoes = Boolean.TRUE;

    private Boolean ignorarFornecedoresNaoCadastrados = Boolean.FALSE;

    private String sessionId;

    private Integer codVendedor;

    private Integer codPlPag;

    private String codCob;

    /**
     * This is a String id, separate from the two numeric order numbers above.
     * OfertaDinamicaPedidoCancelModel uses a field of the same name and type.
     */
    private String pedidoId;

    public Boolean getCalcularPromocoes() {
        return calcularPromocoes;
    }

    public Integer getCodCliente() {
        return codCliente;
    }

    public String getCodCob() {
        return codCob;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public String getCodFilialNf() {
        return codFilialNf;
    }

    public Integer getCodPlPag() {
        return codPlPag;
    }

    public Integer getCodVendedor() {
        return codVendedor;
    }

    public Date getDataAbertura() {
        return dataAbertura;
    }

    public Boolean getIgnorarFornecedoresNaoCadastrados() {
        return ignorarFornecedoresNaoCadastrados;
    }

    public Long getNumeroPedidoErpOriginal() {
        return numeroPedidoErpOriginal;
    }

    public Long getNumeroPedidoRca() {
        return numeroPedidoRca;
    }

    public String getPedidoId() {
        return pedidoId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCalcularPromocoes(Boolean calcularPromocoes) {
        this.calcularPromocoes = calcularPromocoes;
    }

    public void setCodCliente(Integer codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodCob(String codCob) {
        this.codCob = codCob;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodFilialNf(String codFilialNf) {
        this.codFilialNf = codFilialNf;
    }

    public void setCodPlPag(Integer codPlPag) {
        this.codPlPag = codPlPag;
    }

    public void setCodVendedor(Integer codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setDataAbertura(Date dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public void setIgnorarFornecedoresNaoCadastrados(Boolean ignorarFornecedoresNaoCadastrados) {
        this.ignorarFornecedoresNaoCadastrados = ignorarFornecedoresNaoCadastrados;
    }

    public void setNumeroPedidoErpOriginal(Long numeroPedidoErpOriginal) {
        this.numeroPedidoErpOriginal = numeroPedidoErpOriginal;
    }

    public void setNumeroPedidoRca(Long numeroPedidoRca) {
        this.numeroPedidoRca = numeroPedidoRca;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
