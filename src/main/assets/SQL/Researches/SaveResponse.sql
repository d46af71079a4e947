/* Researches/SaveResponse.sql
   Read by ResearchDao.java:217 saveResponse: the target has answered the research ({CONTEXT_TABLE}: the answers of
   the target type, {CONTEXT_TABLE_TARGET_ID} its target column).
   Parameters RESEARCH_ID, RESPONSE_DATE, TARGET_ID.
*/
INSERT OR REPLACE INTO {CONTEXT_TABLE} (research_id, {CONTEXT_TABLE_TARGET_ID}, response_date)
VALUES (:RESEARCH_ID, :TARGET_ID, :RESPONSE_DATE);
