/*
 * Reads progressive commission rules from the ListComissaoProgressiva.sql asset and maps each row
 * to a ComissaoProgressiva. The single method builds the query, binds the caller's FilterSet as
 * its parameters, walks the cursor row by row and copies each column into the entity through its
 * setter. The SQL asset decides which of the bound filters it actually uses.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ComissaoProgressivaLoader extends SqlDao {

    /**
     * Returns an empty list, never null, when no row matches. The order of the list is the row
     * order of the query.
     */
    public List<ComissaoProgressiva> findComissaoProgressivas(FilterSet filters) {
        List<ComissaoProgressiva> comissoes = new ArrayList<>();
        QueryBuilder q = this.getDatabase().createQuery();
        q.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ComissaoProgressiva"},
                                             "ListComissaoProgressiva.sql"));
        // Each filter in the set becomes a named parameter of the query, so a filter's name has to
        // match a parameter in the asset for it to take effect.
        q.params.addFromFilterSet(filters);
        CursorWrapper cursor = this.getDatabase().getWrappedCursor(q);
        while (cursor.moveToFirstOrNext()) {
            ComissaoProgressiva comissao = new ComissaoProgressiva();
            comissao.setNumcomissao(cursor.getIntByName("NUMCOMISSAO"));
            comissao.setTipoaplicacao(cursor.getStringByName("TIPOAPLICACAO"));
            comissao.setTipocomissao(cursor.getStringByName("TIPOCOMISSAO"));
            // Columns read with the OrNull getters may be SQL NULL and reach the entity as null.
            // Columns read with the plain getters, such as NUMCOMISSAO, PERCINI and PERCFIM, are
            // read without that null handling.
            comissao.setNumregiao(cursor.getIntOrNullByName("NUMREGIAO"));
            comissao.setPercini(cursor.getDoubleByName("PERCINI"));
            comissao.setPercfim(cursor.getDoubleByName("PERCFIM"));
            comissao.setCodepto(cursor.getIntOrNullByName("CODEPTO"));
            comissao.setCodsec(cursor.getIntOrNullByName("CODSEC"));
            comissao.setCodprod(cursor.getIntOrNullByName("CODPROD"));
            comissao.setCodfilial(cursor.getStringByName("CODFILIAL"));
            comissao.setCodvendedor(cursor.getIntOrNullByName("CODVENDEDOR"));
            comissao.setDtinicio(cursor.getDateOrNullByName("DTINICIO"));
            comissao.setDtfim(cursor.getDateOrNullByName("DTFIM"));
            comissao.setTipovendedor(cursor.getStringByName("TIPOVENDEDOR"));
            comissao.setPerccom(cursor.getDoubleOrNullByName("PERCCOM"));
            comissao.setPerccomext(cursor.getDoubleOrNullByName("PERCCOMEXT"));
            comissao.setPerccomint(cursor.getDoubleOrNullByName("PERCCOMINT"));
            comissao.setCodplpag(cursor.getIntOrNullByName("CODPLPAG"));
            comissao.setClasseproduto(cursor.getStringByName("CLASSEPRODUTO"));
            // CODTABVENDA is read as a nullable double, not through the integer getters used for
            // the other code columns.
            comissao.setCodTabVenda(cursor.getDoubleOrNullByName("CODTABVENDA"));
            comissao.setCodcli(cursor.getIntOrNullByName("CODCLI"));
            comissao.setCodLinhaProd(cursor.getIntOrNullByName("CODLINHAPROD"));
            comissao.setCodFornecedor(cursor.getIntOrNullByName("CODFORNEC"));
            comissoes.add(comissao);
        }
        cursor.close();
        return comissoes;
    }

}
