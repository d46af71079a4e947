/* Whether the message was received through the sync table (MessageRepository.loadMessage reads a count). */
SELECT COUNT(*)
FROM IONV_MESSAGES
WHERE MESSAGE_ID = :message_id
  AND USER_ID = :user_id;