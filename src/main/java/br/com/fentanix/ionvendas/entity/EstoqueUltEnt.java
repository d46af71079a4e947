/*
 * Holds one record of Double values plus a String codfilial and an int codprod, reached only
 * through getters and setters that store and return the given reference unchanged. The Double
 * fields use the wrapper type so that null can mean "not supplied". EstoqueUltEnt$TypeAdapter
 * depends on that null to leave those keys out when writing.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class EstoqueUltEnt extends EntityBase{

	/**
	 * Every Double field starts as null and stays null until its setter runs. null is kept
	 * distinct from 0.0, so callers must check for null before unboxing for arithmetic.
	 */
	private Double aliqicms1ultent;
	
	private Double aliqicms2ultent;
	
	private Double baseicmsultent;
	
	private String codfilial;

	/**
	 * Primitive, so it defaults to 0 and can never be null. The adapter always writes it, and
	 * reading an object that lacks the key leaves it at 0.
	 */
	private int codprod;
	
	private Double custoUltEnt;
	
	private Double custonfsemstguiaultent;
	
	private Double ivaultent;
	
	private Double percaliqextguiaultent;
	
	private Double percicmsfretefobstultent;
	
	private Double percmvaorigultent;
	
	private Double redbaseivaultent;
	
	private Double vlUltEntContSemSt;
	
	private Double vlfreteconhecultent;

	private Double vlstguiaultent;
	
	private Double vlstultent;
	
	private Double vlultent;

	public Double getAliqicms1ultent() {
		return this.aliqicms1ultent;
	}

	public Double getAliqicms2ultent() {
		return this.aliqicms2ultent;
	}

	public Double getBaseicmsultent() {
		return this.baseicmsultent;
	}
	
	public String getCodfilial() {
		return this.codfilial;
	}

	/**
	 * Returns 0 for a record whose codprod was never set, and that cannot be told apart from an
	 * explicit 0.
	 */
	public int getCodprod() {
		return this.codprod;
	}

	/**
	 * The JSON keys for custoUltEnt and vlUltEntContSemSt are literal strings in the adapter, so
	 * renaming a field here needs the matching key changed there too.
	 */
	public Double getCustoUltEnt() {
		return this.custoUltEnt;
	}

	public Double getCustonfsemstguiaultent() {
		return this.custonfsemstguiaultent;
	}

	public Double getIvaultent() {
		return this.ivaultent;
	}

	public Double getPercaliqextguiaultent() {
		return this.percaliqextguiaultent;
	}

	public Double getPercicmsfretefobstultent() {
		return this.percicmsfretefobstultent;
	}

	public Double getPercmvaorigultent() {
		return this.percmvaorigultent;
	}

	public Double getRedbaseivaultent() {
		return this.redbaseivaultent;
	}

	public Double getVlUltEntContSemSt() {
		return this.vlUltEntContSemSt;
	}

	public Double getVlfreteconhecultent() {
		return this.vlfreteconhecultent;
	}

	public Double getVlstguiaultent() {
		return this.vlstguiaultent;
	}

	public Double getVlstultent() {
		return this.vlstultent;
	}

	public Double getVlultent() {
		return this.vlultent;
	}
	
	/**
	 * Every setter accepts null, which clears the value so the adapter leaves that key out on the
	 * next write.
	 */
	public void setAliqicms1ultent(Double aliqicms1ultent) {
		this.aliqicms1ultent = aliqicms1ultent;
	}

	public void setAliqicms2ultent(Double aliqicms2ultent) {
		this.aliqicms2ultent = aliqicms2ultent;
	}

	public void setBaseicmsultent(Double baseicmsultent) {
		this.baseicmsultent = baseicmsultent;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public void setCodprod(int codprod) {
		this.codprod = codprod;
	}

	public void setCustoUltEnt(Double custoUltEnt) {
		this.custoUltEnt = custoUltEnt;
	}

	public void setCustonfsemstguiaultent(Double custonfsemstguiaultent) {
		this.custonfsemstguiaultent = custonfsemstguiaultent;
	}

	public void setIvaultent(Double ivaultent) {
		this.ivaultent = ivaultent;
	}

	public void setPercaliqextguiaultent(Double percaliqextguiaultent) {
		this.percaliqextguiaultent = percaliqextguiaultent;
	}

	public void setPercicmsfretefobstultent(Double percicmsfretefobstultent) {
		this.percicmsfretefobstultent = percicmsfretefobstultent;
	}

	public void setPercmvaorigultent(Double percmvaorigultent) {
		this.percmvaorigultent = percmvaorigultent;
	}

	public void setRedbaseivaultent(Double redbaseivaultent) {
		this.redbaseivaultent = redbaseivaultent;
	}

	public void setVlUltEntContSemSt(Double vlUltEntContSemSt) {
		this.vlUltEntContSemSt = vlUltEntContSemSt;
	}

	public void setVlfreteconhecultent(Double vlfreteconhecultent) {
		this.vlfreteconhecultent = vlfreteconhecultent;
	}

	public void setVlstguiaultent(Double vlstguiaultent) {
		this.vlstguiaultent = vlstguiaultent;
	}

	public void setVlstultent(Double vlstultent) {
		this.vlstultent = vlstultent;
	}

	public void setVlultent(Double vlultent) {
		this.vlultent = vlultent;
	}
	
}
