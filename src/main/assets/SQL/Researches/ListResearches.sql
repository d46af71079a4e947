/* Researches/ListResearches.sql
   Read by ResearchDao.java:69 loadResearches.
   Columns read description, dt_finish, dt_start, recurrence_pattern, research_id, status, target_type.
*/
SELECT IONV_RESEARCHES.description, IONV_RESEARCHES.dt_finish, IONV_RESEARCHES.dt_start, IONV_RESEARCHES.recurrence_pattern, IONV_RESEARCHES.research_id, IONV_RESEARCHES.status, IONV_RESEARCHES.target_type
FROM IONV_RESEARCHES
  {FILTER_PART_JOIN}
  {CONTEXT_TABLE}
WHERE 1 = 1;