/*
 * Holds six nullable values: the Double amounts precoVenda, precoVendaBase, quantidade, estoque
 * and estoqueSup, and the string exibirEstoque. Using Double rather than double lets null stand
 * for a value that was not supplied, and the adapter relies on that to leave the key out; code
 * that unboxes a getter result must check for null first.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProdutoApresentacao extends EntityBase {
	private Double estoque;
	private Double estoqueSup;
	private String exibirEstoque;
	private Double precoVenda;
	private Double precoVendaBase;
	private Double quantidade;

	public Double getEstoque() {
		return estoque;
	}

	public Double getEstoqueSup() {
		return estoqueSup;
	}

	public String getExibirEstoque() {
		return exibirEstoque;
	}

	public Double getPrecoVenda() {
		return precoVenda;
	}

	public Double getPrecoVendaBase() {
		return precoVendaBase;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public void setEstoqueSup(Double estoqueSup) {
		this.estoqueSup = estoqueSup;
	}

	public void setExibirEstoque(String exibirEstoque) {
		this.exibirEstoque = exibirEstoque;
	}

	public void setPrecoVenda(Double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public void setPrecoVendaBase(Double precoVendaBase) {
		this.precoVendaBase = precoVendaBase;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
}
