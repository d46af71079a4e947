/*
 * Holds codcli, codfilialnf and numregiao with plain accessors that do no checks. StagFactory
 * returns null for this class.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class TabPrecoCliente extends EntityBase {

	private int codcli;

	private String codfilialnf;

	/**
	 * Integer, so it can be null when there is no region number, whereas codcli defaults to 0.
	 */
	private Integer numregiao;

	public int getCodcli() {
		return codcli;
	}

	public String getCodfilialnf() {
		return codfilialnf;
	}

	public Integer getNumregiao() {
		return numregiao;
	}

	public void setCodcli(int codcli) {
		this.codcli = codcli;
	}

	public void setCodfilialnf(String codfilialnf) {
		this.codfilialnf = codfilialnf;
	}

	public void setNumregiao(Integer numregiao) {
		this.numregiao = numregiao;
	}
}
