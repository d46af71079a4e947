/*
 * Reads and writes HistPed headers, reading their SQL straight from the SQL/Histped asset folder.
 * Reading maps each row through fillHistPed. Inserting writes the header first, then passes each
 * item to HistPedItemBll after stamping it with the header's order number.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.bll.HistPedItemBll;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.HistPed;
import br.com.fentanix.ionvendas.entity.HistPedItem;
import br.com.fentanix.ionvendas.permissions.SessionManager;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class HistPedDao extends SqlDao {

    /**
     * Fills the given HistPed from the current cursor row and returns that same instance.
     * NUMCARGA, NUMNOTA and the two CODFORNECFRETE columns use the OrNull getters, and ORIGEM is
     * read as a boolean.
     */
    private HistPed fillHistPed(HistPed histPed, CursorWrapper cursor) {
        histPed.setTotpeso(cursor.getDoubleByName("TOTPESO"));
        histPed.setTotvolume(cursor.getDoubleByName("TOTVOLUME"));
        histPed.setNumpedido(cursor.getLongByName("NUMPEDIDO"));
        histPed.setNumcarga(cursor.getIntOrNullByName("NUMCARGA"));
        histPed.setNumnota(cursor.getIntOrNullByName("NUMNOTA"));
        histPed.setCondvenda(cursor.getIntByName("CONDVENDA"));
        histPed.setPosicao(cursor.getStringByName("POSICAO"));
        histPed.setDtemissao(cursor.getDateByName("DTEMISSAO"));
        histPed.setVltotal(cursor.getDoubleByName("VLTOTAL"));
        histPed.setVltabela(cursor.getDoubleByName("VLTABELA"));
        histPed.setCodcli(cursor.getIntByName("CODCLI"));
        histPed.setCodvendedor(cursor.getIntByName("CODVENDEDOR"));
        histPed.setCodfilial(cursor.getStringByName("CODFILIAL"));
        histPed.setCodfilialnf(cursor.getStringByName("CODFILIALNF"));
        histPed.setCodplpag(cursor.getIntByName("CODPLPAG"));
        histPed.setCodcob(cursor.getStringByName("CODCOB"));
        histPed.setOrigem(cursor.getBooleanByName("ORIGEM"));
        histPed.setMotorista(cursor.getStringByName("MOTORISTA"));
        histPed.setObs(cursor.getStringByName("OBS"));
        histPed.setObsEntrega(cursor.getStringByName("OBS_ENTREGA"));
        histPed.setCodfornecfrete(cursor.getIntOrNullByName("CODFORNECFRETE"));
        histPed.setCodfornecfreteredespacho(cursor.getIntOrNullByName("CODFORNECFRETEREDESPACHO"));
        return histPed;

    }

    /**
     * Lists HistPed rows for one client. Because the text of ListHistped.sql gets AND codcli =
     * :codcli appended, the filter set must supply codcli, and that SQL has to end where an AND
     * condition can follow.
     */
    public List<HistPed> listHistPed(FilterSet filters) throws Exception{

        List<HistPed> histPedList = new ArrayList<>();

        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String query = br.com.fentanix.ionvendas.util.ResourcesUtil.readAssetText(new String[]{"SQL", "Histped"}, "ListHistped.sql");
        query += " AND codcli = :codcli";
        sqlStatement.params.addFromFilterSet(filters);
        sqlStatement.setSql(query);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(sqlStatement);
        while (cursor.moveToFirstOrNext()) {
            HistPed item = new HistPed();
            fillHistPed(item, cursor);
            histPedList.add(item);
        }
        cursor.close();
        return histPedList;
    }


    /**
     * Inserts the header, then its items. :codvendedor is bound from the session's vendedor and
     * not from histPed, so the caller's value for that field is not written. The two order numbers
     * are bound as NUMBER columns, and the rest go through the legacy binders.
     */
    public void insertHistPed(HistPed histPed) {
        QueryBuilder sqlStatement = this.getDatabase().createQuery();
        String queryHistPed = br.com.fentanix.ionvendas.util.ResourcesUtil.readAssetText(new String[]{"SQL", "Histped"}, "InsertHistped.sql");
        sqlStatement.setSql(queryHistPed);

        sqlStatement.params.addColumn(":numpedido", ColumnValue.ColumnType.NUMBER, histPed.getNumpedido());
        sqlStatement.params.addColumn(":numpedidotv1", ColumnValue.ColumnType.NUMBER, histPed.getNumpedidoTV1());
        sqlStatement.bindIntLegacy(":numcarga", histPed.getNumcarga());
        sqlStatement.bindIntLegacy(":condvenda", histPed.getCondvenda());
        sqlStatement.bindStringLegacy(":posicao", histPed.getPosicao());
        sqlStatement.bindDateLegacy(":dtemissao", histPed.getDtemissao());
        sqlStatement.bindDoubleLegacy(":vltotal", histPed.getVltotal());
        sqlStatement.bindDoubleLegacy(":vltabela", histPed.getVltabela());
        sqlStatement.bindIntLegacy(":codcli", histPed.getCodcli());
        sqlStatement.bindIntLegacy(":codvendedor", SessionManager.getInstance().getVendedor().getCodvendedor());
        sqlStatement.bindStringLegacy(":codfilial", histPed.getCodfilial());
        sqlStatement.bindStringLegacy(":codfilialnf", histPed.getCodfilialnf());
        sqlStatement.bindIntLegacy(":codplpag", histPed.getCodplpag());
        sqlStatement.bindStringLegacy(":codcob", histPed.getCodcob());
        sqlStatement.bindStringLegacy(":pedidoid", histPed.getPedidoId());

        sqlStatement.execute();

        HistPedItemBll bllPedItem = new HistPedItemBll();

        try {
            // Each item's numpedido is overwritten with the header's so the saved items refer to
            // the header just inserted. getItems must not return null.
            for (HistPedItem item : histPed.getItems()) {
                item.setNumpedido(histPed.getNumpedido());
                bllPedItem.saveHistPedItem(item);
            }
        } finally {
            // Runs even when a save throws, so the HistPedItemBll is disposed on every path.
            bllPedItem.dispose();
        }


    }

}
