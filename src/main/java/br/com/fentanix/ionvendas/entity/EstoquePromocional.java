package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

/**
 * Promotional stock identified by codReferencia. equals and hashCode use only that code, so
 * records with different quantities are still equal.
 */
public class EstoquePromocional extends EntityBase {

	/**
	 * id
	 */
	private int codReferencia;
	
	/**
	 * quantidade restante
	 */
	private double qtRestante;
	
	/**
	 * quantidade Estoque minimo
	 */
	private double qtEstMinimo;
	
	private String tipoReferencia;

	/**
	 * Metodo de compara qualquer objeto de estoque, comparados pelo id
	 * @param obj objeto de comparação
	 * @return resultado do equals
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		// instanceof lets subclasses compare as equal when the codes match.
		if(!(obj instanceof  EstoquePromocional)) return false;
		EstoquePromocional estoquePromocional = (EstoquePromocional)obj;
		if(estoquePromocional.getCodReferencia() != this.getCodReferencia()) return false;
		return true;
	}

	/**
	 * Retorna o Codigo de Referência
	 *
	 * @return codReferencia
	 */
	public int getCodReferencia() {
		return codReferencia;
	}

	/**
	 * Retorna quantidade de estoque minimo
	 *
	 * @return qtEstoqueMinimo
	 */
	public double getQtEstMinimo() {
		return qtEstMinimo;
	}

	/**
	 * Retorna quantidade de estoque restante
	 *
	 * @return qtEstoqueRestante
	 */
	public double getQtRestante() {
		return qtRestante;
	}

    /**
     * Calcula a quantidade para venda de acordo com a quantidade de estoque minimo e a quantidade do estoque promocional.
	 * para tipo de referencia (A): se a quantidade solicitada (ou a restante, quando a solicitada for zero ou maior)
	 * ultrapassar o disponivel acima do minimo, retorna esse disponivel; senao retorna o menor entre o disponivel
	 * acima do minimo e a quantidade restante.
	 * para tipo de referencia (E): retorna o disponivel acima do minimo.
	 * para tipo de referencia (Q): retorna a quantidade restante.
	 * para outros tipos retorna zero. Resultados negativos viram zero.
     * @param qtDisponivel estoque de disponivel
     * @param qtSolicitado quantidade solicitada
     * @param tipoReferencia tipo de referencia
     * @return quantidade
     */
    public double getQtRestanteCalculada(double qtDisponivel,double qtSolicitado,String tipoReferencia) {
		// quantidade restante
		double result;
        // qt is the stock above the minimum and can be negative; the final clamp turns a negative
        // result into zero.
        final double qt = qtDisponivel - qtEstMinimo;

		// A null tipoReferencia throws NullPointerException, and the comparison is case-sensitive.
		if(tipoReferencia.equals("A")) {
			double desired = qtSolicitado == 0 || qtSolicitado > qtRestante ? qtRestante : qtSolicitado;
			// Example: with qt 8, qtRestante 5 and requested 3, desired is 3, so the result is
			// min(qt, qtRestante) = 5. If qt is 2, the result is 2.
			result = qt < desired ? qt : qtRestante < qt ? qtRestante : qt;
		} else if(tipoReferencia.equals("E")) {
			result = qt;
		} else if(tipoReferencia.equals("Q")){
			result = qtRestante;
		} else {
			result = 0.0;
		}

        // Every branch, including unknown types, ends up at zero or above.
        return result < 0 ? 0 : result;
    }

	/**
	 * Retorna tipo referencia
	 * @return tipoReferencia
	 */
	public String getTipoReferencia() {
		return tipoReferencia;
	}

	/**
	 * Define qualque referencia para o mesmo objeto igual tem o mesmo hash
	 * @return hash
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getCodReferencia());
	}

	/**
	 * Define o Codigo de Referência
	 *
	 * @param codReferencia codReferencia
	 */
	public void setCodReferencia(int codReferencia) {
		this.codReferencia = codReferencia;
	}

	/**
	 * Define a quantidade de estoque minimo
	 *
	 * @param qtEstoqueMinimo qtEstoqueMinimo
	 */
	public void setQtEstMinimo(double qtEstoqueMinimo) {
		this.qtEstMinimo = qtEstoqueMinimo;
	}

	/**
	 * Define a quantidade restante
	 *
	 * @param qtRestante qtRestante
	 */
	public void setQtRestante(double qtRestante) {
		this.qtRestante = qtRestante;
	}

	/**
	 * Define tipo de referencia
	 * @param tipoReferencia tipoReferencia
	 */
	public void setTipoReferencia(String tipoReferencia) { this.tipoReferencia = tipoReferencia; }
}
