/* AssociationRules/BuildRecommendationsTableEmpty.sql
   Read by AssociationRuleDao.java:233 rebuildTempRecommendations.
*/
SELECT IONV_RULES_CONSEQUENTS.*
FROM IONV_RULES_CONSEQUENTS
WHERE 1 = 1;