/*
 * Holds one client's licence data, pairing a number string with an expiry Date for each kind named
 * in TipoAlvara, plus the client code codcli. The is…Valido methods each join two private checks
 * with &&: the number must be filled and the date must not be past. The isTipoCliente flag decides
 * whether a missing number or date fails. The …InsercaoProduto methods run the same checks with
 * the flag fixed to true. getDataAlvara turns one chosen date into display text.
 * ClienteAlvara$TypeAdapter fills and reads these fields by their setters and getters.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.LocalDate;

public class ClienteAlvara extends EntityBase {

    public ClienteAlvara() {}

    private String  numRegistroIbama;
    private Date    dtvencRegistroIbama;
    private String  numAlvaraFuncionamento;
    private Date    dtvencAlvaraFuncionamento;
    private String  numAlvaraPsicotropicos;
    private Date    dtvencAlvaraPsicotropicos;
    private String  numAlvaraAnvisa;
    private Date    dtvencAlvaraAnvisa;
    private String  numAlvaraSus;
    private Date    dtvencAlvaraSus;
    private String  numAlvaraCrf;
    private Date    dtvencAlvaraCrf;
    private String  numAlvaraRetinoico;
    private Date    dtvencAlvaraRetinoico;
    /**
     * A primitive, so it defaults to 0 and can never be null.
     */
    private int codcli;

    /**
     * Selects which expiry date getDataAlvara formats; each of the seven constants maps to one
     * number and date pair.
     */
    public enum TipoAlvara {

        IBAMA,
        FUNCIONAMENTO,
        PSICOTROPICO,
        ANVISA,
        SUS,
        CRF,
        RETINOICO
    }

    /**
     * With isTipoCliente false this is always true and the number is ignored. With true it needs a
     * number that is neither null nor zero-length; a string of spaces still counts as filled.
     */
    private boolean alvaraEstaPreenchido( String numAlvara, boolean isTipoCliente ) {

        return !isTipoCliente || !TextUtils.isEmpty( numAlvara );
    }

    /**
     * A null date passes only when isTipoCliente is false. For example, with isTipoCliente false
     * and a date of yesterday the result is false, since the flag does not exempt a date that is
     * present.
     */
    private boolean dataAlvaraEstaValida( Date dtvencAlvara, boolean isTipoCliente ) {

        if( dtvencAlvara == null ) return !isTipoCliente;

        // A non-null date is checked whatever isTipoCliente says. A result equal to new LocalDate()
        // counts as valid, because the comparison is >= 0.
        return LocalDate.fromDateFields( dtvencAlvara ).compareTo( new LocalDate() ) >= 0;
    }

    public int getCodcli() {
        return codcli;
    }

    /**
     * A null tipoAlvara makes the switch throw NullPointerException. The date is formatted with
     * the pattern dd/MM/yyyy, giving zero-padded day and month and a four-digit year, using the
     * default time zone.
     */
    public String getDataAlvara( TipoAlvara tipoAlvara ) {

        Date data = null;
        switch( tipoAlvara ) {

            case IBAMA:
                data = getDtvencRegistroIbama();
                break;
            case FUNCIONAMENTO:
                data = getDtvencAlvaraFuncionamento();
                break;
            case PSICOTROPICO:
                data = getDtvencAlvaraPsicotropicos();
                break;
            case ANVISA:
                data = getDtvencAlvaraAnvisa();
                break;
            case SUS:
                data = getDtvencAlvaraSus();
                break;
            case CRF:
                data = getDtvencAlvaraCrf();
                break;
            case RETINOICO:
                data = getDtvencAlvaraRetinoico();
                break;

        }
        // Returned for a missing date of the chosen kind, in place of a formatted value.
        if( data == null ) return "Vencimento não cadastrado";
        return new SimpleDateFormat( "dd/MM/yyyy" ).format( data );
    }

    public Date getDtvencAlvaraAnvisa() {
        return dtvencAlvaraAnvisa;
    }

    public Date getDtvencAlvaraCrf() {
        return dtvencAlvaraCrf;
    }

    public Date getDtvencAlvaraFuncionamento() {
        return dtvencAlvaraFuncionamento;
    }

    public Date getDtvencAlvaraPsicotropicos() {
        return dtvencAlvaraPsicotropicos;
    }

    public Date getDtvencAlvaraRetinoico() {
        return dtvencAlvaraRetinoico;
    }

    public Date getDtvencAlvaraSus() {
        return dtvencAlvaraSus;
    }

    public Date getDtvencRegistroIbama() {
        return dtvencRegistroIbama;
    }

    public String getNumAlvaraAnvisa() {
        return numAlvaraAnvisa;
    }

    public String getNumAlvaraCrf() {
        return numAlvaraCrf;
    }

    public String getNumAlvaraFuncionamento() {
        return numAlvaraFuncionamento;
    }

    public String getNumAlvaraPsicotropicos() {
        return numAlvaraPsicotropicos;
    }

    public String getNumAlvaraRetinoico() {
        return numAlvaraRetinoico;
    }

    public String getNumAlvaraSus() {
        return numAlvaraSus;
    }

    public String getNumRegistroIbama() {
        return numRegistroIbama;
    }

    /**
     * Gives the same result as isAlvaraAnvisaValido(true): both the number and an unexpired date
     * are required.
     */
    public boolean isAlvaraAnvisaInsercaoProduto() {

        return alvaraEstaPreenchido( numAlvaraAnvisa, true )
                && dataAlvaraEstaValida( dtvencAlvaraAnvisa, true );
    }

    /**
     * Passing false lets a missing number or missing date through, but a date already in the past
     * still fails.
     */
    public boolean isAlvaraAnvisaValido( boolean isTipoCliente ) {

        return alvaraEstaPreenchido( numAlvaraAnvisa, isTipoCliente )
                && dataAlvaraEstaValida( dtvencAlvaraAnvisa, isTipoCliente );
    }

    /**
     * Same rule as the ANVISA check, applied to the CRF number and date.
     */
    public boolean isAlvaraCrfValido( boolean isTipoCliente ) {

        return alvaraEstaPreenchido( numAlvaraCrf, isTipoCliente )
                && dataAlvaraEstaValida( dtvencAlvaraCrf, isTipoCliente );
    }

    /**
     * Strict variant for the operating licence, fixing isTipoCliente to true.
     */
    public boolean isAlvaraFuncionamentoInsercaoProduto() {

        return alvaraEstaPreenchido( numAlvaraFuncionamento, true )
                && dataAlvaraEstaValida( dtvencAlvaraFuncionamento, true );
    }

    public boolean isAlvaraFuncionamentoValido( boolean isTipoCliente ) {

        return alvaraEstaPreenchido( numAlvaraFuncionamento, isTipoCliente )
                && dataAlvaraEstaValida( dtvencAlvaraFuncionamento, isTipoCliente );
    }

    /**
     * Checks the IBAMA registration pair with the same rule as the licence checks.
     */
    public boolean isAlvaraIbamaValido( boolean isTipoCliente ) {

        return alvaraEstaPreenchido(numRegistroIbama, isTipoCliente)
                && dataAlvaraEstaValida(dtvencRegistroIbama, isTipoCliente);
    }

    /**
     * Strict variant for the psychotropics licence, with both number and unexpired date required.
     */
    public boolean isAlvaraPsicotropicosInsercaoProduto() {

        return alvaraEstaPreenchido( numAlvaraPsicotropicos, true )
                && dataAlvaraEstaValida( dtvencAlvaraPsicotropicos, true );
    }

    public boolean isAlvaraPsicotropicosValido( boolean isTipoCliente ) {

        return alvaraEstaPreenchido( numAlvaraPsicotropicos, isTipoCliente )
                && dataAlvaraEstaValida( dtvencAlvaraPsicotropicos, isTipoCliente );
    }

    /**
     * Same rule applied to the retinoic licence pair.
     */
    public boolean isAlvaraRetinoicoValido( boolean isTipoCliente ) {

        return alvaraEstaPreenchido( numAlvaraRetinoico, isTipoCliente )
                && dataAlvaraEstaValida( dtvencAlvaraRetinoico, isTipoCliente );
    }

    /**
     * Same rule applied to the SUS licence pair.
     */
    public boolean isAlvaraSUSValido( boolean isTipoCliente ) {

        return alvaraEstaPreenchido( numAlvaraSus, isTipoCliente )
                && dataAlvaraEstaValida( dtvencAlvaraSus, isTipoCliente );
    }

    /**
     * These setters store values as given, with no checks; validity is only judged when the is…
     * methods are called.
     */
    public void setCodcli( int codcli ) {
        this.codcli = codcli;
    }

    public void setDtvencAlvaraAnvisa(Date dtvencAlvaraAnvisa) {
        this.dtvencAlvaraAnvisa = dtvencAlvaraAnvisa;
    }

    public void setDtvencAlvaraCrf(Date dtvencAlvaraCrf) {
        this.dtvencAlvaraCrf = dtvencAlvaraCrf;
    }

    public void setDtvencAlvaraFuncionamento(Date dtvencAlvaraFuncionamento) {
        this.dtvencAlvaraFuncionamento = dtvencAlvaraFuncionamento;
    }

    public void setDtvencAlvaraPsicotropicos(Date dtvencAlvaraPsicotropicos) {
        this.dtvencAlvaraPsicotropicos = dtvencAlvaraPsicotropicos;
    }

    public void setDtvencAlvaraRetinoico(Date dtvencAlvaraRetinoico) {
        this.dtvencAlvaraRetinoico = dtvencAlvaraRetinoico;
    }

    public void setDtvencAlvaraSus(Date dtvencAlvaraSus) {
        this.dtvencAlvaraSus = dtvencAlvaraSus;
    }

    public void setDtvencRegistroIbama(Date dtvencRegistroIbama) {
        this.dtvencRegistroIbama = dtvencRegistroIbama;
    }

    public void setNumAlvaraAnvisa(String numAlvaraAnvisa) {
        this.numAlvaraAnvisa = numAlvaraAnvisa;
    }

    public void setNumAlvaraCrf(String numAlvaraCrf) {
        this.numAlvaraCrf = numAlvaraCrf;
    }

    public void setNumAlvaraFuncionamento(String numAlvaraFuncionamento) {
        this.numAlvaraFuncionamento = numAlvaraFuncionamento;
    }

    public void setNumAlvaraPsicotropicos(String numAlvaraPsicotropicos) {
        this.numAlvaraPsicotropicos = numAlvaraPsicotropicos;
    }

    public void setNumAlvaraRetinoico(String numAlvaraRetinoico) {
        this.numAlvaraRetinoico = numAlvaraRetinoico;
    }

    public void setNumAlvaraSus(String numAlvaraSus) {
        this.numAlvaraSus = numAlvaraSus;
    }

    public void setNumRegistroIbama(String numRegistroIbama) {
        this.numRegistroIbama = numRegistroIbama;
    }
}
