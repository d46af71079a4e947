/*
 * Static factories that turn one field and its value into a typed FilterItem. The filter class
 * follows the Java type of the value: BooleanFilter, StringFilter, IntegerFilter, LongFilter,
 * DoubleFilter or DateFilter. Most fields come as a pair: a one-argument method that forwards to a
 * two-argument overload with a literal alias, and that overload, which builds the filter from a
 * fixed constructor name and attaches the given alias and value. Seven fields have only a
 * one-argument method that builds its filter directly with the alias fixed to its own name.
 * Nothing is shared between calls, each call yields a new object, and the class extends SqlBuilder
 * without these factories touching its members.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

import java.util.Date;

public class PoliticaDescontoFilter extends SqlBuilder {

	/**
	 * For a plain field the forwarded alias equals the name the overload gives the constructor.
	 * For example, ALTERAPTABELA(true) ends as a BooleanFilter named ALTERAPTABELA, with alias
	 * ALTERAPTABELA and value true.
	 */
	public static FilterItem ALTERAPTABELA(
			Boolean value) {
		return ALTERAPTABELA("ALTERAPTABELA", value);
	}
	public static FilterItem APENASPLPAGMAX(
			Boolean value) {
		return APENASPLPAGMAX("APENASPLPAGMAX", value);
	}
	public static FilterItem APLICADESCONTO(
			Boolean value) {
		return APLICADESCONTO("APLICADESCONTO", value);
	}
	public static FilterItem APLICADESCSIMPLESNACIONAL(
			String value) {
		return APLICADESCSIMPLESNACIONAL("APLICADESCSIMPLESNACIONAL", value);
	}
	public static FilterItem AREAATUACAO(
			String value) {
		return AREAATUACAO("AREAATUACAO", value);
	}
	/**
	 * Boolean parameters are wrappers, so null compiles and is passed on unchanged; nothing in
	 * these factories checks for it.
	 */
	public static FilterItem BASEDEBCREDRCA(
			Boolean value) {
		return BASEDEBCREDRCA("BASEDEBCREDRCA", value);
	}
	public static FilterItem CLASSEVENDA(
			String value) {
		return CLASSEVENDA("CLASSEVENDA", value);
	}
	public static FilterItem CODCATEGORIA(
			Integer value) {
		return CODCATEGORIA("CODCATEGORIA", value);
	}
	public static FilterItem CODCLI(
			Integer value) {
		return CODCLI("CODCLI", value);
	}
	public static FilterItem CODCLIPRINC(
			Integer value) {
		return CODCLIPRINC("CODCLIPRINC", value);
	}
	public static FilterItem CODCONDICAOVENDA(
			Integer value) {
		return CODCONDICAOVENDA("CODCONDICAOVENDA", value);
	}
	public static FilterItem CODDESCONTO(
			Integer value) {
		return CODDESCONTO("CODDESCONTO", value);
	}
	public static FilterItem CODEPTO(
			Integer value) {
		return CODEPTO("CODEPTO", value);
	}
	public static FilterItem CODFILIAL(
			String value) {
		return CODFILIAL("CODFILIAL", value);
	}
	/**
	 * Forwards to CODFILIAL, not to the CODFILIALLOTE overload, so the result is a StringFilter
	 * named CODFILIAL under the alias CODFILIALLOTE. The two-argument CODFILIALLOTE names its
	 * filter CODFILIALLOTE instead.
	 */
	public static FilterItem CODFILIALLOTE(
			String value) {
		return CODFILIAL("CODFILIALLOTE", value);
	}
	public static FilterItem CODFORNEC(
			Integer value) {
		return CODFORNEC("CODFORNEC", value);
	}
	/**
	 * The only paired field typed Long, giving a LongFilter. An int argument such as CODGRUPO(5)
	 * does not compile, because int does not box to Long, so callers write CODGRUPO(5L).
	 */
	public static FilterItem CODGRUPO(
			Long value) {
		return CODGRUPO("CODGRUPO", value);
	}
	/**
	 * No two-argument CODLINHAPROD exists, so the IntegerFilter is built here and its alias is
	 * always CODLINHAPROD.
	 */
	public static FilterItem CODLINHAPROD(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODLINHAPROD");
		filter.withAliasAndValue("CODLINHAPROD", value);
		return filter;
	}
	public static FilterItem CODMARCA(
			Integer value) {
		return CODMARCA("CODMARCA", value);
	}
	public static FilterItem CODPLPAG(
			Integer value) {
		return CODPLPAG("CODPLPAG", value);
	}
	/**
	 * This method, CODPLPAG_GENERICO and CODPLPAG_MENOR all forward to the plain CODPLPAG
	 * overload, so the filter is always named CODPLPAG and only the alias changes. For example,
	 * CODPLPAG_ETICO(30) yields an IntegerFilter named CODPLPAG with alias CODPLPAG_ETICO and
	 * value 30, while CODPLPAG_ETICO("X", 30) names the filter CODPLPAG_ETICO with alias X.
	 */
	public static FilterItem CODPLPAG_ETICO(
			Integer value) {
		return CODPLPAG("CODPLPAG_ETICO", value);
	}
	public static FilterItem CODPLPAG_GENERICO(
			Integer value) {
		return CODPLPAG("CODPLPAG_GENERICO", value);
	}
	/**
	 * The alias literal is CODPLPAG_MENORPRAZO, longer than the method name; the same literal is
	 * the constructor name in the two-argument CODPLPAG_MENOR.
	 */
	public static FilterItem CODPLPAG_MENOR(
			Integer value) {
		return CODPLPAG("CODPLPAG_MENORPRAZO", value);
	}
	public static FilterItem CODPRACA(
			Integer value) {
		return CODPRACA("CODPRACA", value);
	}
	public static FilterItem CODPROD(
			Integer value) {
		return CODPROD("CODPROD", value);
	}
	public static FilterItem CODPRODPRINC(
			Integer value) {
		return CODPRODPRINC("CODPRODPRINC", value);
	}
	public static FilterItem CODRAMOATIV(
			Integer value) {
		return CODRAMOATIV("CODRAMOATIV", value);
	}
	public static FilterItem CODREDE(
			Integer value) {
		return CODREDE("CODREDE", value);
	}
	public static FilterItem CODSEC(
			Integer value) {
		return CODSEC("CODSEC", value);
	}
	/**
	 * Like CODLINHAPROD and CODTABVENDA, built directly with a fixed alias because there is no
	 * two-argument CODSEGMENTO to forward to.
	 */
	public static FilterItem CODSEGMENTO(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
		filter.withAliasAndValue("CODSEGMENTO", value);
		return filter;
	}
	public static FilterItem CODSUBCATEGORIA(
			Integer value) {
		return CODSUBCATEGORIA("CODSUBCATEGORIA", value);
	}
	public static FilterItem CODSUPERVISOR(
			Integer value) {
		return CODSUPERVISOR("CODSUPERVISOR", value);
	}
	public static FilterItem CODTABVENDA(Integer value) {
		IntegerFilter filter = new IntegerFilter("CODTABVENDA");
		filter.withAliasAndValue("CODTABVENDA", value);
		return filter;
	}
	public static FilterItem CODVENDEDOR(
			Integer value) {
		return CODVENDEDOR("CODVENDEDOR", value);
	}
	public static FilterItem CREDITASOBREPOLITICA(
			Boolean value) {
		return CREDITASOBREPOLITICA("CREDITASOBREPOLITICA", value);
	}
	/**
	 * DTFIM and DTINICIO take java.util.Date and yield a DateFilter. A java.sql.Date or
	 * java.sql.Timestamp also fits the parameter, since both extend java.util.Date.
	 */
	public static FilterItem DTFIM(
			Date value) {
		return DTFIM("DTFIM", value);
	}
	public static FilterItem DTINICIO(
			Date value) {
		return DTINICIO("DTINICIO", value);
	}
	/**
	 * FORCAR_APLICACAO_POLITICAS, METODOLOGIA, NUMPEDIDO and PEDIDO_ID have no aliased overload,
	 * so each builds its filter here with the alias equal to its own name.
	 */
	public static FilterItem FORCAR_APLICACAO_POLITICAS(Boolean value) {
		BooleanFilter filter = new BooleanFilter("FORCAR_APLICACAO_POLITICAS");
		filter.withAliasAndValue("FORCAR_APLICACAO_POLITICAS", value);
		return filter;
	}
	public static FilterItem METODOLOGIA(String value) {
		StringFilter filter = new StringFilter("METODOLOGIA");
		filter.withAliasAndValue("METODOLOGIA", value);
		return filter;
	}
	/**
	 * Takes Long and yields a LongFilter, so an int literal needs the L suffix, as in
	 * NUMPEDIDO(123L).
	 */
	public static FilterItem NUMPEDIDO(Long value) {
		LongFilter filter = new LongFilter("NUMPEDIDO");
		filter.withAliasAndValue("NUMPEDIDO", value);
		return filter;
	}
	public static FilterItem NUMREGIAO(
			Integer value) {
		return NUMREGIAO("NUMREGIAO", value);
	}
	public static FilterItem ORIGEMPED(
			String value) {
		return ORIGEMPED("ORIGEMPED", value);
	}
	/**
	 * Differs from PEDIDOID in PoliticaComposicaoFilter only by the underscore; the two literals
	 * are distinct strings.
	 */
	public static FilterItem PEDIDO_ID(String value) {
		StringFilter filter = new StringFilter("PEDIDO_ID");
		filter.withAliasAndValue("PEDIDO_ID", value);
		return filter;
	}
	/**
	 * Commission, discount, quantity and value fields take Double and yield a DoubleFilter. A
	 * whole-number literal must be written as 5.0, because int does not box to Double.
	 */
	public static FilterItem PERCCOMEXT(
			Double value) {
		return PERCCOMEXT("PERCCOMEXT", value);
	}
	public static FilterItem PERCCOMINT(
			Double value) {
		return PERCCOMINT("PERCCOMINT", value);
	}
	public static FilterItem PERCCOMREP(
			Double value) {
		return PERCCOMREP("PERCCOMREP", value);
	}
	public static FilterItem PERCDESC(
		Double value) {
		return PERCDESC("PERCDESC", value);
	}
	public static FilterItem PERCDESCFIN(
			Double value) {
		return PERCDESCFIN("PERCDESCFIN", value);
	}
	public static FilterItem PERCDESCMAX(
			Double value) {
		return PERCDESCMAX("PERCDESCMAX", value);
	}
	public static FilterItem PRAZOMEDIO(
			Integer value) {
		return PRAZOMEDIO("PRAZOMEDIO", value);
	}
	/**
	 * The three PRAZOMEDIO variants forward to the plain PRAZOMEDIO overload, giving an
	 * IntegerFilter named PRAZOMEDIO under the variant alias. For example, PRAZOMEDIO_MENOR(45)
	 * gives name PRAZOMEDIO, alias PRAZOMEDIO_MENOR and value 45.
	 */
	public static FilterItem PRAZOMEDIO_ETICO(
			Integer value) {
		return PRAZOMEDIO("PRAZOMEDIO_ETICO", value);
	}
	public static FilterItem PRAZOMEDIO_GENERICO(
			Integer value) {
		return PRAZOMEDIO("PRAZOMEDIO_GENERICO", value);
	}
	public static FilterItem PRAZOMEDIO_MENOR(
			Integer value) {
		return PRAZOMEDIO("PRAZOMEDIO_MENOR", value);
	}
	public static FilterItem PRIORITARIA(
			Boolean value) {
		return PRIORITARIA("PRIORITARIA", value);
	}
	public static FilterItem PRIORITARIAGERAL(
			Boolean value) {
		return PRIORITARIAGERAL("PRIORITARIAGERAL", value);
	}
	/**
	 * QTFIM and QTINI are Double rather than Integer, so quantities with a fractional part, such
	 * as 2.5, can be given.
	 */
	public static FilterItem QTFIM(
		Double value) {
		return QTFIM("QTFIM", value);
	}
	public static FilterItem QTINI(
		Double value) {
		return QTINI("QTINI", value);
	}
	public static FilterItem QUESTIONAUSOPRIORITARIA(
			Boolean value) {
		return QUESTIONAUSOPRIORITARIA("QUESTIONAUSOPRIORITARIA", value);
	}
	public static FilterItem TIPO(
			String value) {
		return TIPO("TIPO", value);
	}
	public static FilterItem TIPOCARGA(
			String value) {
		return TIPOCARGA("TIPOCARGA", value);
	}
	public static FilterItem TIPOFJ(
			String value) {
		return TIPOFJ("TIPOFJ", value);
	}
	public static FilterItem TIPOVENDA(
			String value) {
		return TIPOVENDA("TIPOVENDA", value);
	}
	public static FilterItem UF(
		String value) {
		return UF("UF", value);
	}
	/**
	 * Follows the same forwarding pattern as the wrapped methods above it, passing its own name as
	 * the alias.
	 */
	public static FilterItem USA_DESCONTO_QUANTIDADE(Boolean value) {
		return USA_DESCONTO_QUANTIDADE("USA_DESCONTO_QUANTIDADE", value);
	}
	public static FilterItem UTILIZADESCREDE(Boolean value) {
		return UTILIZADESCREDE("UTILIZADESCREDE", value);
	}
	public static FilterItem VLRMAXIMO(
			Double value) {
		return VLRMAXIMO("VLRMAXIMO", value);
	}
	public static FilterItem VLRMINIMO(
			Double value) {
		return VLRMINIMO("VLRMINIMO", value);
	}
	/**
	 * The aliased overloads fix the constructor name for each method and let the caller choose the
	 * alias. For example, ALTERAPTABELA("A", false) yields a BooleanFilter named ALTERAPTABELA
	 * with alias A and value false. Alias and value go to withAliasAndValue exactly as received,
	 * with no null or blank check.
	 */
	public static FilterItem ALTERAPTABELA(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("ALTERAPTABELA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem APENASPLPAGMAX(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("APENASPLPAGMAX");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem APLICADESCONTO(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("APLICADESCONTO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem APLICADESCSIMPLESNACIONAL(String alias, 
			String value) {
		StringFilter filter = new StringFilter("APLICADESCSIMPLESNACIONAL");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem AREAATUACAO(String alias, 
			String value) {
		StringFilter filter = new StringFilter("AREAATUACAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem BASEDEBCREDRCA(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("BASEDEBCREDRCA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CLASSEVENDA(String alias, 
			String value) {
		StringFilter filter = new StringFilter("CLASSEVENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODCATEGORIA(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCATEGORIA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODCLI(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCLI");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODCLIPRINC(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCLIPRINC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODCONDICAOVENDA(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODCONDICAOVENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODDESCONTO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODDESCONTO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODEPTO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODEPTO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * Also the target of CODFILIALLOTE(value), so whichever alias arrives, the name passed to the
	 * constructor stays CODFILIAL.
	 */
	public static FilterItem CODFILIAL(String alias, 
			String value) {
		StringFilter filter = new StringFilter("CODFILIAL");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * Names the filter CODFILIALLOTE, while the one-argument CODFILIALLOTE produces a filter named
	 * CODFILIAL, so the two methods of this name give different filters.
	 */
	public static FilterItem CODFILIALLOTE(String alias, 
			String value) {
		StringFilter filter = new StringFilter("CODFILIALLOTE");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * Takes an Integer here, while CODFORNEC in PoliticaComposicaoFilter takes a String.
	 */
	public static FilterItem CODFORNEC(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODFORNEC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODGRUPO(String alias, 
			Long value) {
		LongFilter filter = new LongFilter("CODGRUPO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODMARCA(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODMARCA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * Also the target of the one-argument CODPLPAG_ETICO, CODPLPAG_GENERICO and CODPLPAG_MENOR, so
	 * changing the name here changes what all four one-argument methods produce.
	 */
	public static FilterItem CODPLPAG(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPLPAG");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODPLPAG_ETICO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPLPAG_ETICO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODPLPAG_GENERICO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPLPAG_GENERICO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * The constructor name CODPLPAG_MENORPRAZO does not match the method name, unlike the
	 * CODPLPAG_ETICO and CODPLPAG_GENERICO overloads, whose names match.
	 */
	public static FilterItem CODPLPAG_MENOR(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPLPAG_MENORPRAZO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODPRACA(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPRACA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODPROD(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPROD");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODPRODPRINC(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODPRODPRINC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODRAMOATIV(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODREDE(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODREDE");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODSEC(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSEC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODSUBCATEGORIA(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSUBCATEGORIA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODSUPERVISOR(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CODVENDEDOR(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem CREDITASOBREPOLITICA(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("CREDITASOBREPOLITICA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * The caller's Date reference is handed on as is, with no copy made in this method.
	 */
	public static FilterItem DTFIM(String alias, 
			Date value) {
		DateFilter filter = new DateFilter("DTFIM");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem DTINICIO(String alias, 
			Date value) {
		DateFilter filter = new DateFilter("DTINICIO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem NUMREGIAO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("NUMREGIAO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem ORIGEMPED(String alias, 
			String value) {
		StringFilter filter = new StringFilter("ORIGEMPED");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PERCCOMEXT(String alias, 
			Double value) {
		DoubleFilter filter = new DoubleFilter("PERCCOMEXT");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PERCCOMINT(String alias, 
			Double value) {
		DoubleFilter filter = new DoubleFilter("PERCCOMINT");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PERCCOMREP(String alias, 
			Double value) {
		DoubleFilter filter = new DoubleFilter("PERCCOMREP");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PERCDESC(String alias, 
		Double value) {
		DoubleFilter filter = new DoubleFilter("PERCDESC");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PERCDESCFIN(String alias, 
			Double value) {
		DoubleFilter filter = new DoubleFilter("PERCDESCFIN");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PERCDESCMAX(String alias, 
			Double value) {
		DoubleFilter filter = new DoubleFilter("PERCDESCMAX");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * Also the target of the one-argument PRAZOMEDIO_ETICO, PRAZOMEDIO_GENERICO and
	 * PRAZOMEDIO_MENOR, so a change to this name affects all four one-argument methods.
	 */
	public static FilterItem PRAZOMEDIO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("PRAZOMEDIO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PRAZOMEDIO_ETICO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("PRAZOMEDIO_ETICO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PRAZOMEDIO_GENERICO(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("PRAZOMEDIO_GENERICO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * Names the filter PRAZOMEDIO_MENOR, while the matching CODPLPAG overload uses
	 * CODPLPAG_MENORPRAZO. The one-argument PRAZOMEDIO_MENOR does not reach this overload.
	 */
	public static FilterItem PRAZOMEDIO_MENOR(String alias, 
			Integer value) {
		IntegerFilter filter = new IntegerFilter("PRAZOMEDIO_MENOR");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PRIORITARIA(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("PRIORITARIA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem PRIORITARIAGERAL(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("PRIORITARIAGERAL");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * QTFIM and QTINI build separate DoubleFilter items, so a quantity range takes two calls.
	 */
	public static FilterItem QTFIM(String alias, 
		Double value) {
		DoubleFilter filter = new DoubleFilter("QTFIM");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem QTINI(String alias, 
		Double value) {
		DoubleFilter filter = new DoubleFilter("QTINI");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem QUESTIONAUSOPRIORITARIA(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("QUESTIONAUSOPRIORITARIA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem TIPO(String alias, 
			String value) {
		StringFilter filter = new StringFilter("TIPO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem TIPOCARGA(String alias, 
			String value) {
		StringFilter filter = new StringFilter("TIPOCARGA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem TIPOFJ(String alias, 
			String value) {
		StringFilter filter = new StringFilter("TIPOFJ");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem TIPOVENDA(String alias, 
			String value) {
		StringFilter filter = new StringFilter("TIPOVENDA");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem UF(String alias, 
		String value) {
		StringFilter filter = new StringFilter("UF");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem USA_DESCONTO_QUANTIDADE(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("USA_DESCONTO_QUANTIDADE");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem UTILIZADESCREDE(String alias, 
			Boolean value) {
		BooleanFilter filter = new BooleanFilter("UTILIZADESCREDE");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	/**
	 * VLRMAXIMO and VLRMINIMO produce independent DoubleFilter items. Nothing here checks that a
	 * minimum passed to VLRMINIMO stays at or below a maximum passed to VLRMAXIMO.
	 */
	public static FilterItem VLRMAXIMO(String alias, 
			Double value) {
		DoubleFilter filter = new DoubleFilter("VLRMAXIMO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
	public static FilterItem VLRMINIMO(String alias, 
			Double value) {
		DoubleFilter filter = new DoubleFilter("VLRMINIMO");
		filter.withAliasAndValue(alias, value);
		return filter;
	}
}
