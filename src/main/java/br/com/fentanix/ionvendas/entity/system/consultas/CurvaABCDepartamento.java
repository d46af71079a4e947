/*
 * A row of kind CURVA_ABC_DEPARTAMENTOS, code 2, keyed by codepto with a descricao, sharing its
 * rank, share and sales values with the other CurvaABC subclasses.
 */
package br.com.fentanix.ionvendas.entity.system.consultas;

public class CurvaABCDepartamento extends CurvaABC {

    private int codepto;
    private String descricao;

    public int getCodepto() {
        return codepto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodepto(int codepto) {
        this.codepto = codepto;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public int getTipoCurva() {
        return CURVA_ABC_DEPARTAMENTOS;
    }
}
