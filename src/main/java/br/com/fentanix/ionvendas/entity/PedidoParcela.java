/*
 * Pairs an int diasVencimento with a double valor. The single declared constructor takes both
 * values, and because a constructor is declared, Java adds no no-argument constructor.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoParcela extends EntityBase{
	
	private int diasVencimento;
	private double valor;
	
	public PedidoParcela(int diasVencimento, double valor) {
		this.diasVencimento = diasVencimento;
		this.valor = valor;
	}
	
	public int getDiasVencimento() {
		return diasVencimento;
	}
	
	public double getValor() {
		return valor;
	}
	
	public void setDiasVencimento(int diasVencimento) {
		this.diasVencimento = diasVencimento;
	}
	
	public void setValor(double valor) {
		this.valor = valor;
	}

}
