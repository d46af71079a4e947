/* Researches/FilterPart.sql
   Put by ResearchDao.java:42 applyFilterPart after "FROM IONV_RESEARCHES" of ListResearches and CheckResearches:
   the researches of the target type that are open today.
   Parameters TARGET_TYPE.
*/
INNER JOIN (SELECT DISTINCT IONV_RESEARCHES.research_id AS open_research_id
            FROM IONV_RESEARCHES
            WHERE IONV_RESEARCHES.target_type = :TARGET_TYPE
              AND date('now', 'localtime') BETWEEN date(IONV_RESEARCHES.dt_start) AND date(IONV_RESEARCHES.dt_finish)) OPEN_RESEARCHES
  ON OPEN_RESEARCHES.open_research_id = IONV_RESEARCHES.research_id
