/*
 * Holds one product line of a campaign as a mutable bean: codes, description, packaging, prices,
 * quantities, stock and flags, plus a nested header object. Most accessors only store or return
 * their field. Two add logic that callers, including the JSON adapter, depend on: the header
 * getter creates an empty header on demand, and the restriction getter is masked by the triple-key
 * flag. Numeric values that may be absent are boxed (Double, Integer) and stay null until set.
 * Codes, flags and multiplo are primitives that default to 0 or false.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ItemCampanha extends EntityBase {
	private int codprod;
	private String descricao;
	/**
	 * Boxed, so an absent price (null) stays distinct from a price of 0.0. The JSON adapter omits
	 * it when it is null.
	 */
	private Double preco;
	private String codembalagem;
	private Double desconto;
	private int codProdPrinc;
	private boolean itemAtivo;
	private String tipoDesconto;
	private String tipoProduto;
	private int codcampanha;
	private Double precoTabela;
	private Double quantidade;
	private Double estoque;
	private String embalagem;
	private String embalagemMaster;
	private int sequenciaCampanha;
	private Double quantidadeInformada;
	private Integer sequencia;
	private boolean restringirItem;
	private boolean utilizaChaveTripla;
    private boolean utilizaCCFlexVirtual;
    /**
     * Primitive, unlike the other quantities, so it is never null and defaults to 0.0 when never
     * set.
     */
    private double multiplo;
    private Double quantidadeEmbalagem;
    /**
     * Holds null after construction or after setCabecalho(null), but getCabecalho never returns
     * null.
     */
    private ItemCampanhaCabecalho cabecalho;
    private boolean obrigatorio;
    private boolean adicionadoForaFaixa;
    private boolean adicionadoPedido;
    private String imagemPrincipal;
    private boolean possuiHistorico;
    
    

	/**
	 * Lets callers fix the triple-key flag at creation, which also decides what isRestringirItem
	 * reports. Every other field keeps its default, and the flag can still be changed later with
	 * setUtilizaChaveTripla.
	 */
	public ItemCampanha(boolean utilizaChaveTripla) {
		this.utilizaChaveTripla = utilizaChaveTripla;
	}
    
    public ItemCampanhaCabecalho getCabecalho() {
    	// Creates and stores an empty header on first access, so callers can fill in header data
    	// without a null check. Calling this getter can therefore change the item.
    	if(cabecalho == null) {
    		cabecalho = new ItemCampanhaCabecalho();
    	}
		return cabecalho;
	}

	
	public int getCodProdPrinc() {
		return codProdPrinc;
	}

	public int getCodcampanha() {
		return codcampanha;
	}

	public String getCodembalagem() {
		return codembalagem;
	}

	public int getCodprod() {
		return codprod;
	}

	public Double getDesconto() {
		return desconto;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getEmbalagem() {
		return embalagem;
	}

	public String getEmbalagemMaster() {
		return embalagemMaster;
	}

	public Double getEstoque() {
		return estoque;
	}

	public String getImagemPrincipal() {
		return imagemPrincipal;
	}

	public double getMultiplo() {
		return multiplo;
	}

	public Double getPreco() {
		return preco;
	}

	public Double getPrecoTabela() {
		return precoTabela;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public Double getQuantidadeEmbalagem() {
		return quantidadeEmbalagem;
	}

	public Double getQuantidadeInformada() {
		return quantidadeInformada;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public int getSequenciaCampanha() {
		return sequenciaCampanha;
	}

	public String getTipoDesconto() {
		return tipoDesconto;
	}

	public String getTipoProduto() {
		return tipoProduto;
	}

	public boolean isAdicionadoForaFaixa() {
		return adicionadoForaFaixa;
	}

	public boolean isAdicionadoPedido() {
		return adicionadoPedido;
	}

	public boolean isItemAtivo() {
		return itemAtivo;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

	public boolean isPossuiHistorico() {
		return possuiHistorico;
	}

	public boolean isRestringirItem() {
		// When utilizaChaveTripla is true, the restriction always reads false whatever was stored.
		// For example, setRestringirItem(true) followed by setUtilizaChaveTripla(true) gives false
		// here, and setting the flag back to false reveals true again.
		if(utilizaChaveTripla) {
			return false;
		}
		return restringirItem;
	}

	public boolean isUtilizaCCFlexVirtual() {
		return utilizaCCFlexVirtual;
	}

	public boolean isUtilizaChaveTripla() {
		return utilizaChaveTripla;
	}

	public void setAdicionadoForaFaixa(boolean adicionadoForaFaixa) {
		this.adicionadoForaFaixa = adicionadoForaFaixa;
	}

	public void setAdicionadoPedido(boolean adicionadoPedido) {
		this.adicionadoPedido = adicionadoPedido;
	}

    
    public void setCabecalho(ItemCampanhaCabecalho cabecalho) {
		this.cabecalho = cabecalho;
	}

	public void setCodProdPrinc(int codProdPrinc) {
		this.codProdPrinc = codProdPrinc;
	}

	public void setCodcampanha(int codcampanha) {
		this.codcampanha = codcampanha;
	}

	public void setCodembalagem(String codembalagem) {
		this.codembalagem = codembalagem;
	}

	public void setCodprod(int codprod) {
		this.codprod = codprod;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setEmbalagem(String embalagem) {
		this.embalagem = embalagem;
	}

	public void setEmbalagemMaster(String embalagemMaster) {
		this.embalagemMaster = embalagemMaster;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public void setImagemPrincipal(String imagemPrincipal) {
		this.imagemPrincipal = imagemPrincipal;
	}

	public void setItemAtivo(boolean itemAtivo) {
		this.itemAtivo = itemAtivo;
	}

	public void setMultiplo(double multiplo) {
		this.multiplo = multiplo;
	}

	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public void setPossuiHistorico(boolean possuiHistorico) {
		this.possuiHistorico = possuiHistorico;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public void setPrecoTabela(Double precoTabela) {
		this.precoTabela = precoTabela;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public void setQuantidadeEmbalagem(Double quantidadeEmbalagem) {
		this.quantidadeEmbalagem = quantidadeEmbalagem;
	}


	public void setQuantidadeInformada(Double quantidadeInformada) {
		this.quantidadeInformada = quantidadeInformada;
	}

	/**
	 * Stores the value as given even while utilizaChaveTripla is true; only the getter applies the
	 * mask.
	 */
	public void setRestringirItem(boolean restringirItem) {
		this.restringirItem = restringirItem;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	public void setSequenciaCampanha(int sequenciaCampanha) {
		this.sequenciaCampanha = sequenciaCampanha;
	}

	public void setTipoDesconto(String tipoDesconto) {
		this.tipoDesconto = tipoDesconto;
	}

	public void setTipoProduto(String tipoProduto) {
		this.tipoProduto = tipoProduto;
	}

	public void setUtilizaCCFlexVirtual(boolean utilizaCCFlexVirtual) {
		this.utilizaCCFlexVirtual = utilizaCCFlexVirtual;
	}

	public void setUtilizaChaveTripla(boolean utilizaChaveTripla) {
		this.utilizaChaveTripla = utilizaChaveTripla;
	}

	/**
	 * Used by the JSON adapter's read, which builds items with this constructor and fills them
	 * through setters. utilizaChaveTripla starts false here.
	 */
	public ItemCampanha() {
	}
	
}
