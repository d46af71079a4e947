package br.com.fentanix.ionvendas.entity.research.question_type;

/**
 * Representa a resposta de uma questão do tipo em que números podem ser usados. Para definir o tamanho
 * máximo que um número pode ter, utilize o parâmetro {@link NumberQuestionType#max}. Para o tamanho mínimo,
 * utilize {@link NumberQuestionType#min}. Ambos aceitam definir o tamanho como Double e os valores possíveis
 * neste app tem a mesma precisão do mesmo.
 * <p>
 * Para que os números apareçam com alguns dígitos de casa decimais, utilize o parâmetro {@link NumberQuestionType#numDecimalPlaces}
 * para isto.
 */
public class NumberQuestionType extends QuestionType {

    private Double max;
    private Double min;
    private Integer numDecimalPlaces;

    /**
     * An unset max reads as Double.MAX_VALUE.
     */
    public double getMax() {
        return max == null ? Double.MAX_VALUE : max;
    }

    /**
     * An unset min reads as -Double.MAX_VALUE, which is the most negative finite double.
     */
    public double getMin() {
        return min == null ? -Double.MAX_VALUE : min;
    }

    /**
     * An unset number of decimal places reads as 0.
     */
    public int getNumDecimalPlaces() {
        return numDecimalPlaces == null ? 0 : numDecimalPlaces;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.NUMBER;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setNumDecimalPlaces(int numDecimalPlaces) {
        this.numDecimalPlaces = numDecimalPlaces;
    }
}
