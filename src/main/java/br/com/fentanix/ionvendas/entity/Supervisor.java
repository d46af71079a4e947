/*
 * Plain holder for a supervisor's numeric code and name, which Supervisor$TypeAdapter reads and
 * writes.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Supervisor extends EntityBase {

	private int codsupervisor;

	private String nome;

	public int getCodsupervisor() {
		return codsupervisor;
	}

	public String getNome() {
		return nome;
	}

	public void setCodsupervisor(int codsupervisor) {
		this.codsupervisor = codsupervisor;

	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Code and name joined by two spaces: 12 and Centro give "12  Centro", and a null name prints
	 * as null.
	 */
	@Override
	public String toString() {
		return String.format("%s  %s", getCodsupervisor() + "", getNome());
	}
}
