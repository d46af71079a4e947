/* System/Messages/SaveMessageSyncTableAttachments.sql
   Read by MessageRepository.java:390 saveMessageSync.
   Parameters BOX, ISHTML, MESSAGE_DATE, MESSAGE_FROM, MESSAGE_ID, MESSAGE_TO, STATUS, SUBJECT, USER_ID, attachment_id, file_extension, file_name, file_size, is_attachment, message, seq, url.
*/
INSERT OR REPLACE INTO IONV_MESSAGES_ATTACHMENTS (BOX, ISHTML, MESSAGE_DATE, MESSAGE_FROM, MESSAGE_ID, MESSAGE_TO, STATUS, SUBJECT, USER_ID, ATTACHMENT_ID, FILE_EXTENSION, FILE_NAME, FILE_SIZE, IS_ATTACHMENT, MESSAGE, SEQ, URL)
VALUES (:BOX, :ISHTML, :MESSAGE_DATE, :MESSAGE_FROM, :MESSAGE_ID, :MESSAGE_TO, :STATUS, :SUBJECT, :USER_ID, :attachment_id, :file_extension, :file_name, :file_size, :is_attachment, :message, :seq, :url);