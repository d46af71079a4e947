/*
 * Mutable holder for one captured line of an order request: the text as captured, the chosen
 * product and quantity, and the candidate products it may match. The count of available products
 * decides the line's state through three checks: 0 means not identified, 1 means identified, and
 * above 1 means it needs validation. The nested item type describes each candidate, with a
 * similarity percentage.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia;

import java.util.List;

public class SolicitacaoPedidoCabecalhoItemModel {
    private int codProd;
    private int companyId;
    private int customerId;
    private String pedidoId;
    /**
     * The candidate products for this line, kept by reference as given to setProduto; it stays
     * null until set, and its size is not tied to qtdProdutosDisponiveis by this class.
     */
    private List<SolicitacaoPedidoItemModel> produto;
    private int qtdProdutoPedido;
    /**
     * Drives the three state checks below; a negative value makes all three return false.
     */
    private int qtdProdutosDisponiveis;
    /**
     * Declared long here, while SolicitacaoPedidoModel keeps its requisicaoId as an int, so moving
     * this value into that model needs a narrowing cast.
     */
    private long requisicaoId;
    private int sequencia;
    private String solicitacaoId;
    private int userId;
    private String descricaoCaptura;
    private String descricaoProduto;
    /**
     * An int, unlike the double quantidade of SolicitacaoPedidoItemRequest, so fractional amounts
     * cannot be held here.
     */
    private int quantidade;

    public SolicitacaoPedidoCabecalhoItemModel () {

    }

    /**
     * Sets only the captured text; every other field keeps its default, so qtdProdutosDisponiveis
     * is 0 and isNaoIdentificado returns true until the count is set.
     */
    public SolicitacaoPedidoCabecalhoItemModel (String descricaoCaptura) {
        this.descricaoCaptura = descricaoCaptura;
    }

    // getters
    public int getCodProd() { return codProd; }
    public int getCompanyId() { return companyId; }
    public int getCustomerId() { return customerId; }
    public String getDescricaoCaptura() { return descricaoCaptura; }
    public String getDescricaoProduto() { return descricaoProduto; }
    public String getPedidoId() { return pedidoId; }
    public List<SolicitacaoPedidoItemModel> getProduto() { return produto; }
    public int getQtdProdutoPedido() { return qtdProdutoPedido; }
    public int getQtdProdutosDisponiveis() { return qtdProdutosDisponiveis; }
    public int getQuantidade() { return quantidade; }
    public long getRequisicaoId() { return requisicaoId; }
    public int getSequencia() { return sequencia; }
    public String getSolicitacaoId() { return solicitacaoId; }
    public int getUserId() { return userId; }

    /**
     * True only for exactly one available product; for example a count of 1 gives true here and
     * false in both other checks.
     */
    public boolean isIdentificado() {
        return (qtdProdutosDisponiveis == 1);
    }

    /**
     * True only when no product is available, which is also the state of a freshly built instance.
     */
    public boolean isNaoIdentificado() {
        return (qtdProdutosDisponiveis == 0);
    }

    /**
     * True for any count of 2 or more, for example 3 candidates, meaning one must be chosen.
     */
    public boolean isRequerValidacao() {
        return (qtdProdutosDisponiveis > 1);
    }

    // setters
    public void setCodProd(int codProd) { this.codProd = codProd; }
    public void setCompanyId(int companyId) { this.companyId = companyId; }
    public void setCustomerId(int customerId) { this.customerId = customerId; }
    public void setDescricaoCaptura(String descricaoCaptura) { this.descricaoCaptura = descricaoCaptura; }
    public void setDescricaoProduto(String descricaoProduto) { this.descricaoProduto = descricaoProduto; }
    public void setPedidoId(String pedidoId) { this.pedidoId = pedidoId; }
    public void setProduto(List<SolicitacaoPedidoItemModel> produto) { this.produto = produto; }
    public void setQtdProdutoPedido(int qtdProdutoPedido) { this.qtdProdutoPedido = qtdProdutoPedido; }
    public void setQtdProdutosDisponiveis(int qtdProdutosDisponiveis) { this.qtdProdutosDisponiveis = qtdProdutosDisponiveis; }
    public void setQuantidade(int quantidade) { this.quantidade = quantidade; }
    public void setRequisicaoId(long requisicaoId) { this.requisicaoId = requisicaoId; }
    public void setSequencia(int sequencia) { this.sequencia = sequencia; }
    public void setSolicitacaoId(String solicitacaoId) { this.solicitacaoId = solicitacaoId; }
    public void setUserId(int userId) { this.userId = userId; }

    /**
     * Describes one candidate product for a line; static, so it can be created and filled without
     * an outer instance.
     */
    public static class SolicitacaoPedidoItemModel {
        private String codEmbalagem;
        private int codProd;
        private String descricao;
        private String imagemPrincipal;
        private String imagemPrincipalThumb;
        /**
         * A double taken as given; this class sets no range and applies no rounding.
         */
        private double percentualSimilaridade;
        private String unidade;

        // getters
        public String getCodEmbalagem() { return codEmbalagem; }
        public int getCodProd() { return codProd; }
        public String getDescricao() { return descricao; }
        public String getImagemPrincipal() { return imagemPrincipal; }
        public String getImagemPrincipalThumb() { return imagemPrincipalThumb; }
        public double getPercentualSimilaridade() { return percentualSimilaridade; }
        public String getUnidade() { return unidade; }

        // setters
        public void setCodEmbalagem(String codEmbalagem) { this.codEmbalagem = codEmbalagem; }
        public void setCodProd(int codProd) { this.codProd = codProd; }
        public void setDescricao(String descricao) { this.descricao = descricao; }
        public void setImagemPrincipal(String imagemPrincipal) { this.imagemPrincipal = imagemPrincipal; }
        public void setImagemPrincipalThumb(String imagemPrincipalThumb) { this.imagemPrincipalThumb = imagemPrincipalThumb; }
        public void setPercentualSimilaridade(double percentualSimilaridade) { this.percentualSimilaridade = percentualSimilaridade; }
        public void setUnidade(String unidade) { this.unidade = unidade; }
    }
}
