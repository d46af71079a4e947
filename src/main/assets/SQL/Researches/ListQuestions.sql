/* Researches/ListQuestions.sql
   Read by ResearchDao.java:139 loadQuestions: the questions of a research (a row of IONV_RESEARCHES each).
   Parameters RESEARCH_ID.
   Columns read question_id, question_metainf, question_type.
*/
SELECT IONV_RESEARCHES.question_id, IONV_RESEARCHES.question_metainf, IONV_RESEARCHES.question_type
FROM IONV_RESEARCHES
WHERE IONV_RESEARCHES.research_id = :RESEARCH_ID;
