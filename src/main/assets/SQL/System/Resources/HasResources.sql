/* System/Resources/HasResources.sql
   Read by ResourceDal.java:76 hasResources.
   Parameters ResourceType.
*/
SELECT COUNT(*)
FROM IONV_RESOURCES
WHERE 1 = 1
  AND IONV_RESOURCES.RESOURCETYPE = :ResourceType;