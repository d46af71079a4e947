/*
 * Pairs a codcli value with a codcob value as plain fields with getters and setters. Because
 * codcli is a primitive int, an unset value reads as 0.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CobrancaCliente
	extends EntityBase {

	private int codcli;
	private String codcob;

	public int getCodcli() {

		return codcli;
	}

	public String getCodcob() {

		return codcob;
	}

	public void setCodcli(int codcli) {

		this.codcli = codcli;
	}

	public void setCodcob(String codcob) {

		this.codcob = codcob;
	}
}
