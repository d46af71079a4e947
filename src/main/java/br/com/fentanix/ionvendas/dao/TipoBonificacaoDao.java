/*
 * Reads every row of the ListTipoBonificacao.sql asset under SQL/TipoBonificacao and maps it to a
 * TipoBonificacao holding a code, a description and a flag. It returns them in cursor order.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.TipoBonificacao;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class TipoBonificacaoDao extends SqlDao {

    /**
     * Fills the given object in place and returns the same instance.
     */
    private TipoBonificacao mapTipoBonificacao(TipoBonificacao TipoBonificacao, CursorWrapper cursor) {
        TipoBonificacao.setCodtipobnf(cursor.getIntByName("CODTIPOBNF"));
        TipoBonificacao.setDescricao(cursor.getStringByName("DESCRICAO"));
        TipoBonificacao.setMovimentaCcRCA(cursor.getBooleanByName("MOVIMENTACCRCA"));
        return TipoBonificacao;
    }


    public List<TipoBonificacao> listTipoBonificacao() throws Exception {
        List<TipoBonificacao> list = new ArrayList<>();

        // The SQL has no parameters, so the query is built straight from the asset text.
        QueryBuilder st = getDatabase().createQuery();
        st.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "TipoBonificacao"}, "ListTipoBonificacao.sql"));

        CursorWrapper c = getDatabase().getWrappedCursor(st);
        while (c.moveToFirstOrNext()) {
            TipoBonificacao TipoBonificacao = new TipoBonificacao();
            mapTipoBonificacao(TipoBonificacao, c);
            list.add(TipoBonificacao);
        }
        c.close();
        return list;
    }

}
