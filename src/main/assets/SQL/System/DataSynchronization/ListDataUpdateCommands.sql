/* Differential file: one block of data commands, in record order. */
SELECT RECORD_ID AS record_id,
       COMMAND AS command
FROM ION$SYNC_DATA_COMMANDS
ORDER BY RECORD_ID
LIMIT :LIMIT OFFSET :OFFSET;