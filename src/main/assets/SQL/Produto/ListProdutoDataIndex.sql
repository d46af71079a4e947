/* Produto/ListProdutoDataIndex.sql
   Read by ListagemProdutos.java:3333 listDataIndex.
   Columns read CHR, POS.
   The letter index of ListPedidoProduto: per first letter of the description, the number of rows
   that list gives over TEMP_SEARCH_PRODUTOS, with the joins and conditions buildProductQuery fills.
   With FILTER_MASK_EXIBICAO_TIPO_VENDA 'Y' only products whose sale-type mask (MASK_TV) shares a bit with the order's
   sale type (FILTER_MSKTV), as ProductRulesValidator checks MASK_TV.
*/
SELECT SUBSTR(UPPER(TEMP_SEARCH_PRODUTOS.DESCRICAO), 1, 1) AS CHR, COUNT(*) AS POS
FROM TEMP_SEARCH_PRODUTOS
INNER JOIN IONV_PRODUTOS ON IONV_PRODUTOS.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD
  /**{ION#MATCH_REPLACE_PROMOCAO}**/
  /**{ION#MATCH_REPLACE_lEFT_JOIN_IONV_ESTOQUE_PENDENTE}**/
  /**{ION#MATCH_REPLACE}**/
WHERE 1 = 1
  AND (:FILTER_MASK_EXIBICAO_TIPO_VENDA <> 'Y' OR (:FILTER_MSKTV & IFNULL(IONV_PRODUTOS.MASK_TV, 0)) > 0)
  /**{ION#MATCH_REPLACE_SUGG}**/
  /**{ION#MATCH_REPLACE_MOSTRAR_ITEM_SEM_ESTOQUE}**/
GROUP BY SUBSTR(UPPER(TEMP_SEARCH_PRODUTOS.DESCRICAO), 1, 1)
ORDER BY CHR;