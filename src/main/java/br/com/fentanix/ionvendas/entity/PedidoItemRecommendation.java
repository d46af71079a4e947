/*
 * Carries the data of a product recommendation attached to an order item. It holds rule metrics
 * (confidence, lift, support, score), a rule id, a quantity, a click origin and three flags. It is
 * a plain holder with no logic: the primitive metrics read 0 until set, while the two strings stay
 * null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoItemRecommendation extends EntityBase {

    private double confidence;

    private double lift;

    private String origemClique;

    /**
     * A plain int, so any value, zero or negative included, is accepted without a check.
     */
    private int quantity;

    private String ruleId;

    private double score;

    private double support;

    /**
     * The flag defaults differ: inteligenciaComercial starts false, while enabled and byDialog
     * start true. A recommendation that no setter has touched is therefore enabled and has
     * byDialog set.
     */
    private boolean inteligenciaComercial = false;

    private boolean enabled = true;

    private boolean byDialog = true;

    public double getConfidence() {
        return confidence;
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

    public boolean isByDialog() {
        return byDialog;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInteligenciaComercial() {
        return inteligenciaComercial;
    }

    public void setByDialog(boolean byDialog) {
        this.byDialog = byDialog;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInteligenciaComercial(boolean inteligenciaComercial) {
        this.inteligenciaComercial = inteligenciaComercial;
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
}
