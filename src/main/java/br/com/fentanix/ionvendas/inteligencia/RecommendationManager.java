/*
 * Decides which association-rule product recommendations reach the seller and whether the
 * recommendation dialog stays active. A lazily created singleton holds per-rule weights and dialog
 * counters. getRecommendations filters stored recommendations through a weighted random draw, and
 * registerShown lowers the weight of every rule in the list it receives. The current
 * recommendation is set by showRecommendation or registerTableClick and closed by completeCurrent
 * or cancelCurrent, with each step logged through the static methods of the bll.intelligence
 * RecommendationManager. reset restores the counters, the weights and the dialog flag.
 */
package br.com.fentanix.ionvendas.inteligencia;

import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.recommendation.ProductHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.RandomUtils;
import org.greenrobot.eventbus.EventBus;

public class RecommendationManager {
    private static RecommendationManager instance;

    /**
     * shownCount grows in registerDialogOpened and clickCount grows in registerShown;
     * evaluateDialog compares the two.
     */
    private int shownCount;
    private int clickCount;
    private boolean dialogEnabled;

    private AssociationRuleRecommendation current;

    /**
     * Weight per rule id; an absent id counts as 1.0, and entries only shrink until reset clears
     * them.
     */
    private final Map<String, Double> ruleWeights = new HashMap<>();

    private RecommendationManager() {
        reset();
    }

    /**
     * Example: an unseen rule goes from 1.0 to 0.5, then 0.0, then -0.5; from 0.0 downward
     * shouldShow never passes it.
     */
    private void penalizeRule(AssociationRuleRecommendation recomendation) {
        final String ruleId = recomendation.getRuleId();
        Double weight = ruleWeights.get(ruleId);
        if (weight == null) weight = 1.;

        ruleWeights.put(ruleId, weight - .5);
    }

    private void evaluateDialog() {
        if (!dialogEnabled) return;

        // Evaluated only after 15 dialog openings, and the double cast avoids integer division.
        // Example: 11 of 15 gives 0.733, so the dialog is disabled; 10 of 15 gives 0.667 and it
        // stays on.
        if (shownCount >= 15) {
            dialogEnabled = (double) clickCount / shownCount < 0.7;
            if (!dialogEnabled) {
                disableDialog(false);
            }
        }
    }

    public static RecommendationManager getInstance() {
        // The whole check runs under the class lock, so concurrent first calls build only one
        // instance.
        synchronized (RecommendationManager.class) {
            if (instance == null) {
                instance = new RecommendationManager();
            }
        }
        return instance;
    }

    public void refreshRecommendations() {
        AssociationRuleService service = new AssociationRuleService();
        service.updateRulesEnabled();
        service.dispose();
    }

    public boolean shouldShow(AssociationRuleService service, AssociationRuleRecommendation recommendation) {
        // Sempre mostra se for inteligencia comercial
        if (recommendation.isInteligenciaComercial()) return true;

        // RandomUtils.nextDouble(0, 1) yields a value in [0, 1), so a weight of 1.0 always shows,
        // 0.5 shows about half the time, and 0 or less never shows.
        double roll = RandomUtils.nextDouble(0, 1);

        Double weight = ruleWeights.get(recommendation.getRuleId());
        if (weight == null) weight = 1.;

        if (roll < weight) return true;

        // Recommendations held back by the draw are passed to saveRecommendation on the caller's
        // service.
        service.saveRecommendation(recommendation);
        return false;
    }

    public void completeCurrent() {
        if (current == null) return;

        // Fully qualified because that logging class shares this class's simple name.
        br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.logAdded(current);
        current = null;
    }

    public void cancelCurrent() {
        if (current == null) return;

        br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.logCancelled(current);
        current = null;
    }

    public List<AssociationRuleRecommendation> getRecommendations() {
        // The same service instance is handed to shouldShow, so skipped items are saved before it
        // closes.
        try (AssociationRuleService service = new AssociationRuleService()) {
            List<AssociationRuleRecommendation> result = service.getRecommendations();
            List<AssociationRuleRecommendation> recommendations = new ArrayList<>();
            for (AssociationRuleRecommendation rec : result) {
                boolean showie = shouldShow(service, rec);
                if (showie) {
                    recommendations.add(rec);
                }
            }
            return recommendations;
        }
    }

    public AssociationRuleRecommendation getCurrent() {
        return current;
    }

    public boolean isDialogEnabled() {
        return dialogEnabled;
    }

    public void showRecommendation(AssociationRuleRecommendation recommendation) {
        current = recommendation;
        br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.logClicked(current);

        // Only the product codes are filled in, and the ProductHolder event on the default
        // EventBus carries this partial Produto to its subscribers.
        Produto product = new Produto();
        product.setCodprod(current.getCodProd());
        product.setCodprodprinc(current.getCodprodprinc());
        product.setCodembalagem(current.getCodEmbalagem());
        EventBus.getDefault().post(new ProductHolder(product));
    }

    public void registerShown(List<AssociationRuleRecommendation> recommendations) {
        br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.logDiscarded(recommendations);

        // Each call adds exactly one to clickCount whatever the list size, and the dialog check
        // runs before the weights are lowered.
        clickCount++;
        evaluateDialog();

        for (AssociationRuleRecommendation rec : recommendations) {
            penalizeRule(rec);
        }
    }

    public void registerTableClick(AssociationRuleRecommendation recommendation) {
        // Marks the click as coming from the table rather than the dialog before it is logged.
        recommendation.setOrigemClique("TABELA");
        recommendation.setByDialog(false);

        current = recommendation;

        br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.logClicked(current);
    }

    public void registerDialogOpened(List<AssociationRuleRecommendation> recommendations) {
        shownCount++;
        br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.logNewRecommendations(recommendations);
    }

    public void disableDialog(boolean fromConfig) {
        dialogEnabled = false;
        br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.logDialogDisabled(shownCount, clickCount, fromConfig);
    }

    public void reset() {
        shownCount = 0;
        clickCount = 0;
        // The dialog is on for any config value other than "D", and the value is read again on
        // each reset.
        dialogEnabled = !GlobalConfig.getInstance()
                .getValue(GlobalConfig.ION_IA_RECOMENDACAO_DIALOG).equals("D");
        ruleWeights.clear();
    }
}
