/*
 * Plain data holder with one getter and one setter per field and no other logic. Every field
 * except numdias uses a reference type, so null can mark a value as not set, while numdias falls
 * back to 0.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class PrazoAdicional extends EntityBase {

	/**
	 * Integer rather than int, so each of these codes can be null; codfilial and codprazo are held
	 * as strings instead.
	 */
	private Integer codcidade;
	private Integer codcli;
	private String codfilial;
	private Integer codplpag;
	private String codprazo;
	private Integer codramoativ;
	private Integer codsupervisor;
	private Integer codvendedor;
	/**
	 * The Date setters and getters store and hand back the caller's own instance, so changing a
	 * Date after passing it in also changes what this object reports.
	 */
	private Date dtfim;
	private Date dtinicio;
	/**
	 * The only primitive field; an instance where it was never set reports 0.
	 */
	private int numdias;
	private String origemped;
	/**
	 * Boxed Double, so a missing value stays null instead of reading as 0.0; callers unboxing it
	 * must check for null first.
	 */
	private Double vlminvenda;

	public Integer getCodcidade() {
		return codcidade;
	}

	public Integer getCodcli() {
		return codcli;
	}

	public String getCodfilial() {
		return codfilial;
	}

	public Integer getCodplpag() {
		return codplpag;
	}

	public String getCodprazo() {
		return codprazo;
	}

	public Integer getCodramoativ() {
		return codramoativ;
	}

	public Integer getCodsupervisor() {
		return codsupervisor;
	}

	public Integer getCodvendedor() {
		return codvendedor;
	}

	public Date getDtfim() {
		return dtfim;
	}

	public Date getDtinicio() {
		return dtinicio;
	}

	public int getNumdias() {
		return numdias;
	}

	public String getOrigemped() {
		return origemped;
	}

	public Double getVlminvenda() {
		return vlminvenda;
	}

	public void setCodcidade(Integer codcidade) {
		this.codcidade = codcidade;
	}

	public void setCodcli(Integer codcli) {
		this.codcli = codcli;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public void setCodplpag(Integer codplpag) {
		this.codplpag = codplpag;
	}

	public void setCodprazo(String codprazo) {
		this.codprazo = codprazo;
	}

	public void setCodramoativ(Integer codramoativ) {
		this.codramoativ = codramoativ;
	}

	public void setCodsupervisor(Integer codsupervisor) {
		this.codsupervisor = codsupervisor;
	}

	public void setCodvendedor(Integer codvendedor) {
		this.codvendedor = codvendedor;
	}

	public void setDtfim(Date dtfim) {
		this.dtfim = dtfim;
	}

	public void setDtinicio(Date dtinicio) {
		this.dtinicio = dtinicio;
	}

	public void setNumdias(int numdias) {
		this.numdias = numdias;
	}

	public void setOrigemped(String origemped) {
		this.origemped = origemped;
	}

	public void setVlminvenda(Double vlminvenda) {
		this.vlminvenda = vlminvenda;
	}
}
