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

/**
 * Facade over ResourceDal for customer reports and their parameters, requests and resources.
 */
public class ReportService extends AbstractDisposable {

    private ResourceDal store;

    public ReportService() {
   	 store = new ResourceDal();
    }

    public void clearReports(String parentKey) {
   	 store.deleteReportRequest(parentKey);
    }

    public boolean hasReport(String reportKey) {
        return store.hasResources(reportKey);
    }

    /**
     * A null name passed to the store means no name filter, in contrast to
     * getCustomerResourcesByName.
     */
    public List<CustomerResource> getCustomerResources(String parentKey) {
   	 return store.listResources(parentKey, null);
    }

    public List<CustomerResource> getCustomerResourcesByName(String parentKey, String name) {
   	 return store.listResources(parentKey, name);
    }

    @Override
    public void dispose() {
   	 if (store != null) {
   		 store.dispose();
   	 }
    }

    public ArrayList<BaseReportParam> getReportParams(String parentKey) {
   	 return store.listReportParams(parentKey);
    }

    public List<CustomerReportRequest> getReportRequests(String reportKey, String tableName) {
   	 return store.listReportRequests(reportKey, tableName);
    }

    public List<CustomerResource> getAllResources() {
   	 return store.listReports();
    }

    public List<ListReportParam.ListOption> getListOptions(ListReportParam listReportParam) {
   	 return store.listListOptions(listReportParam);
    }

    public CustomerReportRequest getReportRequest(String requestKey) {
   	 return store.getReportRequest(requestKey);
    }

    /**
     * Exceptions from the store are propagated unchanged to the caller.
     */
    public ReportRequestResult submitReport(CustomerReportRequest reportRequest) throws Exception {
   	 return store.executeReport(reportRequest);
    }

    public void deleteReport(String requestKey) {
   	 store.executeStatement(requestKey);
    }

    /**
     * Associates the request with the given file ID through the store.
     */
    public void updateReport(CustomerReportRequest reportRequest, String fileID) {
   	 store.saveReportRequest(reportRequest, fileID);
    }

    /**
     * Links a report request to the report identified by reportKey.
     */
    public void linkReport(String requestKey, String reportKey) {
   	 store.updateReportRequestStatus(requestKey, reportKey);
    }
}
