/* Differential file: number of data commands to apply. */
SELECT COUNT(*)
FROM ION$SYNC_DATA_COMMANDS;