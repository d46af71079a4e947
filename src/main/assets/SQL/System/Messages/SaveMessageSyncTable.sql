/* A received message's header (MessageRepository.saveMessageSync); bodies and attachments go to
   their own tables. */
INSERT OR REPLACE INTO IONV_MESSAGES (USER_ID, MESSAGE_ID, MESSAGE_DATE, MESSAGE_FROM, MESSAGE_TO, SUBJECT, BOX, STATUS, ISHTML)
VALUES (:USER_ID, :MESSAGE_ID, :MESSAGE_DATE, :MESSAGE_FROM, :MESSAGE_TO, :SUBJECT, :BOX, :STATUS, :ISHTML);