/* System/LocalAlerts/LoadNextPendingAlert.sql (LocalAlertStore.loadNextPendingAlert, AlertsService's loop): the oldest
   alert of the company database not yet finished (FN) nor given up (ER). */
SELECT ION$ALERTS.ALERT_DATA, ION$ALERTS.ALERT_ID, ION$ALERTS.ALERT_STATUS, ION$ALERTS.CREATION_DATE, ION$ALERTS.PROCESSED_DATE
FROM ION$ALERTS
WHERE IFNULL(ION$ALERTS.ALERT_STATUS, '') NOT IN ('FN', 'ER')
ORDER BY ION$ALERTS.CREATION_DATE, ION$ALERTS.ALERT_ID
LIMIT 1;