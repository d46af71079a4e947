/* The user's vacation period (status PD pending, EN sent, FN finished). */
INSERT OR REPLACE INTO ION$FERIAS (CODFERIAS, USER_ID, DTINICIO, DTFIM, STATUS)
VALUES (:pCODFERIAS, :pUSER_ID, :pDTINICIO, :pDTFIM, :pSTATUS);