package br.com.fentanix.ionvendas.webapi.models.reports;

/**
 * Resposta de POST reports/request: o id com que o servidor registrou a solicitação do relatório.
 */
public class ReportRequestResult {

    private String requestID;

    public String getRequestID() {
        return requestID;
    }
}
