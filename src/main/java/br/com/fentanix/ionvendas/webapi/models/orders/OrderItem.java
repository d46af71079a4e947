/*
 * Carries one order line as a mutable bean: its own copies of the order identifiers, codes such as
 * codProduto and codEmbalagem, the quantity, prices, tax and cost amounts, weight and volume
 * figures, an authorization number, a flag and a serialized-data string. Getters and setters only
 * read and write fields, with no validation or computation. Totals such as quantity times price
 * are therefore worked out by callers.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

/**
 * Like OrderHeader it has no equals or hashCode, so equality is object identity.
 */
public class OrderItem {
    /**
     * numero, companyID, customerID, pedidoID and userID repeat fields that also appear on
     * OrderHeader. Nothing in either class links an item to a header or keeps these values in
     * step.
     */
    private long numero;
    private int companyID;
    private int customerID;
    /**
     * An int here, whereas OrderAuthorizationItem keeps sequencia as an Integer. Passing a null
     * Integer into setSequencia unboxes it and throws NullPointerException.
     */
    private int sequencia;
    private String pedidoID;
    private long codEmbalagem;
    private int codProduto;
    private double precoTabela;
    private double precoVenda;
    private double precoVendaSemImpostos;
    /**
     * A double, so fractional quantities such as 2.5 are kept as given, and nothing here rounds to
     * whole units.
     */
    private double qtde;
    private double valorIPI;
    private double valorST;
    private double valorCBS;
    private double valorIBS;
    private double valorFECP;
    private double valorComissao;
    private String motivoTroca;
    private double precoBaseContaCorrente;
    private double peso;
    private double volume;
    private double volumes;
    /**
     * Defaults to 0 when no authorization number has been set.
     */
    private long numAutorizacao;
    /**
     * The only boxed number on the item, so null marks an unset value. Assigning a null
     * getPercLucratividade() to a double throws NullPointerException.
     */
    private Double percLucratividade;
    private double custoReposicao;
    private int userID;
    private double custoFinanceiro;
    private double custoContabil;
    private double custoReal;
    /**
     * Read through isBonificado, following the JavaBeans boolean convention, and false by default.
     */
    private boolean bonificado;
    /**
     * An opaque string kept as given and never parsed here.
     */
    private String serializedData;



    public long getNumero() {
        return numero;
    }

    public int getCompanyID() {
        return companyID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public int getSequencia() {
        return sequencia;
    }

    public String getPedidoID() {
        return pedidoID;
    }

    public long getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public double getPrecoTabela() {
        return precoTabela;
    }

    public double getPrecoVenda() {
        return precoVenda;
    }

    public double getPrecoVendaSemImpostos() {
        return precoVendaSemImpostos;
    }

    public double getQtde() {
        return qtde;
    }

    public double getValorIPI() {
        return valorIPI;
    }

    public double getValorST() {
        return valorST;
    }

    public double getValorCBS() {
        return valorCBS;
    }

    public double getValorIBS() {
        return valorIBS;
    }

    public double getValorFECP() {
        return valorFECP;
    }

    public double getValorComissao() {
        return valorComissao;
    }

    public String getMotivoTroca() {
        return motivoTroca;
    }

    public double getPrecoBaseContaCorrente() {
        return precoBaseContaCorrente;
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

    public long getNumAutorizacao() {
        return numAutorizacao;
    }

    public Double getPercLucratividade() {
        return percLucratividade;
    }

    public double getCustoReposicao() {
        return custoReposicao;
    }

    public int getUserID() {
        return userID;
    }

    public double getCustoFinanceiro() {
        return custoFinanceiro;
    }

    public double getCustoContabil() {
        return custoContabil;
    }

    public double getCustoReal() {
        return custoReal;
    }

    public boolean isBonificado() {
        return bonificado;
    }

    public String getSerializedData() {
        return serializedData;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setCodEmbalagem(long codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodProduto(int codProduto) {
        this.codProduto = codProduto;
    }

    public void setPrecoTabela(double precoTabela) {
        this.precoTabela = precoTabela;
    }

    public void setPrecoVenda(double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public void setPrecoVendaSemImpostos(double precoVendaSemImpostos) {
        this.precoVendaSemImpostos = precoVendaSemImpostos;
    }

    public void setQtde(double qtde) {
        this.qtde = qtde;
    }

    public void setValorIPI(double valorIPI) {
        this.valorIPI = valorIPI;
    }

    public void setValorST(double valorST) {
        this.valorST = valorST;
    }

    public void setValorCBS(double valorCBS) {
        this.valorCBS = valorCBS;
    }

    public void setValorIBS(double valorIBS) {
        this.valorIBS = valorIBS;
    }

    public void setValorFECP(double valorFECP) {
        this.valorFECP = valorFECP;
    }

    public void setValorComissao(double valorComissao) {
        this.valorComissao = valorComissao;
    }

    public void setMotivoTroca(String motivoTroca) {
        this.motivoTroca = motivoTroca;
    }

    public void setPrecoBaseContaCorrente(double precoBaseContaCorrente) {
        this.precoBaseContaCorrente = precoBaseContaCorrente;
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

    public void setNumAutorizacao(long numAutorizacao) {
        this.numAutorizacao = numAutorizacao;
    }

    public void setPercLucratividade(Double percLucratividade) {
        this.percLucratividade = percLucratividade;
    }

    public void setCustoReposicao(double custoReposicao) {
        this.custoReposicao = custoReposicao;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setCustoFinanceiro(double custoFinanceiro) {
        this.custoFinanceiro = custoFinanceiro;
    }

    public void setCustoContabil(double custoContabil) {
        this.custoContabil = custoContabil;
    }

    public void setCustoReal(double custoReal) {
        this.custoReal = custoReal;
    }

    public void setBonificado(boolean bonificado) {
        this.bonificado = bonificado;
    }

    public void setSerializedData(String serializedData) {
        this.serializedData = serializedData;
    }
}
