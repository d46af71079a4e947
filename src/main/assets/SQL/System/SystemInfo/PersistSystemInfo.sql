/* Clears the device information before SystemInfoRepository.persistSystemInfo writes it again, one row per key. */
DELETE FROM ION$SYSTEM_INFO;