/*
 * Serializable record of one report request: its ids, report name, status code, request and
 * processing dates, description, url, the parameters sent and an int paramsHash. statusId is kept
 * as a raw code. Status.getStatus turns it into a Status carrying a label and a color.
 */
package br.com.fentanix.ionvendas.entity.report;

import br.com.fentanix.ionvendas.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerReportRequest implements Serializable {

    private String requestId;
    private String reportId;
    private String reportName;
    private String statusId;
    private Date date;
    private Date dateProcessed;
    private String description;
    private String url;
    /**
     * Starts as an empty list, so getParameters returns a non-null list until setParameters
     * replaces it, possibly with null.
     */
    private List<RequestParameter> parameters = new ArrayList<>();
    private int paramsHash;

    public Date getDate() {
        return date;
    }

    public Date getDateProcessed() {
        return dateProcessed;
    }

    public String getDescription() {
        return description;
    }

    public List<RequestParameter> getParameters() {
        return parameters;
    }

    public int getParamsHash() {
        return paramsHash;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getUrl() {
        return url;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateProcessed(Date dateProcessed) {
        this.dateProcessed = dateProcessed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParameters(List<RequestParameter> parameters) {
        this.parameters = parameters;
    }

    public void setParamsHash(int paramsHash) {
        this.paramsHash = paramsHash;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum Status{
        /**
         * Each constant pairs the code stored in statusId with a display label and a color
         * resource.
         */
        PENDENTE("PD","Processando", R.color.orange_500),
        DISPONIVEL("FN","Disponível",R.color.green_500),
        ERRO("ER","Erro",R.color.red_500),
        DESCONHECIDO("DS","Desconhecido",R.color.grey_700);

        /**
         * Searches the constants linearly by id; for example, "FN" gives DISPONIVEL. An unmatched
         * or null id gives DESCONHECIDO rather than null, so callers always get a constant.
         */
        public static Status getStatus(String id){
            for(Status status : values()){
                if(status.getId().equals(id)){
                    return status;
                }
            }
            return DESCONHECIDO;
        }

        /**
         * color holds an Android color resource id from R.color, not an ARGB value, so it has to
         * be resolved through resources before drawing.
         */
        private int color;
        private String description;
        private String id;

        Status(String id, String description, int color){
            this.id = id;
            this.description = description;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }
    }
}
