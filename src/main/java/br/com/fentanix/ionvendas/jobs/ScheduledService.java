/*
 * Lists the scheduled background services, each tied to a fixed integer id from 10001 to 10007
 * that getId returns.
 */
package br.com.fentanix.ionvendas.jobs;

public enum ScheduledService {

    AnalyzeConsistencyService(10001),

    CheckInternalFilesExpirationService(10002),

    DownloadRecomendationSystemDataService(10003),

    CleanImagesService(10004),

    ProjecaoVendaService(10005),

    CheckImagesConsistencyService(10006),

    OptimizeLogsService(10007);

    /**
     * Set once by the constructor from the constant's declared value.
     */
    int id;

    ScheduledService(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
}
