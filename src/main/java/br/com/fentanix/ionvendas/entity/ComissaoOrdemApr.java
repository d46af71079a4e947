/*
 * Holds codcomissao, codfilial and ordem with plain accessors. codcomissao is a primitive int that
 * defaults to 0, while codfilial and ordem are wrappers that stay null until set, and the JSON
 * adapter omits them when they are null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ComissaoOrdemApr
	extends EntityBase {

	private int codcomissao;
	private String codfilial;
	private Integer ordem;

	public int getCodcomissao() {

		return codcomissao;
	}

	public String getCodfilial() {

		return codfilial;
	}

	public Integer getOrdem() {

		return ordem;
	}

	public void setCodcomissao(int codcomissao) {

		this.codcomissao = codcomissao;
	}

	public void setCodfilial(String codfilial) {

		this.codfilial = codfilial;
	}

	public void setOrdem(Integer ordem) {

		this.ordem = ordem;
	}
}
