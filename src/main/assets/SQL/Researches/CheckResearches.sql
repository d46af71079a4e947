/* Researches/CheckResearches.sql
   Read by ResearchDao.java:226 hasPendingResearches: how many researches the target has not answered yet.
   Parameters TARGET_ID, TARGET_TYPE.
*/
SELECT COUNT(DISTINCT IONV_RESEARCHES.research_id)
FROM IONV_RESEARCHES
  {FILTER_PART_JOIN}
  LEFT JOIN {CONTEXT_TABLE} ANSWERED ON ANSWERED.research_id = IONV_RESEARCHES.research_id AND ANSWERED.{CONTEXT_TABLE_TARGET_ID} = :TARGET_ID
WHERE ANSWERED.research_id IS NULL;
