/* Removes a client from the send queue once it is stored on the server. */
DELETE FROM ION$CLIENTS
WHERE CODCLI = :codcli
  AND CLIENT_ID = :clientID;