/*
 * Wraps one ListQuestionType in a public final field that only the constructor assigns.
 */
package br.com.fentanix.ionvendas.questiontype;

import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;

public class QuestionTypeHolder {

    public final ListQuestionType questionType;

    public QuestionTypeHolder(final ListQuestionType questionType) {
        this.questionType = questionType;
    }

}
