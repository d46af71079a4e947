/*
 * Holds a record identified by codramoativ, with a name, two percentages, a calculaSt flag, two
 * service-time values and a list of per-filial RamoAtividadeFilial entries. Identity rests on
 * codramoativ alone: equals and hashCode both use only that field. Two objects with the same code
 * but different names therefore count as equal in sets and maps.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;
import java.util.Objects;

public class RamoAtividade extends EntityBase {

    private boolean calculaSt;
    private int codramoativ;
    private Double percDesconto;
    private double percRedAliqIpi;
    private List<RamoAtividadeFilial> ramoAtividadeFiliais;
    private String ramoatividade;
    private Integer tempoAtendimentoIdeal;
    private Integer tempoAtendimentoMinimo;

    public RamoAtividade() {
    }

    /**
     * Because the check uses instanceof, a subclass instance with the same code also compares
     * equal.
     */
    @Override
    public boolean equals(Object outro) {
        if (this == outro) return true;

        if (!(outro instanceof RamoAtividade))
            return false;

        RamoAtividade entity = (RamoAtividade) outro;

        return entity.getCodramoativ() == getCodramoativ();
    }

    /**
     * Walks the list in order and returns the first entry whose codFilial equals the order's
     * filial code. It returns null when the list is null or no entry matches. When the list has
     * entries, pedido and its filial are dereferenced.
     */
    public RamoAtividadeFilial findRamosAtividadeFilial(Pedido pedido) {

        if (getRamoAtividadeFiliais() == null)
            return null;

        for (RamoAtividadeFilial rFilial : ramoAtividadeFiliais)
            if (rFilial.getCodFilial().equals(pedido.getFilial().getCodFilial()))
                return rFilial;

        return null;

    }

    public int getCodramoativ() {
        return codramoativ;
    }

    public Double getPercDesconto() {
        return percDesconto;
    }

    public double getPercRedAliqIpi() {
        return percRedAliqIpi;
    }

    public List<RamoAtividadeFilial> getRamoAtividadeFiliais() {
        return ramoAtividadeFiliais;
    }

    public String getRamoatividade() {
        return ramoatividade;
    }

    public Integer getTempoAtendimentoIdeal() {
        return tempoAtendimentoIdeal;
    }

    public Integer getTempoAtendimentoMinimo() {
        return tempoAtendimentoMinimo;
    }

    /**
     * Hashes only codramoativ, to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getCodramoativ());
    }

    public boolean isCalculaSt() {
        return calculaSt;
    }

    public void setCalculaSt(boolean calculaSt) {
        this.calculaSt = calculaSt;
    }

    public void setCodramoativ(int codramoativ) {
        this.codramoativ = codramoativ;
    }

    public void setPercDesconto(Double percDesconto) {
        this.percDesconto = percDesconto;
    }

    public void setPercRedAliqIpi(double percRedAliqIpi) {
        this.percRedAliqIpi = percRedAliqIpi;
    }

    public void setRamoAtividadeFiliais(List<RamoAtividadeFilial> ramoAtividadeFiliais) {
        this.ramoAtividadeFiliais = ramoAtividadeFiliais;
    }

    public void setRamoatividade(String ramoatividade) {
        this.ramoatividade = ramoatividade;
    }

    public void setTempoAtendimentoIdeal(Integer tempoAtendimentoIdeal) {
        this.tempoAtendimentoIdeal = tempoAtendimentoIdeal;
    }

    public void setTempoAtendimentoMinimo(Integer tempoAtendimentoMinimo) {
        this.tempoAtendimentoMinimo = tempoAtendimentoMinimo;
    }

    @Override
    public String toString() {
        // With a code of 0 it shows just the name, which may be null. Otherwise the code and name
        // are joined with two spaces; for example, 12 and "Varejo" give "12  Varejo".
        return getCodramoativ() == 0 ? getRamoatividade() : String.format("%s  %s", getCodramoativ() + "", getRamoatividade());
    }

}
