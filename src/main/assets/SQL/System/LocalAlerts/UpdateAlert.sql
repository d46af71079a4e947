/* System/LocalAlerts/UpdateAlert.sql
   Read by LocalAlertStore.java:78 updateAlert.
   Parameters ALERT_ID, ALERT_STATUS, PROCESSED_DATE.
*/
UPDATE ION$ALERTS
SET ALERT_STATUS = :ALERT_STATUS, PROCESSED_DATE = :PROCESSED_DATE
WHERE 1 = 1
  AND ALERT_ID = :ALERT_ID;
