/* AnalysisConsistency/LoadNextPendingAnalyzeConsistency.sql (AnaliseConsistenciaDao.loadNextPendingAnalysis): the oldest
   consistency analysis not yet finished (FINALIZADO) nor given up (ERRO) whose retry time (ms) has come. */
SELECT ION$ANALYSIS_CONSISTENCY.analyze_id,
       IFNULL(ION$ANALYSIS_CONSISTENCY.analyze_next_retry, 0) AS analyze_next_retry,
       IFNULL(ION$ANALYSIS_CONSISTENCY.analyze_retry_count, 0) AS analyze_retry_count,
       ION$ANALYSIS_CONSISTENCY.parameter, ION$ANALYSIS_CONSISTENCY.user_id
FROM ION$ANALYSIS_CONSISTENCY
WHERE IFNULL(ION$ANALYSIS_CONSISTENCY.ANALYZE_STATUS, '') NOT IN ('FINALIZADO', 'ERRO')
  AND CAST(IFNULL(ION$ANALYSIS_CONSISTENCY.analyze_next_retry, 0) AS INTEGER) <= CAST(strftime('%s', 'now') AS INTEGER) * 1000
ORDER BY ION$ANALYSIS_CONSISTENCY.ANALYZE_DATE
LIMIT 1;