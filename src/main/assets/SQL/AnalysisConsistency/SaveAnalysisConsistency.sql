/* AnalysisConsistency/SaveAnalysisConsistency.sql
   Read by AnaliseConsistenciaDao.java:62 saveAnalysis.
   Parameters analyze_date, analyze_id, analyze_next_retry, analyze_retry_count, analyze_status, parameter, user_id.
*/
INSERT OR REPLACE INTO ION$ANALYSIS_CONSISTENCY (ANALYZE_DATE, ANALYZE_ID, ANALYZE_NEXT_RETRY, ANALYZE_RETRY_COUNT, ANALYZE_STATUS, PARAMETER, USER_ID)
VALUES (:analyze_date, :analyze_id, :analyze_next_retry, :analyze_retry_count, :analyze_status, :parameter, :user_id);