/* CampanhaDesconto/CampanhaFlex/ListProgressoCampanhasPedido.sql
   Read by CampanhaDescontoDao2.java:110 listProgressoCampanhasFlex.
   Parameters PEDIDO_ID: each campaign (IONV_CAMPANHAS_DESC) of the flex campaigns (IONV_CAMPANHAS_FLEX_ITEMS) with
   QT_GRUPO = its activation groups (IONV_CAMPANHAS_DESC_ITENS by CODGRUPOATIVACAO) and QT_ATIVADOS = those whose
   order quantity plus history reaches their minimum, as ListProgressoGruposCampanhas gives them and
   ProgressoGrupoFlexRowView checks them. CODCLI and NUMPEDIDO are not read: the group's history the app reads is
   the campaign items' QTDE_GRUPOATIV_HISTORICO (CampanhaDescontoDao.mapCampanhaGrupoAtivacao).
   Columns read CODCAMPANHA, DESCRICAO, QT_ATIVADOS, QT_GRUPO.
*/
SELECT C.CODCAMPANHA, C.DESCRICAO,
       COUNT(G.CODGRUPOATIVACAO) AS QT_GRUPO,
       SUM(CASE WHEN G.QT_PED + G.QT_HIST >= G.QTMINIMA THEN 1 ELSE 0 END) AS QT_ATIVADOS
FROM IONV_CAMPANHAS_DESC C
  LEFT JOIN (SELECT B.CODCAMPANHA, B.CODGRUPOATIVACAO,
                    MAX(IFNULL(B.QTDE_GRUPOATIV_MIN, 0)) AS QTMINIMA, MAX(IFNULL(B.QTDE_GRUPOATIV_HISTORICO, 0)) AS QT_HIST,
                    IFNULL((SELECT SUM(T.QTDE) FROM ION$PEDIDOS_ITEMS_TEMP T
                            WHERE T.PEDIDO_ID = :PEDIDO_ID AND T.CODCAMPANHA = B.CODCAMPANHA
                              AND T.CODPROD IN (SELECT B2.CODPROD FROM IONV_CAMPANHAS_DESC_ITENS B2
                                                WHERE B2.CODCAMPANHA = B.CODCAMPANHA AND B2.CODGRUPOATIVACAO = B.CODGRUPOATIVACAO)), 0) AS QT_PED
             FROM IONV_CAMPANHAS_DESC_ITENS B
             WHERE B.CODGRUPOATIVACAO IS NOT NULL
             GROUP BY B.CODCAMPANHA, B.CODGRUPOATIVACAO) G ON G.CODCAMPANHA = C.CODCAMPANHA
WHERE C.CODCAMPANHA IN (SELECT I.CODCAMPANHA FROM IONV_CAMPANHAS_FLEX_ITEMS I)
GROUP BY C.CODCAMPANHA, C.DESCRICAO;
