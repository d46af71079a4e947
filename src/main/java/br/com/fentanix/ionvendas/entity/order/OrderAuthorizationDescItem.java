/*
 * Holds one order line sent for discount authorization: the product, quantity, table and sale
 * prices, financial cost, margins, requested discount and any counter-proposal, plus a status from
 * the nested enum. It is filled either from an order and its item, or minimally from a web API
 * response model that carries only the sequence and product code. The nested enum maps two-letter
 * status codes to labels and color resources for display. Instances are Serializable, so they can
 * be passed as whole objects.
 */
package br.com.fentanix.ionvendas.entity.order;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemRespostaModel;

import java.io.Serializable;
import java.util.Date;

public class OrderAuthorizationDescItem implements Serializable {

    private String sessionID;
    private int sequencia;
    private Produto produto;
    private double qtd;
    private double pTabela;
    private double pVenda;
    private double custoFin;
    private double percLucratividade;
    private double percLucratividadeTabela;
    private double vlUltimaEntrada;
    private double desconto;
    private Date dataSolicitacao;
    private String motivoContraProposta;
    /**
     * Boxed, so these can hold null, which no constructor here replaces; callers must check before
     * unboxing.
     */
    private Double valorContraProposta;
    private Double descontoContraProposta;
    private boolean descontaCCRca;
    /**
     * Left null by the two-argument and response-model constructors; only the three-argument
     * constructor or setStatus assigns it.
     */
    private StatusAutorizationDesc status;

    /**
     * Pairs each two-letter status code with a display label and a color resource id; NEGOCIADO
     * reuses APROVADO's color.
     */
    public enum StatusAutorizationDesc implements Serializable {
        CONTRAPROPOSTA("CP","Contraproposta", R.color.status_contraposta),
        RECUSADO("RE","Recusado", R.color.status_recusado),
        APROVADO("AP","Aprovado", R.color.status_aprovado),
        PENDENTE("PD","Pendente", R.color.status_pendente),
        NEGOCIADO("NG","Negociado", R.color.status_aprovado),
        RECUSA_ACEITA("RA","Rec.Aceita", R.color.status_recusaaceita);


        private final String value;
        private final String descricao;
        private final int color;

        StatusAutorizationDesc(String value, String descricao, int color) {
            this.value = value;

            this.descricao = descricao;

            this.color = color;
        }

        /**
         * Unknown codes fall back to PENDENTE, so a mistyped code silently reads as pending. A
         * null code is not handled, and the String switch throws NullPointerException.
         */
        public static StatusAutorizationDesc getStatusAutorizationDesc(String status){

            switch(status){
                case "CP": return  StatusAutorizationDesc.CONTRAPROPOSTA;
                case "RE": return StatusAutorizationDesc.RECUSADO;
                case "AP": return StatusAutorizationDesc.APROVADO;
                case "PD": return StatusAutorizationDesc.PENDENTE;
                case "NG": return StatusAutorizationDesc.NEGOCIADO;
                case "RA": return StatusAutorizationDesc.RECUSA_ACEITA;
                default: return StatusAutorizationDesc.PENDENTE;
            }
        }

        public int getColor() {
            return color;
        }

        public String getDescricao() {
            return descricao;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the two-letter code, so passing toString's result to getStatusAutorizationDesc
         * gives back the same constant.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * Leaves every field at its default: zeros, false and nulls, including status and
     * dataSolicitacao.
     */
    public OrderAuthorizationDescItem() {}

    public double getCustoFin() {
        return custoFin;
    }

    public Date getDataSolicitacao() {
        return dataSolicitacao;
    }

    public double getDesconto() {
        return desconto;
    }

    public Double getDescontoContraProposta() {
        return descontoContraProposta;
    }

    public String getMotivoContraProposta() {
            return motivoContraProposta;
    }

    public double getPTabela() {
        return pTabela;
    }

    public double getPVenda() {
        return pVenda;
    }

    public double getPercLucratividade() {
        return percLucratividade;
    }

    public double getPercLucratividadeTabela() {
        return percLucratividadeTabela;
    }

    public Produto getProduto() {
        return produto;
    }

    public double getQtd() {
        return qtd;
    }

    public int getSequencia() {
        return sequencia;
    }

    public String getSessionID() {
        return sessionID;
    }

    public StatusAutorizationDesc getStatus() {
        return status;
    }

    public Double getValorContraProposta() {
        return valorContraProposta;
    }

    public double getVlUltimaEntrada() {
        return vlUltimaEntrada;
    }

    public boolean isDescontaCCRca() {
        return descontaCCRca;
    }

    public void setCustoFin(double custoFin) {
        this.custoFin = custoFin;
    }

    public void setDataSolicitacao(Date dataSolicitacao) {
        this.dataSolicitacao = dataSolicitacao;
    }

    public void setDescontaCCRca(boolean descontaCCRca) {
        this.descontaCCRca = descontaCCRca;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public void setDescontoContraProposta(Double descontoContraProposta) {
        this.descontoContraProposta = descontoContraProposta;
    }

    public void setMotivoContraProposta(String motivoContraProposta) {
        this.motivoContraProposta = motivoContraProposta;
    }

    public void setPTabela(double pTabela) {
        this.pTabela = pTabela;
    }

    public void setPVenda(double pVenda) {
        this.pVenda = pVenda;
    }

    public void setPercLucratividade(double percLucratividade) {
        this.percLucratividade = percLucratividade;
    }

    public void setPercLucratividadeTabela(double percLucratividadeTabela) {
        this.percLucratividadeTabela = percLucratividadeTabela;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setQtd(double qtd) {
        this.qtd = qtd;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStatus(StatusAutorizationDesc status) {
        this.status = status;
    }

    public void setValorContraProposta(Double valorContraProposta) {
        this.valorContraProposta = valorContraProposta;
    }

    public void setVlUltimaEntrada(double vlUltimaEntrada) {
        this.vlUltimaEntrada = vlUltimaEntrada;
    }


    /**
     * Copies pricing and margin data from an order item. The pedido, the item, and its embalagem,
     * custo and estoqueUltEnt must all be non-null, or a NullPointerException is thrown partway
     * through. Status stays null.
     */
    public OrderAuthorizationDescItem(Pedido pedido, PedidoItem pedidoItem){
        setSessionID(pedido.getSessionID());
        setSequencia(pedidoItem.getSequencia());
        setProduto(pedidoItem.getProduto());
        // Must follow setProduto, since it writes the item's packaging code onto the Produto just
        // assigned and read back through getProduto.
        getProduto().setCodembalagem(pedidoItem.getEmbalagem().getCodembalagem());
        setQtd(pedidoItem.getQuantidade());
        setPTabela(pedidoItem.getPrecoTabela());
        setPVenda(pedidoItem.getPrecoVenda());
        setCustoFin(pedidoItem.getCusto().getCustoFinanceiro());
        setPercLucratividade(pedidoItem.getPercLucratividade());
        setPercLucratividadeTabela(pedidoItem.getPercLucratividadeTabela());
        // A missing last-entry value becomes 0 instead of failing on unboxing: null gives 0.0,
        // while a present value is converted with doubleValue.
        setVlUltimaEntrada(pedidoItem.getEstoqueUltEnt().getVlultent() == null ? 0 : pedidoItem.getEstoqueUltEnt().getVlultent().doubleValue());
        setDesconto(pedidoItem.getPercentualDescontoInformado());
        // Stamps the request time as the moment of construction, not any time carried by the
        // order.
        setDataSolicitacao(new Date());
    }

    /**
     * Runs the copying constructor first, then assigns the status it leaves null.
     */
    public OrderAuthorizationDescItem(Pedido pedido, PedidoItem pedidoItem, StatusAutorizationDesc status){
        this(pedido, pedidoItem);
        setStatus(status);
    }

    /**
     * Builds only a partial item from a response: the sequence and a new Produto holding just the
     * product code. Prices, quantity, session, date and status keep their defaults.
     */
    public OrderAuthorizationDescItem(OrderAuthorizationDescItemRespostaModel respostaModel){
        setSequencia(respostaModel.getSeq());
        setProduto(new Produto());
        getProduto().setCodprod(respostaModel.getCodprod());
    }
}
