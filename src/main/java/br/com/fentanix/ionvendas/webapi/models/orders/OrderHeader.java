/*
 * Carries the header values of one order as a mutable bean: identifiers, several codes, monetary
 * and measure amounts, retry fields and a serialized-data string. Each getter returns its field as
 * stored, and each setter overwrites it with no validation, derivation or cross-field check. Any
 * consistency among the amounts therefore depends on the code that fills the header.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import java.util.Date;

/**
 * Has no equals or hashCode, so two headers holding identical values are still distinct objects to
 * collections and comparisons.
 */
public class OrderHeader {
    /**
     * Every numeric field is primitive, so a new header reads 0 or 0.0 for anything never set, and
     * a stored 0 cannot be told apart from a missing value.
     */
    private long numero;
    private int companyID;
    private String pedidoID;
    private int userID;
    private String status;
    private String sessionID;
    /**
     * getData and setData pass the same Date reference through, so mutating the returned Date also
     * changes this header.
     */
    private Date data;
    private String filial;
    /**
     * codCliente and customerID are independent fields, and setting one leaves the other
     * unchanged.
     */
    private int codCliente;
    /**
     * The three codPlanoPagamento fields are stored separately, and nothing here chooses between
     * them.
     */
    private int codPlanoPagamento;
    private int codPlanoPagamentoGenerico;
    private int codPlanoPagamentoEtico;
    private String tipoConfeccao;
    private int codVendedor;
    /**
     * Weights, volumes and amounts are binary doubles stored without rounding. For example,
     * setting 0.1 + 0.2 stores 0.30000000000000004, so any rounding is left to callers.
     */
    private double peso;
    private double volume;
    private double volumes;
    private double valorComissao;
    private double valorIPI;
    private double valorST;
    private double valorIBS;
    private double valorCBS;
    private double valorFECP;
    private double valorFrete;
    private double custoReposicao;
    private double custoFinanceiro;
    private double precoVenda;
    private double precoVendaSemImpostos;
    private double custoContabil;
    private double custoReal;
    private int tipoVenda;
    private double precoTabela;
    private double precoBaseContaCorrente;
    /**
     * pedidoRetryCount and pedidoNextRetry are plain stored values. Nothing here increments the
     * count or compares the long against a clock.
     */
    private int pedidoRetryCount;
    private long pedidoNextRetry;
    /**
     * Kept as an opaque string that this class neither parses nor builds.
     */
    private String serializedData;
    private int customerID;
    private int productID;
    /**
     * Like every String field here it may be null, since no constructor or setter supplies a
     * default.
     */
    private String codCobranca;

    public long getNumero() {
        return numero;
    }

    public int getCompanyID() {
        return companyID;
    }

    public String getPedidoID() {
        return pedidoID;
    }

    public int getUserID() {
        return userID;
    }

    public String getStatus() {
        return status;
    }

    public String getSessionID() {
        return sessionID;
    }

    public Date getData() {
        return data;
    }

    public String getFilial() {
        return filial;
    }

    public int getCodCliente() {
        return codCliente;
    }

    public int getCodPlanoPagamento() {
        return codPlanoPagamento;
    }

    public int getCodPlanoPagamentoGenerico() {
        return codPlanoPagamentoGenerico;
    }

    public int getCodPlanoPagamentoEtico() {
        return codPlanoPagamentoEtico;
    }

    public String getTipoConfeccao() {
        return tipoConfeccao;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public double getPeso() {
        return peso;
    }

    public double getVolume() {
        return volume;
    }

    public double getVolumes() {
        return volumes;
    }

    public double getValorComissao() {
        return valorComissao;
    }

    public double getValorIPI() {
        return valorIPI;
    }

    public double getValorST() {
        return valorST;
    }

    public double getValorIBS() {
        return valorIBS;
    }

    public double getValorCBS() {
        return valorCBS;
    }

    public double getValorFECP() {
        return valorFECP;
    }

    public double getValorFrete() {
        return valorFrete;
    }

    public double getCustoReposicao() {
        return custoReposicao;
    }

    public double getCustoFinanceiro() {
        return custoFinanceiro;
    }

    public double getPrecoVenda() {
        return precoVenda;
    }

    public double getPrecoVendaSemImpostos() {
        return precoVendaSemImpostos;
    }

    public double getCustoContabil() {
        return custoContabil;
    }

    public double getCustoReal() {
        return custoReal;
    }

    public int getTipoVenda() {
        return tipoVenda;
    }

    public double getPrecoTabela() {
        return precoTabela;
    }

    public double getPrecoBaseContaCorrente() {
        return precoBaseContaCorrente;
    }

    public int getPedidoRetryCount() {
        return pedidoRetryCount;
    }

    public long getPedidoNextRetry() {
        return pedidoNextRetry;
    }

    public String getSerializedData() {
        return serializedData;
    }

    public int getCustomerID() {
        return customerID;
    }

    public int getProductID() {
        return productID;
    }

    public String getCodCobranca() {
        return codCobranca;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * Accepts any string, including null, and checks it against no set of allowed statuses.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodPlanoPagamento(int codPlanoPagamento) {
        this.codPlanoPagamento = codPlanoPagamento;
    }

    public void setCodPlanoPagamentoGenerico(int codPlanoPagamentoGenerico) {
        this.codPlanoPagamentoGenerico = codPlanoPagamentoGenerico;
    }

    public void setCodPlanoPagamentoEtico(int codPlanoPagamentoEtico) {
        this.codPlanoPagamentoEtico = codPlanoPagamentoEtico;
    }

    public void setTipoConfeccao(String tipoConfeccao) {
        this.tipoConfeccao = tipoConfeccao;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setVolumes(double volumes) {
        this.volumes = volumes;
    }

    public void setValorComissao(double valorComissao) {
        this.valorComissao = valorComissao;
    }

    public void setValorIPI(double valorIPI) {
        this.valorIPI = valorIPI;
    }

    public void setValorST(double valorST) {
        this.valorST = valorST;
    }

    public void setValorIBS(double valorIBS) {
        this.valorIBS = valorIBS;
    }

    public void setValorCBS(double valorCBS) {
        this.valorCBS = valorCBS;
    }

    public void setValorFECP(double valorFECP) {
        this.valorFECP = valorFECP;
    }

    public void setValorFrete(double valorFrete) {
        this.valorFrete = valorFrete;
    }

    public void setCustoReposicao(double custoReposicao) {
        this.custoReposicao = custoReposicao;
    }

    public void setCustoFinanceiro(double custoFinanceiro) {
        this.custoFinanceiro = custoFinanceiro;
    }

    public void setPrecoVenda(double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setPrecoVendaSemImpostos(double precoVendaSemImpostos) {
        this.precoVendaSemImpostos = precoVendaSemImpostos;
    }

    public void setCustoContabil(double custoContabil) {
        this.custoContabil = custoContabil;
    }

    public void setCustoReal(double custoReal) {
        this.custoReal = custoReal;
    }

    public void setTipoVenda(int tipoVenda) {
        this.tipoVenda = tipoVenda;
    }

    public void setPrecoTabela(double precoTabela) {
        this.precoTabela = precoTabela;
    }

    public void setPrecoBaseContaCorrente(double precoBaseContaCorrente) {
        this.precoBaseContaCorrente = precoBaseContaCorrente;
    }

    public void setPedidoRetryCount(int pedidoRetryCount) {
        this.pedidoRetryCount = pedidoRetryCount;
    }

    public void setPedidoNextRetry(long pedidoNextRetry) {
        this.pedidoNextRetry = pedidoNextRetry;
    }

    public void setSerializedData(String serializedData) {
        this.serializedData = serializedData;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setCodCobranca(String codCobranca) {
        this.codCobranca = codCobranca;
    }
}
