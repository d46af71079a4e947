/* Send status (PE, EN, RE, ...) of a new or changed client. */
SELECT CLIENT_STATUS
FROM ION$CLIENTS
WHERE CLIENT_ID = :CLIENT_ID;