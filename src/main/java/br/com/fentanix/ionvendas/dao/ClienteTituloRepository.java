/*
 * Reads customer receivable titles from SQL kept under the "ClienteTitulo" root and turns each
 * cursor row into a ClienteTitulo with its display masks attached. Both list methods fetch the
 * TITULOS/LISTAGEM masks, adjust the SQL text for the collection-history column, bind the
 * FilterSet parameters, and map each row through fillClienteTitulo. The total method instead runs
 * its statement as it is and returns one double.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ClienteTituloRepository extends SqlDao {


    @Override
    public String getSQLRootPath() {
        // Folder name that this DAO's SQL paths are resolved under, so "ListClienteTitulo" and the
        // other names below are looked up relative to it.
        return "ClienteTitulo";
    }

    /**
     * Copies one cursor row into the given instance and returns that same instance. Columns read
     * with the OrNull getters may be absent in a row and end up as null; the others are read as
     * plain values. The MSK value read earlier in this method selects which of the preloaded masks
     * apply to this title.
     */
    private ClienteTitulo fillClienteTitulo(ClienteTitulo clienteTitulo, CursorWrapper cw,  List<Mask> masks) {
        clienteTitulo.setNumtransacao(cw.getLongByName("NUMTRANSACAO"));
        clienteTitulo.setNumduplic(cw.getIntByName("NUMDUPLIC"));
        clienteTitulo.setNumparcela(cw.getStringByName("NUMPARCELA"));
        clienteTitulo.setCodcli(cw.getIntByName("CODCLI"));
        clienteTitulo.setRazaoSocial(cw.getStringByName("RAZAOSOCIAL"));
        clienteTitulo.setFantasia(cw.getStringByName("FANTASIA"));
        clienteTitulo.setCodvendedor(cw.getIntByName("CODVENDEDOR"));
        clienteTitulo.setNomevendedor(cw.getStringOrNullByName("NOMEVENDEDOR"));
        clienteTitulo.setDtemissao(cw.getDateByName("DTEMISSAO"));
        clienteTitulo.setDtvenc(cw.getDateByName("DTVENC"));
        clienteTitulo.setCodcob(cw.getStringByName("CODCOB"));
        clienteTitulo.setCobranca(cw.getStringByName("COBRANCA"));
        clienteTitulo.setPercMulta(cw.getDoubleByName("PERCMULTA"));
        clienteTitulo.setValor(cw.getDoubleByName("VALOR"));
        clienteTitulo.setValordesc(cw.getDoubleOrNullByName("VALORDESC"));
        clienteTitulo.setSaldo(cw.getDoubleOrNullByName("SALDO"));
        clienteTitulo.setDtvencoriginal(cw.getDateOrNullByName("DTVENCORIGINAL"));
        clienteTitulo.setValororiginal(cw.getDoubleOrNullByName("VALORORIGINAL"));
        clienteTitulo.setVencido(cw.getBooleanByName("VENCIDO"));
        clienteTitulo.setInadimplente(cw.getBooleanByName("INADIMPLENTE"));
        clienteTitulo.setCodfilial(cw.getStringByName("CODFILIAL"));
        clienteTitulo.setJuros(cw.getDoubleOrNullByName("JUROS"));
        clienteTitulo.setTxjuros(cw.getDoubleOrNullByName("TXJUROS"));
        clienteTitulo.setDiasatraso(cw.getIntOrNullByName("DIASATRASO"));
        clienteTitulo.setDtpagto(cw.getDateOrNullByName("DTPAGTO"));
        clienteTitulo.setValorpago(cw.getDoubleOrNullByName("VALORPAGO"));
        clienteTitulo.setMsk(cw.getIntByName("MSK"));
        clienteTitulo.setLinhaDigitavel(cw.getStringByName("LINHADIGITAVEL"));
        clienteTitulo.setPossuiHistCob(cw.getBooleanByName("POSSUI_HISTCOB"));
        clienteTitulo.setCobrancaBoleto(cw.getBooleanByName("BOLETO"));
        clienteTitulo.setDadosBoleto(cw.getStringOrNullByName("DADOS_IMPRESSAO"));
        clienteTitulo.setVltxboleto(cw.getDoubleOrNullByName("VLTXBOLETO"));

        //Seta máscaras
        clienteTitulo.setMasks(Mask.filter(masks, clienteTitulo.getMsk()));
        return clienteTitulo;
    }

    /**
     * Fills the history-cob placeholders in the SQL text, depending on permission QUERY_30201.
     * With it, placeholder 1 becomes a CASE that yields 'Y' when a matching history row exists and
     * 'N' otherwise, and placeholder 2 becomes the LEFT JOIN that produces the icth alias the CASE
     * reads. Without it, placeholder 1 becomes the constant 'N' and placeholder 2 stays in the
     * text as a plain block comment.
     */
    private String replaceHistcobPlaceholders(String sql) {
        // DISTINCT reduces the history table to one row per transaction, duplicate and
        // installment, so the LEFT JOIN cannot repeat a title that has several history entries.
        String histcobANSIJoin = "LEFT JOIN (" +
                "SELECT DISTINCT numtransacao, numduplic, numparcela FROM ionv_clientes_titulos_hstcb" +
                ") icth  ON icth.numtransacao = ionv_clientes_titulos.numtransacao" +
                "  AND icth.numduplic = ionv_clientes_titulos.numduplic" +
                "  AND icth.numparcela = ionv_clientes_titulos.numparcela ";
        String histcobANSICond = "CASE WHEN icth.numtransacao is null THEN 'N' ELSE 'Y' END";
        String histcobOracleCond = "'N'";
        return PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_30201) ?
                sql
                        .replace("/**{ION#MATCH_REPLACE_HISTCOB_1}**/", histcobANSICond)
                        .replace("/**{ION#MATCH_REPLACE_HISTCOB_2}**/", histcobANSIJoin) :
                sql
                        .replace("/**{ION#MATCH_REPLACE_HISTCOB_1}**/", histcobOracleCond);

    }

    /**
     * Returns the single numeric result of the TotalConsultaClienteTitulos statement. Unlike the
     * list queries, its SQL gets no placeholder replacement.
     */
    public double totalConsultaClienteTitulos(FilterSet filters) {
        QueryBuilder qb = this.rawStatement(this.getSqlPath("TotalConsultaClienteTitulos"));
        qb.params.addFromFilterSet(filters);
        return qb.queryDouble();
    }

    /**
     * Lists titles with the ListClienteTitulo SQL, returning an empty list when no row matches.
     */
    public List<ClienteTitulo> listClienteTitulos(FilterSet filters) throws Exception {
        MaskService maskService = new MaskService();
        // Masks are loaded once before the query and shared by every row; the service is disposed
        // straight away because only this list is needed.
        List<Mask> maskList = maskService.listMasksByType(Mask.MaskType.TITULOS, Mask.MaskOption.LISTAGEM);
        maskService.dispose();
        List<ClienteTitulo> clienteTitulos = new ArrayList<ClienteTitulo>();
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(this.replaceHistcobPlaceholders(this.getSqlPath("ListClienteTitulo")));
        qb.params.addFromFilterSet(filters);
        CursorWrapper cw = this.query(qb);
        while (cw.moveToFirstOrNext()) {
            ClienteTitulo clienteTitulo = new ClienteTitulo();
            this.fillClienteTitulo(clienteTitulo, cw, maskList);
            clienteTitulos.add(clienteTitulo);
        }
        cw.close();
        return clienteTitulos;
    }

    /**
     * Same flow as listClienteTitulos, but runs the ListConsultaClienteTitulo SQL.
     */
    public List<ClienteTitulo> listConsultaClienteTitulos(FilterSet filters) throws Exception {
        List<ClienteTitulo> clienteTitulos = new ArrayList<ClienteTitulo>();
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(this.replaceHistcobPlaceholders(this.getSqlPath("ListConsultaClienteTitulo")));
        qb.params.addFromFilterSet(filters);
        MaskService maskService = new MaskService();
        List<Mask> maskList = maskService.listMasksByType(Mask.MaskType.TITULOS, Mask.MaskOption.LISTAGEM);
        maskService.dispose();
        CursorWrapper cw = this.query(qb);
        while (cw.moveToFirstOrNext()) {
            ClienteTitulo clienteTitulo = new ClienteTitulo();
            this.fillClienteTitulo(clienteTitulo, cw, maskList);
            clienteTitulos.add(clienteTitulo);
        }
        cw.close();
        return clienteTitulos;
    }
}
