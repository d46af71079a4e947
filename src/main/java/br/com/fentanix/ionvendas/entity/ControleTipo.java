/*
 * Pairs a control code with a customer-type code as two int fields, both 0 until set.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ControleTipo extends EntityBase {

	private int codControle;
	private int tipoCliente;

	public int getCodControle() {
		return codControle;
	}

	public int getTipoCliente() {
		return tipoCliente;
	}

	public void setCodControle(int codControle) {
		this.codControle = codControle;
	}

	public void setTipoCliente(int tipoCliente) {
		this.tipoCliente = tipoCliente;
	}
}
