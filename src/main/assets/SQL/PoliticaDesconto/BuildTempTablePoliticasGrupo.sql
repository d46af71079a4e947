/* PoliticaDesconto/BuildTempTablePoliticasGrupo.sql
   Put by ListagemProdutos.buildMaskSql at the GRUPO1 marker of Produto/BuildTempTableMasks.sql (its parameters):
   the order's policies whose restriction group (CODGRUPOREST, TIPOGRUPOREST) holds the order's client (CL), seller (GR),
   or is of another type, for the order's branch. The masks script keeps a policy with a group only when it is here.
*/
DROP TABLE IF EXISTS TEMP_POLITICAS_GRUPO;
CREATE TABLE TEMP_POLITICAS_GRUPO AS
SELECT DISTINCT P.CODDESCONTO, G.CODGRUPO, G.TIPO
FROM IONV_POLITICAS_DESCONTO P
  INNER JOIN IONV_CAMPANHAS_GRUPOS G ON G.CODGRUPO = P.CODGRUPOREST AND G.TIPO = P.TIPOGRUPOREST
  INNER JOIN IONV_CAMPANHAS_GRUPOS_ITENS GI ON GI.CODGRUPO = G.CODGRUPO
WHERE (G.CODFILIAL IS NULL OR G.CODFILIAL = :CODFILIAL)
  AND ((G.TIPO = 'CL' AND GI.CODITEM = :CODCLI) OR (G.TIPO = 'GR' AND GI.CODITEM = :CODVENDEDOR) OR G.TIPO NOT IN ('CL', 'GR'));
