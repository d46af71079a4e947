/*
 * Reads rows from SQL assets under the Tributacao folder into Tributacao, TributacaoCbs and
 * TributacaoIbs objects. Each load method builds a statement from a named asset, binds the
 * caller's FilterSet, reads at most the first row and closes the cursor, returning null when
 * nothing matches. Three private fill methods hold the column-to-setter mapping, so the regime,
 * exception, state, priority and region queries share one Tributacao column layout.
 * loadTributacaoPartilha and loadTributacaoPauta instead update a Tributacao the caller already
 * holds, so one has to be loaded first.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Tributacao;
import br.com.fentanix.ionvendas.entity.TributacaoCbs;
import br.com.fentanix.ionvendas.entity.TributacaoIbs;
import br.com.fentanix.ionvendas.entity.filter.TributacaoFilter;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class TributacaoLoader extends SqlDao {

    /**
     * Maps the current cursor row onto an existing Tributacao and returns the same instance. The
     * regime, exception, state, priority and region loads all call it, so each of their SQL assets
     * has to select every column alias read here.
     */
    private Tributacao fillTributacao(Tributacao tributacao, CursorWrapper cursor) {
        tributacao.setPercdescpissuframa(cursor.getDoubleOrNullByName("PERCDESCPISSUFRAMA"));
        tributacao.setPercdescsuframa(cursor.getDoubleOrNullByName("PERCDESCSUFRAMA"));
        // Most flag columns are read with getBooleanByName. MOSTRARPVENDASEMIPI and
        // MOSTRAPVENDASEMST use the OrNull form, so an unset value can stay distinct from false.
        tributacao.setUtilizapercdescbaseredpf(cursor.getBooleanByName("UTILIZAPERCDESCBASEREDPF"));
        tributacao.setPercbaseredconsumidor(cursor.getDoubleOrNullByName("PERCBASEREDCONSUMIDOR"));
        tributacao.setPercbaserednrpa(cursor.getDoubleOrNullByName("PERCBASEREDNRPA"));
        tributacao.setPercaliqicms1fonte(cursor.getDoubleOrNullByName("PERCALIQICMS1FONTE"));
        tributacao.setPercaliqicms2fonte(cursor.getDoubleOrNullByName("PERCALIQICMS2FONTE"));
        tributacao.setPercivafonte(cursor.getDoubleOrNullByName("PERCIVAFONTE"));
        tributacao.setTipocalculognre(cursor.getStringByName("TIPOCALCULOGNRE"));
        tributacao.setPercredpvendasimplesnac(cursor.getDoubleOrNullByName("PERCREDPVENDASIMPLESNAC"));
        tributacao.setAplicaacrespjisenta(cursor.getBooleanByName("APLICAACRESPJISENTA"));
        tributacao.setPercdescrepasse(cursor.getDoubleOrNullByName("PERCDESCREPASSE"));
        tributacao.setMostrarpvendasemipi(cursor.getBooleanOrNullByName("MOSTRARPVENDASEMIPI"));
        tributacao.setPercbasered(cursor.getDoubleOrNullByName("PERCBASERED"));
        tributacao.setObs(cursor.getStringByName("OBS"));
        tributacao.setPercbasestrj(cursor.getDoubleOrNullByName("PERCBASESTRJ"));
        tributacao.setCodfiscalbonific(cursor.getIntOrNullByName("CODFISCALBONIFIC"));
        tributacao.setCodfiscalbonificinter(cursor.getIntOrNullByName("CODFISCALBONIFICINTER"));
        tributacao.setUsabaseicmreduzida(cursor.getBooleanByName("USABASEICMREDUZIDA"));
        tributacao.setUsapmcbasest(cursor.getBooleanByName("USAPMCBASEST"));
        tributacao.setCodtribut(cursor.getIntByName("CODTRIBUT"));
        tributacao.setPerciva(cursor.getDoubleOrNullByName("PERCIVA"));
        tributacao.setPercaliqicms1(cursor.getDoubleOrNullByName("PERCALIQICMS1"));
        tributacao.setPercaliqicms2(cursor.getDoubleOrNullByName("PERCALIQICMS2"));
        tributacao.setPercdesccusto(cursor.getDoubleOrNullByName("PERCDESCCUSTO"));
        tributacao.setVlpauta(cursor.getDoubleOrNullByName("VLPAUTA"));
        tributacao.setCst(cursor.getStringByName("CST"));
        tributacao.setPercicms(cursor.getDoubleOrNullByName("PERCICMS"));
        tributacao.setCodfiscal(cursor.getIntOrNullByName("CODFISCAL"));
        tributacao.setCodfiscalinter(cursor.getIntOrNullByName("CODFISCALINTER"));
        tributacao.setPercicmspf(cursor.getDoubleOrNullByName("PERCICMSPF"));
        tributacao.setPercdescicminsencao(cursor.getDoubleOrNullByName("PERCDESCICMINSENCAO"));
        tributacao.setPercbaseredst(cursor.getDoubleOrNullByName("PERCBASEREDST"));
        tributacao.setPercbaseredstfonte(cursor.getDoubleOrNullByName("PERCBASEREDSTFONTE"));
        tributacao.setUsavalorultentbasest(cursor.getBooleanByName("USAVALORULTENTBASEST"));
        tributacao.setUsavalorultentbasest2(cursor.getBooleanByName("USAVALORULTENTBASEST2"));
        tributacao.setPercAcrescimoPF(cursor.getDoubleOrNullByName("PERCACRESCIMOPF"));

        // The columns from here on are mapped the same way as those above, each read by its alias
        // into its own setter.
        tributacao.setPercdesccofins(cursor.getDoubleOrNullByName("PERCDESCCOFINS"));
        tributacao.setMostrapvendasemst(cursor.getBooleanOrNullByName("MOSTRAPVENDASEMST"));
        tributacao.setAlteraFatorAjusteIvaSimplesNacional(cursor.getBooleanByName("ALTERAFATORAJUSTEIVASN"));
        tributacao.setAgregaripicalculost(cursor.getBooleanByName("AGREGARIPICALCULOST"));
        tributacao.setUsavlultentmediobasest(cursor.getBooleanByName("USAVLULTENTMEDIOBASEST"));
        tributacao.setPercdescpis(cursor.getDoubleOrNullByName("PERCDESCPIS"));
        tributacao.setIvaFonte(cursor.getDoubleOrNullByName("IVAFONTE"));
        tributacao.setPercicmstabpf(cursor.getDoubleOrNullByName("PERCICMSTABPF"));
        // The column alias read here is PERCICMTABSN, spelled differently from the setter name, so
        // the SQL asset must keep that exact alias.
        tributacao.setPercicmstabsn(cursor.getDoubleOrNullByName("PERCICMTABSN"));
        // PERDESCCUSTO and PERBASEREDNRPA are separate columns from PERCDESCCUSTO and
        // PERCBASEREDNRPA read above, and each feeds its own setter.
        tributacao.setPerdesccusto(cursor.getDoubleOrNullByName("PERDESCCUSTO"));
        tributacao.setPerbaserednrpa(cursor.getDoubleOrNullByName("PERBASEREDNRPA"));

        tributacao.setPercicmstab(cursor.getDoubleOrNullByName("PERCICMSTAB"));
        // PERCACRESCIMOFCP fills the origin FCP rate here. loadTributacaoPartilha reads a column
        // of the same name from its own query into the destination rate instead.
        tributacao.setPercAliqFCPOrigem(cursor.getDoubleByName("PERCACRESCIMOFCP"));
        tributacao.setPercicmsRural(cursor.getDoubleOrNullByName("PERCICMSRURAL"));
        tributacao.setPercdifaliquotas(cursor.getDoubleOrNullByName("PERCDIFALIQUOTAS"));
        tributacao.setAplicaAcrespfjuridica(cursor.getBooleanByName("APLICAACRESPFJURIDICA"));
        // The transfer values from IVATRANSF through PERCACRESCIMOSIMPNAC are read with
        // getDoubleByName, not the OrNull form used by most rate columns.
        tributacao.setIvaTransf(cursor.getDoubleByName("IVATRANSF"));
        tributacao.setPautaTransf(cursor.getDoubleByName("PAUTATRANSF"));
        tributacao.setAliqicms1transf(cursor.getDoubleByName("ALIQICMS1TRANSF"));
        tributacao.setAliqicms2transf(cursor.getDoubleByName("ALIQICMS2TRANSF"));
        tributacao.setPercBaseRedSTTransf(cursor.getDoubleByName("PERCBASEREDSTTRANSF"));
        tributacao.setPercBaseRedTranfSaid(cursor.getDoubleByName("PERCBASEREDTRANFSAID"));
        tributacao.setPercAcrescimoSimpNac(cursor.getDoubleByName("PERCACRESCIMOSIMPNAC"));
        tributacao.setIndiceCompBaseSTMG(cursor.getDoubleOrNullByName("INDICECOMPBASESTMG"));
        tributacao.setIndiceCompBaseSTMT(cursor.getDoubleOrNullByName("INDICECOMPBASESTMT"));
        tributacao.setPercRedBaseStCliSN(cursor.getDoubleOrNullByName("PERCREDBCSTCLISN"));
        tributacao.setIvaTab(cursor.getDoubleOrNullByName("IVATAB"));
        tributacao.setPercAliqIcmsFECP(cursor.getDoubleOrNullByName("PERCALIQICMSFECP"));
        tributacao.setPerAcrescimoFuncep(cursor.getDoubleOrNullByName("PERACRESCIMOFUNCEP"));
        tributacao.setAliqIcms1Tab(cursor.getDoubleOrNullByName("ALIQICMS1TAB"));
        tributacao.setAliqIcms2Tab(cursor.getDoubleOrNullByName("ALIQICMS2TAB"));
        // FORMULAPVENDA, UTILIZAMOTORCALCULO and TIPOTRIBUTACAO use getStringOrNullByName, while
        // OBS, CST and TIPOCALCULOGNRE above use getStringByName.
        tributacao.setFormulaPvenda(cursor.getStringOrNullByName("FORMULAPVENDA"));
        tributacao.setUtilizaMotorCalculo(cursor.getStringOrNullByName("UTILIZAMOTORCALCULO"));
        tributacao.setPercCargaLiquida(cursor.getDoubleOrNullByName("PERCCARGALIQUIDA"));
        tributacao.setPercICMSAntecipado(cursor.getDoubleOrNullByName("PERCICMSANTECIPADO"));
        tributacao.setUsaredICMNormVendaStFonte(cursor.getBooleanByName("USAREDICMNORMVENDASTFONTE"));
        tributacao.setPautaFonte(cursor.getDoubleOrNullByName("PAUTA_FONTE"));
        tributacao.setPrecificacaoSTFonte(cursor.getBooleanByName("PRECIFICACAO_ST_FONTE"));
        tributacao.setUsaIpiBaseSt(cursor.getBooleanByName("USAIPIBASEST"));
        tributacao.setTipotributacao(cursor.getStringOrNullByName("TIPOTRIBUTACAO"));
        tributacao.setPercaliqimportado(cursor.getDoubleOrNullByName("PERCALIQIMPORTADO"));
        tributacao.setUsaPMPFbasest(cursor.getBooleanByName("USAPMPFBASEST"));
        tributacao.setUsaMaiorBasestPauta(cursor.getBooleanByName("USA_MAIOR_BASEST_PAUTA"));
        tributacao.setUsaValorStFonte(cursor.getBooleanByName("USAVALORSTFONTE"));
        tributacao.setTv9IsentoSt(cursor.getBooleanByName("TV9ISENTOST"));
        return tributacao;
    }

    /**
     * Maps a CBS rule row. The key CODCBS, both rates and FORMULA_ID are read with plain getters.
     * The matching columns from CODFILIAL to CODCNAE and from TIPO_EMPRESA to CST, plus both
     * dates, use OrNull getters, so an unset one arrives as null.
     */
    private TributacaoCbs fillTributacaoCbs(TributacaoCbs tributacaoCbs, CursorWrapper cursor) {
        tributacaoCbs.setCodCbs(cursor.getIntByName("CODCBS"));

        tributacaoCbs.setCodFilial(cursor.getStringOrNullByName("CODFILIAL"));
        tributacaoCbs.setCodNcm(cursor.getStringOrNullByName("CODNCM"));
        tributacaoCbs.setCodProd(cursor.getIntOrNullByName("CODPROD"));
        tributacaoCbs.setCodUf(cursor.getStringOrNullByName("CODUF"));
        tributacaoCbs.setCodCidade(cursor.getIntOrNullByName("CODCIDADE"));
        tributacaoCbs.setTipoVenda(cursor.getIntOrNullByName("TIPO_VENDA"));
        tributacaoCbs.setCodCnae(cursor.getStringOrNullByName("CODCNAE"));

        tributacaoCbs.setPercAliqCbs(cursor.getDoubleByName("PERCALIQCBS"));
        tributacaoCbs.setPercRedAliqCbs(cursor.getDoubleByName("PERCREDALIQCBS"));
        tributacaoCbs.setFormulaId(cursor.getStringByName("FORMULA_ID"));


        tributacaoCbs.setTipoEmpresa(cursor.getStringOrNullByName("TIPO_EMPRESA"));
        tributacaoCbs.setConsumidorFinal(cursor.getBooleanOrNullByName("CONSUMIDOR_FINAL"));
        tributacaoCbs.setTipoPessoa(cursor.getStringOrNullByName("TIPO_PESSOA"));
        tributacaoCbs.setContribuinte(cursor.getBooleanOrNullByName("CONTRIBUINTE"));
        tributacaoCbs.setOrgaoPublico(cursor.getBooleanOrNullByName("ORGAO_PUBLICO"));
        tributacaoCbs.setTipoMerc(cursor.getStringOrNullByName("TIPO_MERC"));
        tributacaoCbs.setCst(cursor.getStringOrNullByName("CST"));

        tributacaoCbs.setDtInicio(cursor.getDateOrNullByName("DTINICIO"));
        tributacaoCbs.setDtFim(cursor.getDateOrNullByName("DTFIM"));

        return tributacaoCbs;
    }

    /**
     * Follows the same layout as fillTributacaoCbs, but with six rate columns: PERCALIQ and
     * PERCREDALIQ, each in MUN, UF and combined IBS forms. All six are read with plain double
     * getters.
     */
    private TributacaoIbs fillTributacaoIbs(TributacaoIbs tributacaoIbs, CursorWrapper cursor) {
        tributacaoIbs.setCodIbs(cursor.getIntByName("CODIBS"));

        tributacaoIbs.setCodFilial(cursor.getStringOrNullByName("CODFILIAL"));
        tributacaoIbs.setCodNcm(cursor.getStringOrNullByName("CODNCM"));
        tributacaoIbs.setCodProd(cursor.getIntOrNullByName("CODPROD"));
        tributacaoIbs.setCodUf(cursor.getStringOrNullByName("CODUF"));
        tributacaoIbs.setCodCidade(cursor.getIntOrNullByName("CODCIDADE"));
        tributacaoIbs.setTipoVenda(cursor.getIntOrNullByName("TIPO_VENDA"));
        tributacaoIbs.setCodCnae(cursor.getStringOrNullByName("CODCNAE"));

        tributacaoIbs.setPercAliqIbsMun(cursor.getDoubleByName("PERCALIQIBSMUN"));
        tributacaoIbs.setPercAliqIbsUf(cursor.getDoubleByName("PERCALIQIBSUF"));
        tributacaoIbs.setPercAliqIbs(cursor.getDoubleByName("PERCALIQIBS"));
        tributacaoIbs.setPercRedAliqIbsMun(cursor.getDoubleByName("PERCREDALIQIBSMUN"));
        tributacaoIbs.setPercRedAliqIbsUf(cursor.getDoubleByName("PERCREDALIQIBSUF"));
        tributacaoIbs.setPercRedAliqIbs(cursor.getDoubleByName("PERCREDALIQIBS"));

        tributacaoIbs.setFormulaId(cursor.getStringByName("FORMULA_ID"));


        tributacaoIbs.setTipoEmpresa(cursor.getStringOrNullByName("TIPO_EMPRESA"));
        tributacaoIbs.setConsumidorFinal(cursor.getBooleanOrNullByName("CONSUMIDOR_FINAL"));
        tributacaoIbs.setTipoPessoa(cursor.getStringOrNullByName("TIPO_PESSOA"));
        tributacaoIbs.setContribuinte(cursor.getBooleanOrNullByName("CONTRIBUINTE"));
        tributacaoIbs.setOrgaoPublico(cursor.getBooleanOrNullByName("ORGAO_PUBLICO"));
        tributacaoIbs.setTipoMerc(cursor.getStringOrNullByName("TIPO_MERC"));
        tributacaoIbs.setCst(cursor.getStringOrNullByName("CST"));

        tributacaoIbs.setDtInicio(cursor.getDateOrNullByName("DTINICIO"));
        tributacaoIbs.setDtFim(cursor.getDateOrNullByName("DTFIM"));

        return tributacaoIbs;
    }


    /**
     * applyTipoTrib only chooses between two asset names. Both feed fillTributacao, so both have
     * to return the shared column layout.
     */
    public Tributacao loadTributacaoRegime(FilterSet filters, boolean applyTipoTrib) {
        String sql;
        if (applyTipoTrib) {
            sql = "LoadTributacaoRegimeTipoTributacao";
        } else {
            sql = "LoadTributacaoRegime";
        }
        // Asset names here are given without a .sql extension, unlike the file names used by the
        // other loaders.
        QueryBuilder query = this.rawStatement(this.getSqlPath(sql));
        query.params.addFromFilterSet(filters);
        // query(query) calls the inherited query method on the local QueryBuilder. In Java a local
        // variable and a method can share a name without clashing.
        CursorWrapper cursor = query(query);
        Tributacao trib = null;
        // moveToFirstOrNext is called once, so only the first row is read and the query's row
        // order decides which rule is used. With no rows, null is returned.
        if (cursor.moveToFirstOrNext()) {
            trib = new Tributacao();
            fillTributacao(trib, cursor);
        }
        cursor.close();
        return trib;
    }

    /**
     * Returns null when no CBS row matches, otherwise the first row mapped by fillTributacaoCbs.
     */
    public TributacaoCbs loadTributacaoCbs(FilterSet filters) {

        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoCbs"));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        TributacaoCbs tributacao = null;
        if (cursor.moveToFirstOrNext()) {
            tributacao = new TributacaoCbs();
            fillTributacaoCbs(tributacao, cursor);
        }
        cursor.close();
        return tributacao;

    }

    /**
     * Uses the same single-row pattern and shared column layout as loadTributacaoRegime, but reads
     * from the LoadTributacaoExcecao asset.
     */
    public Tributacao loadTributacaoExcecao(FilterSet filters) {

        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoExcecao"));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        Tributacao trib = null;
        if (cursor.moveToFirstOrNext()) {
            trib = new Tributacao();
            fillTributacao(trib, cursor);
        }
        cursor.close();
        return trib;

    }

    /**
     * Returns null when no IBS row matches, otherwise the first row mapped by fillTributacaoIbs.
     */
    public TributacaoIbs loadTributacaoIbs(FilterSet filters) {

        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoIbs"));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        TributacaoIbs tributacao = null;
        if (cursor.moveToFirstOrNext()) {
            tributacao = new TributacaoIbs();
            fillTributacaoIbs(tributacao, cursor);
        }
        cursor.close();
        return tributacao;

    }



    /**
     * Returns nothing: it writes the first matching row into the object from
     * trib.getTributacaoPartilha(), so trib must not be null. When no row matches, trib is left
     * untouched.
     */
    public void loadTributacaoPartilha(FilterSet filters, Tributacao trib) {
        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoPartilha"));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        if (cursor.moveToFirstOrNext()) {
            trib.getTributacaoPartilha().setPercicmsDestino(cursor.getDoubleByName("PERCICMSDESTINO"));
            trib.getTributacaoPartilha().setPercAliqFCPDestino(cursor.getDoubleByName("PERCACRESCIMOFCP"));
            trib.getTributacaoPartilha().setIsentaICMSUFDestino(cursor.getBooleanByName("ISENTAICMSUFDESTINO"));
            trib.getTributacaoPartilha().setPercBaseRedDestino(cursor.getDoubleByName("PERCBASEREDDESTINO"));
            // Only PERCBASEREDCONSUMIDORDESTINO is read with the OrNull getter. The other four
            // columns use plain getters.
            trib.getTributacaoPartilha().setPercBaseRedConsumidorDestino(cursor.getDoubleOrNullByName("PERCBASEREDCONSUMIDORDESTINO"));
        }
        cursor.close();

    }

    /**
     * Adds a CODTRIBUT filter built from trib's code to the caller's FilterSet before binding. The
     * set therefore keeps that filter after the call, and trib's codtribut has to be set first,
     * for example by loadTributacaoRegime.
     */
    public void loadTributacaoPauta(FilterSet filters, Tributacao trib) {
        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoPauta"));
        filters.addFilter(TributacaoFilter.CODTRIBUT(trib.getCodtribut()));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        if (cursor.moveToFirstOrNext()) {
            // Overwrites the VLPAUTA already copied by fillTributacao and sets TipoCalculo. With
            // no row, both keep their earlier values.
            trib.setVlpauta(cursor.getDoubleByName("VLPAUTA"));
            trib.setTipoCalculo(cursor.getStringByName("TIPOCALCULO"));
        }
        cursor.close();
    }

    /**
     * Same single-row pattern and shared column layout as loadTributacaoRegime, read from the
     * LoadTributacaoEstado asset.
     */
    public Tributacao loadTributacaoEstado(FilterSet filters) {
        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoEstado"));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        Tributacao trib = null;
        if (cursor.moveToFirstOrNext()) {
            trib = new Tributacao();
            fillTributacao(trib, cursor);
        }
        cursor.close();
        return trib;
    }

    /**
     * Same single-row pattern, read from the LoadTributacaoPrioridade asset. It returns null when
     * nothing matches.
     */
    public Tributacao loadTributacaoPrioridade(FilterSet filters) {
        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoPrioridade"));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        Tributacao trib = null;
        if (cursor.moveToFirstOrNext()) {
            trib = new Tributacao();
            fillTributacao(trib, cursor);
        }
        cursor.close();
        return trib;
    }

    /**
     * Same single-row pattern, read from the LoadTributacaoRegiao asset. It returns null when
     * nothing matches.
     */
    public Tributacao loadTributacaoRegiao(FilterSet filters) {
        QueryBuilder query = this.rawStatement(this.getSqlPath("LoadTributacaoRegiao"));
        query.params.addFromFilterSet(filters);
        CursorWrapper cursor = query(query);
        Tributacao trib = null;
        if (cursor.moveToFirstOrNext()) {
            trib = new Tributacao();
            fillTributacao(trib, cursor);
        }
        cursor.close();
        return trib;
    }

    /**
     * Root folder name that all of this loader's asset names are looked up under.
     */
    @Override
    public String getSQLRootPath() {
        return "Tributacao";
    }

}
