/*
 * A row of kind CURVA_ABC_FORNECEDORES, code 1, identified by codFornec and the fantasia and
 * fornecedor strings; rank, share, sales values and variations come from CurvaABC, and codFornec
 * stays 0 until a caller sets it.
 */
package br.com.fentanix.ionvendas.entity.system.consultas;

public class CurvaABCFornecedor extends CurvaABC {

    private int codFornec;
    private String fantasia;
    private String fornecedor;

    public int getCodFornec() {
        return codFornec;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public void setCodFornec(int codFornec) {
        this.codFornec = codFornec;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    @Override
    public int getTipoCurva() {
        return CURVA_ABC_FORNECEDORES;
    }
}
