/* Researches/FilterPart.sql
   Read by ResearchDao.java:42 applyFilterPart.
*/
SELECT IONV_RESEARCHES.*
FROM IONV_RESEARCHES
  {FILTER_PART_JOIN}
WHERE 1 = 1;