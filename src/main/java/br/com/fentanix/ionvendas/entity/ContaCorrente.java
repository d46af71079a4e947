/*
 * Holds a seller's current account: a balance, a credit limit and an optional per-supplier balance
 * map keyed by int. getVlsaldo(boolean) combines the balance and the limit when the flag allows
 * it.
 */
package br.com.fentanix.ionvendas.entity;

import android.util.SparseArray;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ContaCorrente extends EntityBase {

	private int codvendedor;
	private double vllimcredito;
	private double vlsaldo;
	/**
	 * Per-supplier balances keyed by an int. The field is null until set, and neither this class
	 * nor its adapter fills in an empty map.
	 */
	private SparseArray<Double> vlSaldoFornecedor;

	public int getCodvendedor() {
		return codvendedor;
	}

	public SparseArray<Double> getVlSaldoFornecedor() {
		return vlSaldoFornecedor;
	}

	public double getVllimcredito() {
		return vllimcredito;
	}

	public double getVlsaldo() {
		return vlsaldo;
	}

	public void setCodvendedor(int codvendedor) {
		this.codvendedor = codvendedor;
	}

	public void setVlSaldoFornecedor(SparseArray<Double> vlSaldoFornecedor) {
		this.vlSaldoFornecedor = vlSaldoFornecedor;
	}

	public void setVllimcredito(double vllimcredito) {
		this.vllimcredito = vllimcredito;
	}

	public void setVlsaldo(double vlsaldo) {
		this.vlsaldo = vlsaldo;
	}

	/**
	 * Método para retornar o limite de crédito total do vendedor
	 */
	public double getVlsaldo(boolean isFatrLibVenda) {
		// With the flag set, the credit limit is added to the balance. For example, vlsaldo 100.0
		// and vllimcredito 50.0 give 150.0 when true and 100.0 when false.
		double limiteTotal = 0;
		if (isFatrLibVenda) {
			limiteTotal = vlsaldo + vllimcredito;
		}
		else {
			limiteTotal = vlsaldo;
		}
		return limiteTotal;
	}

}
