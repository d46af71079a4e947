/*
 * Entity holding an Integer codGrupoAtivacao, a descricao and two double quantities. Its equality
 * and hash depend only on codGrupoAtivacao and quantidadeMin.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CampanhaGrupoAtivacao extends EntityBase {

    private Integer codGrupoAtivacao;
    private double quantidadeHistorico;
    private double quantidadeMin;
    private String descricao;

    public CampanhaGrupoAtivacao(Integer codGrupoAtivacao, String descricao) {
        this.codGrupoAtivacao = codGrupoAtivacao;
        this.descricao = descricao;
    }

    public CampanhaGrupoAtivacao() {
    }

    /**
     * Two objects are equal when quantidadeMin matches under Double.compare and codGrupoAtivacao
     * also matches; descricao and quantidadeHistorico are ignored. Reaching the code comparison
     * unboxes both Integers, so a null codGrupoAtivacao at that point throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CampanhaGrupoAtivacao.class != o.getClass()) {
            return false;
        }
        CampanhaGrupoAtivacao campanhaGrupoAtivacao = (CampanhaGrupoAtivacao) o;
        if (Double.compare(campanhaGrupoAtivacao.getQuantidadeMin(), getQuantidadeMin()) != 0) {
            return false;
        }
        return Integer.compare(campanhaGrupoAtivacao.getCodGrupoAtivacao(), getCodGrupoAtivacao()) == 0;
    }

    public Integer getCodGrupoAtivacao() {
        return codGrupoAtivacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public double getQuantidadeHistorico() {
        return quantidadeHistorico;
    }

    public double getQuantidadeMin() {
        return quantidadeMin;
    }

    /**
     * Uses the same two fields as equals, so equal objects hash alike. codGrupoAtivacao is unboxed
     * here and must be non-null. Example: code 5 with quantidadeMin 0.0 has bits 0, giving 31 * 5
     * + 0 = 155.
     */
    @Override
    public int hashCode() {
        int result = getCodGrupoAtivacao();
        long temp = Double.doubleToLongBits(getQuantidadeMin());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setCodGrupoAtivacao(Integer codGrupoAtivacao) {
        this.codGrupoAtivacao = codGrupoAtivacao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setQuantidadeHistorico(double quantidadeHistorico) {
        this.quantidadeHistorico = quantidadeHistorico;
    }

    public void setQuantidadeMin(double quantidadeMin) {
        this.quantidadeMin = quantidadeMin;
    }

    /**
     * Returns descricao alone, which is null for objects built without one.
     */
    @Override
    public String toString() {
        return getDescricao();
    }

}
