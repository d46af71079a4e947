/* The next new or changed client waiting to be sent (status PE) whose retry time has come. */
SELECT SERIALIZED_DATA,
       IFNULL(CLIENT_NEXT_RETRY, 0) AS client_next_retry,
       IFNULL(CLIENT_RETRY_COUNT, 0) AS client_retry_count
FROM ION$CLIENTS
WHERE CLIENT_STATUS = 'PE'
  AND IFNULL(CLIENT_NEXT_RETRY, 0) <= :pRetryTime
ORDER BY ROWID
LIMIT 1;