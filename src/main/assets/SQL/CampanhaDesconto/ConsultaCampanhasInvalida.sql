/* CampanhaDesconto/ConsultaCampanhasInvalida.sql
   Read by CampanhaDescontoDao.java:573 hasCampanhasInvalidas: the campaign items of the order being edited whose
   campaign is no longer in force (those ExclusaoCampanhasInvalida removes once the user goes on).
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_ITEMS_CAMPANHA_TEMP
WHERE CODCAMPANHA NOT IN (SELECT C.CODCAMPANHA
                          FROM IONV_CAMPANHAS_DESC C
                          WHERE date('now', 'localtime') BETWEEN date(C.DTINICIO) AND date(C.DTTERMINO));
