/* AnalysisConsistency/HasAnalysisConsistencyEnqueued.sql
   Read by AnaliseConsistenciaDao.java:30 hasEnqueuedAnalysis.
   Parameters analyze_id.
*/
SELECT COUNT(*)
FROM ION$ANALYSIS_CONSISTENCY
WHERE 1 = 1
  AND ION$ANALYSIS_CONSISTENCY.ANALYZE_ID = :analyze_id;