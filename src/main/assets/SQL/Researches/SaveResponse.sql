/* Researches/SaveResponse.sql
   Read by ResearchDao.java:217 saveResponse.
*/
INSERT INTO IONV_RESEARCHES SELECT IONV_RESEARCHES.* FROM IONV_RESEARCHES
  {CONTEXT_TABLE}
WHERE 1 = 1;
