/* System/Messages/CountReceivedMessagesUnread.sql
   Read by MessageRepository.java:142 countUnreadMessages.
*/
SELECT COUNT(*)
FROM IONV_MESSAGES
WHERE 1 = 1;