/* Removes from the order being edited the campaign items whose campaign is no longer in force. */
DELETE FROM ION$PEDIDOS_ITEMS_CAMPANHA_TEMP
WHERE CODCAMPANHA NOT IN (SELECT C.CODCAMPANHA
                          FROM IONV_CAMPANHAS_DESC C
                          WHERE date('now', 'localtime') BETWEEN date(C.DTINICIO) AND date(C.DTTERMINO));