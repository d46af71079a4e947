SELECT seq, source, resource_id, resource_name, operation, status
FROM IONV_RESOURCES_QUEUE
WHERE status = :status
ORDER BY seq;