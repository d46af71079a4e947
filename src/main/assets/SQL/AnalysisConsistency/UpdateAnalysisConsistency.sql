/* AnalysisConsistency/UpdateAnalysisConsistency.sql
   Read by AnaliseConsistenciaDao.java:85 updateAnalysis.
   Parameters analyze_id, analyze_next_retry, analyze_retry_count, analyze_status.
*/
UPDATE ION$ANALYSIS_CONSISTENCY
SET ANALYZE_NEXT_RETRY = :analyze_next_retry, ANALYZE_RETRY_COUNT = :analyze_retry_count, ANALYZE_STATUS = :analyze_status
WHERE 1 = 1
  AND ANALYZE_ID = :analyze_id;