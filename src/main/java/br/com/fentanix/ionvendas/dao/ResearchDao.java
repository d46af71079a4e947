/*
 * Reads research surveys and their questions and records responses, using scripts under the
 * "Researches" root. The SQL text is first rewritten: {FILTER_PART_JOIN} becomes the FilterPart
 * script, and the context table and target-id placeholders come from the TARGET_TYPE filter. After
 * that, the filters are bound. Questions are built from per-row JSON into the class chosen by
 * their type. They are then arranged into a tree of top-level questions and sub-questions, sorted
 * by position.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.filter.ResearchFilter;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.ionvendas.entity.research.ResearchResponse;
import br.com.fentanix.ionvendas.entity.research.question_type.BooleanQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.DateQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.ImageQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.ListQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.NumberQuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.QuestionType;
import br.com.fentanix.ionvendas.entity.research.question_type.TextQuestionType;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.query.FilterItem;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import br.com.fentanix.ionvendas.validation.Preconditions;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResearchDao extends SqlDao
{
    @Override
    public String getSQLRootPath() { return "Researches"; }

    /**
     * Inlines the FilterPart script text wherever the join placeholder appears. This must run
     * before applyTargetType so that any target placeholders inside FilterPart are also replaced.
     */
    private String applyFilterPart(String sql) {
        return sql.replace("{FILTER_PART_JOIN}", getSqlPath("FilterPart"));
    }

    /**
     * Requires a TARGET_TYPE filter whose value maps to a known Research.TargetType. Otherwise
     * Preconditions rejects the call with the given message. The type supplies the table name and
     * target-id column substituted into the SQL.
     */
    private String applyTargetType(FilterSet filters, String sql) {
        FilterItem targetItem = filters.getFilter("TARGET_TYPE");
        Preconditions.requireNotNull(targetItem, "Parameter \"TARGET_TYPE\" cannot be null");
        Preconditions.requireNotNull(targetItem.getValue(), "Value of parameter \"TARGET_TYPE\" cannot be null");

        Research.TargetType targetType = Research.TargetType.get(targetItem.getValue().toString());
        Preconditions.requireNotNull(targetType, "Value of parameter \"TARGET_TYPE\" is invalid");

        return sql
                .replace("{CONTEXT_TABLE}", targetType.getContextTableName())
                .replace("{CONTEXT_TABLE_TARGET_ID}", targetType.getTargetIdName());
    }

    /**
     * When includeQuestions is true, a separate questions query runs for each research while this
     * cursor is still open.
     */
    private ArrayList<Research> loadResearches(FilterSet filters, boolean includeQuestions) {
        ArrayList<Research> output = new ArrayList<>();

        String sql = getSqlPath("ListResearches");
        sql = applyFilterPart(sql);
        sql = applyTargetType(filters, sql);

        QueryBuilder qbl = rawStatement(sql);
        qbl.params.addFromFilterSet(filters);

        CursorWrapper cursor = qbl.toCursorAdapter();
        while (cursor.moveToFirstOrNext()) {
            Research research = mapResearch(cursor);
            
            if (includeQuestions)
                research.setQuestions(loadQuestionsTree(research));
            
            output.add(research);
        }
        cursor.close();

        return output;
    }

    /**
     * Top-level questions are keyed by name, and each sub-question is added to the parent named by
     * its parent id. A sub-question whose parent is missing is dropped, and a repeated top-level
     * name keeps only the last question. The HashMap loses order, so sub-question lists are sorted
     * by position too.
     */
    private ArrayList<QuestionType> loadQuestionsTree(Research research) {
        ArrayList<QuestionType> questions = loadQuestions(research.getResearchId());

        Map<String, QuestionType> questionsTree = new HashMap<>();
        for (QuestionType question : questions)
            if (!question.isSubQuestion())
                questionsTree.put(question.getName(), question);

        for (QuestionType question : questions) {
            if (question.isSubQuestion()) {
                QuestionType parent = questionsTree.get(question.getParentQuestionId());
                if (parent != null) {
                    parent.getSubQuestions().add(question);
                }
            }
        }
        
        // Ordenando de acordo com a posição das perguntas.
        ArrayList<QuestionType> output = new ArrayList<>(questionsTree.values());
        Collections.sort(output, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        
        for (QuestionType question : output)
            if (!question.getSubQuestions().isEmpty())
                Collections.sort(question.getSubQuestions(), (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));

        return output;
    }
    
    /**
     * target_type and status go through the enums' get lookups. The dates use getDateByName.
     */
    private Research mapResearch(CursorWrapper cursor) {
        Research research = new Research();
        research.setResearchId(cursor.getStringByName("research_id"));
        research.setDescription(cursor.getStringByName("description"));
        research.setDateStart(cursor.getDateByName("dt_start"));
        research.setDateFinish(cursor.getDateByName("dt_finish"));
        research.setRecurrencePattern(cursor.getStringByName("recurrence_pattern"));
        research.setTargetType(Research.TargetType.get(cursor.getStringByName("target_type")));
        research.setStatus(Research.Status.get(cursor.getStringByName("status")));
        
        return research;
    }

    /**
     * question_type must match a QuestionType.Tipo constant exactly, or valueOf throws
     * IllegalArgumentException. The question_metainf JSON is deserialized straight into the chosen
     * subclass. The name is set before onProcessAttributes, so that hook can use it.
     */
    public ArrayList<QuestionType> loadQuestions(String researchId) {
        ArrayList<QuestionType> output = new ArrayList<>();

        String sql = getSqlPath("ListQuestions");
        QueryBuilder qbl = rawStatement(sql);
        qbl.bindString(":RESEARCH_ID", researchId);

        CursorWrapper cursor = qbl.toCursorAdapter();
        while (cursor.moveToFirstOrNext())
        {
            Class<?> questionClass = null;
            QuestionType.Tipo type = QuestionType.Tipo.valueOf(cursor.getStringByName("question_type"));
            switch (type) {
                case TEXT:
                    questionClass = TextQuestionType.class;
                    break;

                case NUMBER:
                    questionClass = NumberQuestionType.class;
                    break;

                case LIST:
                    questionClass = ListQuestionType.class;
                    break;

                case BOOLEAN:
                    questionClass = BooleanQuestionType.class;
                    break;

                case DATE:
                    questionClass = DateQuestionType.class;
                    break;

                case IMAGE:
                    questionClass = ImageQuestionType.class;
                    break;
            }

            String typeMetaInfo = cursor.getStringByName("question_metainf");
            QuestionType question = (QuestionType) GsonHelper.getInstance().fromJson(typeMetaInfo, questionClass);
            question.setName(cursor.getStringByName("question_id"));
            question.onProcessAttributes();

            output.add(question);
        }
        cursor.close();

        return output;
    }

    /**
     * Carrega somente os dados principais da pesquisa.
     * @param filters Filtros para seleçãoo das pesquisas.
     * @return Lista de pesquisas.
     */
    public ArrayList<Research> listResearches(FilterSet filters) {
        return loadResearches(filters, false);
    }

    /**
     * Carrega a pesquisa juntamente com suas perguntas.
     * @param filters Filtros para seleçãoo das pesquisas.
     * @return Lista de pesquisas.
     */
    public ArrayList<Research> listResearchesWithQuestions(FilterSet filters) {
        return loadResearches(filters, true);
    }

    /**
     * Builds the four filters from the response itself. TARGET_TYPE must be among them because
     * applyTargetType requires it before binding.
     */
    public void saveResponse(ResearchResponse response) {
        FilterSet filters = new FilterSet();
        filters.addFilter(ResearchFilter.TARGET_TYPE(response.getTargetType()));
        filters.addFilter(ResearchFilter.TARGET_ID(response.getTargetId()));
        filters.addFilter(ResearchFilter.RESEARCH_ID(response.getResearchId()));
        filters.addFilter(ResearchFilter.RESPONSE_DATE(response.getResponseDate()));
        
        String query = getSqlPath("SaveResponse");
        query = applyTargetType(filters, query);

        QueryBuilder stmt = rawStatement(query);
        stmt.params.addFromFilterSet(filters);
        stmt.execute();
    }
    
    /**
     * Uses the same placeholder rewriting as the list query, then reads a single integer. A null
     * result counts as 0, so only a positive count reports pending research.
     */
    public boolean hasPendingResearches(FilterSet filters) {
        String sql = getSqlPath("CheckResearches");
        sql = applyFilterPart(sql);
        sql = applyTargetType(filters, sql);

        QueryBuilder qry = rawStatement(sql);
        qry.params.addFromFilterSet(filters);

        int qtts = ObjectFallbacks.defaultIfNull(qry.queryInt(), 0);

        return qtts > 0;
    }
    
    /**
     * Runs the SQL stored on the question as is, with no parameters. Column 0 becomes the option
     * key and column 1 its text.
     */
    public List<ListQuestionType.ListOption> loadListOptions(ListQuestionType questionType) {
        List<ListQuestionType.ListOption> output = new ArrayList<>();
        
        String sql = questionType.getQuery();
        CursorWrapper cursor = rawQuery(sql);
        while (cursor.moveToFirstOrNext()) {
            ListQuestionType.ListOption option = new ListQuestionType.ListOption();
            option.setKey(cursor.getString(0));
            option.setText(cursor.getString(1));
            output.add(option);
        }
        cursor.close();
        
        return output;
    }
}
