/*
 * Wraps a list of AssociationRuleRecommendation in a public final field. The list reference is
 * stored directly, not copied, so changes made through the passed list are visible here.
 */
package br.com.fentanix.ionvendas.recommendation;

import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;

import java.util.List;

/**
 * Holder da lista de recomendação.
 */

public class RecommendationHolder {
    
    public final List<AssociationRuleRecommendation> recommendations;
    
    public RecommendationHolder(List<AssociationRuleRecommendation> recommendations) {
        
        this.recommendations = recommendations;
        
    }
    
}
