/*
 * Thin service for consistency analyses. It passes queue checks, loading the next pending
 * analysis, saving answers and updating analyses straight to its DAO. It also builds the list of
 * analysis types the current configuration allows.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.AnaliseConsistenciaDao;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency.TypeAnalyze;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyQuestionModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class AnalyzeConsistencyService2 extends AbstractDisposable {

    private AnaliseConsistenciaDao dao = new AnaliseConsistenciaDao();


    /**
     * True when the DAO reports an analysis already queued for this question.
     */
    public boolean checkConsistency(AnalyzeConsistencyQuestionModel question) {
        return dao.hasEnqueuedAnalysis(question);
    }


    /**
     * Client, product, campaign and flex campaign are always listed, in that order. Brinde is
     * appended when the gift module is enabled, and item grade when the product-grid configuration
     * is on. With both enabled the list has six entries, with neither it has four.
     */
    public List<TypeAnalyze> listTypesAnalyze() {
        List<TypeAnalyze> listTypes = new ArrayList<>();

        listTypes.add(TypeAnalyze.ANALYZE_CLIENT);
        listTypes.add(TypeAnalyze.ANALYZE_PRODUCT);
        listTypes.add(TypeAnalyze.ANALYZE_CAMPAIGN);
        listTypes.add(TypeAnalyze.ANALYZE_CAMPAIGN_FLEX);

        if (GiftModuleUtil.isGiftModuleEnabled())
            listTypes.add(TypeAnalyze.ANALYZE_BRINDE);

        if (ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_GRADE_PRODUTOS.getValue())
            listTypes.add(TypeAnalyze.ANALYZE_ITEM_GRADE);

        return listTypes;

    }


    /**
     * Returns whatever the DAO yields as the next pending analysis.
     */
    public AnalyzeConsistency loadAnalyze() {
        return dao.loadNextPendingAnalysis();
    }


    public void answerQuestion(AnalyzeConsistencyQuestionModel question) {
        dao.saveAnalysis(question);
    }

    /**
     * Releases the DAO; the service must not be used afterwards.
     */
    @Override
    public void dispose() {
        dao.dispose();
    }


    public void saveAnalyze(final AnalyzeConsistency analyzeConsistency) {
        dao.updateAnalysis(analyzeConsistency);
    }
}
