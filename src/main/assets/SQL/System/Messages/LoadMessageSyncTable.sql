/* System/Messages/LoadMessageSyncTable.sql
   Read by MessageRepository.java:67 loadSyncMessage.
   Parameters message_id, user_id.
   Columns read BOX, ISHTML, MESSAGE_DATE, MESSAGE_FROM, MESSAGE_ID, MESSAGE_TO, STATUS, SUBJECT, attachment_id, file_extension, file_name, file_size, message, seq, url.
*/
SELECT IONV_MESSAGES.BOX, IONV_MESSAGES.ISHTML, IONV_MESSAGES.MESSAGE_DATE, IONV_MESSAGES.MESSAGE_FROM, IONV_MESSAGES.MESSAGE_ID, IONV_MESSAGES.MESSAGE_TO, IONV_MESSAGES.STATUS, IONV_MESSAGES.SUBJECT, IONV_MESSAGES.attachment_id, IONV_MESSAGES.file_extension, IONV_MESSAGES.file_name, IONV_MESSAGES.file_size, IONV_MESSAGES.message, IONV_MESSAGES.seq, IONV_MESSAGES.url
FROM IONV_MESSAGES
WHERE 1 = 1
  AND IONV_MESSAGES.MESSAGE_ID = :message_id
  AND IONV_MESSAGES.USER_ID = :user_id;