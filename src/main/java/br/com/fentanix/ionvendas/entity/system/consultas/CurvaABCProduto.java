/*
 * A row of kind CURVA_ABC_PRODUTOS, code 4, adding codProd, descricao and embalagem to the
 * inherited ranking values; codProd defaults to 0 and the strings to null until set.
 */
package br.com.fentanix.ionvendas.entity.system.consultas;

public class CurvaABCProduto extends CurvaABC {

    private int codProd;
    private String descricao;
    private String embalagem;

    public int getCodProd() {
        return codProd;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    @Override
    public int getTipoCurva() {
        return CURVA_ABC_PRODUTOS;
    }
}
