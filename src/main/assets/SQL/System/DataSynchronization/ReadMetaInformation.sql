/* One metadata value of a company database or of a differential sync file (CUSTOMER_ID,
   COMPANY_ID, USER_ID, SCHEMA_VERSION, LAST_APPLIED_FILE_ID, ...). Both kinds of file carry the
   key/value table ION$METADATA. */
SELECT META_VALUE
FROM ION$METADATA
WHERE META_KEY = :key;