UPDATE IONV_RESOURCES_QUEUE
SET status = :status
WHERE seq = :seq;