/*
 * Sends report and customer-resource work to one ResourceDal per instance. This covers checking
 * for and listing resources by type, listing reports, reading report parameters and list options,
 * and saving, reading, re-statusing and deleting report requests. It also runs a request to get
 * its result and passes raw SQL to the same store. dispose releases the store.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.ResourceDal;
import br.com.fentanix.ionvendas.entity.report.BaseReportParam;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.report.ListReportParam;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestResult;

import java.util.ArrayList;
import java.util.List;

public class ReportService extends AbstractDisposable {

    private ResourceDal store;

    public ReportService() {
   	 store = new ResourceDal();
    }

    public void deleteReportRequest(String requestId) {
   	 store.deleteReportRequest(requestId);
    }

    public boolean hasResources(String resourceType) {
        return store.hasResources(resourceType);
    }

    /**
     * Passes a null filter to listResources, while getCustomerResourcesByName passes the caller's
     * value. Both methods therefore share one store query.
     */
    public List<CustomerResource> getCustomerResources(String resourceType) {
   	 return store.listResources(resourceType, null);
    }

    public List<CustomerResource> getCustomerResourcesByName(String resourceType, String filterValue) {
   	 return store.listResources(resourceType, filterValue);
    }

    @Override
    public void dispose() {
   	 if (store != null) {
   		 store.dispose();
   	 }
    }

    public ArrayList<BaseReportParam> getReportParams(String reportId) {
   	 return store.listReportParams(reportId);
    }

    public List<CustomerReportRequest> getReportRequests(String reportId, String statusId) {
   	 return store.listReportRequests(reportId, statusId);
    }

    /**
     * The list comes from the store's listReports, with no resource type filter.
     */
    public List<CustomerResource> getAllResources() {
   	 return store.listReports();
    }

    /**
     * The options come from the store for the given list parameter.
     */
    public List<ListReportParam.ListOption> getListOptions(ListReportParam listReportParam) {
   	 return store.listListOptions(listReportParam);
    }

    public CustomerReportRequest getReportRequest(String requestId) {
   	 return store.getReportRequest(requestId);
    }

    /**
     * Any exception from running the report reaches the caller unchanged, since the method
     * declares Exception.
     */
    public ReportRequestResult submitReport(CustomerReportRequest reportRequest) throws Exception {
   	 return store.executeReport(reportRequest);
    }

    /**
     * The SQL text goes to the store exactly as given, with no parameters added here.
     */
    public void executeStatement(String sql) {
   	 store.executeStatement(sql);
    }

    /**
     * Saves the request through the store, which first deletes an earlier request for the same
     * report with the same parameters or with the id oldRequestId.
     */
    public void saveReportRequest(CustomerReportRequest reportRequest, String oldRequestId) {
   	 store.saveReportRequest(reportRequest, oldRequestId);
    }

    /**
     * Sets the status of the request with the given id.
     */
    public void updateReportRequestStatus(String requestId, String statusId) {
   	 store.updateReportRequestStatus(requestId, statusId);
    }
}
