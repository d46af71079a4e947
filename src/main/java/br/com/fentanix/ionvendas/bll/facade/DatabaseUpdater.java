/*
 * Applies a downloaded differential update file to the local database of the company it belongs
 * to. The customer, company and user ids stored in the file's metadata choose the company entry
 * from the current valid token. That entry's database is then opened as the main database. Schema
 * changes and then data changes are applied with progress reported to the tracker, and the main
 * metadata is updated last. Both databases go through one DataSyncDal, so dispose releases them
 * together.
 */
package br.com.fentanix.ionvendas.bll.facade;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.data.DataSyncDal;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.services.synchronization.ProgressTracker;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.UpdateFile;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;

import java.io.File;

public class DatabaseUpdater extends AbstractDisposable {

    DataSyncDal store;

    public DatabaseUpdater() {
   	 store = new DataSyncDal();
    }

    /**
     * Returns the company entry whose database was updated. Throws IonRuntimeException when the
     * metadata is not all digits or when no company in the token matches.
     */
    public IonCompanyEntry applyUpdate(UpdateFile update, File extractDirectory, String fileName, ProgressTracker tracker) {
   	 File updateFile = new File(extractDirectory, fileName);
   	 store.openDifferentialDatabase(updateFile.toString());
   	 //Recuperar os metadados do arquivo selecionado
   	 String customerID = store.readMetaInformation(DataSyncDal.DatabaseType.DIFFERENTIAL, "CUSTOMER_ID");
   	 String companyID = store.readMetaInformation(DataSyncDal.DatabaseType.DIFFERENTIAL, "COMPANY_ID");
   	 String userID = store.readMetaInformation(DataSyncDal.DatabaseType.DIFFERENTIAL, "USER_ID");
   	 // A value with any non-digit character, such as a letter or a minus sign, rejects the file
   	 // before the main database is opened.
   	 if (!TextUtils.isDigitsOnly(customerID) || !TextUtils.isDigitsOnly(companyID) || !TextUtils.isDigitsOnly(userID)) {
   		 throw new IonRuntimeException("Não foi possivel obter os metadados para o arquivo recebido. A atualização não poderá ser processada");
   	 }

   	 //Recuperar a base de destino com base nos metadados do arquivo
   	 String key = TokenManager.getInstance().buildDatabaseNameFromStrings(customerID, userID, companyID);
   	 // The key is built with the ids in the order the builder takes them, customer, user, company,
   	 // which is not the order they were read in. The map lookup comes from the token returned by
   	 // getValidToken(true).
   	 IonCompanyEntry companyEntry = TokenManager.getInstance().getValidToken(true).getCompanies().get(key);
   	 if (companyEntry == null) {
   		 throw new IonRuntimeException("Não foi possivel encontrar a base de dados a ser processada no repositório de base de dados");
   	 }

   	 String databasePath = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), companyEntry.getDatabaseEntry().getDatabaseName()).toString();
   	 store.openMainDatabase(databasePath);
   	 // The record count is set as the tracker's current step before the schema and data passes
   	 // report progress to it.
   	 tracker.setCurrentStep(store.countRecordsToProcess());
   	 store.applySchemaUpdates(tracker);
   	 store.applyUpdateFile(tracker, update);
   	 // Metadata is written only after both passes succeed. That way the stored file id, record
   	 // range and schema range always describe an update that was fully applied.
   	 store.updateMainMetadata(update.getFileID(), update.getRecordIdStart(), update.getRecordIdEnd(), update.getSchemaVersionStart(), update.getSchemaVersionEnd());
   	 return companyEntry;
    }

    @Override
    public void dispose() {
   	 if (store != null) {
   		 store.dispose();
   	 }
    }
}
