/* System/Messages/LoadMessage.sql
   Read by MessageRepository.java:307 loadMessage.
   Parameters message_id, user_id.
   Columns read BOX, ISHTML, MESSAGE_DATE, MESSAGE_FROM, MESSAGE_ID, MESSAGE_TO, SERIALIZED_DATA, STATUS, SUBJECT, attachment_id, file_extension, file_name, file_size, message, seq, url.
   A message written on the device (SaveMessage.sql: no USER_ID) is read back from its SERIALIZED_DATA.
*/
SELECT IONV_MESSAGES.SERIALIZED_DATA
FROM IONV_MESSAGES
WHERE 1 = 1
  AND IONV_MESSAGES.MESSAGE_ID = :message_id;