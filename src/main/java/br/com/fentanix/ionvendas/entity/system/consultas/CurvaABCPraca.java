/*
 * A row of kind CURVA_ABC_PRACAS, code 5, identified by codPraca and the praca text, with rank,
 * share and sales values inherited from CurvaABC.
 */
package br.com.fentanix.ionvendas.entity.system.consultas;

public class CurvaABCPraca extends CurvaABC {

    private int codPraca;
    private String praca;

    public int getCodPraca() {
        return codPraca;
    }

    public String getPraca() {
        return praca;
    }

    public void setCodPraca(int codPraca) {
        this.codPraca = codPraca;
    }

    public void setPraca(String praca) {
        this.praca = praca;
    }

    @Override
    public int getTipoCurva() {
        return CURVA_ABC_PRACAS;
    }
}
