/* Pedidos/PedidoItem/ListProdutosArquivo_TableEmbalagem.sql
   Read by PedidoItemDao.java:1070 listProdutosArquivo.
   Columns read CODEMBALAGEM, CODPROD, DESCRICAO.
*/
SELECT IONV_PRODUTOS.CODEMBALAGEM, IONV_PRODUTOS.CODPROD, IONV_PRODUTOS.DESCRICAO
FROM IONV_PRODUTOS
WHERE 1 = 1;