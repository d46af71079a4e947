/*
 * Enumerates the order freight modes, each with a one-letter code stored in value and a readable
 * description. getPedidoDadosFrete maps a code back to its constant.
 */
package br.com.fentanix.ionvendas.entity;

public enum PedidoDadosFrete {

    CIF("C", "CIF"),
    FOB("F", "FOB"),
    GRATUITO("G", "Gratuito"),
    TRANS_PROPRIO_DESTINATARIO("D", "Transp. Próprio Destinatário"),
    TRANS_PROPRIO_REMETENTE("R", "Transp. Próprio Remetente"),
    SEM_FRETE("S", "Sem Frete"),
    TERCEIROS("T", "Terceiros"),
    NAO_DEFINIDO("N", "Não definido");

    private String value;
    private String descricao;

    PedidoDadosFrete(String value, String descricao ) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * The parameter is the letter code, not the description. An unknown code falls back to CIF
     * instead of NAO_DEFINIDO, and a null code throws NullPointerException from the switch.
     */
    public static PedidoDadosFrete getPedidoDadosFrete(String desc) {
        switch (desc) {
            case "C":
                return CIF;
            case "F":
                return FOB;
            case "G":
                return GRATUITO;
            case "D":
                return TRANS_PROPRIO_DESTINATARIO;
            case "R":
                return TRANS_PROPRIO_REMETENTE;
            case "S":
                return SEM_FRETE;
            case "T":
                return TERCEIROS;
            case "N":
                return NAO_DEFINIDO;
            default:
                return CIF;
        }
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        return value;
    }
}
