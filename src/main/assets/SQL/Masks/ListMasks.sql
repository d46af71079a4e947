/* Masks/ListMasks.sql
   Read by MaskDao.java:23 listMasks.
   Parameters type (the DAO appends the MASK and OPTION conditions itself).
   Columns read color, description, info, label, mask_id, type.
*/
SELECT IONV_MASKS.color, IONV_MASKS.description, IONV_MASKS.info, IONV_MASKS.label, IONV_MASKS.mask_id, IONV_MASKS.type
FROM IONV_MASKS
WHERE 1 = 1
  AND IONV_MASKS.TYPE = :type