/*
 * Event type with no fields; its constructor accepts a customer report request.
 */
package br.com.fentanix.ionvendas.core.events.payload.report;

import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;

public class CustomerReportEvent {

    public CustomerReportEvent(CustomerReportRequest request) {
    }

}
