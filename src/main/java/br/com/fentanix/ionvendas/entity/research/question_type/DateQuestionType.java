/*
 * Date question whose min and max bounds may arrive as a "function:" string, as "yyyy-MM-dd
 * HH:mm:ss" text or as a ready value, and are normalised by setMin and setMax. The only function
 * handled here is getDate, which turns a day offset into a date; other names fall back to the base
 * class. onProcessAttributes passes the stored bounds back through the setters so raw strings
 * become dates.
 */
package br.com.fentanix.ionvendas.entity.research.question_type;

import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.joda.time.LocalDate;

/**
 * Representa a resposta de uma questão do tipo data.
 */
public class DateQuestionType extends QuestionType {

    /**
     * Kept as Object so raw strings can be held before conversion; the getters cast to Date.
     */
    private Object min;
    private Object max;

    public Date getMax() {
        return (Date) max;
    }

    public Date getMin() {
        return (Date) min;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.DATE;
    }

    @Override
    public void onProcessAttributes() {
        super.onProcessAttributes();
        setMin(min);
        setMax(max);
    }

    @Override
    protected Object onProcessValue(String function, String params) {

        switch (function) {
            case "getDate":
                // params is the text between the parentheses, so "function:getDate(-2)" gives days
                // = -2 and returns the date two days before today at local midnight. Non-numeric
                // params throw NumberFormatException.
                Integer days = Integer.parseInt(params);

                LocalDate now = LocalDate.now();

                if (days != 0) {
                    now = now.plusDays(days);
                }
                return now.toDate();

        }

        return super.onProcessValue(function, params);
    }

    /**
     * Accepts a "function:" string, text in "yyyy-MM-dd HH:mm:ss", or any other object as is. Text
     * that fails to parse is logged and leaves max unset.
     */
    public void setMax(Object max) {
        if (isFunction(max)) {
            max = callProcessValueFunction(max);
        } else if (max instanceof String) {
            try {
                max = DateUtils.parseDateStrictly(((String) max), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                LogManager.error(e, "Erro ao tentar converter a data " + max + " do parâmetro " + getName());
                max = null;
            }
        }

        this.max = max;
    }

    /**
     * Follows the same steps as setMax; a failed parse is logged and leaves min null.
     */
    public void setMin(Object min) {
        if (isFunction(min)) {
            min = callProcessValueFunction(min);
        } else if (min instanceof String) {
            try {
                min = DateUtils.parseDateStrictly(((String) min), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                LogManager.error(e, "Erro ao tentar converter a data " + min + " do parãmetro " + getName());
                min = null;
            }
        }

        this.min = min;
    }
}
