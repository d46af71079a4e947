/*
 * Maps vacation status codes to constants. Lookups by code or by name fall back to PENDENTE for
 * any text they do not match.
 */
package br.com.fentanix.ionvendas.entity.ferias.enums;

public enum FeriasStatus {

    ENVIADO( "EN" ),
    FINALIZADO( "FN" ),
    PENDENTE( "PD" );

    private String value;

    private FeriasStatus( String value ) {

        this.value = value;
    }

    /**
     * The match ignores case, so "fn" gives FINALIZADO. "PD" and any unknown code fall to the
     * default, PENDENTE. A null id throws at toUpperCase.
     */
    public static FeriasStatus getStatusById( String id ) {

        switch ( id.toUpperCase() ) {
        case "EN" : return ENVIADO;
        case "FN" : return FINALIZADO;
        default   : return PENDENTE;
        }
    }

    /**
     * Same fallback rule as getStatusById, but it matches constant names instead of codes.
     */
    public static FeriasStatus getStatusByName( String name ) {

        switch ( name.toUpperCase() ) {
        case "ENVIADO"    : return ENVIADO;
        case "FINALIZADO" : return FINALIZADO;
        default           : return PENDENTE;
        }
    }

    public String getValue() {

        return value;
    }

    /**
     * Returns the two-letter code, not the constant name, so string concatenation yields "EN"
     * rather than "ENVIADO".
     */
    @Override
    public String toString() {
        return this.value;
    }
}
