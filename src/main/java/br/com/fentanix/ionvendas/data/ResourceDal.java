/*
 * Reads and writes resource and report data in the current user's database, whose path comes from
 * TokenManager, and sends report requests to a web API. Resources and report parameters are kept
 * as JSON text in table columns and turned into objects with Gson; each parameter's class is
 * chosen from its param_type. Report requests are stored locally. saveReportRequest replaces
 * earlier matches, updateReportRequestStatus stamps a finish time, and the list methods build
 * filtered queries over them. executeReport sends a request through a Retrofit client built from
 * the current token and company. The constructor opens the connection, and dispose releases it.
 */
package br.com.fentanix.ionvendas.data;

import android.text.TextUtils;

import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;
import app.query.FilterSet;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.report.BaseReportParam;
import br.com.fentanix.ionvendas.entity.report.BooleanReportParam;
import br.com.fentanix.ionvendas.entity.report.BuiltinReportParam;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.report.DateReportParam;
import br.com.fentanix.ionvendas.entity.report.ListReportParam;
import br.com.fentanix.ionvendas.entity.report.NumberReportParam;
import br.com.fentanix.ionvendas.entity.report.RequestParameter;
import br.com.fentanix.ionvendas.entity.report.TextReportParam;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.api.reports.ReportService;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestModel;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestResult;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResourceDal implements Disposable {
    //### Attributes
    private DatabaseHelper database;
    //### Constructors

    public ResourceDal() {
        // The path is read once at construction, so this instance keeps using that database even
        // if TokenManager's current path changes later.
        database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        database.getConnection();
    }

    //### Methods

    public void deleteReportRequest(String requestId) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql("DELETE FROM IONV_REPORTS_REQUESTS WHERE request_id = :request_id");
        // The legacy binders here take the parameter name with its leading colon, unlike
        // bindString and bindInt.
        query.bindStringLegacy(":request_id", requestId);
        query.execute();

    }

    public DatabaseHelper getDatabase() {
        return database;
    }

    public boolean hasResources(String ResourceType) {
        boolean hasResources = false;

        // ResourceType must not be null. "AD" is answered by counting IONV_REPORTS directly, and
        // any other type goes through HasResources.sql.
        if (ResourceType.equals("AD")) {
            QueryBuilder query = getDatabase().createQuery();
            query.setSql("SELECT COUNT(1) FROM IONV_REPORTS");
            hasResources = query.queryInt() > 0;
        } else {
            QueryBuilder query = getDatabase().createQuery();
            query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Resources"}, "HasResources.sql"));
            query.bindStringLegacy("ResourceType", ResourceType);
            hasResources = query.queryInt() > 0;
        }

        return hasResources;
    }

    public List<CustomerResource> listResources(String ResourceType, String FilterValue) {
        List<CustomerResource> resources = new ArrayList<CustomerResource>();

        QueryBuilder query = getDatabase().createQuery();
        // FilterValue is pasted into the script text at :FILTER_VALUE with single quotes doubled,
        // e.g. O'Brien becomes O''Brien. A null value becomes an empty string.
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Resources"}, "ListResources.sql")
                .replace(":FILTER_VALUE", FilterValue == null ? "" : FilterValue.replace("'", "''")));
        query.bindString("ResourceType", ResourceType);

        try (VendedorBll bll = new VendedorBll()) {
            // The seller found with an empty FilterSet and the argument 1 supplies the four values
            // bound below. Any exception there, including one from a null result, is rethrown as
            // RuntimeException before the query runs.
            Vendedor user = bll.findVendedor(new FilterSet(), 1);
            query.bindInt("codVendedor", user.getCodvendedor());
            query.bindInt("codSupervisor", user.getCodsupervisor());
            query.bindInt("codEquipe", user.getCodEquipe());
            query.bindString("tipoVendedor", user.getTipoVendedor());

        } catch (Exception error) {
            throw new RuntimeException(error);
        }

        CursorWrapper cur = getDatabase().getWrappedCursor(query);
        // The loop reads rows until the cursor has no more, and each row's resource_specs JSON
        // becomes one CustomerResource.
        while (cur.moveToFirstOrNext()) {
            CustomerResource resource = GsonHelper.getInstance().fromJson(cur.getStringByName("resource_specs"), CustomerResource.class);
            resources.add(resource);
        }
        cur.close();

        return resources;
    }


    @Override
    public void dispose() {
        if (database != null)
            database.dispose();
    }

    /**
     * These values are matched against the param_type column to choose the parameter class in
     * listReportParams.
     */
    static final String TYPE_LIST = "LIST";
    static final String TYPE_DATE = "DATE";
    static final String TYPE_NUMBER = "NUMBER";
    static final String TYPE_TEXT = "TEXT";
    static final String TYPE_BUILTIN = "BUILTIN";
    static final String TYPE_BOOLEAN = "BOOLEAN";

    public ArrayList<BaseReportParam> listReportParams(String ReportID) {
        ArrayList<BaseReportParam> result = new ArrayList<BaseReportParam>();

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Resources"}, "ListReportParams.sql"));
        query.bindStringLegacy(":report_id", ReportID);
        CursorWrapper cur = getDatabase().getWrappedCursor(query);
        while (cur.moveToFirstOrNext()) {
            String ParameterType = cur.getStringByName("param_type");
            Class<?> ParameterClass = null;


            // param_type must not be null, since switching on a null String throws. A type outside
            // the six constants leaves the class null, and that row is skipped.
            switch (ParameterType) {
                case TYPE_LIST:
                    ParameterClass = ListReportParam.class;
                    break;
                case TYPE_DATE:
                    ParameterClass = DateReportParam.class;
                    break;
                case TYPE_NUMBER:
                    ParameterClass = NumberReportParam.class;
                    break;
                case TYPE_TEXT:
                    ParameterClass = TextReportParam.class;
                    break;
                case TYPE_BUILTIN:
                    ParameterClass = BuiltinReportParam.class;
                    break;
                case TYPE_BOOLEAN:
                    ParameterClass = BooleanReportParam.class;
                    break;
            }

            if (null != ParameterClass) {
                BaseReportParam parameter = (BaseReportParam) GsonHelper.getInstance().fromJson(cur.getStringByName("param_metainf"), ParameterClass);
                // The name comes from param_id rather than the JSON, and it is set before
                // onProcessAttributes runs.
                parameter.setName(cur.getStringByName("param_id"));
                parameter.onProcessAttributes();
                result.add(parameter);
            }
        }

        // Sorts by position in ascending order. Collections.sort is stable, so parameters with
        // equal positions keep their cursor order.
        Collections.sort(result, new Comparator<BaseReportParam>() {
            @Override
            public int compare(BaseReportParam left, BaseReportParam right) {
                return Integer.valueOf(left.getPosition()).compareTo(Integer.valueOf(right.getPosition()));
            }
        });

        cur.close();

        return result;
    }

    public List<CustomerReportRequest> listReportRequests(String ReportID, String StatusID) {
        return listReportRequestsFiltered(ReportID, StatusID, null);
    }

    /**
     * Each filter is appended only when it is non-empty, so null or "" means no filter on that
     * column. The asset script must end in a condition that can be followed by AND. Example:
     * StatusID "PD" and ReportID "R1" give "... AND status_id = 'PD' AND report_id = 'R1' ORDER BY
     * request_date DESC".
     */
    public List<CustomerReportRequest> listReportRequestsFiltered(String ReportID, String StatusID, String RequestID) {
        List<CustomerReportRequest> result = new ArrayList<CustomerReportRequest>();

        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Resources"}, "ListReportRequests.sql");
        // Single quotes are doubled so the values stay inside their SQL literals
        if (!TextUtils.isEmpty(StatusID)) {
            sql += " AND status_id = '" + StatusID.replace("'", "''") + "'";
        }
        if (!TextUtils.isEmpty(RequestID)) {
            sql += " AND request_id = '" + RequestID.replace("'", "''") + "'";
        }
        if (!TextUtils.isEmpty(ReportID)) {
            sql += " AND report_id = '" + ReportID.replace("'", "''") + "'";
        }
        sql += " ORDER BY request_date DESC";

        query.setSql(sql);

        CursorWrapper cur = getDatabase().getWrappedCursor(query);
        while (cur.moveToFirstOrNext()) {
            CustomerReportRequest request = new CustomerReportRequest();
            request.setStatusId(cur.getStringByName("request_status"));
            request.setRequestId(cur.getStringByName("request_id"));
            request.setReportId(cur.getStringByName("report_id"));
            request.setDate(cur.getDateByName("request_date"));
            request.setDateProcessed(cur.getDateOrNullByName("request_finish_date"));
            request.setDescription(cur.getStringByName("request_description"));
            // request_params holds a JSON array of parameters. Arrays.asList gives a fixed-size
            // list backed by the parsed array.
            request.setParameters(Arrays.asList(GsonHelper.getInstance().fromJson(cur.getStringByName("request_params"), RequestParameter[].class)));
            request.setParamsHash(cur.getIntByName("report_params_hash"));

            result.add(request);
        }
        cur.close();

        return result;
    }

    public List<CustomerResource> listReports() {
        List<CustomerResource> result = new ArrayList<CustomerResource>();

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Resources"}, "ListReports.sql"));
        CursorWrapper cur = getDatabase().getWrappedCursor(query);
        while (cur.moveToFirstOrNext()) {
            CustomerResource resource = new CustomerResource();
            // Every report is tagged with resource type "AD", the same type that hasResources
            // answers from IONV_REPORTS.
            resource.setResourceType("AD");
            resource.setResourceID(cur.getStringByName("report_id"));
            resource.setResourceDetail(cur.getStringByName("report_description"));
            resource.setResourceName(cur.getStringByName("report_name"));

            result.add(resource);
        }
        cur.close();

        return result;
    }

    public List<ListReportParam.ListOption> listListOptions(ListReportParam param) {
        List<ListReportParam.ListOption> result = new ArrayList<ListReportParam.ListOption>();

        // The option query is raw SQL carried by the parameter itself; column 0 becomes the key
        // and column 1 the text.
        CursorWrapper cur = getDatabase().getWrappedRawCursor(param.getQuery());
        while (cur.moveToFirstOrNext()) {
            ListReportParam.ListOption option = new ListReportParam.ListOption();
            option.setKey(cur.getString(0));
            option.setText(cur.getString(1));


            result.add(option);
        }
        cur.close();

        return result;
    }

    /**
     * Returns null when no request has this id. Otherwise it returns the first row, which is the
     * newest by request_date.
     */
    public CustomerReportRequest getReportRequest(String RequestID) {
        List<CustomerReportRequest> result = listReportRequestsFiltered(null, null, RequestID);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Only the report id and the parameters are sent. Errors from building the client or running
     * the call propagate to the caller.
     */
    public ReportRequestResult executeReport(CustomerReportRequest request) throws Exception {
        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.token(TokenManager.getInstance().loadCurrentToken());
        builder.company(TokenManager.getInstance().getCurrentCompany());

        ReportService service = builder.build().create(ReportService.class);

        ReportRequestModel model = new ReportRequestModel();
        model.setReportId(request.getReportId());
        model.setParameters(request.getParameters());

        return RetrofitClient.execute(service.requestReport(model), 1);
    }

    /**
     * Runs the given text as a script with no bound parameters.
     */
    public void executeStatement(String SQL) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(SQL);
        query.executeScript();
    }

    /**
     * Sets the status to "PD" before saving. Any earlier request for the same report that has the
     * same parameter hash, or whose id equals oldRequestId, is deleted first, so one set of parameters
     * keeps a single stored request. The hash is String.hashCode of the JSON, so two different
     * parameter sets can collide and replace each other.
     */
    public void saveReportRequest(CustomerReportRequest request, String oldRequestId) {
        request.setStatusId("PD");
        // The JSON is built once and used both for the delete hash and for the stored row, so the
        // stored hash always matches the stored text.
        String json = GsonHelper.getInstance().toJson(request.getParameters());

        QueryBuilder queryExist = getDatabase().createQuery();
        queryExist.setSql("DELETE FROM IONV_REPORTS_REQUESTS" +
                " WHERE (report_params_hash = :hash OR request_id = :request_id) " +
                " AND report_id = :report_id");
        queryExist.bindStringLegacy(":report_id", request.getReportId());
        queryExist.bindStringLegacy(":request_id", oldRequestId);
        queryExist.bindIntLegacy(":hash", json.hashCode());
        queryExist.execute();

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "System", "Resources"}, "SaveReportRequest.sql"));
        query.bindStringLegacy(":report_id", request.getReportId());
        query.bindStringLegacy(":request_id", request.getRequestId());
        query.bindStringLegacy(":request_description", request.getDescription());
        query.bindStringLegacy(":request_status", request.getStatusId());
        query.bindStringLegacy(":request_params", json);
        query.bindIntLegacy(":report_params_hash", json.hashCode());
        query.bindDateLegacy(":request_date", request.getDate());
        query.execute();
    }

    public void updateReportRequestStatus(String RequestID, String StatusID) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql("UPDATE IONV_REPORTS_REQUESTS" +
                " SET request_status = :request_status, request_finish_date = :request_finish_date" +
                " WHERE request_id = :request_id");
        query.bindStringLegacy(":request_id", RequestID);
        query.bindStringLegacy(":request_status", StatusID);
        // The finish date is stamped with the current time on every status change, whatever the
        // new status is.
        query.bindDateLegacy(":request_finish_date", org.joda.time.DateTime.now().toDate());
        query.execute();
    }
}
