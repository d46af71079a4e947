/* System/Images/ListImagesBrinde.sql
   Read by ImageDal.java:92 listBrindeImages.
   Parameters codbrinde, status.
   Columns read codBrinde, img_attrs, img_id, status.
*/
SELECT IONV_BRINDES_IMGS.codBrinde, IONV_BRINDES_IMGS.img_attrs, IONV_BRINDES_IMGS.img_id, IONV_BRINDES_IMGS.status
FROM IONV_BRINDES_IMGS
WHERE 1 = 1
  AND IONV_BRINDES_IMGS.CODBRINDE = :codbrinde
  AND IONV_BRINDES_IMGS.STATUS = :status;