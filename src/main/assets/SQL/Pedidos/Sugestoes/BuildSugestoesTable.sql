/* Order suggestions (PedidoDao.buildSugestoesTable): an empty working table, filled by
   RefreshSugestoesTable.sql (and RefreshSugestoesTableColeta.sql) and read by
   Pedidos/PedidoItem/ListSugestoes.sql, LoadSugestao.sql and the product list's NIVELALERTA join. */
DROP TABLE IF EXISTS TEMP_SUGESTOES_PEDIDO;
CREATE TABLE TEMP_SUGESTOES_PEDIDO (
    CODPROD INTEGER,
    CODEMBALAGEM INTEGER,
    DESCRICAO TEXT,
    QTDE REAL,
    PUNIT REAL,
    ORIGEM TEXT,
    PRIORITARIA TEXT,
    NIVELALERTA INTEGER
);