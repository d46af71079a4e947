/* Number of pending commands identical to the one about to be queued (same origin, command and data). */
SELECT COUNT(*)
FROM ION$REST_ACTIONS
WHERE STATUS = 'PE'
  AND CUSTOMER_ID = :CUSTOMER_ID
  AND COMPANY_ID = :COMPANY_ID
  AND PRODUCT_ID = :PRODUCT_ID
  AND USER_ID = :USER_ID
  AND DEVICE_ID = :DEVICE_ID
  AND COMMAND_ID = :COMMAND_ID
  AND COMMAND_DATA = :COMMAND_DATA;