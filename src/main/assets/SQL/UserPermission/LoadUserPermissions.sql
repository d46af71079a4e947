/* The user's permission for one resource: type (E entity, ...), module (100 clients, 200 orders,
   ...) and id; permission_status is Y or N. */
SELECT permission_status
FROM IONV_USERS_PERMISSIONS
WHERE permission_type = :permission_type
  AND permission_module = :permission_module
  AND permission_id = :permission_id;