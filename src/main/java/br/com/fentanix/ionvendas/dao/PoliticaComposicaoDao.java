package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.PoliticaComposicao;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a temporary policy composition table and then reads the restrictions it flags as invalid.
 */
public class PoliticaComposicaoDao extends SqlDao {

    /**
     * The script runs inside a transaction so all its statements apply together;
     * listRestricoesInvalidas expects this table to have been built first.
     */
    public void buildTempTable(FilterSet filterSet){
        getDatabase().beginTransaction();
        statement(getSqlPath("BuildTempTablePoliticaComposicao.sql"), filterSet).executeScript();
        getDatabase().endTransaction();
    }

    /**
     * Reads rows from the temporary table, so buildTempTable must run before this for the current
     * filters.
     */
    public List<PoliticaComposicao> listRestricoesInvalidas(){
        List<PoliticaComposicao> politicaComposicoes = new ArrayList<>();
        QueryBuilder query = rawStatement(getSqlPath("ObterRestricoesInvalidas.sql"));
        CursorWrapper cursor = query(query);
        while (cursor.moveToNext()){
            PoliticaComposicao composicao = new PoliticaComposicao();
            composicao.setCodigo(cursor.getInt("CODPOLITICA"));
            composicao.setTiporegra(cursor.getString("TIPOREGRA"));
            composicao.setChave(cursor.getString("CHAVE"));
            composicao.setTipoValidacao(cursor.getString("TIPOVALIDACAO"));
            composicao.setVlInicial(cursor.getDouble("VL_INICIAL"));
            composicao.setVlFinal(cursor.getDouble("VL_FINAL"));
            composicao.setVlCalculado(cursor.getDouble("VALOR_CALCULADO"));
            composicao.setDescricao(cursor.getString("DESCRICAO"));
            composicao.setTipoAlerta(cursor.getString("TIPOALERTA"));
            composicao.setValorForaRegra(cursor.getDouble("VL_FORA_REGRA"));
            composicao.setValorDentroRegra(cursor.getDouble("VL_DENTRO_REGRA"));
            // Grouping key and its description may be null when a rule has no grouping.
            composicao.setChaveAgragador(cursor.getDoubleOrNull("CHAVE_AGRUPADORA"));
            composicao.setDescricaoAgregador(cursor.getStringOrNull("DESCRICAO_CHAVE_AGRUPADORA"));

            politicaComposicoes.add(composicao);
        }
        cursor.close();
        return politicaComposicoes;
    }

    @Override
    public String getSQLRootPath() {
        return "PoliticaComposicao";
    }
}
