/*
 * Holds the mutable context of one synchronization run: the user token, the chosen company,
 * progress and outcome flags, and the UpdateFile that describes the file being exchanged. Several
 * getters derive values from these. File names come from the UpdateFile's id, while database keys
 * and names come from the token's customer and user ids plus the company id, so setToken and
 * setCompany must be called before those getters. The last record and schema ids become zero when
 * the stored RequestFullDatabaseSellerAssignment attribute is true.
 */
package br.com.fentanix.ionvendas.services.synchronization;

import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.util.OneShotTrigger;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.UpdateFile;

public class SynchronizationState {

    /**
     * Final and created once per state, so every caller of getSyncProgress gets the same instance.
     */
    private final OneShotTrigger syncProgress;
    private boolean        fullDatabase;
    private IonCompanyEntry company;
    private IonToken        token;
    private Exception       exception;
    private boolean         cancelled;
    private boolean         finished;
    private String          priority;
    private String          databaseName;
    private Double          elapsedSeconds;
    private UpdateFile      updateFile;
    private String          progressMessage;
    private Double          progressPercent;

    public SynchronizationState(){
        // The default UpdateFile starts with web-service status NR until setUpdateFile replaces
        // it.
        updateFile = new UpdateFile();
        updateFile.setWebServiceStatus("NR");

        syncProgress = new OneShotTrigger();
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setUpdateFile(UpdateFile updateFile) {
        this.updateFile = updateFile;
    }

    public OneShotTrigger getSyncProgress(){
        return syncProgress;
    }

    public IonCompanyEntry getCompany(){
        return company;
    }

    /**
     * Returns 0 and ignores the stored id when the attribute is true, with FALSE passed as its
     * default. Otherwise returns the company's saved last record id. Needs token and company to be
     * set.
     */
    public Long getLastRecordId(){
        if( TokenManager.getInstance().getDatabaseAttributeBoolean(token.getCustomerID(),
                                                                  company.getCompanyID(),
                                                                  token.getUserID(),
                                                                  "RequestFullDatabaseSellerAssignment",
                                                                  Boolean.FALSE)) {
            return  0L;
        }

        return company.getDatabaseEntry().getLastRecordID();
    }
    /**
     * Applies the same flag check as getLastRecordId, here to the schema id.
     */
    public Long getLastSchemaId(){
        if( TokenManager.getInstance().getDatabaseAttributeBoolean(token.getCustomerID(),
                                                                  company.getCompanyID(),
                                                                  token.getUserID(),
                                                                  "RequestFullDatabaseSellerAssignment",
                                                                  Boolean.FALSE)) {
            return  0L;
        }

        return company.getDatabaseEntry().getLastSchemaID();
    }
    public IonToken getToken(){
        return token;
    }
    public Exception getException(){
        return exception;
    }
    /**
     * For example, file id 42 gives 42.ion here and 42.ionz below.
     */
    public String getDataFileName(){
        return updateFile.getFileID() + ".ion";
    }
    public String getCompressedFileName(){
        return updateFile.getFileID() + ".ionz";
    }
    public String getDatabaseName(){return this.databaseName;}
    public Double getElapsedSeconds() {return this.elapsedSeconds;}
    public String getPriority() { return priority; }
    /**
     * Each id is zero-padded to nine digits and joined. For example, customer 5, user 40 and
     * company 1 give IONDB_000000005000000040000000001, and getS3FileName adds .s3db to the same
     * pattern. An id longer than nine digits makes the key longer.
     */
    public String getDatabaseFileKey(){
        return String.format("IONDB_%09d%09d%09d",
                token.getCustomerID(), token.getUserID(), company.getCompanyID());
    }
    public String getS3FileName(){
        return String.format("IONDB_%09d%09d%09d.s3db",
                token.getCustomerID(), token.getUserID(), company.getCompanyID());
    }

    public UpdateFile getUpdateFile(){
        return updateFile;
    }

    public boolean hasException(){
        return exception != null;
    }
    public boolean isFinished(){
        return finished;
    }
    public boolean isCancelled(){
        return cancelled;
    }
    public boolean isFullDatabase(){
        return fullDatabase;
    }
    public void setFinished(boolean finished){
        this.finished = finished;
    }
    public void setCompany(IonCompanyEntry company){
        this.company = company;
    }
    public void setToken(IonToken token){
        this.token = token;
    }
    public void setCancelled(boolean cancelled){
        this.cancelled = cancelled;
    }
    public void setException(Exception exception){
        this.exception = exception;
    }
    public void setDatabaseName(String databaseName){
        this.databaseName = databaseName;
    }
    public void setElapsedSeconds(Double elapsedSeconds){
        this.elapsedSeconds = elapsedSeconds;
    }
    public void setFullDatabase(boolean fullDatabase){
        this.fullDatabase = fullDatabase;
    }
    public String getProgressMessage(){
        return this.progressMessage;
    }
    public void setProgressMessage(String progressMessage){
        this.progressMessage = progressMessage;
    }
    public Double getProgressPercent(){
        return this.progressPercent;
    }
    public void setProgressPercent(Double progressPercent){
        this.progressPercent = progressPercent;
    }
}
