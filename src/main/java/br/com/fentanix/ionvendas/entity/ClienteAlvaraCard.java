package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * A single licence entry for display, with its expired state worked out once from the number and
 * the date.
 */
public class ClienteAlvaraCard extends EntityBase {

    public ClienteAlvaraCard( String tipoAlvara, Date dtValidade, String numAlvara ) {
        this.tipoAlvara = tipoAlvara;
        this.dtValidade = dtValidade;
        this.numAlvara = numAlvara;

        // Neither number nor date present means not expired. A number with no date is compared as
        // LocalDate(1900, 1, 1). A date with no number means expired.
        if( TextUtils.isEmpty( numAlvara ) && ( dtValidade == null ) )
            isVencido = false;
        else if( !TextUtils.isEmpty( numAlvara ) ) {

            LocalDate dtp = ( dtValidade == null ) ? new LocalDate( 1900, 1, 1 ) : LocalDate.fromDateFields( dtValidade );
            // Only a result strictly below new LocalDate() counts as expired, so an equal value is not
            // expired.
            isVencido = dtp.compareTo( new LocalDate() ) < 0;
        } else
            isVencido = true;
    }

    private String numAlvara;
    private Date dtValidade;
    private String tipoAlvara;
    private boolean isVencido;

    public Date getDtValidade() {
        return dtValidade;
    }

    public String getNumAlvara() {
        return numAlvara;
    }

    public String getTipoAlvara() {
        return tipoAlvara;
    }

    public boolean isVencido() {
        return isVencido;
    }

    /**
     * Setters do not recompute isVencido. Call setVencido to keep it consistent.
     */
    public void setDtValidade( Date dtValidade ) {
        this.dtValidade = dtValidade;
    }

    public void setNumAlvara( String numAlvara ) {
        this.numAlvara = numAlvara;
    }

    public void setTipoAlvara( String tipoAlvara ) {
        this.tipoAlvara = tipoAlvara;
    }

    public void setVencido( boolean vencido ) {
        isVencido = vencido;
    }
}
