/* Promocao/CriarTabelaTemporariaPromocao.sql
   Read by PromocaoDao.java:79 createTempTable.
*/
DROP TABLE IF EXISTS TEMP_PROMOCAO_P;
CREATE TABLE TEMP_PROMOCAO_P AS
SELECT IONV_PROMO.*
FROM IONV_PROMO
WHERE 1 = 1;