/*
 * Plain data holder pairing codigo and descricao with two counters, quantidadeInserida and
 * quantidadeObrigatoria, all set and read through accessors.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CampanhaCondicionalHeader extends EntityBase {

    private int codigo;
    private String descricao;
    /**
     * Both counters are independent ints starting at 0. Nothing here keeps quantidadeInserida
     * within quantidadeObrigatoria, so any such comparison is left to callers.
     */
    private int quantidadeInserida;
    private int quantidadeObrigatoria;

    public CampanhaCondicionalHeader() {
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getQuantidadeInserida() {
        return quantidadeInserida;
    }

    public int getQuantidadeObrigatoria() {
        return quantidadeObrigatoria;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setQuantidadeInserida(int quantidadeInserida) {
        this.quantidadeInserida = quantidadeInserida;
    }

    public void setQuantidadeObrigatoria(int quantidadeObrigatoria) {
        this.quantidadeObrigatoria = quantidadeObrigatoria;
    }

}
