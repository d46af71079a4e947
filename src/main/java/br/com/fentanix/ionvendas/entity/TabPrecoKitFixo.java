/*
 * Holds a precofixo value for a codprod within a codkit, through plain accessors. StagFactory has
 * no branch for it.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class TabPrecoKitFixo extends EntityBase {

	private int codkit;

	private int codprod;

	/**
	 * Double rather than double, so a missing price stays null, and callers that unbox it must
	 * handle that.
	 */
	private Double precofixo;

	public int getCodkit() {
		return codkit;
	}

	public int getCodprod() {
		return codprod;
	}

	public Double getPrecofixo() {
		return precofixo;
	}

	public void setCodkit(int codkit) {
		this.codkit = codkit;
	}

	public void setCodprod(int codprod) {
		this.codprod = codprod;
	}

	public void setPrecofixo(Double precofixo) {
		this.precofixo = precofixo;
	}
}
