/* One attachment of a received message (MessageRepository.saveMessageSync, once per attachment). */
INSERT OR REPLACE INTO IONV_MESSAGES_ATTACHMENTS (USER_ID, MESSAGE_ID, ATTACHMENT_ID, FILE_NAME, FILE_EXTENSION, FILE_SIZE, IS_ATTACHMENT, URL)
VALUES (:user_id, :message_id, :attachment_id, :file_name, :file_extension, :file_size, :is_attachment, :url);