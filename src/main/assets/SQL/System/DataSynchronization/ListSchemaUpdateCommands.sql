/* Differential file: the schema commands (scripts) to run before the data, in version and
   sequence order. */
SELECT VERSION AS version,
       SEQUENCE AS sequence,
       COMMAND AS command
FROM ION$SYNC_SCHEMA_COMMANDS
ORDER BY VERSION, SEQUENCE;