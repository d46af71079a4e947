/* The user this company database was built for (one row): ids, name, status (EN enabled, DS
   disabled, BL blocked) and the encrypted licence list. */
SELECT customer_id, company_id, user_id, name, status, licenses
FROM IONV_USERS
LIMIT 1;