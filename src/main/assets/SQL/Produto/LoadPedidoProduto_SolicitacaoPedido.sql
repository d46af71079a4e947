/* Produto/LoadPedidoProduto_SolicitacaoPedido.sql
   Read by ListagemProdutos.java:2876 loadPedidoProduto.
   Parameters SEQUENCIA.
   Columns read codembalagem, codprod, quantidade_pedido, sequencia.
*/
SELECT IONV_PRODUTOS.codembalagem, IONV_PRODUTOS.codprod, IONV_PRODUTOS.quantidade_pedido, IONV_PRODUTOS.sequencia
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.SEQUENCIA = :SEQUENCIA;