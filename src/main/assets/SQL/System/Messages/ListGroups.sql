/* System/Messages/ListGroups.sql
   Read by MessageRepository.java:276 listGroups.
   Columns read GROUP_ID, GROUP_NAME.
*/
SELECT IONV_MESSAGES_GROUPS.GROUP_ID, IONV_MESSAGES_GROUPS.GROUP_NAME
FROM IONV_MESSAGES_GROUPS
WHERE 1 = 1;