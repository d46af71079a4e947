/*
 * Models one group inside an offer: its id, parent offer id, description, minimum quantity,
 * quantities from the current order and from history, a group status and the offer type. Equality
 * and hashing rest on the id alone. getQtdTotal adds the order and history quantities, counting
 * null as zero, and isPositivado compares that total with the minimum. The protocol-code,
 * description and property methods from the implemented interfaces all return null here.
 */
package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Objects;

public class OfertaGrupo extends EntityBase implements EntityProtocol<Integer>, EntityDescription {

    public enum StatusGrupo{
        COMPLETA,
        PENDENTE;

        /**
         * Maps the two-letter codes "CP" and "PE" to their constants; a null id throws
         * NullPointerException, because a switch on a String dereferences it.
         */
        public static StatusGrupo getById(String id) {
            switch(id) {
                case "CP":
                    return COMPLETA;
                case "PE":
                    return PENDENTE;
            }

            // Any other code, an empty string included, falls back to COMPLETA instead of failing.
            return COMPLETA;
        }
    }

    //--- Variaveis -------------------------------------------------------------------------------------------------------------

    private String descricao;

    private String id;

    private String ofertaId;

    private Double qtdHistorico;

    private Double qtdMin;

    private Double qtdPedido;

    private StatusGrupo status;

    private Oferta.TipoOferta tipoOferta;

    //--- Equals & Hashcode -----------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof OfertaGrupo))
            return false;
        OfertaGrupo other = (OfertaGrupo) obj;
        // Only the id is compared, so two groups with the same id are equal even if their
        // quantities differ, and two groups whose ids are both null are also equal.
        return Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so hash-based sets and maps stay
        // consistent with equals.
        return Objects.hash(id);
    }

    //--- Funcoes Publicas ------------------------------------------------------------------------------------------------------


    @Override
    public Integer getProtocolCode() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public EntityProperty getProperty(String field) {
        return null;
    }

    //--- Gets e Sets -----------------------------------------------------------------------------------------------------------

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    public String getOfertaId() {
        return ofertaId;
    }

    public Double getQtdHistorico() {
        return qtdHistorico;
    }

    public Double getQtdMin() {
        return qtdMin;
    }

    public Double getQtdPedido() {
        return qtdPedido;
    }

    /**
     * Never returns null. For example, qtdPedido 3.0 with qtdHistorico null gives 0 + 3.0 + 0.0 =
     * 3.0.
     */
    public Double getQtdTotal() {
        double total = 0;

        total += qtdPedido != null ? qtdPedido : 0.0;

        total += qtdHistorico != null ? qtdHistorico : 0.0;

        return total;
    }

    public StatusGrupo getStatus() {
        return status;
    }

    public Oferta.TipoOferta getTipoOferta() {
        return tipoOferta;
    }

    public boolean isPositivado(){
        // qtdMin must be set first, since the Double is unboxed for the comparison. The test is
        // inclusive: a total of 5.0 against a minimum of 5.0 counts as positivado.
        return this.getQtdTotal() >= this.getQtdMin();
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOfertaId(String ofertaId) {
        this.ofertaId = ofertaId;
    }

    public void setQtdHistorico(Double qtdHistorico) {
        this.qtdHistorico = qtdHistorico;
    }

    public void setQtdMin(Double qtdMin) {
        this.qtdMin = qtdMin;
    }

    public void setQtdPedido(Double qtdPedido) {
        this.qtdPedido = qtdPedido;
    }

    public void setStatus(StatusGrupo status) {
        this.status = status;
    }

    public void setTipoOferta(Oferta.TipoOferta tipoOferta) {
        this.tipoOferta = tipoOferta;
    }
}
