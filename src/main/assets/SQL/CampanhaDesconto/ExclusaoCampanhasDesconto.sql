/* Number of exclusion restrictions of the discount campaigns (IONV_CAMPANHAS_RESTRICAO); the
   order screen filters campaigns by them only when there is any. */
SELECT COUNT(*)
FROM IONV_CAMPANHAS_RESTRICAO;