/* System/Messages/UpdateMessageSyncStatus.sql
   Read by MessageRepository.java:487 updateMessageSyncStatus.
   Parameters MESSAGE_ID, MESSAGE_STATUS.
*/
UPDATE IONV_MESSAGES
SET STATUS = :MESSAGE_STATUS
WHERE 1 = 1
  AND MESSAGE_ID = :MESSAGE_ID;