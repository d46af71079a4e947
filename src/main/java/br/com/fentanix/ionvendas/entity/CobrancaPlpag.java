/*
 * Pairs a codcob value with a codplpag value as plain fields. codplpag is a primitive int and
 * reads 0 until set, while an unset codcob stays null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CobrancaPlpag
	extends EntityBase {

	private String codcob;
	private int codplpag;

	public String getCodcob() {

		return codcob;
	}

	public int getCodplpag() {

		return codplpag;
	}

	public void setCodcob(String codcob) {

		this.codcob = codcob;
	}

	public void setCodplpag(int codplpag) {

		this.codplpag = codplpag;
	}
}
