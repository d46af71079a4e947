package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Detalhe de uma concessão de oferta: código, tipo e descrição.
 */
public class OfertaConcessaoDetalhe extends EntityBase {

    private String codigo;
    private String tipo;
    private String descricao;

    public OfertaConcessaoDetalhe() {
    }

    public String getCodigo() {
        return codigo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
