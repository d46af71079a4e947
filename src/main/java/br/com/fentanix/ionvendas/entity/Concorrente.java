/*
 * Plain data holder for a competitor record: its numeric code, name, phone and active flag, read
 * and written through getters and setters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Concorrente extends EntityBase {

	private int codconcorrente;

	private String concorrente;

	private String telefone;

	private boolean ativo;

	public int getCodconcorrente() {
		return codconcorrente;
	}

	public String getConcorrente() {
		return concorrente;
	}

	public String getTelefone() {
		return telefone;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public void setCodconcorrente(int codconcorrente) {
		this.codconcorrente = codconcorrente;
	}

	public void setConcorrente(String concorrente) {
		this.concorrente = concorrente;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	@Override
	public String toString() {
		// Joins the code and the name with one space. For example, code 12 with name "Loja" gives
		// "12 Loja", and a null name gives "12 null".
		return codconcorrente + " " + concorrente;
	}

}
