/*
 * A row of kind CURVA_ABC_SECOES, code 3, keyed by codSec with a descricao, sharing its rank,
 * share and sales values with the other CurvaABC subclasses.
 */
package br.com.fentanix.ionvendas.entity.system.consultas;

public class CurvaABCSecao extends CurvaABC {

    private int codSec;
    private String descricao;

    public int getCodSec() {
        return codSec;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodSec(int codSec) {
        this.codSec = codSec;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public int getTipoCurva() {
        return CURVA_ABC_SECOES;
    }
}
