/* AssociationRules/BuildRecommendationsTableEmpty.sql
   Read by AssociationRuleDao.java:233 rebuildTempRecommendations, when recommendations are disabled:
   TEMP_RECOMMENDATIONS is built with the consequents' columns and no rows.
*/
DROP TABLE IF EXISTS 'TEMP_RECOMMENDATIONS';
CREATE TABLE 'TEMP_RECOMMENDATIONS' AS
SELECT IONV_RULES_CONSEQUENTS.*
FROM IONV_RULES_CONSEQUENTS
WHERE 1 = 0;
