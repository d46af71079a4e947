/*
 * Wraps an AssociationRuleDao to manage association-rule recommendations: each public method hands
 * off to one or two DAO calls, and the service owns the DAO, releasing it in dispose. Saving a
 * recommendation writes it through insertBlacklist and then insertRemaining, while deleting writes
 * it only through insertRemaining. reloadRecommendations clears both stores before resetting the
 * RecommendationManager singleton.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.AssociationRuleDao;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.inteligencia.RecommendationManager;

import java.util.List;

public class AssociationRuleService extends AbstractDisposable {

	/**
	 * Created in the constructor and owned by this service; dispose passes the release on to it.
	 */
	private final AssociationRuleDao recommendationDal;

	public AssociationRuleService()
	{
		recommendationDal = new AssociationRuleDao();
	}

	public void reloadRules()
	{
		recommendationDal.addIntelligenceColumns();
	}

	public void saveRecommendation(AssociationRuleRecommendation recommendation)
	{
		// The blacklist insert runs before the remaining insert, so an exception from the first
		// means the second never runs.
		recommendationDal.insertBlacklist(recommendation);
		deleteRecommendation(recommendation);
	}

	public void saveRecommendations(List<AssociationRuleRecommendation> recommendations)
	{
		// Each item is saved in list order with its own two DAO calls; an empty list does nothing.
		for (AssociationRuleRecommendation recommendation : recommendations)
		{
			saveRecommendation(recommendation);
		}
	}

	public void updateRulesEnabled()
	{
		// Uses the RecommendationManager in the bll.intelligence package, not the imported
		// inteligencia one, and passes the negation of its enabled flag to the rebuild.
		recommendationDal.rebuildTempRecommendations(!br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager.isEnabled());
	}

	@Override
	public void dispose()
	{
		recommendationDal.dispose();
	}

	public void reloadRecommendations()
	{
		recommendationDal.clearBlacklist();
		recommendationDal.clearRemaining();

		// The reset runs only after both stores have been cleared.
		RecommendationManager.getInstance().reset();
	}

	public void clearRecommendations()
	{
		recommendationDal.createRemainingTable();
	}

	public void deleteRecommendation(AssociationRuleRecommendation recommendation)
	{
		recommendationDal.insertRemaining(recommendation);
	}

	public void deleteRecommendations(List<AssociationRuleRecommendation> recommendations)
	{
		for (AssociationRuleRecommendation recommendation : recommendations)
		{
			deleteRecommendation(recommendation);
		}
	}

	public boolean hasRecommendations()
	{
		return this.recommendationDal.tablesExist();
	}

	public List<AssociationRuleRecommendation> getRecommendations()
	{
		return recommendationDal.listTopRemaining();
	}

	/**
	 * The argument is passed unchanged to the DAO as the product code of the recommendations.
	 */
	public List<AssociationRuleRecommendation> getRecommendationsByProduct(int codprod)
	{
		return recommendationDal.listProductRecommendations(codprod);
	}

	public List<AssociationRuleRecommendation> getAllRecommendations()
	{
		return recommendationDal.listCommercialRecommendations();
	}

	public AssociationRuleRecommendation getRecommendation(String idRule)
	{
		return recommendationDal.loadFromTemp(idRule);
	}

	public Double getRecommendationScore(String filialSelecionada, int codprod)
	{
		return recommendationDal.findQuantity(filialSelecionada, codprod);
	}

	public boolean hasRemainingRules()
	{
		// Checks by table name alone, unlike hasRecommendations, which asks the DAO's tablesExist.
		return recommendationDal.tableExists("ionv_rules_remaining");
	}

}
