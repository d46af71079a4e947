/*
 * Receives, on the main thread, the round of alerts that a handler needs answered.
 */
package br.com.fentanix.ionvendas.alerts.manager;

public interface AlertCallback {

    void onAlerts(int requestCode, AlertsResult result);

}
