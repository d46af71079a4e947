/*
 * Question type for yes-or-no answers; getTipo always reports BOOLEAN.
 */
package br.com.fentanix.ionvendas.entity.research.question_type;

public class BooleanQuestionType extends QuestionType {

    @Override
    public Tipo getTipo() {
        return Tipo.BOOLEAN;
    }

}
