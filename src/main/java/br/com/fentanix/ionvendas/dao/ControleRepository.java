/*
 * Reads the controls that apply to clients, orders and products, and the quantity limit of a
 * control. The three list methods differ only in the script they run. Each binds the caller's
 * FilterSet, maps every row through fillControle and returns the list. loadControleQuantidade
 * picks one of two scripts by the isMedicamento flag and maps at most the first row through
 * fillControleQuantidade.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Controle;
import br.com.fentanix.ionvendas.entity.ControleQuantidade;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ControleRepository extends SqlDao {

    /**
     * Copies one row's columns onto the given Controle and returns that same object. Document
     * number, validity date and validation type may come back null, while the flags are read as
     * booleans.
     */
    private Controle fillControle(Controle controle, CursorWrapper cur) {
        controle.setCodcontrole(cur.getIntByName("CODCONTROLE"));
        controle.setDescricao(cur.getStringByName("DESCRICAO"));
        controle.setValidarNumdoc(cur.getBooleanByName("VALIDAR_NUMDOC"));
        controle.setNumDocValido(cur.getBooleanByName("IS_NUMDOC_VALIDO"));
        controle.setNumDocumento(cur.getStringOrNullByName("DOCUMENTO"));
        controle.setValidarData(cur.getBooleanByName("VALIDAR_DATA"));
        controle.setDataValida(cur.getBooleanByName("IS_DATA_VALIDA"));
        controle.setDataValidade(cur.getDateOrNullByName("DTVALIDADE"));
        controle.setTipoValidacao(cur.getStringOrNullByName("TIPO_VALIDACAO"));
        return controle;
    }


    /**
     * Periodicity, limit and control code use the null-aware getters, so a missing limit stays
     * null, but QTDEVENDIDA is read as a plain int.
     */
    private ControleQuantidade fillControleQuantidade(
            ControleQuantidade controleQuantidade, CursorWrapper cur) {
        controleQuantidade.setPeriodicidade(cur.getIntOrNullByName("PERIODICIDADE"));
        controleQuantidade.setQtdeLimiteVenda(cur.getDoubleOrNullByName("QTLIMITE"));
        controleQuantidade.setCodcontrole(cur.getIntOrNullByName("CODCONTROLE"));
        controleQuantidade.setQtdeVendida(cur.getIntByName("QTDEVENDIDA"));
        return controleQuantidade;
    }

    /**
     * Returns an empty list, never null, when no control matches.
     */
    public List<Controle> listControlesCliente(FilterSet params) {

        QueryBuilder query = getDatabase().createQuery();
        query.setSql(getSqlPath("ListControlesCliente"));

        query.params.addFromFilterSet(params);

        CursorWrapper cur = getDatabase().getWrappedCursor(query);

        List<Controle> list = new ArrayList<>();
        while (cur.moveToFirstOrNext()) {
            Controle controle = new Controle();
            fillControle(controle, cur);
            list.add(controle);
        }

        cur.close();

        return list;
    }

    /**
     * Same row mapping as listControlesCliente, run over the ListObrigatoriosPedido script.
     */
    public List<Controle> listObrigatoriosPedido(FilterSet params) {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(getSqlPath("ListObrigatoriosPedido"));

        statement.params.addFromFilterSet(params);

        CursorWrapper cur = getDatabase().getWrappedCursor(statement);


        List<Controle> list = new ArrayList<>();
        while (cur.moveToFirstOrNext()) {
            Controle controle = new Controle();
            fillControle(controle, cur);
            list.add(controle);
        }
        cur.close();

        return list;
    }

    /**
     * Same row mapping again, run over the ListObrigatoriosProduto script.
     */
    public List<Controle> listObrigatoriosProduto(FilterSet params) {
        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(getSqlPath("ListObrigatoriosProduto"));
        statement.params.addFromFilterSet(params);

        CursorWrapper cur = getDatabase().getWrappedCursor(statement);

        List<Controle> list = new ArrayList<>();
        while (cur.moveToFirstOrNext()) {
            Controle controle = new Controle();
            fillControle(controle, cur);
            list.add(controle);
        }

        cur.close();
        return list;
    }

    /**
     * Returns null when the script yields no row, and only the first row is used. For example,
     * isMedicamento true runs LoadControleQuantidadeMed and maps just its first row.
     */
    public ControleQuantidade loadControleQuantidade(FilterSet params, boolean isMedicamento) {

        QueryBuilder statement = getDatabase().createQuery();
        statement.setSql(isMedicamento ? getSqlPath("LoadControleQuantidadeMed") : getSqlPath("LoadControleQuantidade"));
        statement.params.addFromFilterSet(params);

        CursorWrapper cur = getDatabase().getWrappedCursor(statement);

        ControleQuantidade controleQuantidade = null;

        if (cur.moveToFirstOrNext()) {
            controleQuantidade = new ControleQuantidade();
            fillControleQuantidade(controleQuantidade, cur);
        }

        cur.close();

        return controleQuantidade;
    }

    @Override
    public String getSQLRootPath() {
        return "Controle";
    }
}
