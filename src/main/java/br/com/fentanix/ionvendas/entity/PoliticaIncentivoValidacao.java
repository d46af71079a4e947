/*
 * Carries one validation result for an incentive policy: the policy code and name, the message,
 * the check type, limits and the inserted totals. The check type doubles as the protocol code and
 * selects the title. The message serves as the description.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class PoliticaIncentivoValidacao extends EntityBase implements EntityProtocol<Integer>, EntityDescription {

    private Integer codPoliticaIncentivo;
    private String msgValidacao;
    private String politicaIncentivo;
    private Double qtdeMinimo;

    private String tipoRetorno;

    private Integer tipoVerificacao;
    private Double totalInseridos;
    private Integer totalSKUs;
    private Double valorInserido;
    /**
     * vlrMinimo and vlrMaximo are plain stored limits; nothing in this class compares
     * valorInserido against them.
     */
    private Double vlrMaximo;
    private Double vlrMinimo;

    public Integer getCodPoliticaIncentivo() {
        return codPoliticaIncentivo;
    }

    @Override
    public String getDescription() {
        // The validation message is also the entity's description, so this and getMsgValidacao
        // return the same string.
        return msgValidacao;
    }

    public String getMsgValidacao() {
        return msgValidacao;
    }

    public String getPoliticaIncentivo() {
        return politicaIncentivo;
    }

    public Double getQtdeMinimo() {
        return qtdeMinimo;
    }

    public String getTipoRetorno() {
        return tipoRetorno;
    }

    public Integer getTipoVerificacao() {
        return tipoVerificacao;
    }

    /**
     * Maps tipoVerificacao 0 to 3 onto fixed Portuguese titles about which products must or must
     * not be present; any other value gives null. For example 1 returns "Não existir nenhum desses
     * produtos".
     */
    public String getTitulo() {
        switch (tipoVerificacao) {
            case 0:
                return "Somente existir esses produtos";
            case 1:
                return "Não existir nenhum desses produtos";
            case 2:
                return "Existir um desses produtos";
            case 3:
                return "Existir todos os produtos";
            default:
                return null;
        }
    }

    public Double getTotalInseridos() {
        return totalInseridos;
    }

    public Integer getTotalSKUs() {
        return totalSKUs;
    }

    public Double getValorInserido() {
        return valorInserido;
    }

    public Double getVlrMaximo() {
        return vlrMaximo;
    }

    public Double getVlrMinimo() {
        return vlrMinimo;
    }

    public void setCodPoliticaIncentivo(Integer codPoliticaIncentivo) {
        this.codPoliticaIncentivo = codPoliticaIncentivo;
    }

    public void setMsgValidacao(String msgValidacao) {
        this.msgValidacao = msgValidacao;
    }

    public void setPoliticaIncentivo(String politicaIncentivo) {
        this.politicaIncentivo = politicaIncentivo;
    }

    public void setQtdeMinimo(Double qtdeMinimo) {
        this.qtdeMinimo = qtdeMinimo;
    }

    public void setTipoRetorno(String tipoRetorno) {
        this.tipoRetorno = tipoRetorno;
    }

    public void setTipoVerificacao(Integer tipoVerificacao) {
        this.tipoVerificacao = tipoVerificacao;
    }

    public void setTotalInseridos(Double totalInseridos) {
        this.totalInseridos = totalInseridos;
    }

    public void setTotalSKUs(Integer totalSKUs) {
        this.totalSKUs = totalSKUs;
    }

    public void setValorInserido(Double valorInserido) {
        this.valorInserido = valorInserido;
    }

    public void setVlrMaximo(Double vlrMaximo) {
        this.vlrMaximo = vlrMaximo;
    }

    public void setVlrMinimo(Double vlrMinimo) {
        this.vlrMinimo = vlrMinimo;
    }

    @Override
    public Integer getProtocolCode() {
        // The protocol code is the same tipoVerificacao that picks the title, so changing the
        // check type changes both.
        return tipoVerificacao;
    }

    @Override
    public EntityProperty getProperty(String key) {
        // No key maps to a property; every lookup returns null.
        return null;
    }
}
