/* System/Resources/ListReportParams.sql
   Read by ResourceDal.java:136 listReportParams.
   Parameters report_id.
   Columns read param_id, param_metainf, param_type.
*/
SELECT IONV_REPORTS_PARAMS.param_id, IONV_REPORTS_PARAMS.param_metainf, IONV_REPORTS_PARAMS.param_type
FROM IONV_REPORTS_PARAMS
WHERE 1 = 1
  AND IONV_REPORTS_PARAMS.REPORT_ID = :report_id;