/* Researches/ListResearches.sql
   Read by ResearchDao.java:69 loadResearches: a row a research (its rows are its questions) that the target
   has not answered yet ({CONTEXT_TABLE}: the target type's answers, see SaveResponse).
   Parameters STATUS, TARGET_ID, TARGET_TYPE.
   Columns read description, dt_finish, dt_start, recurrence_pattern, research_id, status, target_type.
*/
SELECT IONV_RESEARCHES.description, IONV_RESEARCHES.dt_finish, IONV_RESEARCHES.dt_start, IONV_RESEARCHES.recurrence_pattern, IONV_RESEARCHES.research_id, IONV_RESEARCHES.status, IONV_RESEARCHES.target_type
FROM IONV_RESEARCHES
  {FILTER_PART_JOIN}
  LEFT JOIN {CONTEXT_TABLE} ANSWERED ON ANSWERED.research_id = IONV_RESEARCHES.research_id AND ANSWERED.{CONTEXT_TABLE_TARGET_ID} = :TARGET_ID
WHERE ANSWERED.research_id IS NULL
  AND IONV_RESEARCHES.status = :STATUS
GROUP BY IONV_RESEARCHES.research_id
ORDER BY IONV_RESEARCHES.research_id;
