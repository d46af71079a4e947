/* TabelaVenda/ListTabelaVendaPorCondVenda.sql
   Read by TabelaVendaDao.java:52 listTabelasVenda (price mode 4).
   Columns read CODFILIALESTOQUE, CODFILIALNF, CODTABVENDA, DESCRICAO, PERCDESC.
   Parameters CONDVENDA (the order's sale condition), UF_ORIGEM (the branch's state), UF_DESTINO (the client's delivery
   state), the columns TabprecoSegmentoFilter names for them: a table serves the condition and states it names, an
   empty column any; '' is no filter.
*/
SELECT A.CODFILIALESTOQUE, A.CODFILIALNF, A.CODTABVENDA, A.DESCRICAO, A.PERCDESC
FROM IONV_TABVENDA A
  /**{ION#MATCH_REPLACE_RESTRICAO_FILIAL}**/
WHERE 1 = 1
  AND (:CONDVENDA = '' OR A.CONDVENDA IS NULL OR A.CONDVENDA = :CONDVENDA)
  AND (:UF_ORIGEM = '' OR A.UF_ORIGEM IS NULL OR A.UF_ORIGEM = :UF_ORIGEM)
  AND (:UF_DESTINO = '' OR A.UF_DESTINO IS NULL OR A.UF_DESTINO = :UF_DESTINO);
