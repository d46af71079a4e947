/* Number of tables in the database file (an empty or unfinished download has none). */
SELECT COUNT(*)
FROM sqlite_master
WHERE type = 'table';