/* The next outgoing message waiting to be sent (status PE) whose retry time has come
   (MessageRepository.loadNextPendingMessage; :pRetryTime is now in milliseconds). */
SELECT SERIALIZED_DATA,
       IFNULL(MESSAGE_NEXT_RETRY, 0) AS message_next_retry,
       IFNULL(MESSAGE_RETRY_COUNT, 0) AS message_retry_count
FROM IONV_MESSAGES
WHERE MESSAGE_STATUS = 'PE'
  AND IFNULL(MESSAGE_NEXT_RETRY, 0) <= :pRetryTime
ORDER BY MESSAGE_DATE
LIMIT 1;