/*
 * Holds codigoProduto, numeroPedido, a date, quantidade and two prices, and derives a discount
 * percentage from the prices on every call instead of storing it.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ProdVendaInfo extends EntityBase {
	private int codigoProduto;
	private Date data;
	private long numeroPedido;
	private double precoTabela;
	private double precoVenda;
	private double quantidade;

	public int getCodigoProduto() {
		return codigoProduto;
	}

	public Date getData() {
		return data;
	}

	public long getNumeroPedido() {
		return numeroPedido;
	}

	public double getPercentualDesconto() {
		// Gives (precoTabela - precoVenda) / precoTabela as a percentage: 50 and 40 give 20, 50
		// and 60 give -20, and a zero precoTabela returns 0 instead of dividing by zero.
		return precoTabela != 0 ? ((precoTabela - precoVenda) / precoTabela) * 100. : 0.;
	}

	public double getPrecoTabela() {
		return precoTabela;
	}

	public double getPrecoVenda() {
		return precoVenda;
	}

	public double getQuantidade() {
		return quantidade;
	}

	public void setCodigoProduto(int codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setNumeroPedido(long numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public void setPrecoTabela(double precoTabela) {
		this.precoTabela = precoTabela;
	}

	public void setPrecoVenda(double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}
}
