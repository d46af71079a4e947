/* System/Messages/LoadNextPendingMessage.sql
   Read by MessageRepository.java:349 loadNextPendingMessage.
   Parameters pRetryTime.
   Columns read SERIALIZED_DATA, message_next_retry, message_retry_count.
*/
SELECT IONV_MESSAGES.SERIALIZED_DATA, IONV_MESSAGES.message_next_retry, IONV_MESSAGES.message_retry_count
FROM IONV_MESSAGES
WHERE 1 = 1
  AND IONV_MESSAGES.RETRYTIME = :pRetryTime;