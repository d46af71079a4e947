/* Researches/CheckResearches.sql
   Read by ResearchDao.java:226 hasPendingResearches.
*/
SELECT COUNT(*)
FROM IONV_RESEARCHES
  {FILTER_PART_JOIN}
  {CONTEXT_TABLE}
WHERE 1 = 1;