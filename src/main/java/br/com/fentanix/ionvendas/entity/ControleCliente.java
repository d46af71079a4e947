/*
 * Holds a control entry for one client: the control code, the client code, a document, a note and
 * an expiry date, read and written through getters and setters. Nothing here checks dtValidade
 * against the current date.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ControleCliente extends EntityBase {

	private int codControle;

	private int codcli;

	private String documento;

	private String observacao;

	private Date dtValidade;

	public int getCodControle() {
		return codControle;
	}

	public int getCodcli() {
		return codcli;
	}

	public String getDocumento() {
		return documento;
	}

	public Date getDtValidade() {
		return dtValidade;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setCodControle(int codControle) {
		this.codControle = codControle;
	}

	public void setCodcli(int codcli) {
		this.codcli = codcli;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public void setDtValidade(Date dtValidade) {
		this.dtValidade = dtValidade;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
