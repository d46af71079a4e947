/* CustomFields/ListCustomFields.sql
   Read by CustomFieldDao.java:85 listCustomFields.
   Columns read field_id, field_metainf, field_type, package_name.
*/
SELECT IONV_CUSTOM_FIELDS.field_id, IONV_CUSTOM_FIELDS.field_metainf, IONV_CUSTOM_FIELDS.field_type, IONV_CUSTOM_FIELDS.package_name
FROM IONV_CUSTOM_FIELDS
WHERE 1 = 1
  AND IONV_CUSTOM_FIELDS.package_name = :PACKAGE_NAME;