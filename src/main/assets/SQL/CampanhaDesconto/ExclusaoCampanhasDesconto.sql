/* Number of exclusion rows (IONV_CAMPANHAS_EXCLUSAO) of the order's client and branch: when there is any,
   the order offers only the campaigns listed there for them (ListCampanhasDesconto's POSSUI_RESTRICAO). */
SELECT COUNT(*)
FROM IONV_CAMPANHAS_EXCLUSAO
WHERE IONV_CAMPANHAS_EXCLUSAO.CODCLI = :CODCLI
  AND IONV_CAMPANHAS_EXCLUSAO.CODFILIAL = :CODFILIAL;
