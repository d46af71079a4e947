/*
 * Reads and writes system information for the database at a given path through one
 * SystemInfoRepository. It lists tables, persists a SystemInfo record and runs SQL.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.SystemInfoRepository;
import br.com.fentanix.ionvendas.entity.system.SystemInfo;
import br.com.fentanix.ionvendas.entity.system.TableInfo;

import java.util.ArrayList;

public class SystemInfoService extends AbstractDisposable {

    private SystemInfoRepository store;

    /**
     * Each instance works on the database file whose path was given at construction.
     */
    public SystemInfoService(String databasePath) {
   	 store = new SystemInfoRepository(databasePath);
    }

    public ArrayList<TableInfo> getTables() {
   	 return store.listTables();
    }

    public void saveSystemInfo(SystemInfo systemInfo) {
   	 store.persistSystemInfo(systemInfo);
    }

    /**
     * Runs the given SQL as a script through the repository.
     */
    public void executeStatement(String sql) {
   	 store.executeStatement(sql);
    }

    @Override
    public void dispose() {
   	 // There is no null check because the only constructor always assigns the repository.
   	 store.dispose();
    }
}
