/*
 * Loads sale authorisations from a stored SQL query filtered by a FilterSet and maps each row to
 * an AutorizacaoVenda. The private mapper holds the column-to-field rules, and the list method
 * owns the cursor and closes it.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.AutorizacaoVenda;

import app.database.CursorWrapper;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class AutorizacaoVendaDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "AutorizacaoVenda";
    }

    /**
     * Integer codes and the price and interval values use the OrNull getters, so missing values
     * stay null. NUMAUTORIZACAO, the discount percentage, the commission and the boolean flags use
     * plain getters instead.
     */
    private AutorizacaoVenda mapAutorizacao (AutorizacaoVenda autorizacao, CursorWrapper cursor) {

        autorizacao.setNumautorizacao(cursor.getLongByName("NUMAUTORIZACAO"));
        autorizacao.setDtautorizacao(cursor.getDateByName("DTAUTORIZACAO"));
        autorizacao.setCodvendedor(cursor.getIntOrNullByName("CODVENDEDOR"));
        autorizacao.setCodcli(cursor.getIntOrNullByName("CODCLI"));
        autorizacao.setCodprod(cursor.getIntOrNullByName("CODPROD"));
        autorizacao.setCodplpag(cursor.getIntOrNullByName("CODPLPAG"));
        autorizacao.setNumregiao(cursor.getIntOrNullByName("NUMREGIAO"));
        autorizacao.setCodfilial(cursor.getStringByName("CODFILIAL"));
        autorizacao.setPercdescautorizado(cursor.getDoubleByName("PERCDESCAUTORIZADO"));
        autorizacao.setStatusutilizacao(cursor.getBooleanByName("STATUSUTILIZACAO"));
        autorizacao.setPvendaatual(cursor.getDoubleOrNullByName("PVENDAATUAL"));
        autorizacao.setIniciointervalo(cursor.getDoubleOrNullByName("INICIOINTERVALO"));
        autorizacao.setFimintervalo(cursor.getDoubleOrNullByName("FIMINTERVALO"));
        autorizacao.setBasedebcredvendedor(cursor.getStringByName("BASEDEBCREDVENDEDOR"));
        autorizacao.setAfetapercdesconto(cursor.getBooleanByName("AFETAPERCDESCONTO"));
        autorizacao.setPerccomissao(cursor.getFloatByName("PERCCOMISSAO"));
        autorizacao.setApenasplpagmaximo(cursor.getBooleanByName("APENASPLPAGMAXIMO"));
        // The lowercase prazomedio column fills numDias. Column lookup is by name, so the query
        // must expose it under exactly this alias.
        autorizacao.setNumDias(cursor.getIntOrNullByName("prazomedio"));

        return autorizacao;

    }

    /**
     * The FilterSet supplies the query's parameters. An empty result gives an empty list, never
     * null.
     */
    public List<AutorizacaoVenda> listAutorizacoes (FilterSet params) throws Exception {

        List<AutorizacaoVenda> autorizacoes = new ArrayList<>();
        CursorWrapper cursor = queryWithParams(getSqlPath("ListAutorizacaoVenda"), params);

        // The finally block closes the cursor even when mapping a row throws, and the exception
        // still reaches the caller.
        try {
            while (cursor.moveToFirstOrNext()) {
                AutorizacaoVenda autorizacaoVenda = new AutorizacaoVenda();
                mapAutorizacao(autorizacaoVenda, cursor);

                autorizacoes.add(autorizacaoVenda);
            }
        } finally {
            cursor.close();
        }
        return autorizacoes;

    }

}
