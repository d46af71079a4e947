/* One body part of a received message (MessageRepository.saveMessageSync, once per part). */
INSERT OR REPLACE INTO IONV_MESSAGES_BODY (USER_ID, MESSAGE_ID, SEQ, MESSAGE)
VALUES (:user_id, :message_id, :seq, :message);