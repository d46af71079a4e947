/*
 * Holds one stock movement keyed by manifestoId: product code, quantity, branch, an operation code
 * and optional transaction and order numbers. It also keeps a transient editing flag and a Produto
 * that stay in memory only. The operation is stored as a short string code. The nested Operacao
 * enum maps that code to a constant and says whether it moves stock in or out, and isSaidaEstoque
 * relies on that mapping.
 */
package br.com.fentanix.ionvendas.entity;

import java.util.Date;

public class ProntaEntregaMovimentacao {
    
    private String manifestoId;
    private Date dataMovimentacao;
    private String operacao;
    private String codfilial;
    private int codprod;
    private double qtde;
    private Integer numtrans;
    private Long numpedido;
    private transient boolean edicao;
    private transient Produto produto;
    
    /**
     * Stamps dataMovimentacao with the current time at construction; the no-argument constructor
     * used by the JSON adapter leaves it null until it is set.
     */
    public ProntaEntregaMovimentacao(String manifestoId, String operacao, String codfilial, int codprod, double qtde, Integer numtrans, Long numpedido, boolean edicao) {
        this.manifestoId = manifestoId;
        this.numpedido = numpedido;
        this.dataMovimentacao = new Date();
        this.operacao = operacao;
        this.codfilial = codfilial;
        this.codprod = codprod;
        this.qtde = qtde;
        this.numtrans = numtrans;
        this.edicao = edicao;
    }

    /**
     * Same as the full constructor, with edicao set to false.
     */
    public ProntaEntregaMovimentacao(String manifestoId, String operacao, String codfilial, int codprod, double qtde, Integer numtrans, Long numpedido) {
        this(manifestoId, operacao, codfilial, codprod, qtde, numtrans, numpedido, false);
    }
    
    

    /**
     * Each constant carries the string code stored in the operacao field; for example, "SD" stands
     * for SAIDA_DEVOLUCAO.
     */
    public enum Operacao {
        
        ENTRADA("E"),
        ENTRADA_CANCELAMENTO("EC"),
        ENTRADA_FALTA("EF"),
        ENTRADA_CANCELAMENTO_BONIFICADA("EB"),
        ENTRADA_EXCLUSAO("EX"),
        SAIDA("S"),
        SAIDA_DEVOLUCAO("SD"),
        SAIDA_BONIFICADA("SB"),
        SAIDA_DEVOLUCAO_PARCIAL("SP"),
        NONE("N");
        
        private String id;
        
        Operacao(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
        
        /**
         * Only these three constants count as stock entries; ENTRADA_FALTA, ENTRADA_EXCLUSAO and
         * NONE return false.
         */
        public boolean isEntradaEstoque() {
            return this == ENTRADA ||
                    this == ENTRADA_CANCELAMENTO ||
                    this == ENTRADA_CANCELAMENTO_BONIFICADA;
        }
        
        /**
         * Only these three constants count as stock exits; SAIDA_BONIFICADA ("SB") returns false
         * here.
         */
        public boolean isSaidaEstoque() {
            return this == SAIDA ||
                    this == SAIDA_DEVOLUCAO ||
                    this == SAIDA_DEVOLUCAO_PARCIAL;
        }
        
        /**
         * Scans the constants in order, matching by code. An unknown code or null gives NONE
         * instead of throwing; for example, "XX" gives NONE.
         */
        public static Operacao getOperacao(String id) {
            
            for (Operacao op : Operacao.values())
                if (op.getId().equals(id))
                    return op;
            
            return Operacao.NONE;
            
        }

    }

    public ProntaEntregaMovimentacao() {
    }

    public String getCodfilial() {
        return codfilial;
    }

    public int getCodprod() {
        return codprod;
    }

    public Date getDataMovimentacao() {
        return dataMovimentacao;
    }

    public String getManifestoId() {
        return manifestoId;
    }

    public Long getNumpedido() {
        return numpedido;
    }

    public Integer getNumtrans() {
        return numtrans;
    }

    public String getOperacao() {
        return operacao;
    }

    public Produto getProduto() {
        return produto;
    }

    public double getQtde() {
        return qtde;
    }

    public boolean isEdicao() {
        return edicao;
    }

    /**
     * Decodes the stored code on each call; a null or unknown operacao maps to NONE and so returns
     * false.
     */
    public boolean isSaidaEstoque() {
        return Operacao.getOperacao(operacao).isSaidaEstoque();
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setDataMovimentacao(Date dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
    }

    public void setManifestoId(String manifestoId) {
        this.manifestoId = manifestoId;
    }

    public void setModoEdicao(boolean edicao) {
        this.edicao = edicao;
    }

    public void setNumpedido(Long numpedido) {
        this.numpedido = numpedido;
    }

    public void setNumtrans(Integer numtrans) {
        this.numtrans = numtrans;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setQtde(double qtde) {
        this.qtde = qtde;
    }

}
