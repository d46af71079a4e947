/*
 * Describes a restriction on an offer: its type, value type and value-type description, validation
 * rule and validation value, restriction value, base total and base percentage, along with the
 * products it covers. Every scalar field is a String, and nothing here parses or checks them, so
 * numeric values arrive as text and consumers must convert them. The fields are package-private,
 * with getters and setters that only copy values.
 */
package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class OfertaRestricao extends EntityBase {

	String percentualRestricaoBase;
	
	/**
	 * The setter stores the list reference it receives and the getter returns that same reference,
	 * so changes made to the list elsewhere show up here. It is null until set.
	 */
	List<OfertaRestricaoProduto> produtos;

	String tipo;

	String tipoValor;

	String tipoValorDescricao;

	/**
	 * validacao and validacaoValor are kept as separate raw strings; how they are applied is
	 * decided outside this class.
	 */
	String validacao;

	String validacaoValor;

	String valorRestricao;

	String valorTotalBase;
	
	public String getPercentualRestricaoBase() {
		return percentualRestricaoBase;
	}

	public List<OfertaRestricaoProduto> getProdutos() {
		return produtos;
	}

	public String getTipo() {
		return tipo;
	}

	public String getTipoValor() {
		return tipoValor;
	}

	public String getTipoValorDescricao() {
		return tipoValorDescricao;
	}

	public String getValidacao() {
		return validacao;
	}

	public String getValidacaoValor() {
		return validacaoValor;
	}

	public String getValorRestricao() {
		return valorRestricao;
	}

	public String getValorTotalBase() {
		return valorTotalBase;
	}

	public void setPercentualRestricaoBase(String percentualRestricaoBase) {
		this.percentualRestricaoBase = percentualRestricaoBase;
	}

	public void setProdutos(List<OfertaRestricaoProduto> produtos) {
		this.produtos = produtos;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setTipoValor(String tipoValor) {
		this.tipoValor = tipoValor;
	}

	public void setTipoValorDescricao(String tipoValorDescricao) {
		this.tipoValorDescricao = tipoValorDescricao;
	}

	public void setValidacao(String validacao) {
		this.validacao = validacao;
	}

	public void setValidacaoValor(String validacaoValor) {
		this.validacaoValor = validacaoValor;
	}

	public void setValorRestricao(String valorRestricao) {
		this.valorRestricao = valorRestricao;
	}

	public void setValorTotalBase(String valorTotalBase) {
		this.valorTotalBase = valorTotalBase;
	}
	

	
	
}
