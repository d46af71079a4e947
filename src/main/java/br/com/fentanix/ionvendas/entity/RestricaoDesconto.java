/*
 * Carries one discount restriction record: a primitive codRestricao, the nullable percDescMax and
 * percAcresMax values, and the nullable codvendedor, codmarca, codprod and numRegiao keys. The
 * accessors only store and return values, with no validation or range checks.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

@SuppressWarnings("unused")
public class RestricaoDesconto extends EntityBase {

    /**
     * Primitive int, so it reads 0 until it is set.
     */
    private int codRestricao;
    /**
     * Boxed doubles, so an absent value is null rather than 0.0; a caller must check for null
     * before unboxing.
     */
    private Double percDescMax;
    private Double percAcresMax;
    /**
     * The keys are boxed Integers that default to null, which keeps an unset key distinct from a
     * code of 0.
     */
    private Integer codvendedor;
    private Integer codmarca;
    private Integer codprod;
    private Integer numRegiao;

    public int getCodRestricao() {
        return codRestricao;
    }

    public Integer getCodmarca() {
        return codmarca;
    }

    public Integer getCodprod() {
        return codprod;
    }

    public Integer getCodvendedor() {
        return codvendedor;
    }

    public Integer getNumRegiao() {
        return numRegiao;
    }

    public Double getPercAcresMax() {
        return percAcresMax;
    }

    public Double getPercDescMax() {
        return percDescMax;
    }

    public void setCodRestricao(int codRestricao) {
        this.codRestricao = codRestricao;
    }

    public void setCodmarca(Integer codmarca) {
        this.codmarca = codmarca;
    }

    public void setCodprod(Integer codprod) {
        this.codprod = codprod;
    }

    public void setCodvendedor(Integer codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setNumRegiao(Integer numRegiao) {
        this.numRegiao = numRegiao;
    }

    public void setPercAcresMax(Double percAcresMax) {
        this.percAcresMax = percAcresMax;
    }

    public void setPercDescMax(Double percDescMax) {
        this.percDescMax = percDescMax;
    }

}
