/*
 * Plain holder for a pending stock quantity of a product at a branch, with an expected entry date.
 * It has only getters and setters and no validation.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class EstoquePendente extends EntityBase {

	private int codprod;
	private String codfilial;
	private Date dtprevisaoent;
	private double qtpendente;
	
	public String getCodfilial() {
		return codfilial;
	}
	
	public int getCodprod() {
		return codprod;
	}
	
	/**
	 * The stored Date object is returned as is, so a caller that mutates it changes this entity's
	 * value.
	 */
	public Date getDtprevisaoent() {
		return dtprevisaoent;
	}
	
	public double getQtpendente() {
		return qtpendente;
	}
	
	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}
	
	public void setCodprod(int codprod) {
		this.codprod = codprod;
	}
	
	public void setDtprevisaoent(Date dtprevisaoent) {
		this.dtprevisaoent = dtprevisaoent;
	}
	
	public void setQtpendente(double qtpendente) {
		this.qtpendente = qtpendente;
	}
}
