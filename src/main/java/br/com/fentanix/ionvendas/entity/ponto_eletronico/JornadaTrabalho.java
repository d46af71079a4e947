/*
 * Groups an entry and an exit PontoEletronico under one journey id, alongside user, company and
 * customer ids and a codVendedor value kept as plain fields. Only the id is set by the
 * constructor. Both points are attached later through setters, and deltaMinutes reads each point's
 * date to measure the journey.
 */
package br.com.fentanix.ionvendas.entity.ponto_eletronico;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

public class JornadaTrabalho extends EntityBase {

    private String id;
    private int userId;
    private int companyId;
    private int customerId;
    private int codVendedor;
    private PontoEletronico pontoEntrada;
    private PontoEletronico pontoSaida;

    public JornadaTrabalho(String idJornada){
        this.id = idJornada;
    }

    /**
     * Returns 0 until both points are attached; otherwise returns the whole minutes from entry to
     * exit. Joda truncates partial minutes, so 08:00 to 12:30 gives 270 and 08:00:00 to 08:00:59
     * gives 0. An exit earlier than the entry gives a negative count. Both attached points must
     * have their date set.
     */
    public int deltaMinutes(){
        if(pontoEntrada == null || pontoSaida == null){
            return 0;
        } else {
            // fromDateFields reads the Date's fields in the default time zone, so both ends are
            // compared as local wall-clock times.
            LocalDateTime entrada = LocalDateTime.fromDateFields(pontoEntrada.getData());
            LocalDateTime saida = LocalDateTime.fromDateFields(pontoSaida.getData());
            return Minutes.minutesBetween(entrada, saida).getMinutes();
        }
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getId() {
        return id;
    }

    public PontoEletronico getPontoEntrada() {
        return pontoEntrada;
    }

    public PontoEletronico getPontoSaida() {
        return pontoSaida;
    }

    public int getUserId() {
        return userId;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPontoEntrada(PontoEletronico pontoEntrada) {
        this.pontoEntrada = pontoEntrada;
    }

    public void setPontoSaida(PontoEletronico pontoSaida) {
        this.pontoSaida = pontoSaida;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
