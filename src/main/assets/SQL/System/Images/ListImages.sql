/* System/Images/ListImages.sql
   Read by ImageDal.java:111 listProductImages.
   Parameters codprod, status.
   Columns read img_attrs, img_id, img_name, src_id, status.
*/
SELECT IONV_PRODUTOS_IMGS.img_attrs, IONV_PRODUTOS_IMGS.img_id, IONV_PRODUTOS_IMGS.img_name, IONV_PRODUTOS_IMGS.src_id, IONV_PRODUTOS_IMGS.status
FROM IONV_PRODUTOS_IMGS
WHERE 1 = 1
  AND IONV_PRODUTOS_IMGS.CODPROD = :codprod
  AND IONV_PRODUTOS_IMGS.STATUS = :status;