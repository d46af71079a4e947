/* Histped/InsertHistped.sql
   Read by HistPedDao.java:92 insertHistPed.
   Parameters codcli, codcob, codfilial, codfilialnf, codplpag, codvendedor, condvenda, dtemissao, numcarga, numpedido, numpedidotv1, pedidoid, posicao, vltabela, vltotal.
*/
INSERT INTO IONV_HISTPED (CODCLI, CODCOB, CODFILIAL, CODFILIALNF, CODPLPAG, CODVENDEDOR, CONDVENDA, DTEMISSAO, NUMCARGA, NUMPEDIDO, NUMPEDIDOTV1, PEDIDOID, POSICAO, VLTABELA, VLTOTAL)
VALUES (:codcli, :codcob, :codfilial, :codfilialnf, :codplpag, :codvendedor, :condvenda, :dtemissao, :numcarga, :numpedido, :numpedidotv1, :pedidoid, :posicao, :vltabela, :vltotal);