/* System/Messages/DeleteMessage.sql
   Read by MessageRepository.java:463 deleteMessage.
   Parameters message_id.
*/
DELETE FROM IONV_MESSAGES
WHERE 1 = 1
  AND MESSAGE_ID = :message_id;