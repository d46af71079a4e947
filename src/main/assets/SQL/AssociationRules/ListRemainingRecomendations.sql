/* AssociationRules/ListRemainingRecomendations.sql
   Read by AssociationRuleDao.java:114 listTopRemaining, AssociationRuleDao.java:193 listCommercialRecommendations, AssociationRuleDao.java:233 rebuildTempRecommendations.
   The recommendations of the association rules (ra), with the rules still to be shown (rm,
   IONV_RULES_REMAINING); the callers put their condition on these in the WHERE marker and the
   blacklist join and test on the outer rows (rules). The text ends inside its ORDER BY, with no ';':
   listTopRemaining appends ", score DESC limit 3".
   Columns read CODEMBALAGEM, CODPRODPRINC, CONFIDENCE, CONSEQUENT, DESCRICAO, IMG_ID, INTELIGENCIA_COMERCIAL, LIFT, QT, RULE_ID, SCORE.
*/
SELECT rules.CODEMBALAGEM, rules.CODPRODPRINC, rules.CONFIDENCE, rules.CONSEQUENT, rules.DESCRICAO, rules.IMG_ID,
       rules.INTELIGENCIA_COMERCIAL, rules.LIFT, rules.QT, rules.RULE_ID, rules.SCORE
FROM (SELECT ra.CODEMBALAGEM, ra.CODPRODPRINC, ra.CONFIDENCE, ra.CONSEQUENT, ra.DESCRICAO, ra.IMG_ID,
             IFNULL(ra.INTELIGENCIA_COMERCIAL, 0) AS INTELIGENCIA_COMERCIAL, ra.LIFT, ra.QT, ra.RULE_ID, ra.SCORE
        FROM IONV_RULES_CONSEQUENTS ra
        LEFT JOIN (SELECT DISTINCT RULE_ID FROM IONV_RULES_REMAINING) rm ON rm.RULE_ID = ra.RULE_ID
  /**{ION#MATCH_REPLACE_WHERE}**/) rules
  /**{ION#MATCH_REPLACE_RULES_BLACKLIST_JOIN}**/
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_RULES_BLACKLIST_AND}**/
ORDER BY rules.INTELIGENCIA_COMERCIAL DESC