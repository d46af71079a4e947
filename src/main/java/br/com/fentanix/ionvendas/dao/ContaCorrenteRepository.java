/*
 * Loads a salesperson current account in two steps, both reading scripts from the
 * SQL/ContaCorrente assets with the same FilterSet parameters. First the balance and credit limit
 * come from LoadContaCorrente.sql. Then, only when that row exists, the per-supplier balances come
 * from LoadContaCorrenteFornecedor.sql.
 */
package br.com.fentanix.ionvendas.dao;

import android.util.SparseArray;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ContaCorrente;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class ContaCorrenteRepository extends SqlDao {

    public ContaCorrente loadContaCorrente(FilterSet params) throws Exception {

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ContaCorrente"}, "LoadContaCorrente.sql"));
        query.params.addFromFilterSet(params);
        CursorWrapper cur = getDatabase().getWrappedCursor(query);

        ContaCorrente contaCorrente = null;
        if (cur.moveToFirstOrNext()) {
            contaCorrente = new ContaCorrente();
            contaCorrente.setCodvendedor(cur.getIntByName("CODVENDEDOR"));
            contaCorrente.setVlsaldo(cur.getDoubleByName("VLSALDO"));
            contaCorrente.setVllimcredito(cur.getDoubleByName("VLLIMCREDITO"));
        }
        cur.close();

        // Without a main row the method returns null and the supplier query never runs.
        if ( contaCorrente != null ) {
            SparseArray<Double> vlSaldoFornecedor = new SparseArray<>();

            query = getDatabase().createQuery();
            query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ContaCorrente"}, "LoadContaCorrenteFornecedor.sql"));
            query.params.addFromFilterSet(params);
            cur = getDatabase().getWrappedCursor(query);

            // Balances are keyed by CODFORNEC, and a later row with the same supplier code
            // replaces the earlier balance. When there are no rows, an empty array is still set on
            // the account.
            while (cur.moveToFirstOrNext()) {
                vlSaldoFornecedor.put(cur.getIntByName("CODFORNEC"), cur.getDoubleByName("VLSALDO"));
            }

            cur.close();

            contaCorrente.setVlSaldoFornecedor(vlSaldoFornecedor);
        }

        return contaCorrente;
    }
}
