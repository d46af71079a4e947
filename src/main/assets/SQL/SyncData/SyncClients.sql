/* Moving to a newly installed company database (DatabaseMaintenance.migrateData): the new database
   is open and the old one attached as db_origem; the device's clients waiting to be sent are copied from the old one. */
INSERT OR REPLACE INTO main.ION$CLIENTS
SELECT * FROM db_origem.ION$CLIENTS;