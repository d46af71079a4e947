/*
 * Exposes two factories for each of forty columns, one taking only a value and one also taking an
 * alias, and both build typed filter items. Eight columns use BooleanFilter, five use
 * IntegerFilter, three use StringFilter, twenty-three use DoubleFilter and PERCDESCCOFINS alone
 * uses LongFilter. The value-only methods, grouped first, all forward to the alias methods below
 * with the column name as alias. Only the alias methods construct filters; each uses a hard-coded
 * column name, calls withAliasAndValue and returns the new object, and no state is kept between
 * calls.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * Every method is static, so callers write TributacaoFilter.CODFISCAL(...) without creating an
 * instance.
 */
public class TributacaoFilter extends SqlBuilder {

    /**
     * The parameter is the wrapper Boolean, so the signature accepts null and hands it to the
     * alias form unchanged; no default is substituted here.
     */
    public static FilterItem APLICAACRESPJISENTA(Boolean valor) {
        return APLICAACRESPJISENTA("APLICAACRESPJISENTA", valor);
    }
    public static FilterItem CODFISCAL(Integer valor) {
        return CODFISCAL("CODFISCAL", valor);
    }
    /**
     * CODFISCALBONIFIC and CODFISCALBONIFICINTER are separate columns with separate factories;
     * neither name is derived from the other.
     */
    public static FilterItem CODFISCALBONIFIC(Integer valor) {
        return CODFISCALBONIFIC("CODFISCALBONIFIC", valor);
    }
    public static FilterItem CODFISCALBONIFICINTER(Integer valor) {
        return CODFISCALBONIFICINTER("CODFISCALBONIFICINTER", valor);
    }
    public static FilterItem CODFISCALINTER(Integer valor) {
        return CODFISCALINTER("CODFISCALINTER", valor);
    }
    /**
     * Trace: CODTRIBUT(3) calls CODTRIBUT("CODTRIBUT", 3), which returns a new IntegerFilter on
     * column CODTRIBUT with alias "CODTRIBUT" and value 3.
     */
    public static FilterItem CODTRIBUT(Integer valor) {
        return CODTRIBUT("CODTRIBUT", valor);
    }
    /**
     * CST is held as a String, so a value such as "00" keeps its leading zero instead of
     * collapsing to the integer 0.
     */
    public static FilterItem CST(String valor) {
        return CST("CST", valor);
    }
    /**
     * MOSTRAPVENDASEMST and MOSTRARPVENDASEMIPI differ by an R after MOSTRA; each passes its own
     * spelling as column and alias, so callers must use the exact names.
     */
    public static FilterItem MOSTRAPVENDASEMST(Boolean valor) {
        return MOSTRAPVENDASEMST("MOSTRAPVENDASEMST", valor);
    }
    public static FilterItem MOSTRARPVENDASEMIPI(Boolean valor) {
        return MOSTRARPVENDASEMIPI("MOSTRARPVENDASEMIPI", valor);
    }
    /**
     * OBS is its own column, separate from the OBSERVACAO column filtered in TributCfoFilter.
     */
    public static FilterItem OBS(String valor) {
        return OBS("OBS", valor);
    }
    /**
     * From here to PERCREDPVENDASIMPLESNAC every factory takes a Double except PERCDESCCOFINS; an
     * int literal such as 5 does not compile against Double, so callers pass 5.0.
     */
    public static FilterItem PERCACRESCIMOPF(Double valor) {
        return PERCACRESCIMOPF("PERCACRESCIMOPF", valor);
    }
    /**
     * The FONTE suffix belongs to a distinct column literal, so PERCALIQICMS1 and
     * PERCALIQICMS1FONTE never share a filter.
     */
    public static FilterItem PERCALIQICMS1(Double valor) {
        return PERCALIQICMS1("PERCALIQICMS1", valor);
    }
    public static FilterItem PERCALIQICMS1FONTE(Double valor) {
        return PERCALIQICMS1FONTE("PERCALIQICMS1FONTE", valor);
    }
    public static FilterItem PERCALIQICMS2(Double valor) {
        return PERCALIQICMS2("PERCALIQICMS2", valor);
    }
    public static FilterItem PERCALIQICMS2FONTE(Double valor) {
        return PERCALIQICMS2FONTE("PERCALIQICMS2FONTE", valor);
    }
    /**
     * Five names begin with PERCBASERED; each factory passes its full literal, not a shared
     * prefix, so each names exactly one column.
     */
    public static FilterItem PERCBASERED(Double valor) {
        return PERCBASERED("PERCBASERED", valor);
    }
    public static FilterItem PERCBASEREDCONSUMIDOR(Double valor) {
        return PERCBASEREDCONSUMIDOR("PERCBASEREDCONSUMIDOR", valor);
    }
    public static FilterItem PERCBASEREDNRPA(Double valor) {
        return PERCBASEREDNRPA("PERCBASEREDNRPA", valor);
    }
    public static FilterItem PERCBASEREDST(Double valor) {
        return PERCBASEREDST("PERCBASEREDST", valor);
    }
    public static FilterItem PERCBASEREDSTFONTE(Double valor) {
        return PERCBASEREDSTFONTE("PERCBASEREDSTFONTE", valor);
    }
    public static FilterItem PERCBASESTRJ(Double valor) {
        return PERCBASESTRJ("PERCBASESTRJ", valor);
    }
    /**
     * Takes a Long, so a fraction such as 1.5 cannot be passed; callers holding a Double must
     * convert before calling.
     */
    public static FilterItem PERCDESCCOFINS(Long valor) {
        return PERCDESCCOFINS("PERCDESCCOFINS", valor);
    }
    public static FilterItem PERCDESCCUSTO(Double valor) {
        return PERCDESCCUSTO("PERCDESCCUSTO", valor);
    }
    public static FilterItem PERCDESCICMINSENCAO(Double valor) {
        return PERCDESCICMINSENCAO("PERCDESCICMINSENCAO", valor);
    }
    public static FilterItem PERCDESCPIS(Double valor) {
        return PERCDESCPIS("PERCDESCPIS", valor);
    }
    /**
     * PERCDESCPISSUFRAMA and PERCDESCSUFRAMA are separate columns, each reaching its own
     * DoubleFilter.
     */
    public static FilterItem PERCDESCPISSUFRAMA(Double valor) {
        return PERCDESCPISSUFRAMA("PERCDESCPISSUFRAMA", valor);
    }
    public static FilterItem PERCDESCREPASSE(Double valor) {
        return PERCDESCREPASSE("PERCDESCREPASSE", valor);
    }
    public static FilterItem PERCDESCSUFRAMA(Double valor) {
        return PERCDESCSUFRAMA("PERCDESCSUFRAMA", valor);
    }
    public static FilterItem PERCICMS(Double valor) {
        return PERCICMS("PERCICMS", valor);
    }
    public static FilterItem PERCICMSPF(Double valor) {
        return PERCICMSPF("PERCICMSPF", valor);
    }
    /**
     * PERCIVA(40.0) forwards to PERCIVA("PERCIVA", 40.0), which yields a DoubleFilter on column
     * PERCIVA.
     */
    public static FilterItem PERCIVA(Double valor) {
        return PERCIVA("PERCIVA", valor);
    }
    public static FilterItem PERCIVAFONTE(Double valor) {
        return PERCIVAFONTE("PERCIVAFONTE", valor);
    }
    public static FilterItem PERCREDPVENDASIMPLESNAC(Double valor) {
        return PERCREDPVENDASIMPLESNAC("PERCREDPVENDASIMPLESNAC", valor);
    }
    /**
     * TIPOCALCULOGNRE is the last String column; the value-only factories after it take Boolean,
     * apart from VLPAUTA.
     */
    public static FilterItem TIPOCALCULOGNRE(String valor) {
        return TIPOCALCULOGNRE("TIPOCALCULOGNRE", valor);
    }
    /**
     * USABASEICMREDUZIDA(true) ends in a BooleanFilter on USABASEICMREDUZIDA with alias
     * "USABASEICMREDUZIDA" and value true.
     */
    public static FilterItem USABASEICMREDUZIDA(Boolean valor) {
        return USABASEICMREDUZIDA("USABASEICMREDUZIDA", valor);
    }
    public static FilterItem USAPMCBASEST(Boolean valor) {
        return USAPMCBASEST("USAPMCBASEST", valor);
    }
    public static FilterItem USAVALORULTENTBASEST(Boolean valor) {
        return USAVALORULTENTBASEST("USAVALORULTENTBASEST", valor);
    }
    /**
     * USAVALORULTENTBASEST2 has its own factory and column literal and shares nothing with
     * USAVALORULTENTBASEST.
     */
    public static FilterItem USAVALORULTENTBASEST2(Boolean valor) {
        return USAVALORULTENTBASEST2("USAVALORULTENTBASEST2", valor);
    }
    public static FilterItem UTILIZAPERCDESCBASEREDPF(Boolean valor) {
        return UTILIZAPERCDESCBASEREDPF("UTILIZAPERCDESCBASEREDPF", valor);
    }
    /**
     * Unlike the Boolean factories around it, VLPAUTA takes a Double and ends in a DoubleFilter.
     */
    public static FilterItem VLPAUTA(Double valor) {
        return VLPAUTA("VLPAUTA", valor);
    }

    /**
     * Each alias overload below creates a new filter on every call, so two calls with the same
     * arguments return two independent objects.
     */
    public static FilterItem APLICAACRESPJISENTA(String alias, Boolean valor) {
        // The column literal is fixed: APLICAACRESPJISENTA("A", false) still targets column
        // APLICAACRESPJISENTA and only hands "A" to withAliasAndValue as the alias.
        var coluna = new BooleanFilter("APLICAACRESPJISENTA");
        // The constructor receives only the column name; alias and value reach the filter only
        // through this call, which runs before the object is returned.
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * The Integer parameter must stay in step with the value-only CODFISCAL above; changing one
     * signature without the other breaks its forwarding call.
     */
    public static FilterItem CODFISCAL(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODFISCAL");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODFISCALBONIFIC(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODFISCALBONIFIC");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODFISCALBONIFICINTER(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODFISCALBONIFICINTER");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODFISCALINTER(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODFISCALINTER");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * Independent of TabTributacaoFilter.CODTRIBUT even though both build an IntegerFilter on a
     * column named CODTRIBUT.
     */
    public static FilterItem CODTRIBUT(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODTRIBUT");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * A StringFilter is used here, so the CST value is passed as text.
     */
    public static FilterItem CST(String alias, String valor) {
        var coluna = new StringFilter("CST");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * The Boolean wrapper lets the value-only form pass null, and plain true or false arguments
     * are boxed automatically.
     */
    public static FilterItem MOSTRAPVENDASEMST(String alias, Boolean valor) {
        var coluna = new BooleanFilter("MOSTRAPVENDASEMST");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem MOSTRARPVENDASEMIPI(String alias, Boolean valor) {
        var coluna = new BooleanFilter("MOSTRARPVENDASEMIPI");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem OBS(String alias, String valor) {
        var coluna = new StringFilter("OBS");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * Every Double factory in this block follows the same three steps: build a DoubleFilter on its
     * literal column, apply alias and value, return it.
     */
    public static FilterItem PERCACRESCIMOPF(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCACRESCIMOPF");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCALIQICMS1(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCALIQICMS1");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * PERCALIQICMS1FONTE("X", 12.0) filters column PERCALIQICMS1FONTE, not PERCALIQICMS1, and
     * passes "X" as the alias.
     */
    public static FilterItem PERCALIQICMS1FONTE(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCALIQICMS1FONTE");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCALIQICMS2(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCALIQICMS2");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCALIQICMS2FONTE(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCALIQICMS2FONTE");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * The column comes only from the literal, so renaming this method would not rename the column,
     * and editing the literal would not rename the method.
     */
    public static FilterItem PERCBASERED(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCBASERED");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCBASEREDCONSUMIDOR(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCBASEREDCONSUMIDOR");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCBASEREDNRPA(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCBASEREDNRPA");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCBASEREDST(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCBASEREDST");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCBASEREDSTFONTE(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCBASEREDSTFONTE");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCBASESTRJ(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCBASESTRJ");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * The only LongFilter in the class: PERCDESCCOFINS("C", 2L) builds it on column PERCDESCCOFINS
     * with alias "C" and value 2, while a plain int 2 would not compile against Long.
     */
    public static FilterItem PERCDESCCOFINS(String alias, Long valor) {
        var coluna = new LongFilter("PERCDESCCOFINS");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCDESCCUSTO(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCDESCCUSTO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCDESCICMINSENCAO(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCDESCICMINSENCAO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCDESCPIS(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCDESCPIS");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCDESCPISSUFRAMA(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCDESCPISSUFRAMA");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCDESCREPASSE(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCDESCREPASSE");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * PERCDESCSUFRAMA reaches a separate column from PERCDESCPISSUFRAMA above, even though the two
     * names overlap.
     */
    public static FilterItem PERCDESCSUFRAMA(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCDESCSUFRAMA");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCICMS(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCICMS");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * PERCICMSPF is a separate column literal from PERCICMS; the PF suffix is not a flag applied
     * to PERCICMS.
     */
    public static FilterItem PERCICMSPF(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCICMSPF");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCIVA(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCIVA");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PERCIVAFONTE(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCIVAFONTE");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * PERCREDPVENDASIMPLESNAC closes the run of Double factories that began with PERCACRESCIMOPF.
     */
    public static FilterItem PERCREDPVENDASIMPLESNAC(String alias, Double valor) {
        var coluna = new DoubleFilter("PERCREDPVENDASIMPLESNAC");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * TIPOCALCULOGNRE is the last String column and is matched through a StringFilter.
     */
    public static FilterItem TIPOCALCULOGNRE(String alias, String valor) {
        var coluna = new StringFilter("TIPOCALCULOGNRE");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * From here the Boolean factories each build a BooleanFilter on their own literal, apart from
     * VLPAUTA at the end.
     */
    public static FilterItem USABASEICMREDUZIDA(String alias, Boolean valor) {
        var coluna = new BooleanFilter("USABASEICMREDUZIDA");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem USAPMCBASEST(String alias, Boolean valor) {
        var coluna = new BooleanFilter("USAPMCBASEST");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem USAVALORULTENTBASEST(String alias, Boolean valor) {
        var coluna = new BooleanFilter("USAVALORULTENTBASEST");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * USAVALORULTENTBASEST2 names its own column; passing alias "USAVALORULTENTBASEST" here would
     * still filter the column ending in 2.
     */
    public static FilterItem USAVALORULTENTBASEST2(String alias, Boolean valor) {
        var coluna = new BooleanFilter("USAVALORULTENTBASEST2");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem UTILIZAPERCDESCBASEREDPF(String alias, Boolean valor) {
        var coluna = new BooleanFilter("UTILIZAPERCDESCBASEREDPF");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * VLPAUTA closes the class in the Double pattern: VLPAUTA("V", 9.9) yields a DoubleFilter on
     * VLPAUTA with alias "V" and value 9.9.
     */
    public static FilterItem VLPAUTA(String alias, Double valor) {
        var coluna = new DoubleFilter("VLPAUTA");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
}
