/*
 * Finds surveys (Research) for a client or for the session's seller, checks whether any are
 * pending, fills in text-question defaults and stores the answers. Each query builds a FilterSet
 * of target type, target id, activity branch, seller code and the recurrence setting from
 * GlobalConfig, then hands it to the DAO. With applyDefaultValues, researches are loaded with
 * their questions, and any "object:" default is replaced by a field read from the client or
 * seller. saveResponses writes each response through the DAO, then queues one JSON post. dispose
 * releases the DAO, so it must be the last call on an instance.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ResearchDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.filter.ResearchFilter;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.entity.research.ResearchResponse;
import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.QuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.TextQuestionType;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.VendedorGuard;
import br.com.fentanix.ionvendas.webapi.models.research.PostResearchResultModel;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ResearchManager extends AbstractDisposable
{
    /**
     * Owned by this manager. dispose nulls it, and every other method dereferences it without a
     * check.
     */
    private ResearchDao researchDao = new ResearchDao();

    /**
     * Returns the DAO's pending-research answer for this client. cliente must have a non-null
     * activity branch, since getRamoAtividade() is dereferenced directly.
     */
    public boolean isResearchAvailableForClient(Cliente cliente, Research.TargetType targetType)
    {
        final FilterSet filters = new FilterSet();

        filters.addFilter(ResearchFilter.TARGET_TYPE(targetType.getId()));
        filters.addFilter(ResearchFilter.TARGET_ID(cliente.getCodcli()));
        filters.addFilter(ResearchFilter.RAMO_ATIVIDADE(cliente.getRamoAtividade().getCodramoativ()));
        // The recurrence value is passed exactly as read from the IONV_RESEARCH_RECURRENT setting.
        filters.addFilter(ResearchFilter.RECURRENCE_DATE(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_RECURRENT)));

        // With no seller available, the seller filter is still added, with null, so both branches
        // produce the same set of filters.
        if (VendedorGuard.isVendedorDisponivel(null))
            filters.addFilter(ResearchFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        else
            filters.addFilter(ResearchFilter.CODVENDEDOR(null));

        return this.researchDao.hasPendingResearches(filters);
    }

    /**
     * Returns false without querying when no seller is available. Otherwise the session seller is
     * both the target and the seller code, and the branch filter is null.
     */
    public boolean isResearchAvailableForSeller()
    {
        if (VendedorGuard.isVendedorDisponivel(null))
        {
            final FilterSet filters = new FilterSet();
            filters.addFilter(ResearchFilter.TARGET_ID(SessionManager.getInstance().getVendedor().getCodvendedor()));
            filters.addFilter(ResearchFilter.TARGET_TYPE(Research.TargetType.VENDEDOR.getId()));
            filters.addFilter(ResearchFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
            filters.addFilter(ResearchFilter.RAMO_ATIVIDADE(null));
            filters.addFilter(ResearchFilter.RECURRENCE_DATE(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_RECURRENT)));

            return this.researchDao.hasPendingResearches(filters);
        }

        return false;
    }

    public List<ListQuestionType.ListOption> getListOptions(ListQuestionType question)
    {
        return this.researchDao.loadListOptions(question);
    }

    /**
     * Uses listResearches, unlike queryResearches below. The default-value loops need the
     * questions that queryResearches loads.
     */
    public ArrayList<Research> findResearches(FilterSet filters)
    {
        return this.researchDao.listResearches(filters);
    }

    @Override
    public void dispose()
    {
        // The null check makes a second dispose call do nothing.
        if (researchDao != null)
        {
            researchDao.dispose();
            researchDao = null;
        }
    }

    /**
     * Unlike isResearchAvailableForClient, this reads the session seller without the VendedorGuard
     * check, and it also restricts the query to ENABLED researches.
     */
    public ArrayList<Research> getResearchesForClient(Cliente cliente, Research.TargetType researchType, boolean applyDefaultValues)
    {
        final FilterSet filters = new FilterSet();

        filters.addFilter(ResearchFilter.TARGET_ID(cliente.getCodcli()));
        filters.addFilter(ResearchFilter.TARGET_TYPE(researchType.getId()));
        filters.addFilter(ResearchFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        filters.addFilter(ResearchFilter.RAMO_ATIVIDADE(cliente.getRamoAtividade().getCodramoativ()));
        filters.addFilter(ResearchFilter.STATUS(Research.Status.ENABLED.getId()));
        filters.addFilter(ResearchFilter.RECURRENCE_DATE(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_RECURRENT)));

        // Example: a text default "object:a.b" has its first colon at index 6, so substring(7)
        // yields "a.b". That path is then resolved on cliente.
        if (applyDefaultValues)
        {
            final ArrayList<Research> researches = this.queryResearches(filters);

            for (Research research : researches)
            {
                for (QuestionType question: research.getQuestions())
                {
                    // Only TEXT questions are rewritten. The cast below relies on a TEXT tipo
                    // always being a TextQuestionType.
                    if (question.getTipo() == QuestionType.Tipo.TEXT)
                    {
                        final TextQuestionType textQuestion = (TextQuestionType) question;
                        // The default is read as a String here. Empty or null defaults are left
                        // untouched by the check below.
                        final String defaultValue = (String) textQuestion.getDefaultValue();

                        // "object:<path>" defaults are resolved against the client's fields
                        if (!TextUtils.isEmpty(defaultValue) && defaultValue.startsWith("object:"))
                        {
                            // Rewrites the question in place, so the returned list carries the
                            // resolved values.
                            textQuestion.setDefaultValue(
                                    ObjectFallbacks.getFieldByPath(
                                            cliente,
                                            defaultValue.substring(defaultValue.indexOf(":") + 1)
                                    )
                            );
                        }
                    }
                }
            }

            return researches;
        }
        else
            return findResearches(filters);
    }

    /**
     * The target is the vendedor argument, while CODVENDEDOR still comes from the session seller.
     * The two may differ.
     */
    public ArrayList<Research> getResearchesForSeller(Vendedor vendedor, boolean applyDefaultValues)
    {
        final FilterSet filters = new FilterSet();

        filters.addFilter(ResearchFilter.TARGET_ID(vendedor.getCodvendedor()));
        filters.addFilter(ResearchFilter.TARGET_TYPE(Research.TargetType.VENDEDOR.getId()));
        filters.addFilter(ResearchFilter.RAMO_ATIVIDADE(null));
        filters.addFilter(ResearchFilter.STATUS(Research.Status.ENABLED.getId()));
        filters.addFilter(ResearchFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        filters.addFilter(ResearchFilter.RECURRENCE_DATE(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESEARCH_RECURRENT)));

        if (applyDefaultValues)
        {
            final ArrayList<Research> researches = this.queryResearches(filters);

            for (Research research : researches)
            {
                for (QuestionType question: research.getQuestions())
                {
                    if (question.getTipo() == QuestionType.Tipo.TEXT)
                    {
                        final TextQuestionType textQuestion = (TextQuestionType) question;
                        final String defaultValue = (String) textQuestion.getDefaultValue();

                        // "object:<path>" defaults are resolved against the seller's fields
                        if (!TextUtils.isEmpty(defaultValue) && defaultValue.startsWith("object:"))
                        {
                            // Resolves the path against the vendedor argument, not the session
                            // seller.
                            textQuestion.setDefaultValue(
                                    ObjectFallbacks.getFieldByPath(
                                            vendedor,
                                            defaultValue.substring(defaultValue.indexOf(":") + 1)
                                    )
                            );
                        }
                    }
                }
            }

            return researches;
        }
        else
            return findResearches(filters);
    }

    public ArrayList<Research> queryResearches(FilterSet filters)
    {
        return this.researchDao.listResearchesWithQuestions(filters);
    }

    /**
     * Each response is saved through the DAO before anything is queued. The whole list is then
     * sent as a single model, so an empty list still queues a post with no responses.
     */
    public void saveResponses(ArrayList<ResearchResponse> responses)
    {
        for (ResearchResponse response : responses)
        {
            this.researchDao.saveResponse(response);
        }

        final PostResearchResultModel model = new PostResearchResultModel();
        model.setResponses(responses);

        // The key "POST_RESEARCH_RESPONSES" and the model are handed to
        // RestSchedulerManager.saveJson, and nothing is sent from this method directly.
        RestSchedulerManager.getInstance().saveJson("POST_RESEARCH_RESPONSES", model);
    }
}
