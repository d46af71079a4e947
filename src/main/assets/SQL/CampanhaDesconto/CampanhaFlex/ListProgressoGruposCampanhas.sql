/* CampanhaDesconto/CampanhaFlex/ListProgressoGruposCampanhas.sql
   Read by CampanhaDescontoDao2.java:133 listProgressoGruposCampanhas.
   Parameters CODCAMPANHA, PEDIDO_ID: the campaign's activation groups (IONV_CAMPANHAS_DESC_ITENS by CODGRUPOATIVACAO)
   with the description, minimum and history of their items (DESCRICAO_GRUPOATIV, QTDE_GRUPOATIV_MIN,
   QTDE_GRUPOATIV_HISTORICO, as CampanhaDescontoDao.mapCampanhaGrupoAtivacao reads them), QT_PED = the quantity of the
   order's items (ION$PEDIDOS_ITEMS_TEMP by PEDIDO_ID) of the campaign whose product is in the group, as the campaign's
   page sums a group's items (CampanhaItemAdapter.getSectionQuantity), and QT_TOTAL = history plus order.
   CODCLI and NUMPEDIDO are not read: no client history per activation group is named by the app.
   Columns read CODGRUPOATIVACAO, DESCRICAO, QTMINIMA, QT_HIST, QT_PED, QT_TOTAL.
*/
SELECT G.CODGRUPOATIVACAO, G.DESCRICAO, G.QTMINIMA, G.QT_HIST, G.QT_PED, G.QT_HIST + G.QT_PED AS QT_TOTAL
FROM (SELECT B.CODGRUPOATIVACAO, MAX(B.DESCRICAO_GRUPOATIV) AS DESCRICAO,
             MAX(IFNULL(B.QTDE_GRUPOATIV_MIN, 0)) AS QTMINIMA, MAX(IFNULL(B.QTDE_GRUPOATIV_HISTORICO, 0)) AS QT_HIST,
             IFNULL((SELECT SUM(T.QTDE) FROM ION$PEDIDOS_ITEMS_TEMP T
                     WHERE T.PEDIDO_ID = :PEDIDO_ID AND T.CODCAMPANHA = B.CODCAMPANHA
                       AND T.CODPROD IN (SELECT B2.CODPROD FROM IONV_CAMPANHAS_DESC_ITENS B2
                                         WHERE B2.CODCAMPANHA = B.CODCAMPANHA AND B2.CODGRUPOATIVACAO = B.CODGRUPOATIVACAO)), 0) AS QT_PED
      FROM IONV_CAMPANHAS_DESC_ITENS B
      WHERE B.CODCAMPANHA = :CODCAMPANHA AND B.CODGRUPOATIVACAO IS NOT NULL
      GROUP BY B.CODCAMPANHA, B.CODGRUPOATIVACAO) G
ORDER BY G.CODGRUPOATIVACAO;
