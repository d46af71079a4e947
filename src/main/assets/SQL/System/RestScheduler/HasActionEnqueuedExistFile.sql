/* Pending commands of the same origin and command whose data is kept in a cache file; the caller
   compares each file with the new command's data. */
SELECT ACTION_ID
FROM ION$REST_ACTIONS
WHERE STATUS = 'PE'
  AND CUSTOMER_ID = :CUSTOMER_ID
  AND COMPANY_ID = :COMPANY_ID
  AND PRODUCT_ID = :PRODUCT_ID
  AND USER_ID = :USER_ID
  AND DEVICE_ID = :DEVICE_ID
  AND COMMAND_ID = :COMMAND_ID
  AND COMMAND_DATA IS NULL
ORDER BY SEQUENCE;