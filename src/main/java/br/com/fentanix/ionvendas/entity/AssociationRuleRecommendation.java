/*
 * Holds one product recommendation tied to an association rule: product and packaging codes, an
 * optional second product code, the rule id with its numeric measures, display fields, a quantity
 * and three flags. It implements EntityProtocol with Integer keys and answers getProtocolCode with
 * the product code. Apart from that the class only stores and returns values; no measure is
 * computed or range-checked here, and every field is set independently through its own setter.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class AssociationRuleRecommendation extends EntityBase implements EntityProtocol<Integer> {

    private String codEmbalagem;
    private int codProd;
    /**
     * Boxed, unlike codProd, so it can hold null; passing a null value where an int is expected
     * unboxes it and throws NullPointerException.
     */
    private Integer codprodprinc;
    /**
     * The doubles confidence, lift, score and support default to 0.0 and are stored exactly as
     * set.
     */
    private double confidence;
    private String descricao;
    private String imagemPrincipal;
    private String imagemPrincipalThumb;
    private double lift;
    private String origemClique;
    private int quantity;
    private String ruleId;
    private double score;
    private double support;
    /**
     * Defaults on a new instance are inteligenciaComercial false and enabled and byDialog true, so
     * an object built without calling these setters counts as enabled.
     */
    private boolean inteligenciaComercial = false;
    private boolean enabled = true;
    private boolean byDialog = true;

    /**
     * Uses the product code as the protocol key; because codProd is a primitive int the result is
     * never null, and an instance whose code was never set reports 0.
     */
    @Override
    public Integer getProtocolCode() {
        return this.getCodProd();
    }

    @Override
    public EntityProperty getProperty(String s) {
        return null;
    }

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodProd() {
        return codProd;
    }

    public Integer getCodprodprinc() {
        return codprodprinc;
    }

    public double getConfidence() {
        return confidence;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    public String getImagemPrincipalThumb() {
        return imagemPrincipalThumb;
    }

    public double getLift() {
        return lift;
    }

    public String getOrigemClique() {
        return origemClique;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getRuleId() {
        return ruleId;
    }

    public double getScore() {
        return score;
    }

    public double getSupport() {
        return support;
    }

    public boolean isInteligenciaComercial() {
        return inteligenciaComercial;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isByDialog() {
        return byDialog;
    }

    public void setCodEmbalagem(String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setCodprodprinc(Integer codprodprinc) {
        this.codprodprinc = codprodprinc;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setImagemPrincipal(String imagemPrincipal) {
        this.imagemPrincipal = imagemPrincipal;
    }

    public void setImagemPrincipalThumb(String imagemPrincipalThumb) {
        this.imagemPrincipalThumb = imagemPrincipalThumb;
    }

    public void setLift(double lift) {
        this.lift = lift;
    }

    public void setOrigemClique(String origemClique) {
        this.origemClique = origemClique;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSupport(double support) {
        this.support = support;
    }

    public void setInteligenciaComercial(boolean inteligenciaComercial) {
        this.inteligenciaComercial = inteligenciaComercial;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setByDialog(boolean byDialog) {
        this.byDialog = byDialog;
    }

}
