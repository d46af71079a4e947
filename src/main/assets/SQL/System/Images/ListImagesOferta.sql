/* System/Images/ListImagesOferta.sql
   Read by ImageDal.java:131 listOfferImages.
   Parameters ofertaId, status.
   Columns read img_attrs, img_id, oferta_id, status.
*/
SELECT IONV_OFERTAS_IMGS.img_attrs, IONV_OFERTAS_IMGS.img_id, IONV_OFERTAS_IMGS.oferta_id, IONV_OFERTAS_IMGS.status
FROM IONV_OFERTAS_IMGS
WHERE 1 = 1
  AND IONV_OFERTAS_IMGS.OFERTAID = :ofertaId
  AND IONV_OFERTAS_IMGS.STATUS = :status;