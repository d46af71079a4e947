/* System/SystemInfo/PersistSystemInfo.sql
   Read by SystemInfoRepository.java:57 persistSystemInfo.
   Parameters key, value.
*/
INSERT OR REPLACE INTO ION$SYSTEM_INFO (KEY, VALUE)
VALUES (:key, :value);