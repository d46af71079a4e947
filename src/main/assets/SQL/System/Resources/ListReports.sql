/* System/Resources/ListReports.sql
   Read by ResourceDal.java:240 listReports.
   Columns read report_description, report_id, report_name.
*/
SELECT IONV_REPORTS.report_description, IONV_REPORTS.report_id, IONV_REPORTS.report_name
FROM IONV_REPORTS
WHERE 1 = 1;