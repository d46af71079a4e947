/*
 * Supports checking composition policy rules in two steps. buildTempTable runs a multi-statement
 * script built with the filter values. listRestricoesInvalidas then runs a query with no
 * parameters and maps each row to a PoliticaComposicao. Because that query binds nothing, its
 * result depends only on data already in the database.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.PoliticaComposicao;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class PoliticaComposicaoDao extends SqlDao {

    public void buildTempTable(FilterSet filterSet){
        // The script runs inside one transaction, and the commit is reached only after
        // executeScript returns.
        getDatabase().beginTransaction();
        statement(getSqlPath("BuildTempTablePoliticaComposicao.sql"), filterSet).executeScript();
        getDatabase().commitTransaction();
    }

    public List<PoliticaComposicao> listRestricoesInvalidas(){
        List<PoliticaComposicao> politicaComposicoes = new ArrayList<>();
        QueryBuilder query = rawStatement(getSqlPath("ObterRestricoesInvalidas.sql"));
        CursorWrapper cursor = query(query);
        while (cursor.moveToNext()){
            PoliticaComposicao composicao = new PoliticaComposicao();
            composicao.setCodigo(cursor.getIntByName("CODPOLITICA"));
            composicao.setTiporegra(cursor.getStringByName("TIPOREGRA"));
            composicao.setChave(cursor.getStringByName("CHAVE"));
            composicao.setTipoValidacao(cursor.getStringByName("TIPOVALIDACAO"));
            composicao.setVlInicial(cursor.getDoubleByName("VL_INICIAL"));
            composicao.setVlFinal(cursor.getDoubleByName("VL_FINAL"));
            composicao.setVlCalculado(cursor.getDoubleByName("VALOR_CALCULADO"));
            composicao.setDescricao(cursor.getStringByName("DESCRICAO"));
            composicao.setTipoAlerta(cursor.getStringByName("TIPOALERTA"));
            composicao.setValorForaRegra(cursor.getDoubleByName("VL_FORA_REGRA"));
            composicao.setValorDentroRegra(cursor.getDoubleByName("VL_DENTRO_REGRA"));
            // The grouping key and its description use null-aware getters, so a row without a
            // grouping key keeps null there, unlike the other numeric columns, which use plain
            // getters.
            composicao.setChaveAgragador(cursor.getDoubleOrNullByName("CHAVE_AGRUPADORA"));
            composicao.setDescricaoAgregador(cursor.getStringOrNullByName("DESCRICAO_CHAVE_AGRUPADORA"));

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
