/* Keeps the sync block log to its last 30 days (LOG_TIME is in milliseconds). */
DELETE FROM LOG_FILESYNC_OFFSET
WHERE LOG_TIME < (CAST(strftime('%s', 'now', '-30 day') AS INTEGER) * 1000);