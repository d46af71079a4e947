/*
 * Date report parameter whose min, max and default may each be given as a Date, as a strict
 * "yyyy-MM-dd HH:mm:ss" string or as a "function:getDate(n)" expression. The setters turn all of
 * these into Date, and onProcessAttributes runs the setters again. The getters cast to Date, so
 * any other stored type fails when read.
 */
package br.com.fentanix.ionvendas.entity.report;

import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.joda.time.LocalDate;

public class DateReportParam extends BaseReportParam {

    private Object max;
    private Object min;

    public Date getMax() {
        return (Date) max;
    }

    public Date getMin() {
        return (Date) min;
    }

    @Override
    public BaseReportParam.Tipo getTipo() {
        return Tipo.DATE;
    }

    /**
     * Re-applies the setters to the current fields so that strings held in min and max are
     * converted. super runs first, so the default is processed before the bounds.
     */
    @Override
    public void onProcessAttributes() {
        super.onProcessAttributes();
        setMin(min);
        setMax(max);
    }

    @Override
    protected Object onProcessValue(String fnName, String fnParams) {
        switch (fnName) {
            case "getDate":
                Integer dateBias = Integer.parseInt(fnParams);
                LocalDate currentDate = LocalDate.now();
                return (dateBias != 0 ? currentDate.plusDays(dateBias) : currentDate).toDate();
            default:
                return super.onProcessValue(fnName, fnParams);
        }
    }

    public void setMax(Object max) {
        if(isFunction(max)){
            // Strings must match "yyyy-MM-dd HH:mm:ss" exactly; when parsing fails the error is
            // logged and max is left unset.
            max = callProcessValueFunction(max);
        } else if(max != null && max instanceof String){
            try {
                max = DateUtils.parseDateStrictly(String.class.cast(max),"yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                LogManager.error(e,"Erro ao tentar converter a data "+max +" do parãmetro "+getName());
                max = null;
            }
        }
        this.max = max;
    }

    public void setMin(Object min) {
        // Mirrors setMax, so min follows the same function and string rules.
        if(isFunction(min)){
            min = callProcessValueFunction(min);
        } else if(min != null && min instanceof String){
            try {
                min = DateUtils.parseDateStrictly(String.class.cast(min),"yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                LogManager.error(e,"Erro ao tentar converter a data "+min +" do parãmetro "+getName());
                min = null;
            }
        }
        this.min = min;
    }
}
