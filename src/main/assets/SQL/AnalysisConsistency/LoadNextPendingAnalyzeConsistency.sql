/* AnalysisConsistency/LoadNextPendingAnalyzeConsistency.sql
   Read by AnaliseConsistenciaDao.java:40 loadNextPendingAnalysis.
   Columns read analyze_id, analyze_next_retry, analyze_retry_count, parameter, user_id.
*/
SELECT ION$ANALYSIS_CONSISTENCY.analyze_id, ION$ANALYSIS_CONSISTENCY.analyze_next_retry, ION$ANALYSIS_CONSISTENCY.analyze_retry_count, ION$ANALYSIS_CONSISTENCY.parameter, ION$ANALYSIS_CONSISTENCY.user_id
FROM ION$ANALYSIS_CONSISTENCY
WHERE 1 = 1;