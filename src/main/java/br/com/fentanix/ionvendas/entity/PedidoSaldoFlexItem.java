/*
 * Holds one range, with a campaign code, min and max quantities, a discount percentage and an
 * active flag, and tests whether a quantity falls inside it.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoSaldoFlexItem extends EntityBase{

	private int codCampanhaFlex;
	private double quantidadeMinima;
	private double quantidadeMaxima;
	private double percDesc;
	private boolean ativa;

	public int getCodCampanhaFlex() {
		return codCampanhaFlex;
	}

	public double getPercDesc() {
		return percDesc;
	}

	public double getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public double getQuantidadeMinima() {
		return quantidadeMinima;
	}

	public boolean isAtiva() {
		return ativa;
	}

	/**
	 * Both bounds are inclusive: with min 10 and max 20, the quantities 10 and 20 pass and 20.5
	 * fails. The ativa flag is not checked, and the result is false when min exceeds max or the
	 * quantity is NaN.
	 */
	public boolean isFaixaValida(double quantidadePedido) {

		// VERIFICAR SE A QUANTIDADE PASSADA ESTÁ DENTRO DA FAIXA
		return quantidadePedido >= getQuantidadeMinima() && quantidadePedido <= getQuantidadeMaxima();

	}

	public void setAtiva(boolean ativa) {
		this.ativa = ativa;
	}

	public void setCodCampanhaFlex(int codCampanhaFlex) {
		this.codCampanhaFlex = codCampanhaFlex;
	}

	public void setPercDesc(double percDesc) {
		this.percDesc = percDesc;
	}

	public void setQuantidadeMaxima(double quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

	public void setQuantidadeMinima(double quantidadeMinima) {
		this.quantidadeMinima = quantidadeMinima;
	}

}
