/*
 * Base for consistency checks that gather the entities under analysis (branch, client, product,
 * campaigns, gift) and report findings as numbered messages in a map sorted by code. Callers set
 * the entities, then call validate, which adds the summary at key 0 and tells whether the check
 * applies. They then call run, which repeats the isEnabled test and, if it passes, calls the
 * subclass runChecks. Subclasses fill the map through query helpers that each open a database on
 * the current token's path, run one query, and release and dispose the helper before returning.
 * Because keys are integers, a later put with the same code replaces the earlier message.
 */
package br.com.fentanix.ionvendas.developer.analysis;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public abstract class ConsistencyCheck {

    private Produto product;
    private Cliente client;
    private Filial branch;
    private CampanhaDesconto campaign;
    private CampanhaDesconto flexCampaign;
    private Brinde gift;
    /**
     * Sorted by code, so iteration yields the summary (0) first, then validation warnings such as
     * 1 and 3, then check-specific codes like 1000.
     */
    private TreeMap<Integer, Message> messages;
    /**
     * Chooses message wording: ANALYZE_BACKGROUND reports the entity as not found, and any other
     * value asks the user to select it.
     */
    private AnalyzeConsistency.TypeExecution executionType;

    public ConsistencyCheck(){
        // Subclass constructors call the setters after this runs, so the map exists before any
        // check writes to it.
        setMessages(new TreeMap<>());
    }

    /**
     * Builds an HTML fragment in a fixed order, seller first, then each entity that is set; unset
     * entities leave no line. The seller comes from the session singleton with no null test, so a
     * session seller must exist.
     */
    private void addSummary(){
        StringBuilder sb = new StringBuilder();
        sb.append("Verificação Iniciada <br /> ");
        sb.append("<b>RCA:</b> " + SessionManager.getInstance().getVendedor().toString() + " <br /> ");

        if(branch != null){
            sb.append("<b>Filial:</b> " + branch.toString()  + " <br /> ");
        }

        if(client != null){
            sb.append("<b>Cliente:</b> " + client.toString() + " <br /> ");
        }

        if(product != null){
            sb.append("<b>Produto:</b> " + product.toString() + " <br /> ");
        }

        if(campaign != null){
            sb.append("<b>Campanha:</b> " + campaign.toString() + " <br /> ");
        }

        if(flexCampaign != null){
            sb.append("<b>Campanha Flex:</b> " + flexCampaign.toString() + " <br /> ");
        }

        if(gift != null){
            sb.append("<b>Brinde:</b> " + gift.toString() + " <br /> ");
        }

        this.getMessages().put(0,
                new Message(0,
                MessageType.INFORMATIVE,
               sb.toString()));
    }

    public boolean validateClient(){
        if(this.getClient() == null){
            // Only the wording differs by execution type; either way key 1 holds a WARNING and
            // false is returned.
            if( this.getExecutionType() == AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND) {
                this.getMessages().put(1, new Message(1, MessageType.WARNING, "Cliente não localizado."));
            } else {
                this.getMessages().put(1, new Message(1, MessageType.WARNING, "Selecione um Cliente."));
            }
            return false;
        }

        return true;
    }

    public boolean validateBranch(){
        if(getBranch() == null){
            if( this.getExecutionType() == AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND) {
                this.getMessages().put(3, new Message(3, MessageType.WARNING, "Filial não localizada."));
            } else {
                this.getMessages().put(3, new Message(3, MessageType.WARNING, "Selecione uma Filial."));
            }
            return false;
        }

        return true;
    }

    /**
     * Counts active entity-type ('E') permission rows of the given module whose id, cast to REAL,
     * equals idPermission, so a text id "7" matches 7. Any match gives true.
     */
    boolean hasUserPermission(Integer idPermission, Integer permissionType){
        DatabaseHelper databaseHelper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder qb = databaseHelper.createQuery();
        qb.setSql("select count(*) FROM IONV_USERS_PERMISSIONS WHERE permission_type = 'E' AND permission_module = "  + permissionType + " AND permission_status = 'Y'" +
                " AND cast(permission_id AS REAL) = " + idPermission);
        int i = qb.queryInt();
        databaseHelper.releaseConnection();
        databaseHelper.dispose();
        return i > 0;
    }

    /**
     * Returns whether checks ran; it does not add the summary, so call validate first if key 0 is
     * wanted.
     */
    public boolean run(){
        if(isEnabled()) {
            runChecks();
            return true;
        }

        return false;
    }

    // "where" is a fragment of extra conditions, each starting with " AND "
    int countRows(String tabela, String where){
        int valido = 0;
        DatabaseHelper databaseHelper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder qb = databaseHelper.createQuery();
        // With tabela "IONV_CLIENTES" and where " AND CODCLI = 42" the SQL becomes "SELECT
        // COUNT(*) AS valido FROM IONV_CLIENTES WHERE 1=1  AND CODCLI = 42"; an empty where counts
        // every row.
        qb.setSql("SELECT COUNT(*) AS valido FROM " + tabela + " WHERE 1=1 " + where);
        CursorWrapper cursor = databaseHelper.getWrappedCursor(qb);
        // COUNT(*) with no GROUP BY yields exactly one row, so a single moveToNext reaches the
        // value.
        cursor.moveToNext();
        valido = cursor.getIntByName("valido");
        cursor.close();
        databaseHelper.releaseConnection();
        databaseHelper.dispose();

        return valido;
    }

    abstract void runChecks();

    public TreeMap<Integer, Message> getMessages() {
        // When the field is null a fresh empty map is returned, and puts into it are not kept.
        return messages == null ? new TreeMap<>() : messages;
    }

    public Brinde getGift() {
        return gift;
    }

    public CampanhaDesconto getCampaign() {
        return campaign;
    }

    public CampanhaDesconto getFlexCampaign() {
        return flexCampaign;
    }

    public Cliente getClient() {
        return client;
    }

    public Filial getBranch() {
        return branch;
    }

    /**
     * Not backed by a field: read on each call from the print service singleton, so it reflects
     * whatever order that service holds at the time.
     */
    public Pedido getOrder() {
        return PrintServiceProvider.getInstance().getPedido();
    }

    public Produto getProduct() {
        return product;
    }

    public AnalyzeConsistency.TypeExecution getExecutionType() {
        return executionType;
    }

    /**
     * The default lets every check run; subclasses override it to add preconditions such as a
     * required client.
     */
    boolean isEnabled(){
        return true;
    }

    boolean isTableEmpty(String table, String and){
        return this.countRows(table, and) == 0;
    }

    boolean hasEntityPermission(Integer permissionType){
        boolean hasPermission = false;
        DatabaseHelper databaseHelper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        QueryBuilder qb = databaseHelper.createQuery();
        // Unlike hasUserPermission, no permission id is tested: any active 'E' row for the module
        // yields 'Y'.
        qb.setSql("SELECT CASE count(*) WHEN 0 THEN 'N' ELSE 'Y' END AS has_entity_permission FROM IONV_USERS_PERMISSIONS ivup WHERE ivup.permission_type = 'E' " +
                "AND ivup.permission_module = " + permissionType + " AND ivup.permission_status = 'Y' LIMIT 1");
        String valid = qb.queryString();
        databaseHelper.releaseConnection();
        databaseHelper.dispose();

        if(valid.equals("Y")){
            hasPermission = true;
        }

        return hasPermission;
    }

    public boolean validate(){
        // The summary is written before the isEnabled test, so key 0 is present even when the
        // check will not apply; a subclass isEnabled may also add its own warning.
        this.addSummary();
        return this.isEnabled();
    }

    List<Integer> queryIntegers(String table, String column, String where){
        List<Integer> rst = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());

        try {
            QueryBuilder qb = databaseHelper.createQuery();
            qb.setSql("SELECT " + column + " AS dados FROM " + table + " WHERE 1=1 " + where);
            CursorWrapper cursor = databaseHelper.getWrappedCursor(qb);
            while (cursor.moveToNext()) {
                rst.add(cursor.getIntByName("dados"));
            }
            cursor.close();
        } finally {
            databaseHelper.releaseConnection();
            databaseHelper.dispose();
        }

        return rst;
    }

    // each column is aliased as dados0, dados1, ... in the order given
    List<List<Integer>> queryIntegerRows(String table, List<String> columns, String where){
        List<List<Integer>> rows = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());

        try {
            QueryBuilder qb = databaseHelper.createQuery();
            StringBuilder sb =  new StringBuilder("SELECT ");
            // For columns ["CODCLI", "CODFILIAL"] this builds "SELECT CODCLI AS dados0, CODFILIAL
            // AS dados1"; the comma goes only between items.
            for (int i = 0; i < columns.size(); i++){
                sb.append(columns.get(i) + " AS dados" + i);
                if(i + 1 < columns.size()){
                    sb.append(", ");
                }
            }

            qb.setSql(sb + " FROM " + table + " WHERE 1=1 " + where);
            CursorWrapper cursor = databaseHelper.getWrappedCursor(qb);
            while (cursor.moveToNext()) {
                List<Integer> row = new ArrayList<>();
                for (int i = 0; i < columns.size(); i++){
                    // NULL columns come back as null elements, so each row keeps the same length
                    // and index order as columns.
                    row.add(cursor.getIntOrNullByName("dados" + i));
                }
                rows.add(row);
            }
            cursor.close();
        } finally {
            databaseHelper.releaseConnection();
            databaseHelper.dispose();
        }

        return rows;
    }

    /**
     * Same query building as queryIntegerRows, but every value is read as text.
     */
    List<List<String>> queryStringRows(String table, List<String> columns, String where){
        List<List<String>> rows = new ArrayList<>();
        DatabaseHelper databaseHelper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());

        try {
            QueryBuilder qb = databaseHelper.createQuery();
            StringBuilder sb =  new StringBuilder("SELECT ");
            for (int i = 0; i < columns.size(); i++){
                sb.append(columns.get(i) + " AS dados" + i);
                if(i + 1 < columns.size()){
                    sb.append(", ");
                }
            }

            qb.setSql(sb + " FROM " + table + " WHERE 1=1 " + where);
            CursorWrapper cursor = databaseHelper.getWrappedCursor(qb);
            while (cursor.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < columns.size(); i++){
                    row.add(cursor.getStringByName("dados" + i));
                }
                rows.add(row);
            }
            cursor.close();
        } finally {
            databaseHelper.releaseConnection();
            databaseHelper.dispose();
        }

        return rows;
    }

    public void setMessages(TreeMap<Integer, Message> messages) {
        this.messages = messages;
    }

    public void setGift(Brinde gift) {
        this.gift = gift;
    }

    public void setCampaign(CampanhaDesconto campaign) {
        this.campaign = campaign;
    }

    public void setFlexCampaign(CampanhaDesconto flexCampaign) {
        this.flexCampaign = flexCampaign;
    }

    public void setClient(Cliente client) {
        this.client = client;
    }

    public void setBranch(Filial branch) {
        this.branch = branch;
    }

    public void setProduct(Produto product) {
        this.product = product;
    }

    public void setExecutionType(AnalyzeConsistency.TypeExecution executionType) {
        this.executionType = executionType;
    }
}
