/*
 * Builds typed FilterItem objects for campaign queries through static factories that keep no
 * state, so each call returns a new IntegerFilter, StringFilter, DateFilter or BooleanFilter with
 * its alias and value already set. Most one-argument factories pass their own name as the field to
 * a two-argument overload. That overload fixes the filter name and uses the field only as the
 * alias. Factories without an overload build the filter inline, using one string as both name and
 * alias. CODREDE is the only factory that borrows another member's overload.
 */
package br.com.fentanix.ionvendas.entity.filter;

import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Static factories for campaign filter items. Each one-argument method passes its own column name
 * to the two-argument overload of the same name, except CODREDE.
 */
public class CampanhaDescontoFilter extends SqlBuilder {

    /**
     * The result is an IntegerFilter named CODCAMPANHA, with alias CODCAMPANHA and the given
     * value, null included.
     */
    public static FilterItem CODCAMPANHA(Integer codcampanha){
        return CODCAMPANHA("CODCAMPANHA", codcampanha);
    }

    /**
     * This calls the CODCAMPANHAFLEX(String, Integer) overload below, so the item it returns is
     * built by new IntegerFilter("CODCAMPANHAFLEX") with the field "CODCAMPANHAFLEX".
     */
    public static FilterItem CODCAMPANHAFLEX(Integer codcampanhaflex) {
        return CODCAMPANHAFLEX("CODCAMPANHAFLEX", codcampanhaflex);
    }

    public static FilterItem CODCLI(Integer codcli){
        return CODCLI("CODCLI", codcli);
    }

    public static FilterItem CODCLIPRINC(Integer codcliprinc){
        return CODCLIPRINC("CODCLIPRINC", codcliprinc);
    }

    public static FilterItem CODDISTRIBUICAO(String coddistribuicao) {
        return CODDISTRIBUICAO("CODDISTRIBUICAO", coddistribuicao);
    }

    public static FilterItem CODFILIAL(String codfilial) {
        return CODFILIAL("CODFILIAL", codfilial);
    }

    /**
     * Joins the activation-group codes of the list into one single-quoted, comma-separated string
     * and stores it as the value of one StringFilter. Example: codes 10 and 20 build "'10','20',"
     * in the loop, and the trim below leaves "'10','20'".
     */
    public static FilterItem CODGRUPOFLEX(ArrayList<CampanhaGrupoAtivacao> codgrupoFlex) {
        // A null or empty list skips the loop, so the filter is still returned, with no group
        // codes in its value.
        String value = "";

        if(codgrupoFlex != null && !codgrupoFlex.isEmpty()) {
            for(CampanhaGrupoAtivacao grupo : codgrupoFlex) {
                // String.format renders a null %s argument as the text null, so a null code
                // becomes 'null' in the list.
                value += String.format("'%s',", grupo.getCodGrupoAtivacao());
            }
        }

        // Only the single trailing comma left by the last loop pass is removed. When the loop did
        // not run, nothing ends with a comma and the value is kept as it is.
        if(value != null && value.endsWith(",")) {
            value = value.substring(0, value.length() - 1);
        }

        StringFilter filter = new StringFilter("CODGRUPOFLEX");
        filter.withAliasAndValue("CODGRUPOFLEX", value);
        return filter;
    }

    public static FilterItem CODPLPAG(Integer codPlPag) {
        return CODPLPAG("CODPLPAG", codPlPag);
    }

    public static FilterItem CODPROD(Integer codProd) {
        return CODPROD("CODPROD", codProd);
    }

    public static FilterItem CODRAMOATIVIDADE(Integer codRamoAtividade) {
        return CODRAMOATIVIDADE("CODRAMOATIVIDADE", codRamoAtividade);
    }

    /**
     * This calls the CODCLIPRINC overload, so the returned IntegerFilter is named CODCLIPRINC and
     * only its alias is CODREDE.
     */
    public static FilterItem CODREDE(Integer codrede) {
        return CODCLIPRINC("CODREDE", codrede);
    }

    /**
     * Built inline because this member has no overload, so callers cannot choose another alias.
     */
    public static FilterItem CODSEGMENTO(Integer codSegmento){
        IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
        filter.withAliasAndValue("CODSEGMENTO", codSegmento);
        return filter;
    }

    public static FilterItem CODSUPERVISOR(Integer codSupervisor) {
        return CODSUPERVISOR("CODSUPERVISOR", codSupervisor);
    }

    public static FilterItem CODVENDEDOR(Integer codvendedor) {
        return CODVENDEDOR("CODVENDEDOR", codvendedor);
    }

    public static FilterItem DTINICIO(Date dtInicio) {
        return DTINICIO("DTINICIO", dtInicio);
    }

    public static FilterItem DTTERMINO(Date dtTermino) {
        return DTTERMINO("DTTERMINO", dtTermino);
    }

    /**
     * The Boolean is handed over unchanged, including null; this method applies no default.
     */
    public static FilterItem EXIBIR_APENAS_CAMPANHAS_COMPLETAS(Boolean exibirApenasCampanhaCompleta) {
        BooleanFilter filter = new BooleanFilter("EXIBIR_APENAS_CAMPANHAS_COMPLETAS");
        filter.withAliasAndValue("EXIBIR_APENAS_CAMPANHAS_COMPLETAS", exibirApenasCampanhaCompleta);
        return filter;
    }

    public static FilterItem NUMREGIAO(Integer codregiao) {
        return NUMREGIAO("NUMREGIAO", codregiao);
    }

    /**
     * ORDENACAO and ORDENACAO_ITENS_CAMPANHAS both take an Integer and build separate filters that
     * differ only in name and alias.
     */
    public static FilterItem ORDENACAO(Integer ordenacao) {
        IntegerFilter filter = new IntegerFilter("ORDENACAO");
        filter.withAliasAndValue("ORDENACAO", ordenacao);
        return filter;
    }

    public static FilterItem ORDENACAO_ITENS_CAMPANHAS(Integer ordenacao) {
        IntegerFilter filter = new IntegerFilter("ORDENACAO_ITENS_CAMPANHAS");
        filter.withAliasAndValue("ORDENACAO_ITENS_CAMPANHAS", ordenacao);
        return filter;
    }

    public static FilterItem POSSUI_RESTRICAO(Boolean possuiRestricao) {
        BooleanFilter filter = new BooleanFilter("POSSUI_RESTRICAO");
        filter.withAliasAndValue("POSSUI_RESTRICAO", possuiRestricao);
        return filter;
    }

    /**
     * Takes a String, unlike the Boolean flag factories around it, so the value is stored as text
     * exactly as given.
     */
    public static FilterItem PREENCHER_QTDE(String preencherQtde) {
        StringFilter filter = new StringFilter("PREENCHER_QTDE");
        filter.withAliasAndValue("PREENCHER_QTDE", preencherQtde);
        return filter;
    }

    public static FilterItem SEQUENCIA(Integer sequencia) {
        IntegerFilter filter = new IntegerFilter("SEQUENCIA");
        filter.withAliasAndValue("SEQUENCIA", sequencia);
        return filter;
    }

    public static FilterItem UTILIZA_EMBALAGEM(Boolean utilizaEmbalagem) {
        BooleanFilter filter = new BooleanFilter("UTILIZA_EMBALAGEM");
        filter.withAliasAndValue("UTILIZA_EMBALAGEM", utilizaEmbalagem);
        return filter;
    }

    /**
     * Every two-argument overload fixes the filter name to its own and uses field only as the
     * alias. Example: CODCAMPANHA("C.CODCAMPANHA", 7) gives an IntegerFilter named CODCAMPANHA
     * with alias C.CODCAMPANHA and value 7.
     */
    public static FilterItem CODCAMPANHA(String field, Integer value){
        IntegerFilter filter = new IntegerFilter("CODCAMPANHA");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODCAMPANHAFLEX(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCAMPANHAFLEX");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODCLI(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * Also reached from CODREDE, which passes CODREDE as the field.
     */
    public static FilterItem CODCLIPRINC(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCLIPRINC");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * CODDISTRIBUICAO and CODFILIAL use StringFilter, so their codes travel as text and not as
     * numbers.
     */
    public static FilterItem CODDISTRIBUICAO(String field, String value) {
        StringFilter filter = new StringFilter("CODDISTRIBUICAO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODFILIAL(String field, String value) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODPLPAG(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODPROD(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODRAMOATIVIDADE(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODRAMOATIVIDADE");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODSUPERVISOR(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CODVENDEDOR(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The Date is passed on as given; this method does no truncation or formatting of its own.
     */
    public static FilterItem DTINICIO(String field, Date value) {
        DateFilter filter = new DateFilter("DTINICIO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem DTTERMINO(String field, Date value) {
        DateFilter filter = new DateFilter("DTTERMINO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The name is fixed as NUMREGIAO even though the one-argument factory calls its parameter
     * codregiao.
     */
    public static FilterItem NUMREGIAO(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue(field, value);
        return filter;
    }
}
