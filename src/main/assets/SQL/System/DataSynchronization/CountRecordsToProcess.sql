/* Differential file: total steps of an update, schema commands plus data commands. */
SELECT (SELECT COUNT(*) FROM ION$SYNC_SCHEMA_COMMANDS)
     + (SELECT COUNT(*) FROM ION$SYNC_DATA_COMMANDS);