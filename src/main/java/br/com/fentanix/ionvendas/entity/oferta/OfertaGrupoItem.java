/*
 * Extends the product entity with one item's settings inside an offer group: min and max limits,
 * weight, order and history quantities, sequence, status and a header flag, plus a link to its
 * OfertaGrupo. getProperty handles the QTDEMIN, QTDEMAX and PESO keys and passes every other key
 * to Produto. A zero limit, or a weight of exactly 1, becomes a null-valued property with its
 * label hidden. Otherwise the value is returned, formatted as currency when the group's offer type
 * is VALOR and marked orange or red by the item status. The protocol code is the product code.
 */
package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class OfertaGrupoItem extends Produto implements EntityProtocol<Integer>, EntityDescription {

    /**
     * Property keys matched by the switch in getProperty; any other key goes to the Produto
     * implementation.
     */
    public static final String QTDEMIN = "QTDEMIN";
    public static final String QTDEMAX = "QTDEMAX";
    public static final String PESO = "PESO";

    public enum StatusItem{
        ATENDIDO,
        FALTANTE,
        FALTANTE_OBRIGATORIO,
        EXCEDIDO,
        EXCEDIDO_OBRIGATORIO,
        NAO_INSERIDO
    }

    //--- Variaveis -------------------------------------------------------------------------------------------------------------

    private String codEmbalagemOferta;

    /**
     * Must be set before getProperty is asked for a nonzero QTDEMIN or QTDEMAX, because that path
     * calls getGrupo().getTipoOferta().
     */
    private OfertaGrupo grupo;

    /**
     * Starts at 0.0, which getProperty still shows as a value; only a weight of exactly 1 is
     * hidden.
     */
    private double peso;

    private Double qtdHistorico;

    private Double qtdPedido;

    /**
     * A value of exactly 0 makes getProperty hide the QTDEMAX label.
     */
    private double qtdeMax;

    /**
     * A value of exactly 0 makes getProperty hide the QTDEMIN label.
     */
    private double qtdeMin;

    private Integer sequencia;

    private StatusItem status;

    /**
     * Only stored and returned here, with a default of false.
     */
    private boolean headerVisible = false;


    //--- Funcoes Publicas ------------------------------------------------------------------------------------------------------

    public String getCodEmbalagemOferta() {
        return codEmbalagemOferta;
    }

    @Override
    public String getDescription() {
        return this.getDescricao();
    }

    public OfertaGrupo getGrupo() {
        return grupo;
    }

    public double getPeso() {
        return peso;
    }

    @Override
    public EntityProperty getProperty(String field) {
        switch (field){
            case QTDEMIN :
                // Exact comparison with zero, so a very small nonzero minimum is still shown.
                if(qtdeMin == 0) {
                    EntityProperty property = new EntityProperty<>(field, null);
                    property.setHideLabelWhenNull(true);
                    return property;
                }
                else {
                    EntityProperty property = new EntityProperty<>(field, qtdeMin);

                    // Currency formatting follows the group's offer type, not the item's own data.
                    if(getGrupo().getTipoOferta() == Oferta.TipoOferta.VALOR){
                        property.setCustomFormat(TextFormatter.FormatType.CurrencyCustom);
                    }

                    // Only the two FALTANTE statuses mark the minimum. For example, qtdeMin 10
                    // with status FALTANTE_OBRIGATORIO returns 10 marked red, while EXCEDIDO
                    // leaves it unmarked.
                    if (status == StatusItem.FALTANTE)
                        property.setMarkOrange(true);
                    else if (status == StatusItem.FALTANTE_OBRIGATORIO)
                        property.setMarkRed(true);

                    return property;
                }
            case QTDEMAX :
                if(qtdeMax== 0) {
                    EntityProperty property = new EntityProperty<>(field, null);
                    property.setHideLabelWhenNull(true);
                    return property;
                }
                else {
                    EntityProperty property = new EntityProperty<>(field, qtdeMax);

                    if(getGrupo().getTipoOferta() == Oferta.TipoOferta.VALOR){
                        property.setCustomFormat(TextFormatter.FormatType.CurrencyCustom);
                    }

                    // The maximum is marked only for the two EXCEDIDO statuses, orange for
                    // EXCEDIDO and red for EXCEDIDO_OBRIGATORIO.
                    if (status == StatusItem.EXCEDIDO)
                        property.setMarkOrange(true);
                    else if (status == StatusItem.EXCEDIDO_OBRIGATORIO)
                        property.setMarkRed(true);

                    return property;
                }
            case PESO :
                // A weight of exactly 1 is hidden. Any other value, such as 2.5 or the default
                // 0.0, is returned as is, with no currency format and no marking.
                if(peso == 1) {
                    EntityProperty property = new EntityProperty<>(field, null);
                    property.setHideLabelWhenNull(true);
                    return property;
                }
                else {
                    EntityProperty property = new EntityProperty<>(field, peso);
                    return property;
                }
            default:
                // All other keys, including null, are handled by Produto's getProperty.
                return super.getProperty(field);
        }
    }

    public Double getQtdHistorico() {
        return qtdHistorico;
    }

    public Double getQtdPedido() {
        return qtdPedido;
    }

    /**
     * Same sum as OfertaGrupo.getQtdTotal: null quantities count as zero and the result is never
     * null.
     */
    public Double getQtdTotal() {
        double total = 0;

        total += qtdPedido != null ? qtdPedido : 0.0;

        total += qtdHistorico != null ? qtdHistorico : 0.0;

        return total;
    }

    public double getQtdeMax() {
        return qtdeMax;
    }

    public double getQtdeMin() {
        return qtdeMin;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public StatusItem getStatus() {
        return status;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    @Override
    public Integer getProtocolCode() {
        // Uses the product code inherited from Produto as this entity's protocol code.
        return this.getCodprod();
    }


    //--- Gets e Sets -----------------------------------------------------------------------------------------------------------

    public void setCodEmbalagemOferta(String codEmbalagemOferta) {
        this.codEmbalagemOferta = codEmbalagemOferta;
    }

    public void setGrupo(OfertaGrupo grupo) {
        this.grupo = grupo;
    }

    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public void setQtdHistorico(Double qtdHistorico) {
        this.qtdHistorico = qtdHistorico;
    }

    public void setQtdPedido(Double qtdPedido) {
        this.qtdPedido = qtdPedido;
    }

    public void setQtdeMax(double qtdeMax) {
        this.qtdeMax = qtdeMax;
    }

    public void setQtdeMin(double qtdeMin) {
        this.qtdeMin = qtdeMin;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public void setStatus(StatusItem status) {
        this.status = status;
    }
}
