/*
 * Holds one vacation period: a code, start and end dates, and a status. getPeriodo builds a
 * display string from the two dates. The accessors named DtFinal read and write the dtFim field.
 */
package br.com.fentanix.ionvendas.entity.ferias;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.ferias.enums.FeriasStatus;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Date;

public class Ferias extends EntityBase {

    private String       codFerias;
    private Date         dtInicio;
    private Date         dtFim;
    private FeriasStatus status;

    public String getCodFerias() {

        return codFerias;
    }

    public Date getDtFinal() {

        return dtFim;
    }

    public Date getDtInicio() {

        return dtInicio;
    }

    /**
     * Formats both dates with the shared short date format and joins them with " a ", giving
     * "<start> a <end>". Both dates must be set before calling this.
     */
    public String getPeriodo() {

        String inicio = TextFormatter.dateShortFormat.format( dtInicio );
        String fim = TextFormatter.dateShortFormat.format( dtFim );
        return inicio + " a " + fim;
    }

    public FeriasStatus getStatus() {

        return status;
    }

    public void setCodFerias( String codFerias ) {

        this.codFerias = codFerias;
    }

    /**
     * Writes dtFim, which is the end date that getPeriodo reads.
     */
    public void setDtFinal( Date dtFim ) {

        this.dtFim = dtFim;
    }

    public void setDtInicio( Date dtInicio ) {

        this.dtInicio = dtInicio;
    }

    public void setStatus( FeriasStatus status ) {

        this.status = status;
    }

}
