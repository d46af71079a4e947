/* Documents/CheckDocuments.sql
   Read by DocumentDao.java:21 hasDocumentOfType.
   Parameters type.
*/
SELECT COUNT(*)
FROM IONV_DOCUMENTS
WHERE 1 = 1
  AND IONV_DOCUMENTS.TYPE = :type;