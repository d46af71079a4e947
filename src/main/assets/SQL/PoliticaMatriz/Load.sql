/* PoliticaMatriz/Load.sql
   Read by PoliticaMatrizLoader.java:15 loadPoliticaMatriz (PoliticaMatrizBll.getDescontoMatriz): one value, the matrix
   discount (%) of the order item, from the matrix policies whose fields match the order's branch, client, network,
   seller, supervisor, branch of activity, city, state, and the product's supplier, category and code (an open
   field, NULL, matches any value); 0 when none matches. Of several matching policies the largest discount is taken.
*/
SELECT IFNULL(MAX(A.PERCDESC), 0)
FROM IONV_POLITICAS_MATRIZ A
WHERE (A.CODFILIAL IS NULL OR A.CODFILIAL = :CODFILIAL)
  AND (A.CODCLI IS NULL OR A.CODCLI = :CODCLI)
  AND (A.CODREDE IS NULL OR A.CODREDE = :CODREDE)
  AND (A.CODVENDEDOR IS NULL OR A.CODVENDEDOR = :CODVENDEDOR)
  AND (A.CODSUPERVISOR IS NULL OR A.CODSUPERVISOR = :CODSUPERVISOR)
  AND (A.CODRAMOATIV IS NULL OR A.CODRAMOATIV = :CODRAMOATIV)
  AND (A.CODCIDADE IS NULL OR A.CODCIDADE = :CODCIDADE)
  AND (A.UF IS NULL OR A.UF = :ESTADO)
  AND (A.CODFORNEC IS NULL OR A.CODFORNEC = :CODFORNEC)
  AND (A.CODCATEGORIA IS NULL OR A.CODCATEGORIA = :CODCATEGORIA)
  AND (A.CODPROD IS NULL OR A.CODPROD = :CODPROD);