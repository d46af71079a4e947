/*
 * Holds one product line within an OfertaRestricao: packaging and product codes, description,
 * percentage of the order, quantity, total value and pVenda. Every field is a private String with
 * a plain getter and setter, so numbers are stored as text and must be parsed by whoever uses
 * them.
 */
package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class OfertaRestricaoProduto extends EntityBase {
	
	private String codEmbalagem;
	
	private String codProd;
	
	private String descricao;
	
	private String percentualPedido;
	
	private String qtde;
	
	private String valorTotal;

	/**
	 * The accessors keep the lowercase p after get and set, as in getpVenda and setpVenda.
	 */
	private String pVenda;
	
	public String getCodEmbalagem() {
		return codEmbalagem;
	}

	public String getCodProd() {
		return codProd;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getPercentualPedido() {
		return percentualPedido;
	}

	public String getQtde() {
		return qtde;
	}

	public String getValorTotal() {
		return valorTotal;
	}

	public String getpVenda() {
		return pVenda;
	}

	public void setCodEmbalagem(String codEmbalagem) {
		this.codEmbalagem = codEmbalagem;
	}

	public void setCodProd(String codProd) {
		this.codProd = codProd;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setPercentualPedido(String percentualPedido) {
		this.percentualPedido = percentualPedido;
	}

	public void setQtde(String qtde) {
		this.qtde = qtde;
	}

	public void setValorTotal(String valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setpVenda(String pVenda) {
		this.pVenda = pVenda;
	}

}
