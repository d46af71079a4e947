/* System/Resources/SaveReportRequest.sql
   Read by ResourceDal.java:324 saveReportRequest.
   Parameters hash, report_id, report_params_hash, request_date, request_description, request_id, request_params, request_status.
*/
INSERT OR REPLACE INTO IONV_REPORTS_REQUESTS (REPORT_ID, REPORT_PARAMS_HASH, REQUEST_DATE, REQUEST_DESCRIPTION, REQUEST_ID, REQUEST_PARAMS, REQUEST_STATUS)
VALUES (:report_id, :report_params_hash, :request_date, :request_description, :request_id, :request_params, :request_status);