/* Researches/ListQuestions.sql
   Read by ResearchDao.java:139 loadQuestions.
   Parameters RESEARCH_ID.
   Columns read question_id, question_metainf, question_type.
*/
SELECT IONV_RESEARCHES.question_id, IONV_RESEARCHES.question_metainf, IONV_RESEARCHES.question_type
FROM IONV_RESEARCHES
WHERE 1 = 1
  AND (IONV_RESEARCHES.DESCRICAO LIKE '%' || :RESEARCH_ID || '%');