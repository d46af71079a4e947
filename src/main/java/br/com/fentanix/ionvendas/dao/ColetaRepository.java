/*
 * Stores stock collections taken at a client, and the items counted in them, then reads them back
 * for recent and history listings. getOrCreateColetaId finds the collection for a client and date.
 * When none exists it inserts one with a random UUID and the session user's customer, company and
 * user ids. The returned id is what saveItem requires on every item it writes. The count and list
 * methods only read, mapping cursor rows into ClienteColetaEstoque or ClienteColetaEstoqueItem
 * objects and closing the cursor before returning.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoque;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.permissions.SessionManager;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ColetaRepository extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "ClienteColetasEstoque";
    }

    /**
     * Inserts one counted item under an existing collection, stamped with the session user's
     * customer, company and user ids. The item's collection id should come from
     * getOrCreateColetaId.
     */
    public void saveItem(ClienteColetaEstoqueItem item) {

        // A null or empty collection id throws IllegalArgumentException before the session user is
        // read or any query is built, so nothing is written.
        if (TextUtils.isEmpty(item.getColetaID()))
            throw new IllegalArgumentException("\"ColetaId\" cannot be null or empty");

        User user = SessionManager.getInstance().getCurrentUser();

        QueryBuilder query = rawStatement(getSqlPath("SalvarItem"));
        query.bindIntLegacy(":customer_id", user.getCustomerID());
        query.bindIntLegacy(":company_id", user.getCompanyID());
        query.bindIntLegacy(":user_id", user.getUserID());
        query.bindStringLegacy(":coleta_id", item.getColetaID());
        query.bindIntLegacy(":codprod", item.getCodProd());
        query.bindStringLegacy(":codembalagem", item.getCodEmbalagem());
        query.bindDoubleLegacy(":qt_estoque", item.getEstoque());
        query.bindDateLegacy(":dt_fim_estoque", item.getDataTerminoEstoque());
        query.execute();

    }

    /**
     * Runs the same LoadColeta script as getOrCreateColetaId but reads its itens_coletados column.
     * The count stays 0 when no row comes back for the client and date.
     */
    public int countCollectedItems(int codcli, Date date) {

        QueryBuilder query = rawStatement(getSqlPath("LoadColeta"));
        query.bindInt(":codcli", codcli);
        query.bindDate(":coleta_date", date);

        int collectedItems = 0;
        CursorWrapper cursor = query(query);
        if (cursor.moveToFirstOrNext()) {
            collectedItems = cursor.getIntByName("itens_coletados");
        }

        cursor.close();

        return collectedItems;
    }

    /**
     * Counts all rows of TEMP_RESTRICTIONS_COLETA_ESTOQUE with inline SQL instead of a script
     * file, so the result is 0 exactly when that table is empty.
     */
    public int countTempRestrictions() {
        String sqlCount = "SELECT COUNT(1) FROM TEMP_RESTRICTIONS_COLETA_ESTOQUE";

        return rawStatement(sqlCount).queryInt();
    }

    /**
     * Returns the collection id for the client and date, creating the collection when the lookup
     * finds none. Only the first row of LoadColeta is read.
     */
    public String getOrCreateColetaId(int codcli, Date dataColeta) {

        QueryBuilder selectQuery = rawStatement(getSqlPath("LoadColeta"));
        selectQuery.bindIntLegacy(":codcli", codcli);
        selectQuery.bindDateLegacy(":coleta_date", dataColeta);

        String coletaId = null;
        CursorWrapper cursor = query(selectQuery);
        if (cursor.moveToFirstOrNext()) {
            coletaId = cursor.getStringByName("coleta_id");
        }

        cursor.close();

        // Either a missing row or an empty coleta_id leads to a new collection. The UUID is
        // generated here, so the caller gets the new id without querying again.
        if (TextUtils.isEmpty(coletaId)) {
            coletaId = UUID.randomUUID().toString();

            User user = SessionManager.getInstance().getCurrentUser();

            QueryBuilder insertQuery = rawStatement(getSqlPath("SalvarColeta"));
            insertQuery.bindIntLegacy(":customer_id", user.getCustomerID());
            insertQuery.bindIntLegacy(":company_id", user.getCompanyID());
            insertQuery.bindIntLegacy(":user_id", user.getUserID());
            insertQuery.bindIntLegacy(":codcli", codcli);
            insertQuery.bindStringLegacy(":coleta_id", coletaId);
            insertQuery.bindDateLegacy(":coleta_date", dataColeta);

            insertQuery.execute();
        }

        return coletaId;
    }

    /**
     * Lists earlier counts of one product and packaging at a client. Each item carries the
     * collection date, suggested quantity, collection id and stock.
     */
    public List<ClienteColetaEstoqueItem> listRecentColetas(int codcli, int codprod, String codembalagem) {

        QueryBuilder query = rawStatement(getSqlPath("ListColetasRecentes.sql"));
        query.bindInt(":CODCLI", codcli);
        query.bindInt(":CODPROD", codprod);
        query.bindString(":CODEMBALAGEM", codembalagem);

        CursorWrapper cursor = query(query);
        List<ClienteColetaEstoqueItem> recentColetas = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            ClienteColetaEstoqueItem item = new ClienteColetaEstoqueItem();
            item.setDataColeta(cursor.getDateByName("coleta_date"));
            item.setQtdSugestao(cursor.getDoubleByName("qt_sugestao"));
            item.setColetaID(cursor.getStringByName("coleta_id"));
            item.setEstoque(cursor.getDoubleByName("qt_estoque"));
            // The end-of-stock date is first checked as text, so a null or empty column leaves the
            // item's end date unset instead of being read as a date.
            if ( ! TextUtils.isEmpty(cursor.getStringOrNullByName("dt_fim_estoque")) ) {
                item.setDataTerminoEstoque(cursor.getDateOrNullByName("dt_fim_estoque"));
            }
            recentColetas.add(item);
        }

        cursor.close();

        return recentColetas;
    }

    //region Modulo Historico Coletas

    public List<ClienteColetaEstoque> listHistoricoColetas(Date dataInicial, Date dataFinal) {

        // Lists the collections between the two dates. Each one gets a new Cliente filled only
        // with code, company name and trade name.
        QueryBuilder query = rawStatement(getSqlPath("ListColetasHistorico"));
        query.bindDate(":dtinicio", dataInicial);
        query.bindDate(":dtfim", dataFinal);

        CursorWrapper cursor = query(query);
        List<ClienteColetaEstoque> list = new ArrayList<>();
        while (cursor.moveToFirstOrNext()) {
            ClienteColetaEstoque clienteColetaEstoque = new ClienteColetaEstoque();
            clienteColetaEstoque.setCliente(new Cliente());
            clienteColetaEstoque.getCliente().setCodcli(cursor.getIntByName("codcli"));
            clienteColetaEstoque.getCliente().setRazaosocial(cursor.getStringByName("razaosocial"));
            clienteColetaEstoque.getCliente().setFantasia(cursor.getStringByName("fantasia"));
            clienteColetaEstoque.setColetaID(cursor.getStringByName("coleta_id"));
            clienteColetaEstoque.setData(cursor.getDateByName("coleta_date"));
            list.add(clienteColetaEstoque);
        }

        cursor.close();
        return list;
    }

    /**
     * Lists the items of one collection. The collection id is copied from the argument onto every
     * item rather than read from the cursor, and the end-of-stock date may be null here.
     */
    public List<ClienteColetaEstoqueItem> listHistoricoItens(String coletaId) {

        QueryBuilder query = rawStatement(getSqlPath("ListColetasHistoricoItens"));
        query.bindString(":coleta_id", coletaId);

        List<ClienteColetaEstoqueItem> list = new ArrayList<>();
        CursorWrapper cursor = query(query);
        while (cursor.moveToFirstOrNext()) {
            ClienteColetaEstoqueItem item = new ClienteColetaEstoqueItem();
            item.setColetaID(coletaId);
            item.setCodProd(cursor.getIntByName("codprod"));
            item.setDescricao(cursor.getStringByName("descricao"));
            item.setCodEmbalagem(cursor.getStringByName("codembalagem"));
            item.setEmbalagem(cursor.getStringByName("embalagem"));
            item.setEstoque(cursor.getDoubleByName("qt_estoque"));
            item.setDataTerminoEstoque(cursor.getDateOrNullByName("dt_fim_estoque"));
            list.add(item);
        }

        cursor.close();
        return list;
    }

    //endregion Modulo Historico Coletas

}
