/*
 * Lists competitors as quote items for one product. The competitor SQL asset runs with the
 * filter's text and a name ordering appended, and each row becomes a quote item seeded with a zero
 * competitor price and the product's sale price.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Concorrente;
import br.com.fentanix.ionvendas.entity.CotacaoConcorrenteItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.ConcorrenteFilter;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConcorrenteQuoteRepository extends SqlDao {

    private static final String CONCORRENTE_SQL_FOLDER = "Concorrente";

    /**
     * Copies code, name, active flag and phone from the row into the given object, then returns
     * that same object.
     */
    private Concorrente fillConcorrente(Concorrente concorrente , CursorWrapper cur ) {
        concorrente.setCodconcorrente( cur.getIntByName( "CODCONCORRENTE" ));
        concorrente.setConcorrente( cur.getStringByName( "CONCORRENTE" ));
        concorrente.setAtivo( cur.getBooleanByName( "ATIVO" ));
        concorrente.setTelefone( cur.getStringByName( "TELEFONE" ));
        return concorrente;
    }

    public List<CotacaoConcorrenteItem> listConcorrenteItems( ConcorrenteFilter filter, Produto produto ) throws Exception {
        List<CotacaoConcorrenteItem> retorno = new ArrayList<CotacaoConcorrenteItem>();

        QueryBuilder qb = getDatabase().createQuery();

        // The filter's toString() is concatenated as raw SQL between the asset text and the ORDER
        // BY, so it must render a valid continuation of the query.
        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", CONCORRENTE_SQL_FOLDER}, "ListConcorrente.sql").concat(filter.toString().concat(" order by concorrente asc")));

        CursorWrapper cursor = getDatabase().getWrappedCursor( qb );
        while( cursor.moveToFirstOrNext() ) {
            Concorrente concorrente = new Concorrente();
            fillConcorrente( concorrente, cursor );

            CotacaoConcorrenteItem cci = new CotacaoConcorrenteItem(concorrente);

            // The competitor price starts at 0.0. produto and its presentation must be non-null,
            // because every row reads its sale price.
            cci.setPreco( 0.0 );
            cci.setPrecoProduto( produto.getApresentacao().getPrecoVenda() );

            retorno.add( cci );

        }
        cursor.close();

        return retorno;
    }
}
