/*
 * Holds one PedidoSaldoFlex group: an int code, a description, seven double amounts and two lists
 * of PedidoSaldoFlexItem ranges. The getters return fields as stored, so either list may be null.
 * Only toString adds logic, building a display label.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class PedidoSaldoFlex extends EntityBase{

	private int codGrupoFlex;
	private String descricao;
	private double quantidadeAtingida;
	private double precoVenda;
	private double precoTabela;
	private double saldoGerado;
	private double saldoUsado;
	private double saldo;
	private double saldoAcelerador;
	private List<PedidoSaldoFlexItem> faixasCC;
	private List<PedidoSaldoFlexItem> faixasAceleradoras;

	public int getCodGrupoFlex() {
		return codGrupoFlex;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Returns the stored list itself, not a copy made here, so changes made by the caller change
	 * this object.
	 */
	public List<PedidoSaldoFlexItem> getFaixasAceleradoras() {
		return faixasAceleradoras;
	}

	public List<PedidoSaldoFlexItem> getFaixasCC() {
		return faixasCC;
	}

	public double getPrecoTabela() {
		return precoTabela;
	}

	public double getPrecoVenda() {
		return precoVenda;
	}

	public double getQuantidadeAtingida() {
		return quantidadeAtingida;
	}

	public double getSaldo() {
		return saldo;
	}

	public double getSaldoAcelerador() {
		return saldoAcelerador;
	}

	public double getSaldoGerado() {
		return saldoGerado;
	}

	public double getSaldoUsado() {
		return saldoUsado;
	}

	public void setCodGrupoFlex(int codGrupoFlex) {
		this.codGrupoFlex = codGrupoFlex;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setFaixasAceleradoras(List<PedidoSaldoFlexItem> faixasAceleradoras) {
		this.faixasAceleradoras = faixasAceleradoras;
	}

	public void setFaixasCC(List<PedidoSaldoFlexItem> faixasCC) {
		this.faixasCC = faixasCC;
	}

	public void setPrecoTabela(double precoTabela) {
		this.precoTabela = precoTabela;
	}

	public void setPrecoVenda(double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public void setQuantidadeAtingida(double quantidadeAtingida) {
		this.quantidadeAtingida = quantidadeAtingida;
	}

	public void setSaldo(double saldo) {
		this.saldo = saldo;
	}

	public void setSaldoAcelerador(double saldoAcelerador) {
		this.saldoAcelerador = saldoAcelerador;
	}

	public void setSaldoGerado(double saldoGerado) {
		this.saldoGerado = saldoGerado;
	}

	public void setSaldoUsado(double saldoUsado) {
		this.saldoUsado = saldoUsado;
	}

	@Override
	public String toString() {
		// Code 0 counts as absent and gives just the description. Otherwise the code is
		// left-justified in six characters and followed by a space: code 42 with descricao "Promo"
		// gives "42", five spaces, then "Promo". Codes longer than six digits are not cut, and a
		// null description is appended as the text null.
		return (codGrupoFlex == 0 ? "" : String.format("%1$-6s", String.valueOf(codGrupoFlex)) + " ") + descricao;
	}

}
