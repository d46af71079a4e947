/*
 * Date field whose min and max bounds may arrive as a "yyyy-MM-dd HH:mm:ss" string, as a
 * "function:getDate(n)" string, or as an object already set. setMin and setMax turn both kinds of
 * string into Date values. onProcessAttributes runs those setters again on whatever the fields
 * hold, so bounds placed without the setters are converted as well.
 */
package br.com.fentanix.ionvendas.entity.customField.field_type;

import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.joda.time.LocalDate;

public class DateFieldType extends FieldType {

    /**
     * Typed Object so an unconverted string can sit here until a setter runs; getMax still casts
     * the stored value to Date.
     */
    private Object max;
    private Object min;

    public DateFieldType() {
        super();
    }

    public Date getMax() {
        return (Date) this.max;
    }

    public Date getMin() {
        return (Date) this.min;
    }

    @Override
    public Tipo getTipo() {
        return Tipo.DATE;
    }

    @Override
    public void onProcessAttributes() {
        super.onProcessAttributes();
        setMin(this.min);
        setMax(this.max);
    }

    @Override
    protected Object onProcessValue(String name, String paramsStr) {
        switch (name) {
            case "getDate": {
                // The parameter is a day offset from today: "getDate(3)" gives three days ahead,
                // "getDate(-1)" yesterday and "getDate(0)" today. An empty or non-numeric
                // parameter makes parseInt throw NumberFormatException.
                Integer dia = Integer.parseInt(paramsStr);
                LocalDate data = LocalDate.now();
                if (dia != 0) {
                    data = data.plusDays(dia);
                }
                return data.toDate();
            }
            default: {
                return super.onProcessValue(name, paramsStr);
            }
        }
    }

    public void setMax(Object max) {

        if (this.isFunction(max)) {
            max = callProcessValueFunction(max);
        } else if (max instanceof String) {
            try {
                max = DateUtils.parseDateStrictly((String) max, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                LogManager.error(e, "Erro ao tentar converter a data " + max + " do parâmetro " + getName());
                // On a malformed string the bound becomes null after logging, rather than keeping
                // the raw text.
                max = null;
            }
        }

        this.max = max;
    }

    public void setMin(Object min) {

        if (this.isFunction(min)) {
            min = callProcessValueFunction(min);
        } else if (min instanceof String) {
            try {
                min = DateUtils.parseDateStrictly((String) min, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                LogManager.error(e, "Erro ao tentar converter a data " + min + " do parãmetro " + getName());
                min = null;
            }
        }

        this.min = min;
    }
}
