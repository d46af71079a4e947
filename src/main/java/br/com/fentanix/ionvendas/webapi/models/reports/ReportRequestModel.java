/*
 * Names a report by id and carries the list of RequestParameter values for it. Both fields are
 * null until they are set.
 */
package br.com.fentanix.ionvendas.webapi.models.reports;

import br.com.fentanix.ionvendas.entity.report.RequestParameter;

import java.util.List;

public class ReportRequestModel {

    private List<RequestParameter> parameters;
    private String reportId;

    public List<RequestParameter> getParameters() {
        return parameters;
    }

    public String getReportId() {
        return reportId;
    }

    public void setParameters(List<RequestParameter> parameters) {
        this.parameters = parameters;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
