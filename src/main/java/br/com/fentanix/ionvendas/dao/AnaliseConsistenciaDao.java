/*
 * Stores and reads consistency-analysis requests in a local table, using SQL text loaded from the
 * SQL/AnalysisConsistency asset folder. saveAnalysis stores a new request with its parameters
 * serialized as JSON and both retry fields set to zero. hasEnqueuedAnalysis checks whether an
 * analysis id is already stored, and loadNextPendingAnalysis rebuilds one stored request from its
 * columns and JSON. updateAnalysis writes that request's status and retry state back. Each method
 * builds its own query, binds named parameters, and then either executes the query or reads a
 * cursor.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyQuestionModel;
import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyQuestionParamtersModel;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

public class AnaliseConsistenciaDao extends SqlDao {
    //region SqlDao Implementation

    @Override
    public String getSQLRootPath() {
        return "AnaliseConsistencia";
    }

    //endregion

    public boolean hasEnqueuedAnalysis(AnalyzeConsistencyQuestionModel requisicao) {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "AnalysisConsistency"}, "HasAnalysisConsistencyEnqueued.sql"));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "analyze_id", requisicao.getCodAnalise()));
        // The SQL's integer result is read as a count: any value above zero gives true and zero
        // gives false.
        return query.queryInt() > 0;
    }

    public AnalyzeConsistency loadNextPendingAnalysis() {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "AnalysisConsistency"}, "LoadNextPendingAnalyzeConsistency.sql"));

        // Stays null when the query returns no row, so callers get null when nothing is pending.
        AnalyzeConsistency result = null;
        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        // Only the first row is read, so the SQL's own ordering decides which pending analysis
        // comes back.
        if (cursor.moveToFirstOrNext()) {
            result = new AnalyzeConsistencyQuestionModel();
            result.setCodAnalise(cursor.getStringByName("analyze_id"));
            // The parameter column holds the JSON written by saveAnalysis, and the same Gson
            // helper turns it back into the parameters model.
            result.setParametrosRequisicao(GsonHelper.getInstance().fromJson(cursor.getStringByName("parameter"), AnalyzeConsistencyQuestionParamtersModel.class));
            result.setUserId(cursor.getIntByName("user_id"));
            result.setNextRetry(cursor.getLongByName("analyze_next_retry"));
            result.setRetryCount(cursor.getIntByName("analyze_retry_count"));
        }
        // Closed on both the found and not-found paths before the result is returned.
        cursor.close();
        return result;
    }

    public void saveAnalysis(AnalyzeConsistencyQuestionModel requisicao) {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "AnalysisConsistency"}, "SaveAnalysisConsistency.sql"));

        // The caller's parameters object is changed in place: its type is set from the request's
        // analysis type before serialization, so the stored JSON carries the type. A null
        // parameters object or a null type throws here.
        AnalyzeConsistencyQuestionParamtersModel paramters = requisicao.getParametrosRequisicao();
        paramters.setType(requisicao.getTipo().getTipoAnalise());

        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "analyze_id", requisicao.getCodAnalise()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "analyze_date", requisicao.getDataRequisicao()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "parameter", GsonHelper.getInstance().toJson(paramters)));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "user_id", requisicao.getUserId()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "analyze_status", requisicao.getDeviceStatus()));
        // New requests start with no scheduled retry and a retry count of zero; only
        // updateAnalysis changes these two fields.
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "analyze_next_retry", 0));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "analyze_retry_count", 0));

        query.execute();
    }

    /**
     * Takes the base type so the object returned by loadNextPendingAnalysis can be passed straight
     * back. Only the status and the two retry fields are written, keyed by the analysis id.
     */
    public void updateAnalysis(AnalyzeConsistency requisicao) {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "AnalysisConsistency"}, "UpdateAnalysisConsistency.sql"));

        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "analyze_id", requisicao.getCodAnalise()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "analyze_status", requisicao.getDeviceStatus()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "analyze_next_retry", requisicao.getNextRetry()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "analyze_retry_count", requisicao.getRetryCount()));

        query.execute();

    }

}
