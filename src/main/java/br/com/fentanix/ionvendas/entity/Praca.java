/*
 * Holds one praca record with its region fields and an optional Integer codRota. Equality and
 * hashCode depend on codpraca alone, so two instances with the same code but different names
 * compare equal and collide in hash sets.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class Praca extends EntityBase {
	private int codpraca;
	private String praca;
	private int numregiao;
	private String regiao;
	private Integer codRota;

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof Praca)) {
			return false;
		}
		Praca praca = (Praca) other;
		return praca.getCodpraca() == getCodpraca();
	}

	public Integer getCodRota() {
		return codRota;
	}

	public int getCodpraca() {
		return codpraca;
	}

	public int getNumregiao() {
		return numregiao;
	}

	public String getPraca() {
		return praca;
	}

	public String getRegiao() {
		return regiao;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getCodpraca());
	}

	public void setCodRota(Integer codRota) {
		this.codRota = codRota;
	}

	public void setCodpraca(int codpraca) {
		this.codpraca = codpraca;
	}

	public void setNumregiao(int numregiao) {
		this.numregiao = numregiao;
	}

	public void setPraca(String praca) {
		this.praca = praca;
	}

	public void setRegiao(String regiao) {
		this.regiao = regiao;
	}

	@Override
	public String toString() {
		// With codpraca 0 only the name is returned, which is null when praca is unset; otherwise
		// code and name are joined by two spaces, so 12 and "Centro" give "12  Centro".
		return getCodpraca() == 0 ? getPraca() : String.format("%s  %s", getCodpraca(), getPraca());
	}
}
