/* Cliente/CountClientesCarteira.sql
   Read by ClienteDao.java:289 countClientesCarteira: the seller's portfolio ("Clientes da carteira" of Atividades'
   Positivação, the client list's total), every client the company sent (a client registered on the device is in
   ION$CLIENTS until the company sends it back).
   Parameters days (bound by the caller; a portfolio has no period, so it is not read).
*/
SELECT COUNT(*)
FROM IONV_CLIENTES;