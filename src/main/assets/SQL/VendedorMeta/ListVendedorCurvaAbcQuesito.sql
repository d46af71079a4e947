/* VendedorMeta/ListVendedorCurvaAbcQuesito.sql
   Read by VendedorMetaQuery.java:376 listQuesitos.
   Columns read ALCANCADO, CODIGO, DESCRICAO, PREVISTO.
   The caller fills the inner query's {HEADER_FIELDS} (code, description), {MAIN_FIELDS} (previsto and alcancado, or for
   profit previsto, vl_custo, vl_venda), {JOIN_CLAUSES}, {WHERE_CLAUSES}, {GROUP_CLAUSES} on the alias IVM and :CODFILIAIS;
   the outer query (alias DADOS) adds {OUTER_FIELDS} (diferenca, percentual) and {ORDER_BY}. Goals are the 'DM' rows,
   results the 'A' rows of IONV_VENDEDOR_META, as ListVendedorMeta.sql reads them. The consolidated branch '99' holds the
   sum of the branches (ListVendedorMeta reads it where no single branch is chosen): it is not added to theirs.
   Parameters DATAINICIO, DATAFIM.
*/
SELECT DADOS.* {OUTER_FIELDS}
FROM (SELECT {HEADER_FIELDS} {MAIN_FIELDS}
      FROM IONV_VENDEDOR_META IVM
        {JOIN_CLAUSES}
      WHERE IVM.DATA BETWEEN :DATAINICIO AND :DATAFIM
        :CODFILIAIS
        AND IVM.CODFILIAL <> '99'
        {WHERE_CLAUSES}
      {GROUP_CLAUSES}) DADOS
{ORDER_BY}