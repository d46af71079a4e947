/*
 * Simple bean pairing an int codprincipioativo, 0 until set, with a descricao string, null until
 * set, and no behavior beyond getters and setters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PrincipioAtivo extends EntityBase {
	private int codprincipioativo;
	private String descricao;

	public int getCodprincipioativo() {
		return codprincipioativo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setCodprincipioativo(int codprincipioativo) {
		this.codprincipioativo = codprincipioativo;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
