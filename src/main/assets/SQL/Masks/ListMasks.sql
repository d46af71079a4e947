/* Masks/ListMasks.sql
   Read by MaskDao.java:23 listMasks.
   Parameters OPTION, mask, type.
   Columns read color, description, info, label, mask_id, type.
*/
SELECT IONV_MASKS.color, IONV_MASKS.description, IONV_MASKS.info, IONV_MASKS.label, IONV_MASKS.mask_id, IONV_MASKS.type
FROM IONV_MASKS
WHERE 1 = 1
  AND IONV_MASKS.OPTION = :OPTION
  AND IONV_MASKS.MASK = :mask
  AND IONV_MASKS.TYPE = :type;