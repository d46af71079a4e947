/* System/Resources/ListReportRequests.sql
   Read by ResourceDal.java:200 listReportRequestsFiltered.
   Columns read report_id, report_params_hash, request_date, request_description, request_finish_date, request_id, request_params, request_status.
*/
SELECT IONV_REPORTS_REQUESTS.report_id, IONV_REPORTS_REQUESTS.report_params_hash, IONV_REPORTS_REQUESTS.request_date, IONV_REPORTS_REQUESTS.request_description, IONV_REPORTS_REQUESTS.request_finish_date, IONV_REPORTS_REQUESTS.request_id, IONV_REPORTS_REQUESTS.request_params, IONV_REPORTS_REQUESTS.request_status
FROM IONV_REPORTS_REQUESTS
WHERE 1 = 1