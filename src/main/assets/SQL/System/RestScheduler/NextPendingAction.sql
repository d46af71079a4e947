/* The first queued command (PE) whose retry time has come. {params} is replaced by the caller with
   an optional "AND COMMAND_ID IN (...)" or removed. */
SELECT SEQUENCE, ACTION_ID, CUSTOMER_ID, COMPANY_ID, USER_ID, PRODUCT_ID, DEVICE_ID, COMMAND_ID, STATUS, RETRY_COUNT, NEXT_RETRY_TIME, ERROR_MESSAGE
FROM ION$REST_ACTIONS
WHERE STATUS = 'PE'
  AND NEXT_RETRY_TIME <= :NEXT_RETRY_TIME
  {params}
ORDER BY SEQUENCE
LIMIT 1;