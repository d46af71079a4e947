/*
 * Carries the parameters of a consistency-analysis request as a serializable bean: client, branch,
 * product, packaging, campaign and gift codes plus a type and subtype string. Each field is read
 * and written only through trivial accessors with no validation.
 */
package br.com.fentanix.ionvendas.webapi.models.analyze;

import java.io.Serializable;

public class AnalyzeConsistencyQuestionParamtersModel implements Serializable {

    /**
     * The fields have package-private access, so classes in this package can read or change them
     * directly without going through the getters and setters.
     */
    String codbrinde;
    /**
     * codcampanha and codprod are primitive ints, so they read as 0 when never set. The String
     * fields read as null instead.
     */
    int codcampanha;
    String codcli;
    String codembalagem;
    String codfilial;
    int codprod;
    String subtype;
    String type;

    public String getCodbrinde() {
        return codbrinde;
    }

    public int getCodcampanha() {
        return codcampanha;
    }

    public String getCodcli() {
        return codcli;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public int getCodprod() {
        return codprod;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getType() {
        return type;
    }

    public void setCodbrinde(String codbrinde) {
        this.codbrinde = codbrinde;
    }

    public void setCodcampanha(int codcampanha) {
        this.codcampanha = codcampanha;
    }

    public void setCodcli(String codcli) {
        this.codcli = codcli;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setType(String type) {
        this.type = type;
    }
}
