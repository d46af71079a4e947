/* Moving to a newly installed company database (DatabaseMaintenance.migrateData): the new database
   is open and the old one attached as db_origem; the device's orders are copied from the old one. */
INSERT OR REPLACE INTO main.ION$PEDIDOS_HEADER
SELECT * FROM db_origem.ION$PEDIDOS_HEADER;