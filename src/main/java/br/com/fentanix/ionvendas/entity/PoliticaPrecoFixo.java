/*
 * Extends Politica with a nullable codEmbalagem string, a nullable Integer codcli and a primitive
 * double precoFixo that starts at 0.0; the matching adapter writes these next to the superclass
 * properties.
 */
package br.com.fentanix.ionvendas.entity;

public class PoliticaPrecoFixo extends Politica {
	private String codEmbalagem;
	private Integer codcli;
	private double precoFixo;

	public String getCodEmbalagem() {
		return codEmbalagem;
	}

	public Integer getCodcli() {
		return codcli;
	}

	public double getPrecoFixo() {
		return precoFixo;
	}

	public void setCodEmbalagem(String codEmbalagem) {
		this.codEmbalagem = codEmbalagem;
	}

	public void setCodcli(Integer codcli) {
		this.codcli = codcli;
	}

	public void setPrecoFixo(double precoFixo) {
		this.precoFixo = precoFixo;
	}
}
