/* Produto/BuildTempTablePromocao.sql
   Read by ListagemProdutos.java:2030 buildTempTablePromocao: the products of the promotion CODPROMO (IONV_PROMO_ITENS),
   joined by the order's product list while that promotion is applied.
*/
DROP TABLE IF EXISTS TEMP_SEARCH_PROMOCAO;
CREATE TABLE TEMP_SEARCH_PROMOCAO AS
SELECT IONV_PRODUTOS.*
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.CODPROD IN (SELECT IONV_PROMO_ITENS.CODPROD FROM IONV_PROMO_ITENS WHERE IONV_PROMO_ITENS.CODPROMO = :CODPROMO);
