/*
 * Holds one clock point of a journey: its type, the id of the journey it belongs to, the moment it
 * was taken and its location data. The constructor fixes the type and journey id, and no setters
 * exist for them. The date and location are filled in afterwards through setters.
 */
package br.com.fentanix.ionvendas.entity.ponto_eletronico;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.checking.LocationData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class PontoEletronico extends EntityBase {

    /**
     * These are the values expected in tipoPonto; the constructor accepts any int without checking
     * it against them.
     */
    public static final int PONTO_ENTRADA = 0;
    public static final int PONTO_SAIDA = 1;

    /**
     * With source-only retention the annotation is discarded at compile time and is never visible
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipoPonto {}

    private int tipoPonto;
    private String idJornada;
    private Date data;
    private LocationData locationData;


    public PontoEletronico(String idJornada, int tipoPonto){
         this.tipoPonto = tipoPonto;
         this.idJornada = idJornada;
    }

    public Date getData() {
        return data;
    }

    public String getIdJornada() {
        return idJornada;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    public int getTipoPonto() {
        return tipoPonto;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setLocationData(LocationData locationData) {
        this.locationData = locationData;
    }
}
