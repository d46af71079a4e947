/* OfertaDinamica/BuildTempTableOfertaDinamicaProdutosDropCreate.sql
   Read by OfertaDinamicaDao.java:71 buildTempTableProdutos: the empty table of the dynamic offers'
   products, filled by BuildTempTableOfertaDinamicaProdutosInsert.sql and read (TODP) by
   ListOfertaDinamicaProdutosRegra.sql.
*/
DROP TABLE IF EXISTS TEMP_OFERTA_DINAMICA_PRODUTOS;
CREATE TABLE TEMP_OFERTA_DINAMICA_PRODUTOS (
    CODIGO TEXT,
    TIPO TEXT,
    CODEMBALAGEM TEXT,
    PROVEDOR TEXT,
    CODFORNEC INTEGER,
    CODPROD INTEGER,
    DESCRICAO TEXT
);