/* System/Messages/CountReceivedMessagesUnreadInterval.sql
   Read by MessageRepository.java:150 countUnreadMessagesSince.
*/
SELECT COUNT(*)
FROM IONV_MESSAGES
WHERE 1 = 1
  {PARAMS};