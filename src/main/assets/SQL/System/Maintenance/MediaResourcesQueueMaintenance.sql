/* Drops from the queue the media no longer pending (queued as PD). */
DELETE FROM IONV_RESOURCES_QUEUE
WHERE status <> 'PD';