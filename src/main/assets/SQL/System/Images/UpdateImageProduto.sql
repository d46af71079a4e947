/* System/Images/UpdateImageProduto.sql
   Read by ImageDal.java:74 updateImageStatus.
   Parameters img_id, status.
*/
UPDATE IONV_PRODUTOS_IMGS
SET STATUS = :status
WHERE 1 = 1
  AND IMG_ID = :img_id;