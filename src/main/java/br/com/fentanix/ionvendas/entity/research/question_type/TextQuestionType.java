package br.com.fentanix.ionvendas.entity.research.question_type;

/**
 * Representa a resposta de uma questão do tipo Texto.
 * <p>
 * As configurações possíveis são:
 * <p>
 * <strong>1.</strong> Mascara : {@link TextQuestionType#mask}.
 * <p>
 * <strong>2.</strong> Validação : {@link TextQuestionType#validation} define qual tipo de validação será aplicada a este
 * campo.
 * <p>
 * <strong>3.</strong> Mínimo de caracteres: {@link TextQuestionType#min}, 0 quando não informado.
 * <p>
 * <strong>4.</strong> Máximo de caracteres: {@link TextQuestionType#max}, 1000 quando não informado.
 * <p>
 */
@SuppressWarnings("unused")
public class TextQuestionType extends QuestionType {

    private String mask;
    private Integer max;
    private Integer min;
    private String validation;

    public String getMask() {
        return mask;
    }

    /**
     * An unset max reads as 1000 and an unset min as 0. The setters take int, so a limit once set
     * cannot go back to unset.
     */
    public int getMax() {
        return max == null ? 1000 : max;
    }

    public int getMin() {
        return min == null ? 0 : min;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.TEXT;
    }

    public String getValidation() {
        return validation;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }
}
