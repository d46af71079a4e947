/* Commission percentage of a product for the branch and the seller type. */
SELECT PERCCOMISSAO
FROM IONV_COMISSOES
WHERE CODPROD = :CODPROD
  AND CODFILIAL = :CODFILIAL
  AND TIPOVENDEDOR = :TIPOVENDEDOR;