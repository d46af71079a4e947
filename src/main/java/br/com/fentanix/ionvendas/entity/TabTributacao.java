/*
 * Associates codprod, codfilialnf and ufdestino with a codtribut through plain getters and setters
 * that do no validation. StagFactory has no branch for this class, so Gson serializes it by other
 * means.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class TabTributacao extends EntityBase {

	private String codfilialnf;

	/**
	 * Both int codes read 0 when never set, while the two String fields stay null.
	 */
	private int codprod;

	private int codtribut;

	private String ufdestino;

	public String getCodfilialnf() {
		return codfilialnf;
	}

	public int getCodprod() {
		return codprod;
	}

	public int getCodtribut() {
		return codtribut;
	}

	public String getUfdestino() {
		return ufdestino;
	}

	public void setCodfilialnf(String codfilialnf) {
		this.codfilialnf = codfilialnf;
	}

	public void setCodprod(int codprod) {
		this.codprod = codprod;
	}

	public void setCodtribut(int codtribut) {
		this.codtribut = codtribut;
	}

	public void setUfdestino(String ufdestino) {
		this.ufdestino = ufdestino;
	}
}
