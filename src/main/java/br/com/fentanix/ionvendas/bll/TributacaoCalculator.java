/*
 * Picks the Tributacao record that applies to an order item and computes the item's taxes and its
 * prices without taxes from that record. The instance side (findTributacao and the CBS and IBS
 * finders) queries a TributacaoLoader through FilterSets built from the order, client, branch and
 * product, and dispose releases that loader. The static side reads item.getTributacao() and the
 * order configuration and writes IPI, ST, ICMS, PIS and COFINS discounts, costs and Simples
 * Nacional reductions per OrigemPreco into item.getImpostos() and item.getCusto(). Running prices
 * pass between methods through Holder<Double> arguments that are both read and overwritten.
 * calcularStCompleto computes IPI and then ST for three price origins, and calcularIcmsPorTipos
 * runs a discount pass over the same holders.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import app.query.FilterSet;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.TributacaoLoader;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoItemCustos;
import br.com.fentanix.ionvendas.entity.PedidoItemImpostos;
import br.com.fentanix.ionvendas.entity.Tributacao;
import br.com.fentanix.ionvendas.entity.TributacaoCbs;
import br.com.fentanix.ionvendas.entity.TributacaoIbs;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.ClienteParamTribFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabTributacaoFilter;
import br.com.fentanix.ionvendas.entity.filter.TributacaoIbsCbsFilter;
import br.com.fentanix.ionvendas.entity.filter.TributacaoPrioridadeFilter;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoPricing;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils.OrigemPreco;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils.TipoSubstituicao;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one TributacaoLoader for the lookup methods. The calculation methods are static and need
 * no instance: they work on any order and item whose tributacao is already set. Because the loader
 * is owned here, callers must call dispose when they have finished with the lookups.
 */
public class TributacaoCalculator extends AbstractDisposable {

    /**
     * Created with the calculator and shared by every find method; dispose passes its release on
     * to it.
     */
    private final TributacaoLoader tributacaoDao = new TributacaoLoader();

    /**
     * Chooses the lookup from IONV_PED_TIPO_TRIBUTACAO: "REG" goes to findTributacaoDefault, "PRI"
     * to findTributacaoByPriority, and any other value to findTributacaoByUf. With preco_regiao
     * set, the "REG" and "PRI" modes return null instead of searching, so callers pricing by
     * region must accept a null result. Of the three lookups, only findTributacaoByUf receives
     * preco_regiao.
     */
    public Tributacao findTributacao(Pedido pedido, PedidoItem item, boolean preco_regiao) throws Exception { //Variavel parametro e utilizada quando o metodo e chamado para calcular o preco por regiao
        String modo_tributacao = pedido.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue();
        Tributacao tributacao;
        switch (modo_tributacao) {
            case "REG":
                if (preco_regiao) {
                    tributacao = null; // Nao sera utilizado neste modo
                } else {
                    tributacao = findTributacaoDefault(pedido, item);
                }
                break;
            case "PRI":
                if (preco_regiao) {
                    tributacao = null; // Nao sera utilizado neste modo
                } else {
                    tributacao = findTributacaoByPriority(pedido, item);
                }
                break;
            default:
                tributacao = findTributacaoByUf(pedido, item, preco_regiao);
                break;
        }
        return tributacao;
    }

    /**
     * Builds one FilterSet step by step and reuses it for the base lookup, the exception lookup
     * and the pauta load, so each later query also carries every filter added before it. The base
     * record comes from the state table when IONV_PED_USA_TRIBUTACAO_POR_UF is on, otherwise from
     * the region table. A missing base record throws IonRuntimeException. When tributacao by UF is
     * on, the region-pricing variant returns before the exception, partilha and pauta steps.
     */
    private Tributacao findTributacaoByUf(Pedido pedido, PedidoItem item, boolean preco_regiao) throws Exception {
        String estado;
        Tributacao tributacao,
                tanterior;

        FilterSet filtros = new FilterSet();
        String codFilialNF;

        // The client's own CODFILIALNF wins only when the config flag is on and the client has a
        // non-empty value. Otherwise the order's FilialNF is used, and the order's Filial when
        // FilialNF is null.
        if (pedido.getConfiguracoes().IONV_PED_USA_FILIALNF_CLIENTE_PARA_DEFINIR_TRIBUTACAO.getValue() && !TextUtils.isEmpty(pedido.getCliente().getParamTrib().getCodFilialNF())) {
            codFilialNF = pedido.getCliente().getParamTrib().getCodFilialNF();
        } else {
            codFilialNF = pedido.getFilialNF() != null ? pedido.getFilialNF().getCodFilial() : pedido.getFilial().getCodFilial();
        }

        // The delivery address UF is used when the address exists and its UF is non-empty;
        // otherwise getUFEnderecoEntrega supplies it. The same estado later becomes the UFCLIENTE
        // filter of the partilha lookup.
        if (pedido.getEnderecoEntrega() != null && !TextUtils.isEmpty(pedido.getEnderecoEntrega().getEstado())) {
            estado = pedido.getEnderecoEntrega().getEstado();
        } else {
            estado = pedido.getCliente().getUFEnderecoEntrega();
        }

        filtros.addFilter(TabTributacaoFilter.CODPROD(item.getProduto().getCodprod()));
        filtros.addFilter(TabTributacaoFilter.CODFILIALNF(codFilialNF));

        // On the state-table path the destination UF filter is added before the region check, so
        // the normal lookup below searches by codprod, CODFILIALNF and UFDESTINO.
        if (pedido.getConfiguracoes().IONV_PED_USA_TRIBUTACAO_POR_UF.getValue()) {
            filtros.addFilter(TabTributacaoFilter.UFDESTINO(estado));

            // Region pricing switches to the region's own codFilial. An empty region branch code
            // ends the search with null. A region code of "99" skips adding a second CODFILIALNF
            // filter, which leaves the one built from the earlier codFilialNF value.
            if (preco_regiao) {
                tanterior = null;
                codFilialNF = pedido.getRegiao().getCodFilial();

                if (!TextUtils.isEmpty(pedido.getRegiao().getUf())) {
                    filtros.addFilter(TabTributacaoFilter.UFDESTINO(pedido.getRegiao().getUf()));
                }
                if (!StringUtils.isEmpty(codFilialNF)) {

                    if (!codFilialNF.equals("99")) {
                        filtros.addFilter(TabTributacaoFilter.CODFILIALNF(codFilialNF));
                    }
                } else {
                    return tanterior;
                }

                tributacao = tributacaoDao.loadTributacaoEstado(filtros);

                // When the region UF found no record, UFDESTINO(estado) is added again and the
                // lookup is repeated. A region without a UF skips this retry, because its first
                // query already searched by estado alone, and the null result is returned.
                if (tributacao == null && !TextUtils.isEmpty(pedido.getRegiao().getUf())) {
                    filtros.addFilter(TabTributacaoFilter.UFDESTINO(estado));
                    tributacao = tributacaoDao.loadTributacaoEstado(filtros);
                }
                return tributacao;
            }

            tributacao = tributacaoDao.loadTributacaoEstado(filtros);
        } else {

            // On the region-table path the NUMREGIAO filter takes the region number. In
            // price-table mode 4 the sales table code is used instead.
            if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 4) {
                filtros.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
            } else {
                filtros.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getTabelaVenda().getCodTabVenda()));
            }

            tributacao = tributacaoDao.loadTributacaoRegiao(filtros);
        }


        // Both base paths stop here when nothing matched, so the code below can dereference
        // tributacao.
        if (tributacao == null) {
            throw new IonRuntimeException("Tributação não localizada.");
        }
        //consulta por ramo de atividade e ou cliente
        filtros.addFilter(TabTributacaoFilter.CODTRIBUT(tributacao.getCodtribut()));
        filtros.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filtros.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
        filtros.addFilter(ClienteParamTribFilter.TIPO_EMPRESA(pedido.getCliente().getParamTrib().getTipoEmpresa()));
        filtros.addFilter(ClienteFilter.TIPOFJ(pedido.getCliente().getTipoFJ()));
        filtros.addFilter(ClienteFilter.CONSUMIDORFINAL(pedido.getCliente().getConsumidorFinal()));
        filtros.addFilter(ClienteParamTribFilter.CONTRIBUINTE(pedido.getCliente().getParamTrib().getContribuinte()));

        // The exception record is searched with the accumulated filters plus the base CODTRIBUT
        // and the client attributes. It only takes effect when it is found with a codtribut
        // different from the base record's.
        Tributacao tex = tributacaoDao.loadTributacaoExcecao(filtros);
        if (tex != null && tributacao.getCodtribut() != tex.getCodtribut()) {
            // A excecao so substitui a tributacao fora do calculo por regiao
            if (!preco_regiao) {
                tributacao = tex;
            }
        }

        // Partilha uses a new FilterSet keyed only by the client UF and the final codtribut, so it
        // is not narrowed by the product and client filters. It runs after the exception swap, so
        // the partilha, pauta and imported-rate steps all receive the record that is returned.
        FilterSet filtrosPartilha = new FilterSet();
        filtrosPartilha.addFilter(TabTributacaoFilter.UFCLIENTE(estado));
        filtrosPartilha.addFilter(TabTributacaoFilter.CODTRIBUT(tributacao.getCodtribut()));
        tributacaoDao.loadTributacaoPartilha(filtrosPartilha, tributacao);
        // Pauta loading reuses the accumulated filters. The CODTRIBUT filter in that set is the
        // base record's, added before any exception swap.
        tributacaoDao.loadTributacaoPauta(filtros, tributacao);
        PedidoPrecoUtils.aplicarAliquotaImportado(item, tributacao);

        return tributacao;
    }


    /**
     * Resolves the record from the priority table. It adds one filter per product, branch, client,
     * UF and operation attribute and passes them to loadTributacaoPrioridade. This mode has no
     * region pricing and no exception step. A missing record throws IonRuntimeException; otherwise
     * pauta is loaded for the record found.
     */
    private Tributacao findTributacaoByPriority(Pedido p, PedidoItem item) throws Exception {
        Tributacao tributacao;
        Integer codCidade;

        FilterSet filtros = new FilterSet();

        // The client city comes only from the first delivery address. With no addresses, the
        // CODCIDADECLIENTE filter receives null.
        if (p.getCliente().getEnderecosEntrega().isEmpty()) {
            codCidade = null;
        } else {
            codCidade = p.getCliente().getEnderecosEntrega().get(0).getCodcidade();
        }

        filtros.addFilter(TributacaoPrioridadeFilter.NBM(item.getProduto().getDadosAdicionais().getNbm()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODCIDADEFILIAL(p.getFilial().getCodCidade()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODCIDADECLIENTE(codCidade));
        // The branch's client ICMS group overrides the client's own group; the client's group is
        // used only when the branch value is null.
        filtros.addFilter(TributacaoPrioridadeFilter.CODGRUPOICMS(ObjectFallbacks.defaultIfNull(p.getFilial().getCodGrupoIcmsCliente(),
                p.getCliente().getParamTrib().getCodGrupoIcms())));
        filtros.addFilter(TributacaoPrioridadeFilter.CODGRUPOPROD(item.getProduto().getParamTrib().getCodGrupoProd()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODGRUPOICMS1PROD(item.getProduto().getParamTrib().getCodGrupoICMS1()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODGRUPOICMS2PROD(item.getProduto().getParamTrib().getCodGrupoICMS2()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODFILIAL(p.getFilial().getCodFilial()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODPROD(item.getProduto().getCodprod()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODGRUPOCLI(p.getCliente().getCodGrupoCli()));
        filtros.addFilter(TributacaoPrioridadeFilter.UF_ORIGEM(p.getFilial().getEstado()));
        filtros.addFilter(TributacaoPrioridadeFilter.UF_DESTINO(p.getCliente().getUFEnderecoEntrega()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODTIPOOPER(p.getTipoVenda().getCodigoOperacao()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODFINALIDADE(p.getTipoVenda().getFinalidadeOperacao()));

        // cliente nao contribuinte e filtrado por -1
        filtros.addFilter(TributacaoPrioridadeFilter.CLIENTECONTRIBUINTE(p.getCliente().getParamTrib().getContribuinte() ? 0 : -1));

        tributacao = tributacaoDao.loadTributacaoPrioridade(filtros);

        if (tributacao == null) {
            throw new IonRuntimeException("Tributação não localizada.");
        }
        tributacaoDao.loadTributacaoPauta(filtros, tributacao);

        // The imported-product rate is applied in this mode only when IONV_VERSAO_TRIBUTACAO is 2;
        // the other modes apply it unconditionally.
        if (p.getConfiguracoes().IONV_VERSAO_TRIBUTACAO.getValue() == 2) {
            PedidoPrecoUtils.aplicarAliquotaImportado(item, tributacao);
        }

        return tributacao;
    }

    /**
     * Sends one price origin to the ST routine that matches item.getTipoST(). The results come
     * back through subsTrib and basesubsTrib, and each routine also stores them with gravarSt.
     * calcularStCompleto passes ipiValor as the price plus IPI and valorIPI as the IPI alone.
     */
    private static void calcularStPorTipo(
            Pedido p,
            PedidoItem item,
            OrigemPreco tabela,
            double ipiValor,
            Double valorIPI,
            Holder<Double> subsTrib,
            Holder<Double> basesubsTrib,
            boolean paramcalcularSemVenda) {

        // If the client's ramo de atividade does not calculate ST, ST is zeroed only for products
        // flagged isVerificarSTRamoAtividade; other products fall through to the normal dispatch.
        // The zeros are still recorded, so the origin is marked as calculated.
        if (!p.getCliente().getRamoAtividade().isCalculaSt()) {
            if (item.getProduto().getParamTrib().isVerificarSTRamoAtividade()) {
                subsTrib.value = 0.0;
                basesubsTrib.value = 0.0;
                gravarSt(item, tabela, basesubsTrib, subsTrib, 0.0);
                return;
            }
        }
        switch (item.getTipoST()) {
            case ST_FONTE:
                calcularStFonte(p, item, tabela, ipiValor, valorIPI, subsTrib, basesubsTrib);
                break;
            case ST_NORMAL:
                calcularStNormal(p, item, tabela, ipiValor, valorIPI, subsTrib, basesubsTrib, paramcalcularSemVenda);
                break;
            case SEM_ST:
                zerarSt(item, tabela, subsTrib, basesubsTrib);
                break;
            // Any other TipoSubstituicao leaves both holders and the stored values untouched.
            default:
                break;
        }
    }

    /**
     * Re-reads the ST already stored for one origin, rounds it by IONV_PED_TIPO_CALCULO_ST and
     * writes it back with the same base; gravarSt also sets the origin's calculated flag. Only the
     * TABELA origin carries its stored real ST through, because gravarSt ignores vlRealST for the
     * other origins.
     */
    private static void recalcularStArredondado(PedidoItem item, OrigemPreco origem, Pedido p) {

        double vlRealST = 0.0D;
        Holder<Double> ST = new Holder(0.0D);
        Holder<Double> basest = new Holder(0.0D);

        switch (origem) {
            case VENDA:
                basest.value = item.getImpostos().getBaseST_PrecoVenda();
                ST.value = arredondarPorTipo(item.getImpostos().getValorST_PrecoVenda(), p.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue());
                break;
            case TABELA:
                basest.value = item.getImpostos().getBaseST_PrecoTabela();
                double val = item.getImpostos().getValorST_PrecoTabela();
                ST.value = arredondarPorTipo(val, p.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue());
                vlRealST = item.getImpostos().getValorRealST_PrecoTabela();
                break;
            case CONTA_CORRENTE:
                basest.value = item.getImpostos().getBaseST_PrecoBaseCC();
                ST.value = arredondarPorTipo(item.getImpostos().getValorST_PrecoBaseCC(), p.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue());
                break;
            default:
                break;
        }

        gravarSt(item, origem, basest, ST, vlRealST);
    }

    /**
     * Single write point for ST results. It stores base and value in the origin's fields and marks
     * that origin's ST as calculated. For TABELA alone it also keeps vlRealST, which
     * calcularPrecoSemImposto reads back when the item has no fixed price policy. IMPOSTOS and any
     * other origin write nothing.
     */
    private static void gravarSt(PedidoItem item, OrigemPreco origem, Holder<Double> BaseST, Holder<Double> ST, double vlRealST) {
        PedidoItemImpostos impostos = item.getImpostos();

        switch (origem) {
            case VENDA:
                impostos.setBaseST_PrecoVenda(BaseST.value);
                impostos.setValorST_PrecoVenda(ST.value);
                impostos.setCalculadoST_PrecoVenda(true);
                break;
            case TABELA:
                impostos.setBaseST_PrecoTabela(BaseST.value);
                impostos.setValorST_PrecoTabela(ST.value);
                impostos.setCalculadoST_PrecoTabela(true);
                impostos.setValorRealST_PrecoTabela(vlRealST);
                break;
            case CONTA_CORRENTE:
                impostos.setBaseST_PrecoBaseCC(BaseST.value);
                impostos.setValorST_PrecoBaseCC(ST.value);
                impostos.setCalculadoST_PrecoBaseCC(true);
                break;
            default:
                break;
        }
    }

    /**
     * Decides from client flags and the item's tributacao rates whether calcularStPrecoBase must
     * skip its price-difference branch; that caller negates the result. Null rates read as 0, so a
     * missing rate never counts as present.
     */
    private static boolean precisaCalcularSt(Pedido p, PedidoItem item) {
        //variaveis basicas
        boolean clientest = p.getCliente().getParamTrib().isCalculast();
        boolean clientefontest = p.getCliente().getParamTrib().isClienteFonteSt();
        String ivafontediferenciado = p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado();
        double ivafonte = (p.getCliente().getParamTrib().getIvaFonte() == null) ? 0.0 : p.getCliente().getParamTrib().getIvaFonte();
        boolean consinst = p.getCliente().getParamTrib().isCozinhaIndustrial();
        boolean procozinst = item.getProduto().getParamTrib().isIsentostCozinhaIndustrial();
        double pautama = (item.getTributacao().getPerciva() == null) ? 0.0 : item.getTributacao().getPerciva();
        double fontedpauta = (item.getTributacao().getIvaFonte() == null) ? 0.0 : item.getTributacao().getIvaFonte();
        double fontedvalor = (item.getTributacao().getVlpauta() == null) ? 0.0 : item.getTributacao().getVlpauta();
        double icmsn1 = (item.getTributacao().getPercaliqicms1() == null) ? 0.0 : item.getTributacao().getPercaliqicms1();
        double icmsn2 = (item.getTributacao().getPercaliqicms2() == null) ? 0.0 : item.getTributacao().getPercaliqicms2();
        double icmsn1f = (item.getTributacao().getPercaliqicms1fonte() == null) ? 0.0 : item.getTributacao().getPercaliqicms1fonte();
        double icmsn2f = (item.getTributacao().getPercaliqicms2fonte() == null) ? 0.0 : item.getTributacao().getPercaliqicms2fonte();
        //verifica se usa iva fonte diferenciado do cliente
        if (!ivafontediferenciado.equals("S")) {
            // Any flag value other than "S", including "M", replaces the client's IVA fonte with
            // the tributacao's.
            ivafonte = fontedpauta;
        }
        // Early true results, checked in order: an isPessoaFisicaEfetiva client with any fonte
        // data; the same kind of client with any ST data while IONV_PED_CALCULAR_ST_PESSOA_FISICA
        // is off; and a cozinha industrial client buying a product flagged
        // isIsentostCozinhaIndustrial.
        if (ClienteBLL.isPessoaFisicaEfetiva(p) && (ivafonte > 0 || icmsn1f > 0 || icmsn2f > 0)) {
            return true;
        }
        if (ClienteBLL.isPessoaFisicaEfetiva(p) && !p.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue()
                && (pautama > 0 || icmsn1 > 0 || icmsn2 > 0 || fontedvalor > 0)) {
            return true;
        }
        if (procozinst && consinst) {
            //produto e cliente de cozinha industrial
            return true;
        }
        // Let A be perciva, vlpauta or both ICMS rates positive, and F be the fonte IVA or either
        // fonte rate positive. The nested tests then reduce to two true cases. The first is A with
        // a client that does not calculate ST, where either F fails or the client is not fonte ST.
        // The second is no A, F present and a client that is not fonte ST. Every other combination
        // gives false.
        if (!(pautama > 0 || fontedvalor > 0 || (icmsn1 > 0 && icmsn2 > 0)) || !(ivafonte > 0 || icmsn1f > 0 || icmsn2f > 0)
                || clientefontest || clientest) {
            if (!(pautama > 0 || fontedvalor > 0 || (icmsn1 > 0 && icmsn2 > 0)) || ivafonte > 0 || icmsn1f > 0 || icmsn2f > 0
                    || clientest) {
                return !(pautama > 0 || fontedvalor > 0 || (icmsn1 > 0 && icmsn2 > 0))
                        && (ivafonte > 0 || icmsn1f > 0 || icmsn2f > 0) && !clientefontest;
            }
            return true;
        }
        return true;
    }

    /**
     * Classifies the item's ST type from the same rate groups as precisaCalcularSt, and the first
     * matching test wins. A client that is fonte ST and has both ST and fonte data gets ST_FONTE
     * even if it also calculates ST, because that test comes first. Any unmatched case is SEM_ST.
     */
    public static TipoSubstituicao definirTipoSt(Pedido p, PedidoItem item) {
        //variaveis basicas
        String ivafontediferenciado = p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado();
        double ivafonte = p.getCliente().getParamTrib().getIvaFonte() == null ? 0.0D : p.getCliente().getParamTrib().getIvaFonte();
        double fontedynIva = item.getTributacao().getIvaFonte() == null ? 0.0 : item.getTributacao().getIvaFonte();
        double pautama = item.getTributacao().getPerciva() == null ? 0.0 : item.getTributacao().getPerciva();
        double fontedvalor = item.getTributacao().getVlpauta() == null ? 0.0 : item.getTributacao().getVlpauta();
        double icmsn1 = item.getTributacao().getPercaliqicms1() == null ? 0.0 : item.getTributacao().getPercaliqicms1();
        double icmsn2 = item.getTributacao().getPercaliqicms2() == null ? 0.0 : item.getTributacao().getPercaliqicms2();
        double icmsn1f = item.getTributacao().getPercaliqicms1fonte() == null ? 0.0 : item.getTributacao().getPercaliqicms1fonte();
        double icmsn2f = item.getTributacao().getPercaliqicms2fonte() == null ? 0.0 : item.getTributacao().getPercaliqicms2fonte();
        boolean clientefontest = p.getCliente().getParamTrib().isClienteFonteSt();
        boolean clientest = p.getCliente().getParamTrib().isCalculast();
        boolean isst_debitada = item.getTributacao().isUsaValorStFonte();
        double valorultimaentrada = item.getTabPreco().getVlultentmes() != null ? item.getTabPreco().getVlultentmes() : 0;
        double custonfsemst = ObjectFallbacks.firstNonZero(0.0D, item.getEstoque().getCustoNFSemST(),
                item.getEstoqueUltEnt().getVlUltEntContSemSt(), item.getEstoqueUltEnt().getVlultent());

        //iva fonte do cliente apenas quando diferenciado
        if (!ivafontediferenciado.equals("S")) {
            ivafonte = fontedynIva;
        }
        // In "REG" mode with price-table mode 5 or 6 and a non-zero getPercCargaLiquida, the
        // result is ST_NORMAL regardless of the client flags.
        if (p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")) {
            if ((p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5 || p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6) && !NumberUtils2.isNullOrZero(item.getTributacao().getPercCargaLiquida())) {
                return TipoSubstituicao.ST_NORMAL;
            }
        }
        // Items flagged isStMgSemUltent are ST_NORMAL before any client flag is looked at.
        if (item.isStMgSemUltent()) {
            return TipoSubstituicao.ST_NORMAL;
        } else if ((pautama > 0 || fontedvalor > 0 || (icmsn1 > 0 && icmsn2 > 0)) && (ivafonte > 0 || icmsn1f > 0 || icmsn2f > 0) && clientefontest) {
            //tributacao com ST e fonte, cliente definido como fonte ST
            return TipoSubstituicao.ST_FONTE;
        } else if ((pautama > 0 || fontedvalor > 0 || (icmsn1 > 0 && icmsn2 > 0)) && clientest) {
            //tributacao com ST e cliente calcula ST
            return TipoSubstituicao.ST_NORMAL;
        } else if (!(pautama > 0 || fontedvalor > 0 || (icmsn1 > 0 && icmsn2 > 0)) && (ivafonte > 0 || icmsn1f > 0 || icmsn2f > 0) && clientefontest) {
            //apenas dados de fonte e cliente definido como fonte ST
            return TipoSubstituicao.ST_FONTE;
        }
        return TipoSubstituicao.SEM_ST;
    }

    /**
     * Applies the Simples Nacional reduction to the table price for clients flagged
     * isSimplesNacional. The target is the item's stored price when precoTabela is null, otherwise
     * the caller's holder. The branch setting chooses between a flat percentage from the price
     * table and an amount from calcularStPrecoBase. Example for the flat path: 0.05 on a price of
     * 200 stores 10, and the price becomes 190.
     */
    public static void calcularReducaoSimplesNacional(Pedido p, PedidoItem item, Holder<Double> precoTabela, OrigemPreco origem, boolean paramcalcularSemVenda) {
        // Under version 1, a reduction already calculated for TABELA is final, so nothing is
        // recomputed for any origin.
        if ((p.getConfiguracoes().IONV_VERSAO_SIMPLES_NACIONAL.getValue() == 1 && item.getImpostos().isPossuiReducaoSNlCalculado(OrigemPreco.TABELA))) {
            return;
        }

        // A fixed price policy that does not allow the Simples Nacional discount blocks it
        // entirely; without a policy the reduction goes ahead.
        if ((item.getPoliticaPrecoFixo() != null) && !item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional()) {
            return;
        }

        double vlPrecoTab;

        if (precoTabela == null) {
            vlPrecoTab = item.getPrecoTabela();
        } else {
            vlPrecoTab = precoTabela.value;
        }

        if (p.getCliente().getParamTrib().isSimplesNacional()) {
            if (p.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue()) {
                item.getImpostos().setValorReducaoSimplesNacional(item.getTabPreco().getPercDescSimplesNacional() * vlPrecoTab);
                item.getImpostos().setPercReducaoSimplesNacional(item.getTabPreco().getPercDescSimplesNacional());
            } else {
                // The amount comes from calcularStPrecoBase on TABELA whatever origin is being
                // reduced, and its percentage is the amount over the price: 12 on 240 gives 0.05.
                Holder<Double> reducao = new Holder(0.0D);
                calcularStPrecoBase(p, item, OrigemPreco.TABELA, reducao, paramcalcularSemVenda);
                double percReducao = reducao.value / vlPrecoTab;
                item.getImpostos().setValorReducaoSimplesNacional(reducao.value);
                item.getImpostos().setPercReducaoSimplesNacional(percReducao);
            }

            // Amount and percentage are refreshed even when this origin already has its reduction.
            // The price itself is lowered only on the first call, so repeated calls do not
            // subtract the reduction again.
            if (item.getImpostos().isPossuiReducaoSNlCalculado(origem)) {
                return;
            }

            if (precoTabela == null) { //CALCULANDO TABELA
                item.setPrecoTabela(vlPrecoTab - item.getImpostos().getValorReducaoSimplesNacional());
            } else {
                precoTabela.value = precoTabela.value - item.getImpostos().getValorReducaoSimplesNacional();
            }
        }
    }

    /**
     * Rounds according to the configured type: "PV" through CalcUtil.roundDefault, and "T2" and
     * "A2" to two places with the half-down and half-up modes. Zero and any other type code come
     * back unchanged, so an unknown setting means no rounding rather than an error.
     */
    private static double arredondarPorTipo(double valor, String tipoArredondamento) {
        if (valor != 0.0d) {
            switch (tipoArredondamento) {
                case "PV":
                    valor = CalcUtil.roundDefault(valor);
                    break;
                case "T2":
                    valor = RoundUtils.round(valor, 2, RoundUtils.RoundMode.ROUND_HALF_DOWN);
                    break;
                case "A2":
                    valor = RoundUtils.round(valor, 2, RoundUtils.RoundMode.ROUND_HALF_UP);
                    break;
            }
        }
        return valor;
    }

    /**
     * Runs the CBS and IBS calculation for the three origins in the order TABELA, CONTA_CORRENTE,
     * VENDA. Each origin starts from its stored price without taxes, with
     * item.getPrecotabelaSemImpostos as the alternative through ObjectFallbacks.firstNonZero.
     */
    public static void calcularPrecosSemImpostos(Pedido pedido, PedidoItem item) {
        // Calcula CBS/IBS para cada origem de preco
        calcularCbsIbs(pedido, item, OrigemPreco.TABELA, ObjectFallbacks.firstNonZero(item.getImpostos().getPrecoTabela_SemImpostos(), item.getPrecotabelaSemImpostos()));
        calcularCbsIbs(pedido, item, OrigemPreco.CONTA_CORRENTE, ObjectFallbacks.firstNonZero(item.getImpostos().getPrecoBaseCC_SemImpostos(), item.getPrecotabelaSemImpostos()));
        calcularCbsIbs(pedido, item, OrigemPreco.VENDA, ObjectFallbacks.firstNonZero(item.getImpostos().getPrecoVenda_SemImpostos(), item.getPrecotabelaSemImpostos()));
    }

    /**
     * Creates a new MotorCalculos2 for each call. Any exception is wrapped in a RuntimeException
     * with the original as its cause, so static callers need no throws clause.
     */
    public static void calcularCbsIbs(Pedido pedido, PedidoItem item, OrigemPreco origemPreco, double precoSemImpostos) {
        try {
            MotorCalculos2 motorcalculos = new MotorCalculos2();
            motorcalculos.calcularCBSIBS(pedido, item, origemPreco, precoSemImpostos);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Computes the item's real cost and financial cost for one origin from D3, the price used for
     * profitability, together with the taxes already stored and the region, tributacao and config
     * rates. The real cost is S3 less S3·K3, plus federal tax, commission and freight on D3, ICMS
     * on D3 net of ST, FECP and IPI, those three taxes themselves, and U3. The financial cost
     * repeats this with E3 in place of S3.
     */
    public static void calcularCustos(Pedido p, PedidoItem item, OrigemPreco origem) {
        boolean calculando_preco_venda = origem.equals(OrigemPreco.VENDA);

        double B3 = p.getRegiao().getPercfreteterceiros();
        double C3 = p.getRegiao().getPercfreteespecial();
        double E3 = NumberUtils2.isNullOrZero(item.getCustoFinanceiro()) ? 0.0 : item.getCustoFinanceiro();
        double G3 = NumberUtils2.isNullOrZero(p.getConfiguracoes().IONV_PED_TAXA_IMPOSTO_FEDERAL.getValue()) ? 0.0 : p.getConfiguracoes().IONV_PED_TAXA_IMPOSTO_FEDERAL.getValue();
        double H3 = item.getTributacao().getPercicmstab() == null ? 0.0d : item.getTributacao().getPercicmstab();
        double J3 = NumberUtils2.isNullOrZero(item.getTributacao().getPercicmstabpf()) ? 0.0d : item.getTributacao().getPercicmstabpf();
        double K3 = NumberUtils2.isNullOrZero(item.getTributacao().getPerdesccusto()) ? 0.0 : item.getTributacao().getPerdesccusto();
        double S3 = item.getCustoReal();

        // These tax values always come from the VENDA fields, whatever origin is being costed, so
        // costing TABELA also uses the sale-price taxes.
        double ST_V23 = ObjectFallbacks.defaultIfNull(item.getImpostos().getValorST_PrecoVenda(), 0.0d);
        double IPI_V23 = ObjectFallbacks.defaultIfNull(item.getImpostos().getValorIPI_PrecoVenda(), 0.0d);
        double ST_PS23 = ObjectFallbacks.defaultIfNull(item.getImpostos().getValorFECP_PrecoVenda(), 0.0d);

        double U3 = item.getTributacao().getVlICMSPartilhaOrigem();
        double V3 = ObjectFallbacks.defaultIfNull(item.getTributacao().getPercicmstabsn(), 0.0d);
        String W3 = ObjectFallbacks.defaultIfNull(p.getCliente().getParamTrib().getTipoEmpresa(), "");
        double X3 = NumberUtils2.isNullOrZero(item.getTabPreco().getVlCustoPrecificado()) ? 0.0d : item.getTabPreco().getVlCustoPrecificado();
        double IQ3 = NumberUtils2.isNullOrZero(item.getCustoFinSemST()) ? 0.0d : item.getCustoFinSemST();

        String UFFilial = p.getFilial().getEstado();
        String UFCliente = p.getCliente().getUFEnderecoEntrega();

        double vldescacrespromoCustoFin = item.getPromocao() == null ? 0.0d : item.getPromocao().getVlrDescCMVPromo();
        double aliqIcmsPartilha = ObjectFallbacks.defaultIfNull(item.getTributacao().getTributacaoPartilha().getVlAcresAliqICMSPartilha(), 0.0d);

        boolean freteespecial = item.getProduto().getParamFrete().isFreteespecial();
        boolean calcularSemVenda = p.getConfiguracoes().IONV_PED_APLICAR_INDICE_CMV.getValue();
        String impostosCMV = p.getFilial().getConfiguracoes().IONV_FIL_IMPOSTOS_ABATIDOS_DA_COMISSAO_RCA.getValue();
        boolean incluirComissaoCmv = p.getConfiguracoes().IONV_PED_INCLUIR_COMISSAO_CMV_VENDA.getValue();

        // Federal tax, freight and ICMS below are all percentages applied to D3 or to a base
        // derived from it.
        double D3 = PedidoPricing.getPrecoLucratividade(p, item, origem);
        double comissaoCmv = incluirComissaoCmv ? item.getComissao() : 0.0D;

        // Products flagged isFreteespecial use C3, the region's getPercfreteespecial, in place of
        // the getPercfreteterceiros value.
        B3 = !freteespecial ? B3 : C3;

        // The partilha rate is added to E3 first. The out-of-state override below can then replace
        // E3 and discard that addition.
        if (p.getFilial().getConfiguracoes().IONV_FIL_SOMAR_ICMS_PARTILHA_NO_PRECO.getValue()) {
            E3 += aliqIcmsPartilha;
        }

        // fora da UF, com custo precificado, usa o custo financeiro sem ST
        if (X3 > 0 && (p.getConfiguracoes().IONV_PRECIFICA_REGIAO_FORA_UF_SEM_ST.getValue() && !UFFilial.equals(UFCliente) && IQ3 > 0)) {
            E3 = IQ3;
        }

        // H3 switches to V3 for clients of tipo empresa "SN" with a positive V3. Otherwise it
        // switches to J3 for clients where isPessoaFisicaEfetiva holds. Any other client keeps
        // getPercicmstab.
        if (W3.equals("SN") && V3 > 0) {
            H3 = V3;
        } else if (ClienteBLL.isPessoaFisicaEfetiva(p)) {
            H3 = J3;
        }

        // base da comissao, abatendo os impostos configurados
        double baseComissao;
        // With commission in CMV off the base is 0, so no commission enters the costs. When taxes
        // are deducted, the branch code chooses what comes off D3: "S" removes FECP and ST, "A"
        // also removes IPI, and "I" removes only IPI. Any other code keeps D3. The later ifs
        // override the first assignment.
        if (p.getConfiguracoes().IONV_PED_INCLUIR_COMISSAO_CMV_VENDA.getValue()) {
            if (p.getConfiguracoes().IONV_PED_ABATER_IMPOSTOS_COMISSAO_RCA.getValue()) {
                if (impostosCMV.equals("S")) {
                    baseComissao = D3 - ST_PS23 - ST_V23;
                } else {
                    baseComissao = D3;
                }
                if (impostosCMV.equals("A")) {
                    baseComissao = D3 - ST_PS23 - ST_V23 - IPI_V23;
                }
                if (impostosCMV.equals("I")) {
                    baseComissao = D3 - IPI_V23;
                }
            } else {
                baseComissao = D3;
            }
        } else {
            baseComissao = 0.0D;
        }

        double vlImpostoFederal;
        double vlComissao;
        double vlFrete;
        double custoRealBase;
        double baseIcms;
        if (calcularSemVenda) {
            vlImpostoFederal = G3 * D3;
            vlComissao = baseComissao * comissaoCmv;
            vlFrete = B3 * D3;
            custoRealBase = S3 - 0.0 * S3 - S3 * K3 + vlImpostoFederal + vlComissao + vlFrete;
            baseIcms = (D3 - ST_V23 - ST_PS23 - IPI_V23) * 1.0;
        } else {
            vlImpostoFederal = G3 * D3;
            vlComissao = baseComissao * comissaoCmv;
            vlFrete = B3 * D3;
            custoRealBase = S3 - 0.0 * S3 - S3 * K3 + vlImpostoFederal + vlComissao + vlFrete;
            baseIcms = D3 - ST_V23 - ST_PS23 - IPI_V23;
        }
        // Example: S3 = 50, K3 = 0.1, G3 = 0.02, B3 = 0.03, D3 = 100 and no commission give
        // custoRealBase = 50 − 5 + 2 + 3 = 50. With ST 10, IPI 5, FECP 0 and H3 = 0.12, baseIcms
        // is 85 and vlIcms 10.2, so R3 = 50 + 10.2 + 10 + 5 = 75.2 when U3 is 0.
        double vlIcms = baseIcms * H3;
        double R3 = custoRealBase + vlIcms + ST_V23 + ST_PS23 + IPI_V23 + U3;
        double custoFinanceiro = E3 - 0.0 * E3 - E3 * K3 + vlImpostoFederal + vlComissao + vlFrete + vlIcms + ST_V23 + ST_PS23 + IPI_V23 + U3;

        if (!incluirComissaoCmv) {
            double vlComissaoCmv = baseComissao * comissaoCmv;
            R3 -= vlComissaoCmv;
            custoFinanceiro -= vlComissaoCmv;
        }

        // T3 is E3·K3 passed through CalcUtil.roundTo with 0 places. It is stored only for VENDA,
        // as the financial-cost discount value.
        double T3 = CalcUtil.roundTo(E3 * K3, 0);

        // A promotion's getVlrDescCMVPromo lowers both costs; with no promotion it is 0 and
        // nothing changes.
        if (vldescacrespromoCustoFin != 0.0D) {
            R3 -= vldescacrespromoCustoFin;
            custoFinanceiro -= vldescacrespromoCustoFin;
        }

        // VENDA writes real cost, financial cost and discount; every other origin stores only the
        // table financial cost.
        PedidoItemCustos custo = item.getCusto();
        if (calculando_preco_venda) {
            custo.setCustoReal(R3);
            custo.setCustoFinanceiro(custoFinanceiro);
            custo.setValorDescontoCustoFinanceiro(T3);
        } else {
            custo.setCustoFinanceiroTabela(custoFinanceiro);
        }
    }


    //Metodo que calcula o desconto de icms do cliente e PIS/COFINS
    public static void calcularDescontosIcms(Pedido p, PedidoItem item, OrigemPreco origem, double vlBase, Holder<Double> subsTrib, boolean paramcalcularSemVenda) {
        // Computes the ICMS, suframa, PIS and COFINS discounts on vlBase for one origin. Suframa,
        // PIS and COFINS can only become non-zero for clients of tipo empresa "R", with either
        // isOrgaoPub flag, with isUsaDescontoIcms, or with a suframa code. For other clients only
        // the "REG" ICMS amount below can be non-zero. The IsentoSuframa code then decides which
        // discounts remain.
        double descontoRegional,
                vlDescIcmsAtual,
                vlDescSuframa,
                vlDescCofins,
                vlDescPis,
                baseIcm;

        descontoRegional = item.getTributacao().getPercdescsuframa() != 0 ? item.getTributacao().getPercdescsuframa() : 0.0;
        baseIcm = item.getTributacao().getPercdescicminsencao() == 0 ? 0 : item.getTributacao().getPercdescicminsencao();

        // In "REG" mode vlBase first loses the origin's ST and IPI. For IMPOSTOS with TABELA ST
        // already calculated, the TABELA ST reduced by the informed discount is removed instead.
        // For example, an ST of 10 with a 0.1 discount removes 9.
        if (p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")) {
            if (origem != OrigemPreco.IMPOSTOS || !item.getImpostos().isCalculadoST(OrigemPreco.TABELA)) {
                vlBase -= item.getImpostos().getValorST(origem);
                vlBase -= item.getImpostos().getValorIPI(origem);
            } else {
                double vlSTTab = item.getImpostos().getValorST(OrigemPreco.TABELA);
                vlSTTab -= item.getPercentualDescontoInformado() != 0 ? vlSTTab * item.getPercentualDescontoInformado() : 0.0;
                vlBase -= vlSTTab;
                vlBase -= item.getImpostos().getValorIPI(origem);
            }
        }

        // In "REG" mode with an ICMS value already stored, the ICMS discount is grossed up from
        // the net base: vlBase 88 and rate 0.12 give 88 / 0.88 × 0.12 = 12. Otherwise it starts at
        // 0. The value survives only for clients outside the condition below, which recomputes it.
        vlDescIcmsAtual = !NumberUtils2.isNullOrZero(Double.valueOf(item.getImpostos().getValorICMS())) && p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG") ? (vlBase / (1 - baseIcm)) * baseIcm : 0.0D;

        if (((!TextUtils.isEmpty(p.getCliente().getParamTrib().getTipoEmpresa()) && p.getCliente().getParamTrib().getTipoEmpresa().equals("R")) /*regional*/
                || (p.getCliente().getParamTrib().isOrgaoPubEstadual() != null && p.getCliente().getParamTrib().isOrgaoPubEstadual())
                || (p.getCliente().getParamTrib().isUsaDescontoIcms() != null && p.getCliente().getParamTrib().isUsaDescontoIcms())
                || (p.getCliente().getParamTrib().isOrgaoPubFederal() != null && p.getCliente().getParamTrib().isOrgaoPubFederal())
                || (!StringUtils.isEmpty(p.getCliente().getParamTrib().getSuframa())))) {
            //caso seja regional, orgao publico ou cliente com suframa

            descontoRegional = item.getTributacao().getPercdescsuframa() == 0 ? 0 : item.getTributacao().getPercdescsuframa();
            // Qualifying clients start with straight percentages of vlBase for the suframa and
            // ICMS exemption discounts; the IsentoSuframa branches below may replace both.
            vlDescSuframa = vlBase * descontoRegional;
            baseIcm = item.getTributacao().getPercdescicminsencao() == 0 ? 0 : item.getTributacao().getPercdescicminsencao();
            vlDescIcmsAtual = vlBase * baseIcm;
            // For IsentoSuframa "T", "P" or "I": every code except "I" recomputes the ICMS and
            // suframa discounts, and every code except "P" computes PIS and COFINS. Any other code
            // sets PIS and COFINS to 0 here.
            if (!StringUtils.isEmpty(p.getCliente().getParamTrib().getIsentoSuframa()) && (p.getCliente().getParamTrib().getIsentoSuframa().equals("T") ||
                    p.getCliente().getParamTrib().getIsentoSuframa().equals("P") || p.getCliente().getParamTrib().getIsentoSuframa().equals("I"))) {
                if (!p.getCliente().getParamTrib().getIsentoSuframa().equals("I")) {
                    if (!TextUtils.isEmpty(p.getCliente().getParamTrib().getTipoEmpresa())) {
                        p.getCliente().getParamTrib().getTipoEmpresa().equals("R");
                    }
                    // Tipodescisencao "C" takes the ICMS rate from the client's
                    // percdescisentoicms, with null read as 0. Tipodescisencao "T" keeps the
                    // suframa rate only for clients that have a suframa code.
                    if (!TextUtils.isEmpty(p.getCliente().getParamTrib().getTipodescisencao())) {
                        if (p.getCliente().getParamTrib().getTipodescisencao().equals("C")) {
                            baseIcm = p.getCliente().getParamTrib().getPercdescisentoicms() == null ? 0.0 : p.getCliente().getParamTrib().getPercdescisentoicms();
                        }
                    }
                    if (!TextUtils.isEmpty(p.getCliente().getParamTrib().getTipodescisencao())) {
                        if (p.getCliente().getParamTrib().getTipodescisencao().equals("T")) {
                            descontoRegional = !StringUtils.isEmpty(p.getCliente().getParamTrib().getSuframa()) ? descontoRegional : 0.0D;
                        }
                    }
                    vlDescIcmsAtual = vlBase * baseIcm;
                    vlDescSuframa = vlBase * descontoRegional;
                    // The ICMS discount is removed from vlBase before PIS and COFINS are computed,
                    // so they are charged on the reduced base. This happens when either the
                    // tributacao or the client ICMS percentage is non-zero.
                    if (!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao())
                            || !NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getPercdescisentoicms())) {
                        vlBase -= vlDescIcmsAtual;
                    }
                }
                if (!p.getCliente().getParamTrib().getIsentoSuframa().equals("P")) {
                    vlDescPis = item.getPercDescPIS();
                    vlDescCofins = item.getPercDescCofins();
                    // In "REG" mode PIS and COFINS also exclude the ICMS share: a base of 100, a
                    // PIS rate of 0.0165 and percaliqicms2 0.12 give 0.0165 × 100 × 0.88 = 1.452.
                    if (p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")) {
                        double percAliqIcms = (1 - item.getTributacao().getPercaliqicms2());
                        vlDescPis = vlDescPis * vlBase * percAliqIcms;
                        vlDescCofins = vlDescCofins * vlBase * percAliqIcms;
                    } else {
                        vlDescPis = vlDescPis * vlBase;
                        vlDescCofins = vlDescCofins * vlBase;
                    }
                } else {
                    vlDescPis = 0.0D;
                    vlDescCofins = 0.0D;
                }
            } else {
                vlDescPis = 0.0D;
                vlDescCofins = 0.0D;
            }

            // IsentoSuframa "S" or "C" recomputes everything: PIS and COFINS on the full base,
            // then the ICMS and suframa discounts. For "C" with both ICMS percentages non-zero,
            // the base is reduced by PIS and COFINS before those two discounts are taken from it.
            if (!StringUtils.isEmpty(p.getCliente().getParamTrib().getIsentoSuframa()) && (p.getCliente().getParamTrib().getIsentoSuframa().equals("S") || p.getCliente().getParamTrib().getIsentoSuframa().equals("C"))) {

                vlDescPis = item.getPercDescPIS();
                vlDescCofins = item.getPercDescCofins();

                vlDescPis = vlDescPis * vlBase;
                vlDescCofins = vlDescCofins * vlBase;
                if (!StringUtils.isEmpty(p.getCliente().getParamTrib().getIsentoSuframa()) && p.getCliente().getParamTrib().getIsentoSuframa().equals("P")) {
                    vlDescPis = 0.0D;
                    vlDescCofins = 0.0D;
                }
                if ((!StringUtils.isEmpty(p.getCliente().getParamTrib().getIsentoSuframa()) && p.getCliente().getParamTrib().getIsentoSuframa().equals("C"))) {
                    //Calculo completo
                    if (!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao())
                            && !NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getPercdescisentoicms())) {
                        vlBase = vlBase - vlDescPis - vlDescCofins;
                    }
                }
                descontoRegional = item.getTributacao().getPercdescsuframa() == 0 ? 0 : item.getTributacao().getPercdescsuframa();
                baseIcm = item.getTributacao().getPercdescicminsencao();
                if (!TextUtils.isEmpty(p.getCliente().getParamTrib().getTipoEmpresa())) {
                    p.getCliente().getParamTrib().getTipoEmpresa().equals("R");
                }
                if (!TextUtils.isEmpty(p.getCliente().getParamTrib().getTipodescisencao())) {
                    if (p.getCliente().getParamTrib().getTipodescisencao().equals("C")) {
                        baseIcm = p.getCliente().getParamTrib().getPercdescisentoicms() == null ? 0.0D : p.getCliente().getParamTrib().getPercdescisentoicms();
                    }
                }
                if (!TextUtils.isEmpty(p.getCliente().getParamTrib().getTipodescisencao())) {
                    if (p.getCliente().getParamTrib().getTipodescisencao().equals("T")) {
                        descontoRegional = !StringUtils.isEmpty(p.getCliente().getParamTrib().getSuframa()) ? descontoRegional : 0.0D;
                    }
                }
                vlDescIcmsAtual = baseIcm * vlBase;
                vlDescSuframa = vlBase * descontoRegional;
            }
            // Outside "REG" mode, codes "N" and "I" drop the ICMS discount when the tributacao has
            // no suframa rate.
            if (!p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG") && !StringUtils.isEmpty(p.getCliente().getParamTrib().getIsentoSuframa())) {
                if ((p.getCliente().getParamTrib().getIsentoSuframa().equals("N")) || (p.getCliente().getParamTrib().getIsentoSuframa().equals("I"))) {
                    if (NumberUtils2.isNullOrZero(item.getTributacao().getPercdescsuframa())) {
                        vlDescIcmsAtual = 0.0D;
                    }
                }
            }

            // Code "N" drops the suframa discount when the tributacao has a suframa rate. With a
            // zero rate the discount was already 0, so under "N" the suframa discount ends at 0
            // either way.
            if (!StringUtils.isEmpty(p.getCliente().getParamTrib().getIsentoSuframa()) && p.getCliente().getParamTrib().getIsentoSuframa().equals("N")) {
                if (!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescsuframa())) {
                    vlDescSuframa = 0.0D;
                }
            }
        } else {
            vlDescCofins = 0.0D;
            vlDescSuframa = 0.0D;
            vlDescPis = 0.0D;
        }

        //Seta valor
        item.getImpostos().setValorSUFRAMA(origem, vlDescSuframa);
        // Suframa, PIS and COFINS are stored for every origin, IMPOSTOS included; the ICMS
        // discount is handled per origin below.
        item.getImpostos().setValorPIS(origem, vlDescPis);
        item.getImpostos().setValorCOFINS(origem, vlDescCofins);

        switch (origem) {
            case VENDA:
            case TABELA:
            case CONTA_CORRENTE:
                // The discounts come off the caller's ST only in "REG" mode and only when ICMS,
                // PIS or COFINS is non-zero. They are also skipped when ICMS is already calculated
                // and mostrarPrecoSemSt is false.
                if (NumberUtils2.isNullOrZero(vlDescIcmsAtual) && NumberUtils2.isNullOrZero(vlDescPis) && NumberUtils2.isNullOrZero(vlDescCofins)
                        || !p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")
                        || item.getImpostos().isICMSCalculado() && !PedidoPrecoUtils.mostrarPrecoSemSt(p, item, paramcalcularSemVenda)) {
                    break;
                }
                //valor ST = valor total st - desconto icms - descontos pis/cofins
                subsTrib.value -= vlDescIcmsAtual;
                subsTrib.value -= vlDescPis;
                subsTrib.value -= vlDescCofins;
                break;
            // For IMPOSTOS the ICMS discount becomes the item's ValorICMS and is flagged as
            // calculated, which changes the "REG" gross-up on later calls. calcularIcmsPorTipos
            // runs this origin last, so its three price origins see the ValorICMS from before this
            // call.
            case IMPOSTOS:
                item.getImpostos().setValorICMS(vlDescIcmsAtual);
                item.getImpostos().setICMSCalculado(true);
                break;
            default:
                break;
        }
    }


    /**
     * Runs calcularDescontosIcms for TABELA, CONTA_CORRENTE, VENDA and IMPOSTOS, choosing a base
     * for each, and adjusts the three ST holders in place. It does nothing when both the
     * tributacao ICMS exemption rate and the item's COFINS discount rate are null or zero.
     */
    public static void calcularIcmsPorTipos(Pedido p, PedidoItem item, Holder<Double> vlSt_venda, Holder<Double> vlSt_tabela, Holder<Double> vlSt_basecc, boolean paramcalcularSemVenda) {
        if (NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao()) && NumberUtils2.isNullOrZero(item.getPercDescCofins())) {
            return;
        }
        double base_venda;
        double base_tabela;
        double base_cc;
        double base_imp;

        // os tipos de pedido 1024, 4194304 e 16777216 com ICMS calculado e o tipo 1 usam os valores recebidos
        if (SessionServiceProvider.getInstance().getCurrentTaskId() != 1 && (SessionServiceProvider.getInstance().getCurrentTaskId() != 1024
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 4194304
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 16777216
                || NumberUtils2.isNullOrZero(item.getImpostos().getValorICMS()))) {
            // Bases come from the item's prices. The sale base applies the informed discount to
            // precoBase, so 100 with 0.1 gives 90, and CONTA_CORRENTE uses its own base price.
            // base_desconto takes the discounted base only when the table price is below the sale
            // price.
            base_tabela = item.getPrecoBase();
            base_cc = item.getPrecoBaseContaCorrente();
            base_venda = item.getPrecoBase() * (1 - item.getPercentualDescontoInformado());
            double base_desconto = item.getPrecoTabela() < item.getPrecoVenda() ? item.getPrecoBase() * (1 - item.getPercentualDescontoInformado()) : item.getPrecoBase();
            // The IMPOSTOS base is the discounted sale base in "REG" mode when an ICMS value is
            // stored, otherwise base_desconto.
            if (!NumberUtils2.isNullOrZero(item.getImpostos().getValorICMS()) && p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")) {
                base_imp = base_venda;
            } else {
                base_imp = base_desconto;
            }
        } else {
            // Here the holders' incoming values serve as the bases, and IMPOSTOS reuses the TABELA
            // value. Its call receives vlSt_tabela, but the IMPOSTOS case never changes that
            // holder.
            base_tabela = vlSt_tabela.value;
            base_cc = vlSt_basecc.value;
            base_venda = vlSt_venda.value;
            base_imp = vlSt_tabela.value;
        }

        calcularDescontosIcms(p, item, OrigemPreco.TABELA, base_tabela, vlSt_tabela, paramcalcularSemVenda);
        calcularDescontosIcms(p, item, OrigemPreco.CONTA_CORRENTE, base_cc, vlSt_basecc, paramcalcularSemVenda);
        calcularDescontosIcms(p, item, OrigemPreco.VENDA, base_venda, vlSt_venda, paramcalcularSemVenda);
        calcularDescontosIcms(p, item, OrigemPreco.IMPOSTOS, base_imp, vlSt_tabela, paramcalcularSemVenda);
    }


    /**
     * Computes the IPI on valor for one origin, stores amount and percentage in that origin's
     * fields and returns the amount through vlIpi. In the taxable case a positive percentage,
     * after the optional ramo reduction, wins over the per-kg amount times gross weight, which
     * wins over the product's fixed pauta. Example: percipivenda 0.1 with a 0.5 reduction becomes
     * 0.05, and valor 200 gives about 10.
     */
    public static void calcularIpi(
            Pedido p,
            PedidoItem item,
            OrigemPreco origem,
            double valor,
            Holder<Double> vlIpi) {
        String IMPORTADO_P = item.getProduto().getParamComl().getImportado();
        String UF_CLI = p.getCliente().getUFEnderecoEntrega();
        String TIPOFJ = p.getCliente().getTipoFJ();

        int infTiCodigo = p.getTipoVenda().getCondVenda();
        double percIpi = item.getProduto().getParamTrib().getPercipivenda() == null ? 0 : item.getProduto().getParamTrib().getPercipivenda();
        boolean filialCalculaIpiVenda = p.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue();

        double vlIpiInformado = item.getProduto().getParamTrib().getVlpautaipivenda() == null ? 0 : item.getProduto().getParamTrib().getVlpautaipivenda();
        double vlIpiPorKe = item.getProduto().getParamTrib().getVlipiporkevenda() == null ? 0 : item.getProduto().getParamTrib().getVlipiporkevenda();

        double pesoB = ObjectFallbacks.defaultIfNull(item.getProduto().getParamFrete().getPesobruto(), 0.0D);

        String tipoCalculoIPI = p.getConfiguracoes().IONV_PED_TIPO_CALCULO_IPI.getValue();
        boolean clientesemipi = p.getCliente().getParamTrib().isIsentoIpi();
        String clientesuframa = p.getCliente().getParamTrib().getSuframa();
        boolean usaIpiReduzido = item.getProduto().getParamTrib().isAplicaPercRedAliqIpi();
        double percIpiReduzido = p.getCliente().getRamoAtividade().getPercRedAliqIpi();

        // isento: suframa com importado "P", estrangeiro ou exterior
        clientesemipi = (!TextUtils.isEmpty(clientesuframa) && IMPORTADO_P.equals("P")) || TIPOFJ.equals("E") ? true : clientesemipi;
        clientesemipi = UF_CLI.equals("EX") ? true : clientesemipi;

        // IPI applies only when the price table calculates IPI, the client is not exempt,
        // CondVenda is not 3, 6 or 12, and the branch calculates IPI on sales. Otherwise amount
        // and percentage are both 0.
        if ((item.getTabPreco().isCalcularIPI() && !clientesemipi)
                && infTiCodigo != 3 && infTiCodigo != 6 && infTiCodigo != 12
                && filialCalculaIpiVenda) {
            if (!(vlIpiInformado > 0)) {
                vlIpiInformado = 0;
            }
            if (vlIpiPorKe > 0) {
                vlIpiInformado = CalcUtil.multiplyRounded(pesoB, vlIpiPorKe);
            }
            if (usaIpiReduzido) {
                percIpi *= 1.0d - percIpiReduzido;
            }
            if (percIpi > 0) {
                vlIpiInformado = CalcUtil.multiplyRounded(valor, percIpi);
            } else {
                percIpi = 0.0D;
            }
        } else {
            percIpi = 0.0D;
            vlIpiInformado = 0.0d;
        }

        // For IONV_PED_ARREDONDAR_IMPOSTOS, "Y" rounds by the IPI calculation type, "N" uses
        // CalcUtil.roundSale and "E" keeps the raw amount. Any other value forces the amount to 0,
        // while the percentage is still stored.
        String ARREDONDARPED = p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue();
        switch (ARREDONDARPED) {
            case "Y":
                vlIpiInformado = arredondarPorTipo(vlIpiInformado, tipoCalculoIPI);
                break;
            case "N":
                vlIpiInformado = CalcUtil.roundSale(vlIpiInformado, true);
                break;
            case "E":
                break;
            default:
                vlIpiInformado = 0.0d;
                break;
        }

        PedidoItemImpostos impostos = item.getImpostos();

        // IMPOSTOS and other origins store nothing here, but the amount still reaches the caller
        // through vlIpi.
        switch (origem) {
            case VENDA:
                impostos.setValorIPI_PrecoVenda(vlIpiInformado);
                impostos.setPercIPI_PrecoVenda(percIpi);
                break;
            case TABELA:
                impostos.setValorIPI_PrecoTabela(vlIpiInformado);
                impostos.setPercIPI_PrecoTabela(percIpi);
                break;
            case CONTA_CORRENTE:
                impostos.setValorIPI_PrecoBaseCC(vlIpiInformado);
                impostos.setPercIPI_PrecoBaseCC(percIpi);
                break;
            default:
                break;
        }
        vlIpi.value = vlIpiInformado;
    }


    /**
     * Main ST pass for the VENDA, TABELA and CONTA_CORRENTE origins. The three holders arrive with
     * the prices to tax and leave with each price plus IPI and, where arredondarImposto includes
     * it, ST, rounded. Each origin gets its IPI first, because the ST routines take price plus IPI
     * as their base. GNRE, suframa and "E"-mode rounding then adjust the stored values.
     */
    public static void calcularStCompleto(Pedido p, PedidoItem item, Holder<Double> vlSt_venda, Holder<Double> vlSt_tabela, Holder<Double> vlSt_basecc, boolean paramcalcularSemVenda) {
        Double zero = 0.0D;
        Holder<Double> vlST = new Holder<>(zero),
                basest = new Holder<>(zero);
        PedidoItemImpostos impostos = item.getImpostos();
        item.getImpostos().isCalculadoST_PrecoTabela();

        double vlPrecoVenda = vlSt_venda.value;
        double vlPrecoTabela = vlSt_tabela.value;
        double vlPrecoBaseCC = vlSt_basecc.value;

        p.getCliente().getParamTrib().isContribuinte().booleanValue();
        String IMPORTADO_P = item.getProduto().getParamComl().getImportado();
        String UF_CLI = p.getCliente().getUFEnderecoEntrega();
        String TIPOFJ = p.getCliente().getTipoFJ();

        double vlRedBase = item.getTributacao().getPercbaseredst();
        double vlIva = item.getTributacao().getPerciva() * 100;
        double vlPauta = item.getTributacao().getVlpauta();
        double vlAliq1 = item.getTributacao().getPercaliqicms1();
        double vlAliq2 = item.getTributacao().getPercaliqicms2();
        double vlRedSn = item.getTributacao().getPercredpvendasimplesnac();
        vlRedSn = (vlRedSn == 0) ? (100) : vlRedSn;
        if (item.getTributacao().isMostrapvendasemst() != null) {
            item.getTributacao().isMostrapvendasemst().booleanValue();
        }
        p.getTipoVenda().getCondVenda();
        p.getCliente().getParamTrib().isIsentoIpi().booleanValue();
        boolean calcularStMt = p.getCliente().getParamTrib().isUtilizaCalculoStMT();
        item.getTributacao().getTipocalculognre();
        String clientesuframa = p.getCliente().getParamTrib().getSuframa();
        boolean clisimplesnacional = p.getCliente().getParamTrib().isSimplesNacional();
        boolean desconsiderarSimplesnacional = !p.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue();
        if (TextUtils.isEmpty(clientesuframa) || !IMPORTADO_P.equals("P")) {
            TIPOFJ.equals("E");
        }
        UF_CLI.equals("EX");

        Holder<Double> vlIpiA = new Holder<>(zero);
        Holder<Double> vlIpiB = new Holder<>(zero);
        Holder<Double> vlIpiC = new Holder<>(zero);

        // The IVA is stored as perciva × 100, scaled by the Simples Nacional reduction for Simples
        // Nacional clients without the branch discount when any rate is positive. A zero reduction
        // reads as 100. For example, perciva 0.4 with a reduction of 0.7 stores 40 × 0.7 = 28.
        double vlredDescSimplesnacional = clisimplesnacional && desconsiderarSimplesnacional && (vlPauta > 0 || vlIva > 0 || vlAliq1 > 0 || vlAliq2 > 0) ? vlIva * vlRedSn : vlIva;

        String ARREDONDARPED = p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue();
        // Prices are rounded before IPI and ST, so both taxes are computed on the rounded values.
        // "E" and any other code leave the prices as received.
        if (ARREDONDARPED.equals("Y")) {
            vlPrecoVenda = CalcUtil.roundDefault(vlPrecoVenda);
            vlPrecoTabela = CalcUtil.roundDefault(vlPrecoTabela);
            vlPrecoBaseCC = CalcUtil.roundDefault(vlPrecoBaseCC);
        } else if (ARREDONDARPED.equals("N")) {
            vlPrecoVenda = CalcUtil.roundSale(vlPrecoVenda, true);
            vlPrecoTabela = CalcUtil.roundSale(vlPrecoTabela, true);
            vlPrecoBaseCC = CalcUtil.roundSale(vlPrecoBaseCC, true);
        }

        // A zero ST base reduction is stored as a factor of 1.
        double vlReducaobase = vlRedBase == 0 ? 1 : vlRedBase;

        calcularIpi(p, item, OrigemPreco.VENDA, vlPrecoVenda, vlIpiA);
        calcularIpi(p, item, OrigemPreco.TABELA, vlPrecoTabela, vlIpiB);
        calcularIpi(p, item, OrigemPreco.CONTA_CORRENTE, vlPrecoBaseCC, vlIpiC);

        // na tributacao por regiao o calculo de MT depende do IVA
        boolean usaCalculoStMt = calcularStMt && p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")
                ? !NumberUtils2.isNullOrZero(item.getTributacao().getPerciva()) : calcularStMt;

        double vlST_venda, vlST_tabela, vlST_basecc;
        double vlst_venda, vlst_tabela, vlst_cc;

        // The MVA routine runs only for deliveries to UF "MT" with that calculation enabled. The
        // vlST and basest holders are shared by the three calls and read right after each one, so
        // each origin's value has to be copied before the next call overwrites it.
        if (UF_CLI.equals("MT") && usaCalculoStMt) {
            calcularStMva(p, item, OrigemPreco.VENDA, (vlPrecoVenda + vlIpiA.value), vlIpiA.value, vlST, basest);
            vlST_venda = vlST.value;
            vlst_venda = arredondarImposto(p, item, vlPrecoVenda, vlST_venda, vlIpiA.value);

            calcularStMva(p, item, OrigemPreco.TABELA, (vlPrecoTabela + vlIpiB.value), vlIpiB.value, vlST, basest);
            vlST_tabela = vlST.value;
            vlst_tabela = arredondarImposto(p, item, vlPrecoTabela, vlST_tabela, vlIpiB.value);

            calcularStMva(p, item, OrigemPreco.CONTA_CORRENTE, (vlPrecoBaseCC + vlIpiC.value), vlIpiC.value, vlST, basest);
            vlST_basecc = vlST.value;
            vlst_cc = arredondarImposto(p, item, vlPrecoBaseCC, vlST_basecc, vlIpiC.value);
        } else {
            calcularStPorTipo(p, item, OrigemPreco.VENDA, (vlPrecoVenda + vlIpiA.value), vlIpiA.value, vlST, basest, paramcalcularSemVenda);
            vlST_venda = vlST.value;
            vlst_venda = arredondarImposto(p, item, vlPrecoVenda, vlST_venda, vlIpiA.value);

            calcularStPorTipo(p, item, OrigemPreco.TABELA, (vlPrecoTabela + vlIpiB.value), vlIpiB.value, vlST, basest, paramcalcularSemVenda);
            vlST_tabela = vlST.value;
            vlst_tabela = arredondarImposto(p, item, vlPrecoTabela, vlST_tabela, vlIpiB.value);

            calcularStPorTipo(p, item, OrigemPreco.CONTA_CORRENTE, (vlPrecoBaseCC + vlIpiC.value), vlIpiC.value, vlST, basest, paramcalcularSemVenda);
            vlST_basecc = vlST.value;
            vlst_cc = arredondarImposto(p, item, vlPrecoBaseCC, vlST_basecc, vlIpiC.value);
        }

        // GNRE: a ST sai do preco e vai para a guia
        if (item.getTributacao().getTipocalculognre().equals("C") && (item.getTipoST() != TipoSubstituicao.ST_FONTE)) {
            // The raw ST is taken out of the rounded panel price, and the sale ST is copied to the
            // GNRE field before the three stored ST values are zeroed. ST_FONTE items keep their
            // ST.
            vlst_venda = vlst_venda - vlST_venda;
            vlst_tabela = vlst_tabela - vlST_tabela;
            vlst_cc = vlst_cc - vlST_basecc;
            item.getImpostos().setValorST_GNRE_PrecoVenda(item.getImpostos().getValorST_PrecoVenda());
            item.getImpostos().setValorST_PrecoVenda(zero);
            item.getImpostos().setValorST_PrecoTabela(zero);
            item.getImpostos().setValorST_PrecoBaseCC(zero);
        }
        // IVA and base reduction are stored on both paths, the MVA one included.
        impostos.setIVA(vlredDescSimplesnacional);
        impostos.setPercReducaoBaseST(vlReducaobase);

        // For clients with a suframa code, the suframa value is the VENDA price without taxes
        // times percdescsuframa, rounded by IONV_PED_TIPO_CALCULO_SUFRAMA. The PIS suframa value
        // uses percdescpissuframa and is not rounded.
        if (!StringUtils.isEmpty(p.getCliente().getParamTrib().getSuframa())) {
            double vlBase_Venda_Sem_Impostos = item.getImpostos().getPrecoVenda_SemImpostos();

            double vlSuframa = vlBase_Venda_Sem_Impostos * item.getTributacao().getPercdescsuframa();
            item.getImpostos().setValorSUFRAMA(arredondarPorTipo(vlSuframa, p.getConfiguracoes().IONV_PED_TIPO_CALCULO_SUFRAMA.getValue()));

            double vlSuframaPis = item.getImpostos().getPrecoVenda_SemImpostos() * item.getTributacao().getPercdescpissuframa();
            item.getImpostos().setValorPIS_SUFRAMA(vlSuframaPis);
        }

        // In "E" mode the stored ST values are rounded here instead, but only when the TABELA ST
        // is non-zero and calculated. After a GNRE move the TABELA ST is 0, so this step is
        // skipped.
        if (p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue().equals("E")
                && !NumberUtils2.isNullOrZero(item.getImpostos().getValorST_PrecoTabela())
                && item.getImpostos().isCalculadoST_PrecoTabela()) {
            recalcularStArredondado(item, OrigemPreco.VENDA, p);
            recalcularStArredondado(item, OrigemPreco.TABELA, p);
            recalcularStArredondado(item, OrigemPreco.CONTA_CORRENTE, p);
        }

        // The holders now carry the panel prices from arredondarImposto, not the ST amounts.
        vlSt_venda.value = vlst_venda;
        vlSt_tabela.value = vlst_tabela;
        vlSt_basecc.value = vlst_cc;
    }

    /**
     * Builds the panel price for one origin from the price plus IPI. The tax is added when the
     * item is not ST_FONTE, or when it is ST_FONTE with IONV_PED_SOMAR_ST_FONTE on and branch
     * promotions off. Example: 100 + 5 + 13.2 = 118.2 before rounding. "E" mode without a fixed
     * price policy rounds with CalcUtil.roundSale; every other case uses roundDefault.
     */
    private static double arredondarImposto(Pedido ped, PedidoItem item, double vlPreco, double vlimposto, double vlIpi) {
        double painel = vlPreco + vlIpi;

        if ((!(item.getTipoST() == TipoSubstituicao.ST_FONTE) || ped.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue())
                && !(ped.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue() && item.getTipoST() == TipoSubstituicao.ST_FONTE)) {
            painel += vlimposto;
        }

        if (ped.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue().equals("E") && item.getPoliticaPrecoFixo() == null) {
            painel = CalcUtil.roundSale(painel, true);
        } else {
            painel = CalcUtil.roundDefault(painel);
        }
        return painel;
    }


    /**
     * Turns the origin's gross price from PedidoPricing.getPrecoByType into a price without taxes
     * and writes it to valor and to trib. It first decides which IPI, pauta and ST rates still
     * apply. It then runs a chain of formulas in which every later matching condition overwrites
     * the earlier result, so the order of the if blocks matters. The result is then rounded,
     * raised by the rate differential, capped at the gross price, and finally replaced by the
     * carga liquida formula where that applies.
     */
    public static void calcularPrecoSemImposto(Pedido p, PedidoItem item, OrigemPreco origem, Holder<Double> valor, boolean paramcalcularSemVenda) {

        Tributacao trib;

        // The item's main tributacao is used unless a recalculation is due and neither the
        // precified tributacao nor ST has been calculated for this origin; in that case
        // getTributacaoPvendaSemImposto is used. Some flags below still come from
        // item.getTributacao() rather than from trib.
        if (!PedidoPrecoUtils.deveRecalcularTributacao(item) || item.getImpostos().isCalculadoTribPrecificada(origem) || item.getImpostos().isCalculadoST(origem)) {
            trib = item.getTributacao();
        } else {
            trib = item.getTributacaoPvendaSemImposto();
        }
        boolean A2 = isConsumidorFinalImportado(p, item);
        boolean W2 = trib.isUsapmcbasest();
        boolean X2 = trib.isUsavlultentmediobasest();
        double R15 = item.getTabPreco().getVlultentmes() == null ? 0.0D : item.getTabPreco().getVlultentmes();
        double U2 = ObjectFallbacks.defaultIfNull(item.getProduto().getParamTrib().getPercipivenda(), 0.0);
        double V2 = trib.getPercbaseredst();
        double X2f = ObjectFallbacks.defaultIfNull(item.getProduto().getParamTrib().getVlpautaipivenda(), 0.0);
        double Y2 = ObjectFallbacks.defaultIfNull(item.getProduto().getParamTrib().getVlipiporkevenda(), 0.0);
        double X2v = trib.getPerciva();
        double Y2v = trib.getPercdifaliquotas();
        double Z2 = ObjectFallbacks.defaultIfNull(trib.getPautaFonte(), 0.0D);
        boolean AA2 = trib.isUsavalorultentbasest();
        boolean AB2 = trib.isUsavalorultentbasest2();
        int TIPO = p.getCliente().getParamTrib().isIsentoIpi() != null && p.getCliente().getParamTrib().isIsentoIpi() ? 1 : 0;
        boolean AE2 = item.getProduto().getParamTrib().isAplicaPercRedAliqIpi();
        double AF2 = p.getCliente().getRamoAtividade().getPercRedAliqIpi();

        String D2 = p.getFilial().getEstado();
        String E2 = p.getCliente().getUFEnderecoEntrega();
        // IL is the NF cost without ST, falling back to the last entry value and then to 0. It is
        // the entry-based value used by the same-UF formulas.
        double IL = NumberUtils2.isNullOrZero(item.getEstoque().getCustoNFSemST()) ? (item.getEstoqueUltEnt().getVlultent() == null ? 0 : item.getEstoqueUltEnt().getVlultent()) : item.getEstoque().getCustoNFSemST();
        double AG2 = trib.getPercbasestrj();
        double R13 = ObjectFallbacks.defaultIfNull(item.getProduto().getParamFrete().getPesobruto(), 0.0D);
        double pmpf = item.getProduto().getParamComl().getPmpf();
        boolean USAPMP = item.getTributacao().isUsaPMPFbasest() && !NumberUtils2.isNullOrZero(pmpf);
        //Pauta do produto ou da tributacao conforme IONV_PED_TRIB_UTILIZAR_PAUTA_PRODUTO
        double vlpauta = p.getConfiguracoes().IONV_PED_TRIB_UTILIZAR_PAUTA_PRODUTO.getValue() ? ObjectFallbacks.defaultIfNull(item.getProduto().getParamTrib().getVlpauta(), 0.0D) :
                ObjectFallbacks.defaultIfNull(trib.getVlpauta(), 0.0D);

        double preco = PedidoPricing.getPrecoByType(item, origem);
        // The stored value for this origin is cleared first, so no earlier result stays on trib
        // while this run computes a new one.
        trib.setPrecoSemImpostos(0.0D, origem);
        boolean calculadoST = item.getImpostos().isCalculadoST(origem);
        // Early exit for isStMgSemUltent items that have ST calculated and mostrapvendasemst set,
        // when the call is not a calculation without sale. VENDA and CONTA_CORRENTE keep their
        // gross price, TABELA takes its stored price without taxes, and any other origin gets 0,
        // rounded under "Y" or "N".
        if (item.isStMgSemUltent() && calculadoST && item.getTributacao().isMostrapvendasemst() && !paramcalcularSemVenda) {
            //produto de MG sem ultima entrada
            switch (origem) {
                case VENDA:
                case CONTA_CORRENTE:
                    break;
                case TABELA:
                    preco = item.getImpostos().getPrecoTabela_SemImpostos();
                    break;
                default:
                    preco = 0.0D;
                    break;
            }
            String arrendondarPed = p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue();
            switch (arrendondarPed) {
                case "Y":
                    preco = CalcUtil.roundDefault(preco);
                    break;
                case "N":
                    preco = CalcUtil.roundSale(preco, true);
                    break;
            }
            valor.value = preco;
            trib.setPrecoSemImpostos(preco, origem);
            return;
        }

        // TIPO 1 marks IPI as not applicable. It is set when the client is IPI exempt, the price
        // table does not calculate IPI, or the branch does not calculate IPI on sales.
        if (!item.getTabPreco().isCalcularIPI() || !p.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue()) {
            TIPO = 1;
        }

        // valorIPI, the TABELA IPI, is read only after ST has been calculated for this origin.
        // calculaIPIVenda needs the branch setting plus either an IPI value on the price table or
        // that stored value.
        double valorIPI = calculadoST ? item.getImpostos().getValorIPI_PrecoTabela() : 0.0D;

        boolean calculaIPIVenda = p.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue()
                && (!NumberUtils2.isNullOrZero(item.getTabPreco().getVlIPI()) || !NumberUtils2.isNullOrZero(valorIPI));
        // U2 is the product's IPI percentage. With the ramo reduction flag it is scaled, so 0.1
        // with a reduction of 0.5 becomes 0.05.
        if (p.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue() && AE2 && U2 > 0 && calculadoST) {
            U2 *= 1.0D - AF2;
        }

        // sem IPI no preco
        if (calculadoST && !calculaIPIVenda && (item.getPoliticaPrecoFixo() == null || item.getTipoST() == TipoSubstituicao.SEM_ST)
                || !calculadoST && NumberUtils2.isNullOrZero(item.getTabPreco().getVlIPI())
                || !calculadoST && item.getPoliticaPrecoFixo() != null && item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()) {
            U2 = 0.0d;
            X2f = 0.0d;
            Y2 = 0.0d;
        }

        // A non-zero suframa rate resets U2 to the product's raw IPI percentage, undoing the ramo
        // reduction. This happens when no suframa value is stored and the branch calculates IPI,
        // or when a fixed price policy exists. Otherwise U2 becomes 0.
        if (!NumberUtils2.isNullOrZero(trib.getPercdescsuframa())) {
            if ((NumberUtils2.isNullOrZero(item.getImpostos().getValorSUFRAMA())
                    && p.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue()
                    || item.getPoliticaPrecoFixo() != null)
                    && item.getProduto().getParamTrib().getPercipivenda() != null) {
                U2 = item.getProduto().getParamTrib().getPercipivenda();
            } else {
                U2 = 0.0;
            }
        }

        // With ST calculated and IPI marked not applicable, U2 drops to 0 when the price table has
        // an IPI value or no TABELA IPI is stored.
        if ((!NumberUtils2.isNullOrZero(item.getTabPreco().getVlIPI()) || NumberUtils2.isNullOrZero(valorIPI)) && TIPO != 0 && calculadoST) {
            U2 = 0.0D;
        }

        // vlStTabela is the ST already in the table price: the stored ST for fixed price policies,
        // the real ST otherwise, and 0 before ST is calculated. A negative value is ignored when
        // the price table has no ST.
        double vlStTabela;
        if (calculadoST) {
            if (item.getPoliticaPrecoFixo() != null) {
                vlStTabela = item.getImpostos().getValorST_PrecoTabela();
            } else {
                vlStTabela = item.getImpostos().getValorRealST_PrecoTabela();
            }
        } else {
            vlStTabela = 0.0D;
        }
        if (vlStTabela < 0.0D && NumberUtils2.isNullOrZero(item.getTabPreco().getVlST())) {
            vlStTabela = 0.0D;
        }

        // define se o preco e calculado sem as aliquotas de ST
        boolean semSt;
        // semSt is settled by a chain of rules, each of which can flip the earlier verdict; when
        // it ends true, both ICMS rates count as 0 below. This first rule sets it for an item with
        // no table ST, no calculated ST and no precified tributacao, and with either no fixed
        // policy or SEM_ST.
        if (NumberUtils2.isNullOrZero(item.getTabPreco().getVlST()) && !calculadoST && !item.getImpostos().isCalculadoTribPrecificada(origem)
                && (item.getPoliticaPrecoFixo() == null || item.getTipoST() == TipoSubstituicao.SEM_ST)) {
            semSt = true;
        } else {
            semSt = !((!calculaIPIVenda || !NumberUtils2.isNullOrZero(item.getTabPreco().getVlST()) || !NumberUtils2.isNullOrZero(vlStTabela))
                    && (item.getPoliticaPrecoFixo() == null || !item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos() || calculadoST));
        }
        // Prices flagged isPrecoPreCalculadoComST, or with the base already calculated and no
        // table ST, count as without ST. A calculated base with table ST counts as with ST for
        // origins other than VENDA when the price is shown without ST and the call is not a
        // calculation without sale.
        if (!item.isPrecoPreCalculadoComST() && (!item.isPrecoBaseCalculado() || !NumberUtils2.isNullOrZero(vlStTabela))) {
            if (item.isPrecoBaseCalculado() && !NumberUtils2.isNullOrZero(vlStTabela)
                    && PedidoPrecoUtils.mostrarPrecoSemSt(p, item, false) && !paramcalcularSemVenda
                    && origem != OrigemPreco.VENDA) {
                semSt = false;
            }
        } else {
            semSt = true;
        }
        // Clients where isPessoaFisicaEfetiva holds, with ST for them switched off and no table
        // ST, get no ST on VENDA. The same applies to CONTA_CORRENTE when
        // IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO is on.
        if (!p.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() && ClienteBLL.isPessoaFisicaEfetiva(p)
                && NumberUtils2.isNullOrZero(vlStTabela) && (origem == OrigemPreco.VENDA
                || origem == OrigemPreco.CONTA_CORRENTE && p.getConfiguracoes().IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO.getValue())) {
            semSt = true;
        }
        // In price-table modes above 2, with the price shown without ST and ST calculated, VENDA,
        // and CONTA_CORRENTE under the CC setting, are also without ST. IPI is dropped as well
        // when the price is shown without IPI or a TABELA IPI is stored.
        if (p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() > 2
                && PedidoPrecoUtils.mostrarPrecoSemSt(p, item, false) && !paramcalcularSemVenda
                && (origem == OrigemPreco.VENDA || origem == OrigemPreco.CONTA_CORRENTE
                && p.getConfiguracoes().IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO.getValue()) && calculadoST) {
            if (PedidoPrecoUtils.mostrarPrecoSemIpi(p, item) || !NumberUtils2.isNullOrZero(valorIPI)) {
                U2 = 0.0D;
            }
            semSt = true;
        }
        if (p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() > 2
                && NumberUtils2.isNullOrZero(item.getTabPreco().getVlST()) && !calculadoST
                && (item.getPoliticaPrecoFixo() == null || item.getTipoST() == TipoSubstituicao.SEM_ST)
                || calculaIPIVenda && NumberUtils2.isNullOrZero(item.getTabPreco().getVlST()) && NumberUtils2.isNullOrZero(vlStTabela)
                || item.getPoliticaPrecoFixo() != null && item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos() && !calculadoST
                && origem == OrigemPreco.VENDA) {
            semSt = true;
        }
        boolean considerarSemImpostos = item.getPoliticaPrecoFixo() != null && item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos();
        // Before ST is calculated, the fixed-price rules decide. precoFixoSemSt collects the cases
        // in which a fixed price carries no ST. If none applies and the table has ST, the price
        // counts as with ST. Otherwise a fixed price in one of those cases, or with SEM_ST, counts
        // as without ST.
        if (!calculadoST) {
            boolean precoFixoSemSt = !p.getCliente().getParamTrib().isCalculast()
                    && (item.isPossuiPoliticaPrecoFixo() || item.getProduto().getParamTrib().isPrecoFixado())
                    && item.getTipoST() != TipoSubstituicao.ST_FONTE;
            if (considerarSemImpostos && item.isPossuiPoliticaPrecoFixo()) {
                precoFixoSemSt = true;
            }
            if (!p.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() && ClienteBLL.isPessoaFisicaEfetiva(p)
                    && item.isPossuiPoliticaPrecoFixo()) {
                precoFixoSemSt = true;
            }
            if (item.getProduto().getParamTrib().isVerificarSTRamoAtividade()
                    && !p.getCliente().getRamoAtividade().isCalculaSt()) {
                precoFixoSemSt = true;
            }
            if (!item.getProduto().isEscalaRelevante()) {
                precoFixoSemSt = true;
            }
            if (item.getProduto().getParamTrib().isIsentostCozinhaIndustrial()
                    && p.getCliente().getParamTrib().isCozinhaIndustrial()) {
                precoFixoSemSt = true;
            }
            if (!precoFixoSemSt && !NumberUtils2.isNullOrZero(item.getTabPreco().getVlST())) {
                semSt = false;
            } else if ((item.isPossuiPoliticaPrecoFixo() || item.getProduto().getParamTrib().isPrecoFixado())
                    && (precoFixoSemSt || item.getTipoST() == TipoSubstituicao.SEM_ST)) {
                semSt = true;
            }
        }
        // In "PRI" mode, IPI is removed from the calculation for a fixed policy priced without
        // taxes that has only the second ICMS rate set and ST calculated.
        if (p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("PRI")
                && item.isPossuiPoliticaPrecoFixo() && item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()
                && NumberUtils2.isNullOrZero(item.getTributacao().getPercaliqicms1())
                && !NumberUtils2.isNullOrZero(item.getTributacao().getPercaliqicms2())
                && calculadoST) {
            U2 = 0.0D;
        }

        double aliqIcms1;
        if (semSt) {
            aliqIcms1 = 0.0D;
        } else {
            aliqIcms1 = trib.getPercaliqicms1();
        }
        double aliqIcms2;
        if (semSt) {
            aliqIcms2 = 0.0D;
        } else {
            aliqIcms2 = trib.getPercaliqicms2();
        }
        // A fixed policy with ST calculated but no table ST and no IPI loses its ST rates when
        // percaliqicms1 is set or percaliqicms2 is missing.
        if (item.getPoliticaPrecoFixo() != null && calculadoST
                && item.getTipoST() != TipoSubstituicao.SEM_ST
                && NumberUtils2.isNullOrZero(vlStTabela) && U2 == 0.0
                && (!NumberUtils2.isNullOrZero(aliqIcms1) || NumberUtils2.isNullOrZero(aliqIcms2))) {
            aliqIcms1 = 0.0D;
            aliqIcms2 = 0.0D;
        }
        // ST_FONTE items with ST calculated switch to the fonte IVA and the fonte ICMS rates.
        // Fonte IVA values are percentages divided by 100 here, unlike perciva. For example, a
        // client value of 30 and a tributacao value of 40 under flag "M" give max(40, 30) / 100 =
        // 0.4.
        if (item.getTipoST() == TipoSubstituicao.ST_FONTE && calculadoST
                && (!item.isPossuiPoliticaPrecoFixo() || item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos())) {
            // IVA fonte do cliente ou da tributacao
            if (p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("S")
                    && !NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getIvaFonte())) {
                double ivaFonte = p.getCliente().getParamTrib().getIvaFonte();
                X2v = ivaFonte / 100.0;
            } else if (!p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("N")
                    || !NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getIvaFonte())) {
                X2v = (p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("M")
                        && !NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getIvaFonte())
                        ? Math.max(trib.getIvaFonte().doubleValue(), p.getCliente().getParamTrib().getIvaFonte().doubleValue())
                        : trib.getIvaFonte().doubleValue()) / 100.0;
            } else {
                double ivaFonte = trib.getIvaFonte();
                X2v = ivaFonte / 100.0;
            }
            // The Simples Nacional reduction, read as 1 when zero, scales the fonte IVA for
            // Simples Nacional clients without the branch discount. This applies when V2 is not
            // exactly 1 and the item has no fixed policy, or one priced without taxes.
            double redSimplesNac = NumberUtils2.isNullOrZero(trib.getPercredpvendasimplesnac())
                    ? 1.0 : trib.getPercredpvendasimplesnac().doubleValue();
            if (p.getCliente().getParamTrib().isSimplesNacional()
                    && !p.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue()
                    && V2 != 1.0
                    && (!item.isPossuiPoliticaPrecoFixo() || item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos())) {
                X2v *= redSimplesNac;
            }
            // The fonte ICMS rates are zeroed when the fonte ST is not added to the price
            // (IONV_PED_SOMAR_ST_FONTE off or branch promotions on), or for VENDA shown without ST
            // under IONV_PED_UTILIZA_PRECO_MED_POR_UF. Otherwise percaliqicms1fonte and
            // percaliqicms2fonte replace them, with null read as 0.
            if (item.getTipoST() == TipoSubstituicao.ST_FONTE
                    && (!p.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue()
                    || p.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue())
                    || PedidoPrecoUtils.mostrarPrecoSemSt(p, item, false) && !paramcalcularSemVenda
                    && origem == OrigemPreco.VENDA
                    && p.getConfiguracoes().IONV_PED_UTILIZA_PRECO_MED_POR_UF.getValue()) {
                aliqIcms1 = 0.0D;
                aliqIcms2 = 0.0D;
            } else {
                if (NumberUtils2.isNullOrZero(trib.getPercaliqicms1fonte())) {
                    aliqIcms1 = 0.0D;
                } else {
                    aliqIcms1 = trib.getPercaliqicms1fonte();
                }
                if (!NumberUtils2.isNullOrZero(trib.getPercaliqicms2fonte())) {
                    aliqIcms2 = trib.getPercaliqicms2fonte();
                } else {
                    aliqIcms2 = 0.0D;
                }
            }
        }
        // A GNRE calculation type other than "P", or CondVenda 9 with Tv9IsentoSt once ST is
        // calculated, removes the IVA and both ICMS rates from the calculation.
        if (!StringUtils.isEmpty(trib.getTipocalculognre()) && !trib.getTipocalculognre().equals("P")) {
            aliqIcms1 = 0.0D;
            X2v = 0.0D;
            aliqIcms2 = 0.0D;
        }
        if (p.getTipoVenda().getCondVenda() == 9 && item.getTributacao().isTv9IsentoSt() && calculadoST) {
            aliqIcms1 = 0.0D;
            X2v = 0.0D;
            aliqIcms2 = 0.0D;
        }
        // For CondVenda 10 with transfer tributacao enabled, the transfer base reduction replaces
        // V2. A V2 of 0 is then read as a factor of 1.
        if (p.getConfiguracoes().IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10.getValue()
                && p.getTipoVenda().getCondVenda() == 10) {
            V2 = trib.getPercBaseRedTranfSaid();
        }
        if (V2 == 0.0) {
            V2 = 1.0;
        }

        // formulas do preco sem impostos conforme IPI, pauta e ultima entrada
        double precoSemImpostos;
        // The default formula is used when U2 is non-negative and there is no fixed IPI, per-kg
        // IPI or pauta; otherwise the result starts at 0 for the specific formulas. It solves
        // preco = P·(1 + U2 + Y2v) + (1 + X2v)·aliqIcms1·(1 + U2)·V2·P − aliqIcms2·P for P.
        // Example: preco 113.2, U2 0, Y2v 0, X2v 0.4, V2 1 and rates 0.18 and 0.12 give 113.2 /
        // 1.132 = 100. For isConsumidorFinalImportado, aliqIcms2 is also charged on U2.
        if (!(U2 > 0.0) && U2 != 0.0 || X2f != 0.0 || Y2 != 0.0 || vlpauta != 0.0) {
            precoSemImpostos = 0.0D;
        } else {
            double fatorIpi = U2 + 1.0;
            double denominador = fatorIpi + Y2v;
            double fatorSt;
            if (A2 && X2v > 0.0 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0) {
                fatorSt = (X2v + 1.0) * aliqIcms1 * fatorIpi * V2 - (aliqIcms2 + U2 * aliqIcms2);
            } else {
                fatorSt = (X2v + 1.0) * aliqIcms1 * fatorIpi * V2 - aliqIcms2;
            }
            precoSemImpostos = preco / (denominador + fatorSt);
        }
        // A pauta fonte Z2 replaces the IVA base, so the ST is Z2·V2·aliqIcms1 minus aliqIcms2 on
        // P. Example: preco 109, Z2 50, V2 1, aliqIcms1 0.18 and aliqIcms2 0 give (109 − 9) / 1 =
        // 100. The PMPF and pauta blocks below have the same shape with their own value and
        // override this one.
        if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0 && Z2 > 0.0) {
            double numerador = preco - Z2 * V2 * aliqIcms1;
            double denominador;
            if (A2 && X2v > 0.0 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0) {
                denominador = Y2v + 1.0 + U2 - aliqIcms2 - U2 * aliqIcms2;
            } else {
                denominador = Y2v + 1.0 + U2 - aliqIcms2;
            }
            precoSemImpostos = numerador / denominador;
        }
        if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0 && USAPMP) {
            double numerador = preco - pmpf * V2 * aliqIcms1;
            double denominador;
            if (A2 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0) {
                denominador = Y2v + 1.0 + U2 - aliqIcms2 - U2 * aliqIcms2;
            } else {
                denominador = Y2v + 1.0 + U2 - aliqIcms2;
            }
            precoSemImpostos = numerador / denominador;
        }
        if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0 && vlpauta > 0.0) {
            double numerador = preco - vlpauta * V2 * aliqIcms1;
            double denominador;
            if (A2 && X2v > 0.0 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0) {
                denominador = Y2v + 1.0 + U2 - aliqIcms2 - U2 * aliqIcms2;
            } else {
                denominador = Y2v + 1.0 + U2 - aliqIcms2;
            }
            precoSemImpostos = numerador / denominador;
        }
        // Same-UF items with usavalorultentbasest take the ST base from IL raised by the IVA. When
        // the price table or the calculation has ST, the result is the smaller of the
        // percbasestrj-based value and the rate-based value.
        boolean possuiAliquota = !(NumberUtils2.isNullOrZero(aliqIcms1) && NumberUtils2.isNullOrZero(aliqIcms2));
        if (possuiAliquota && (U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0
                && vlpauta == 0.0 && AA2 && D2.equals(E2)) {
            double fatorIva = X2v + 1.0;
            double baseUltEnt = IL * fatorIva * V2;
            double ipiUltEnt = fatorIva * U2 * V2;
            double precoAliquota = (preco - baseUltEnt * aliqIcms1) / (Y2v + 1.0 + U2 - aliqIcms2 + ipiUltEnt * aliqIcms1);
            if (possuiAliquota
                    && (!NumberUtils2.isNullOrZero(item.getTabPreco().getVlST()) || calculadoST)) {
                precoSemImpostos = (preco - baseUltEnt * AG2) / (U2 + 1.0 + Y2v + ipiUltEnt * AG2);
                if (!(precoSemImpostos < precoAliquota)) {
                    precoSemImpostos = precoAliquota;
                }
            } else {
                precoSemImpostos = precoAliquota;
            }
        }
        // With both entry-value flags in the same UF, aliqIcms2 and the IVA-based ICMS on IL move
        // into the numerator, and only the IPI-linked term stays in the denominator.
        if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0 && AA2
                && AB2 && D2.equals(E2)) {
            double fatorIva = X2v + 1.0;
            precoSemImpostos = (preco + (aliqIcms2 - fatorIva * V2 * aliqIcms1) * IL)
                    / (Y2v + 1.0 + U2 + fatorIva * U2 * V2 * aliqIcms1);
        }
        // These formulas handle a fixed IPI amount X2f: preco loses X2f increased by the ST it
        // generates, instead of IPI being a percentage of P.
        if (X2f > 0.0 && vlpauta == 0.0) {
            double fatorSt = (X2v + 1.0) * V2 * aliqIcms1;
            double numerador;
            if (A2 && X2v > 0.0 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0) {
                numerador = preco - (fatorSt + 1.0) * X2f + X2f * aliqIcms2;
            } else {
                numerador = preco - (fatorSt + 1.0) * X2f;
            }
            precoSemImpostos = numerador / (Y2v + 1.0 - aliqIcms2 + fatorSt);
        }
        if (X2f > 0.0 && vlpauta > 0.0) {
            precoSemImpostos = (A2 && X2v > 0.0 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0
                    ? preco - vlpauta * V2 * aliqIcms1 - X2f + X2f * aliqIcms2
                    : preco - vlpauta * V2 * aliqIcms1 - X2f) / (Y2v + 1.0 - aliqIcms2);
        }
        if (X2f > 0.0 && AA2 && vlpauta == 0.0 && D2.equals(E2)) {
            double fatorIva = X2v + 1.0;
            precoSemImpostos = (preco - ((fatorIva * V2 * aliqIcms1 + 1.0) * X2f + fatorIva * IL * V2 * aliqIcms1))
                    / (Y2v + 1.0 - aliqIcms2);
        }
        if (X2f > 0.0 && AA2 && AB2 && D2.equals(E2)) {
            double fatorSt = (X2v + 1.0) * V2 * aliqIcms1;
            precoSemImpostos = (preco - ((fatorSt + 1.0) * X2f + (fatorSt - aliqIcms2) * IL)) / (Y2v + 1.0);
        }
        // The per-kg IPI, Y2 times the gross weight R13, behaves like the fixed amount in the X2f
        // blocks above.
        if (Y2 > 0.0 && vlpauta == 0.0) {
            if (A2 && X2v > 0.0 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0) {
                double ipiPeso = Y2 * R13;
                double fatorSt = (X2v + 1.0) * V2 * aliqIcms1;
                precoSemImpostos = (preco - (fatorSt + 1.0) * ipiPeso + ipiPeso * aliqIcms2) / (Y2v + 1.0 - aliqIcms2 + fatorSt);
            } else {
                double fatorSt = (X2v + 1.0) * V2 * aliqIcms1;
                precoSemImpostos = (preco - Y2 * R13 * (fatorSt + 1.0)) / (Y2v + 1.0 - aliqIcms2 + fatorSt);
            }
        }
        if (Y2 > 0.0 && vlpauta > 0.0) {
            double numerador;
            if (A2 && X2v > 0.0 && aliqIcms1 > 0.0 && aliqIcms2 > 0.0) {
                double ipiPeso = Y2 * R13;
                numerador = preco - vlpauta * V2 * aliqIcms1 - ipiPeso + ipiPeso * aliqIcms2;
            } else {
                numerador = preco - vlpauta * V2 * aliqIcms1 - Y2 * R13;
            }
            precoSemImpostos = numerador / (Y2v + 1.0 - aliqIcms2);
        }
        if (Y2 > 0.0 && AA2 && vlpauta == 0.0 && D2.equals(E2)) {
            double fatorIva = X2v + 1.0;
            precoSemImpostos = (preco - (Y2 * R13 * (fatorIva * V2 * aliqIcms1 + 1.0) + fatorIva * IL * V2 * aliqIcms1))
                    / (Y2v + 1.0 - aliqIcms2);
        }
        if (Y2 > 0.0 && AA2 && AB2 && D2.equals(E2)) {
            double fatorSt = (X2v + 1.0) * V2 * aliqIcms1;
            precoSemImpostos = (preco - (Y2 * R13 * (fatorSt + 1.0) + (fatorSt - aliqIcms2) * IL)) / (Y2v + 1.0);
        }
        // Entry-based pauta variants: with both entry flags in the same UF, aliqIcms2 applies to
        // IL while the pauta carries aliqIcms1.
        if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0 && AA2
                && AB2 && vlpauta > 0.0 && D2.equals(E2)) {
            precoSemImpostos = (preco - (vlpauta * V2 * aliqIcms1 - IL * aliqIcms2)) / (Y2v + 1.0 + U2);
        }
        if (X2f > 0.0 && AA2 && AB2 && vlpauta > 0.0 && D2.equals(E2)) {
            precoSemImpostos = (preco - (vlpauta * V2 * aliqIcms1 - IL * aliqIcms2) - X2f) / (Y2v + 1.0);
        }
        if (Y2 > 0.0 && AA2 && AB2 && vlpauta > 0.0 && D2.equals(E2)) {
            precoSemImpostos = (preco - (vlpauta * V2 * aliqIcms1 - IL * aliqIcms2) - Y2 * R13) / (Y2v + 1.0);
        }
        // X2 (usavlultentmediobasest) reruns the same-UF entry-based formulas with R15 in place of
        // IL and overrides the earlier results. When the two UFs differ, none of these blocks
        // applies.
        if (X2) {
            // ultima entrada media do mes, ou custo quando nao houver
            if (!(R15 > 0.0)) {
                R15 = IL;
            }
            if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0
                    && vlpauta == 0.0 && D2.equals(E2)) {
                double fatorIva = X2v + 1.0;
                precoSemImpostos = (preco - R15 * fatorIva * V2 * aliqIcms1)
                        / (Y2v + 1.0 + U2 - aliqIcms2 + fatorIva * U2 * V2 * aliqIcms1);
            }
            if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0 && D2.equals(E2)) {
                double fatorIva = X2v + 1.0;
                precoSemImpostos = (preco + (aliqIcms2 - fatorIva * V2 * aliqIcms1) * R15)
                        / (Y2v + 1.0 + U2 + fatorIva * U2 * V2 * aliqIcms1);
            }
            if (X2f > 0.0 && vlpauta == 0.0 && D2.equals(E2)) {
                double fatorIva = X2v + 1.0;
                precoSemImpostos = (preco - ((fatorIva * V2 * aliqIcms1 + 1.0) * X2f + fatorIva * R15 * V2 * aliqIcms1))
                        / (Y2v + 1.0 - aliqIcms2);
            }
            if (X2f > 0.0 && D2.equals(E2)) {
                double fatorSt = (X2v + 1.0) * V2 * aliqIcms1;
                precoSemImpostos = (preco - ((fatorSt + 1.0) * X2f + (fatorSt - aliqIcms2) * R15)) / (Y2v + 1.0);
            }
            if (Y2 > 0.0 && vlpauta == 0.0 && D2.equals(E2)) {
                double fatorIva = X2v + 1.0;
                precoSemImpostos = (preco - (Y2 * R13 * (fatorIva * V2 * aliqIcms1 + 1.0) + fatorIva * R15 * V2 * aliqIcms1))
                        / (Y2v + 1.0 - aliqIcms2);
            }
            if (!trib.isUsavlultentmediobasest()) {
                if (Y2 > 0.0 && D2.equals(E2)) {
                    double fatorSt = (X2v + 1.0) * V2 * aliqIcms1;
                    precoSemImpostos = (preco - (Y2 * R13 * (fatorSt + 1.0) + (fatorSt - aliqIcms2) * R15)) / (Y2v + 1.0);
                }
                if ((U2 > 0.0 || U2 == 0.0) && X2f == 0.0 && Y2 == 0.0
                        && vlpauta > 0.0 && D2.equals(E2)) {
                    precoSemImpostos = (preco - (vlpauta * V2 * aliqIcms1 - R15 * aliqIcms2)) / (Y2v + 1.0 + U2);
                }
                if (X2f > 0.0 && vlpauta > 0.0 && D2.equals(E2)) {
                    precoSemImpostos = (preco - (vlpauta * V2 * aliqIcms1 - R15 * aliqIcms2) - X2f) / (Y2v + 1.0);
                }
            }
            if (Y2 > 0.0 && vlpauta > 0.0 && D2.equals(E2)) {
                precoSemImpostos = (preco - (vlpauta * V2 * aliqIcms1 - R15 * aliqIcms2) - Y2 * R13)
                        / (Y2v + 1.0);
            }
        }

        // Rounding happens before the rate differential is added; "E" and any other code keep full
        // precision.
        String arredondarPed = p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue();
        switch (arredondarPed) {
            case "Y":
                precoSemImpostos = CalcUtil.roundDefault(precoSemImpostos);
                break;
            case "N":
                precoSemImpostos = CalcUtil.roundSale(precoSemImpostos, true);
                break;
        }
        // Rate differential: the result becomes p + p·d. For example, p = 100 and d = 0.1
        // give 100 + 10 = 110.
        if (Y2v > 0.0) {
            double vlComDiferenca = precoSemImpostos * Y2v;
            trib.setVlDiferencaAliquotas(vlComDiferenca);
            precoSemImpostos = precoSemImpostos + trib.getVlDiferencaAliquotas();
        }
        // o preco sem impostos nao pode passar do preco
        if (precoSemImpostos > preco) {
            // The cap follows the rounding mode. Any code other than "Y", "N" or "E" leaves a
            // value above preco unchanged.
            switch (p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue()) {
                case "Y":
                    precoSemImpostos = CalcUtil.roundDefault(preco);
                    break;
                case "N":
                    precoSemImpostos = CalcUtil.roundSale(preco, true);
                    break;
                case "E":
                    precoSemImpostos = preco;
                    break;
            }
        }
        // Carga liquida overrides every formula above in "REG" price-table modes 5 and 6 once ST
        // is calculated: preco 110 with 0.1 gives 110 / 1.1 = 100.
        if (calculadoST && p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")
                && (p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5
                || p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6)
                && !NumberUtils2.isNullOrZero(item.getTributacao().getPercCargaLiquida())) {
            precoSemImpostos = preco / (item.getTributacao().getPercCargaLiquida() + 1.0);
        }
        // The same value goes to valor and to trib for this origin; calcularStPrecoBase reads it
        // from the holder.
        valor.value = precoSemImpostos;
        trib.setPrecoSemImpostos(precoSemImpostos, origem);
    }

    /**
     * Computes ST for one origin of a ST_NORMAL item, where vlBase is price plus IPI and vlIpi the
     * IPI alone. The base follows a fixed precedence: larger-of pauta, farmácia popular pauta
     * fonte, PMPF, PMC, average last entry, then pauta or IVA over price or cost. The result is
     * zeroed for clients and items that do not bear ST, returned through the holders and stored
     * with gravarSt.
     */
    public static void calcularStNormal(Pedido p, PedidoItem item, OrigemPreco origem, double vlBase, double vlIpi, Holder<Double> subsTrib, Holder<Double> basesubsTrib, boolean paramcalcularSemVenda) {
        double vlCustoNormal = item.getEstoque().getCustoNFSemST();
        boolean semCustoNf = NumberUtils2.isNullOrZero(item.getEstoque().getCustoNFSemST());
        Double zero = 0.0D;
        // vlCustoUltEnt is the NF cost without ST, or the last entry value when that cost is
        // missing; it also replaces a zero vlCustoNormal below.
        double vlCustoUltEnt = semCustoNf
                ? item.getEstoqueUltEnt().getVlultent() == null ? 0.0 : item.getEstoqueUltEnt().getVlultent().doubleValue()
                : item.getEstoque().getCustoNFSemST().doubleValue();

        double redbaseicmsvenda = item.getTributacao().getPercbaseredst();
        p.getConfiguracoes().IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE.getValue().booleanValue();
        p.getCliente().getParamTrib().isContribuinte().booleanValue();

        String E2 = p.getFilial().getEstado();
        String F2 = p.getCliente().getUFEnderecoEntrega();

        boolean usaIpiBase = item.getTributacao().isUsaIpiBaseSt();
        boolean usavalorultentbasest = item.getTributacao().isUsavalorultentbasest();
        boolean usaValorUltEnt2 = item.getTributacao().isUsavalorultentbasest2();
        boolean usapmcbasest = item.getTributacao().isUsapmcbasest();
        double pmcMaximo = ObjectFallbacks.defaultIfNull(item.getProduto().getParamComl().getPrecomaxconsum(), zero);

        // base da ST, inicialmente com a pauta fonte
        double baseSt = ObjectFallbacks.defaultIfNull(item.getTributacao().getPautaFonte(), zero);

        double vlpmpf = item.getProduto().getParamComl().getPmpf();
        double icmsInt = item.getTributacao().getPercaliqicms1();
        double icmsUf2 = item.getTributacao().getPercaliqicms2();
        boolean usava = item.getTributacao().isUsavlultentmediobasest();

        double valorultentmes = ObjectFallbacks.defaultIfNull(item.getTabPreco().getVlultentmes(), zero);
        double vlIva = item.getTributacao().getPerciva();
        boolean prodDiferenteCestaBasica = !item.getProduto().isProdutoCestaBasica();
        double percBaseRedSTRJ = item.getTributacao().getPercbasestrj();
        Boolean mostrapvendasemst = item.getTributacao().isMostrapvendasemst();
        boolean usaMaiorBasePauta = false;
        // ST escapes the client and tipo "F" zeroing below only when mostrapvendasemst is set, the
        // call is not a calculation without sale, and the product is flagged isProdutoCestaBasica.
        boolean mostrarSemSt = !(mostrapvendasemst == null || !item.getTributacao().isMostrapvendasemst() || paramcalcularSemVenda);
        boolean clienteCalculaSt = p.getCliente().getParamTrib().isCalculast();
        // ST for tipo "F" clients is allowed by the general setting, or for ST_FONTE items by the
        // fonte-specific setting.
        boolean calcularStPf = p.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue()
                || item.getTipoST().equals(TipoSubstituicao.ST_FONTE) && p.getConfiguracoes().IONV_PED_CALCULAR_ST_FONTE_PESSOA_FISICA.getValue();
        String tipoCalculoSt = p.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue();
        p.getConfiguracoes().IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE.getValue().booleanValue();
        boolean importadoConsumidorFinal = isConsumidorFinalImportado(p, item);
        double vlPauta;
        if (p.getConfiguracoes().IONV_PED_TRIB_UTILIZAR_PAUTA_PRODUTO.getValue()) {
            vlPauta = ObjectFallbacks.defaultIfNull(item.getProduto().getParamTrib().getVlpauta(), zero);
        } else {
            vlPauta = ObjectFallbacks.defaultIfNull(item.getTributacao().getVlpauta(), zero);
        }
        // Farmácia popular needs the config, product and client flags plus a non-zero pauta fonte,
        // which then stays as the ST base.
        boolean calcularFarmaciaPopular = p.getConfiguracoes().IONV_PED_CALCULAR_ST_FARMACIA_POPULAR.getValue().booleanValue()
                && item.getProduto().getParamComl().isFarmaciaPopular()
                && p.getCliente().getParamTrib().isFarmaciaPopular()
                && !NumberUtils2.isNullOrZero(Double.valueOf(baseSt));
        boolean usaPmpf = item.getTributacao().isUsaPMPFbasest()
                && !NumberUtils2.isNullOrZero(Double.valueOf(vlpmpf));
        if (item.getTributacao().isUsaMaiorBasestPauta()
                && !NumberUtils2.isNullOrZero(vlPauta)) {
            usaMaiorBasePauta = true;
        }
        // carga liquida na tributacao por regiao
        if (p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")
                && (p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5
                || p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6)
                && !NumberUtils2.isNullOrZero(item.getTributacao().getPercCargaLiquida())) {
            // The carga liquida path skips every zeroing rule below. The base is vlBase and the ST
            // is vlBase × percentage, so 100 × 0.1 = 10, and that value is also stored as the real
            // ST.
            basesubsTrib.value = vlBase;
            subsTrib.value = vlBase * item.getTributacao().getPercCargaLiquida();
            gravarSt(item, origem, basesubsTrib, subsTrib, subsTrib.value);
            return;
        }
        // The IVA is scaled by the Simples Nacional reduction for Simples Nacional clients when
        // the branch does not apply its own discount and the reduction is non-zero. For example,
        // 0.4 with 0.7 gives 0.28.
        double ivaAjustado = vlIva * (p.getCliente().getParamTrib().isSimplesNacional().booleanValue()
                && !p.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue().booleanValue()
                && !NumberUtils2.isNullOrZero(item.getTributacao().getPercredpvendasimplesnac())
                ? item.getTributacao().getPercredpvendasimplesnac().doubleValue() : 1.0);
        if (vlCustoNormal == 0.0) {
            vlCustoNormal = vlCustoUltEnt;
        }
        if (redbaseicmsvenda == 0.0) {
            redbaseicmsvenda = 1.0;
        }
        // Without IPI in the ST base, IPI is taken out of vlBase and vlIpi is set to 0, so every
        // later "+ vlIpi" adds nothing.
        if (!usaIpiBase) {
            vlBase -= vlIpi;
            vlIpi = 0.0;
        }
        // The ICMS base is the entry cost for same-UF items with usavalorultentbasest2, and the
        // price otherwise. The subtracted vlIpi is 0 when IPI is not in the ST base.
        double vlBaseIcms = (E2.equals(F2) && usaValorUltEnt2 ? vlCustoNormal : vlBase) * 1.0 - vlIpi;
        // CondVenda 10 with transfer tributacao replaces IVA, pauta, both rates and the base
        // reduction with the transfer values, which overrides the Simples Nacional scaling above.
        if (p.getConfiguracoes().IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10.getValue()
                && p.getTipoVenda().getCondVenda() == 10) {
            ivaAjustado = item.getTributacao().getIvaTransf();
            vlPauta = item.getTributacao().getPautaTransf();
            icmsInt = item.getTributacao().getAliqicms1transf();
            icmsUf2 = item.getTributacao().getAliqicms2transf();
            redbaseicmsvenda = item.getTributacao().getPercBaseRedSTTransf();
        }
        double vlIcmsSt;
        double vlSt;
        // In larger-of-pauta mode the base is the reduced pauta when the pauta exceeds vlBase, and
        // otherwise price plus IPI raised by the IVA and reduced. For example, a pauta of 150
        // against a vlBase of 120 gives a base of 150 × reduction.
        if (usaMaiorBasePauta) {
            if (vlPauta > vlBase) {
                baseSt = redbaseicmsvenda * vlPauta;
            } else {
                baseSt = (vlBaseIcms + vlIpi) * (ivaAjustado + 1.0) * redbaseicmsvenda;
            }
            vlIcmsSt = baseSt * icmsInt;
            if (importadoConsumidorFinal) {
                vlBaseIcms += vlIpi;
            }
            vlSt = vlIcmsSt - vlBaseIcms * icmsUf2;
        } else if (!calcularFarmaciaPopular) {
            if (usaPmpf) {
                // PMPF base: the ST is PMPF × icmsInt minus the ICMS base × icmsUf2, with no
                // reduction factor.
                vlSt = vlpmpf * icmsInt - vlBaseIcms * icmsUf2;
                baseSt = vlpmpf;
            } else if (!usapmcbasest || !(pmcMaximo > 0.0)) {
                if (usava) {
                    // With no average entry and no entry cost, ST falls back to the price table's
                    // ST, with pauta or vlBase as the base. Without a pauta, when IPI is present,
                    // (vlBase − vlIpi) × percipivenda × (1 + IVA) × icmsInt is added.
                    if (NumberUtils2.isNullOrZero(valorultentmes)
                            && NumberUtils2.isNullOrZero(vlCustoUltEnt)) {
                        if (!NumberUtils2.isNullOrZero(vlPauta)) {
                            vlSt = ObjectFallbacks.defaultIfNull(item.getTabPreco().getVlST(), zero);
                            baseSt = vlPauta;
                        } else {
                            vlSt = item.getTabPreco().getVlST();
                            if (!NumberUtils2.isNullOrZero(vlIpi)) {
                                vlSt += (vlBase - vlIpi) * ObjectFallbacks.defaultIfNull(item.getProduto().getParamTrib()
                                        .getPercipivenda(), 1.0) * (ivaAjustado + 1.0) * icmsInt;
                            }
                            baseSt = vlBase;
                        }
                    } else {
                        // The base is the month's average entry plus IPI, raised by the IVA and
                        // reduced; the entry cost replaces that average when it is not positive.
                        // The reduced pauta replaces this base only when it exceeds the base times
                        // (1 + getIndiceCompBaseSTMG). With an entry base of 100 and an index of
                        // 0.2, a pauta base of 130 (above 120) is kept, while 110 falls back to
                        // 100.
                        if (!(valorultentmes > 0.0)) {
                            valorultentmes = vlCustoUltEnt;
                        }
                        double baseUltEnt = (valorultentmes + vlIpi) * (ivaAjustado + 1.0) * redbaseicmsvenda;
                        // usa a pauta quando supera a base pela ultima entrada acrescida do indice de MG
                        if (NumberUtils2.isNullOrZero(item.getTributacao().getIndiceCompBaseSTMG())
                                || NumberUtils2.isNullOrZero(vlPauta)
                                || !((baseSt = redbaseicmsvenda * vlPauta)
                                > (item.getTributacao().getIndiceCompBaseSTMG() + 1.0) * baseUltEnt)) {
                            baseSt = baseUltEnt;
                        }
                        // Here icmsUf2 applies to the average entry value, not to the ICMS base.
                        vlSt = baseSt * icmsInt - valorultentmes * icmsUf2;
                    }
                } else {
                    // The branches below each keep the larger of a positive percbasestrj amount
                    // and the rate-based ST. With a base of 140, rates 0.18 and 0.12 and an ICMS
                    // base of 100, the rate-based ST is 25.2 − 12 = 13.2; a percbasestrj of 0.05
                    // gives 7, so 13.2 is kept. In this cesta básica case, usavalorultentbasest2
                    // also adds IPI back to the ICMS base.
                    if (vlIpi == 0.0 && !prodDiferenteCestaBasica) {
                        if (vlPauta != 0.0) {
                            baseSt = vlPauta * redbaseicmsvenda;
                            if (percBaseRedSTRJ > 0.0) {
                                vlSt = baseSt * percBaseRedSTRJ;
                            } else {
                                vlSt = 0.0;
                            }
                            double vlStAliquota = baseSt * icmsInt - (importadoConsumidorFinal || usaValorUltEnt2 ? vlBaseIcms + vlIpi : vlBaseIcms) * icmsUf2;
                            if (!(vlSt > 0.0) || !(vlStAliquota < vlSt)) {
                                vlSt = vlStAliquota;
                            }
                        } else if (!usavalorultentbasest || !E2.equals(F2)) {
                            double vlBaseComIpi = vlBaseIcms + vlIpi;
                            baseSt = (ivaAjustado + 1.0) * vlBaseComIpi * redbaseicmsvenda;
                            if (percBaseRedSTRJ > 0.0) {
                                vlSt = baseSt * percBaseRedSTRJ;
                            } else {
                                vlSt = 0.0;
                            }
                            double vlStAliquota = baseSt * icmsInt
                                    - (importadoConsumidorFinal || usaValorUltEnt2 ? vlBaseComIpi * icmsUf2 : vlBaseIcms * icmsUf2);
                            if (!(vlSt > 0.0) || !(vlStAliquota < vlSt)) {
                                vlSt = vlStAliquota;
                            }
                        } else {
                            baseSt = (vlCustoNormal + vlIpi) * (ivaAjustado + 1.0) * redbaseicmsvenda;
                            if (percBaseRedSTRJ > 0.0) {
                                vlSt = baseSt * percBaseRedSTRJ;
                            } else {
                                vlSt = 0.0;
                            }
                            double vlStAliquota = baseSt * icmsInt - (importadoConsumidorFinal || usaValorUltEnt2 ? vlBaseIcms + vlIpi : vlBaseIcms) * icmsUf2;
                            if (!(vlSt > 0.0) || !(vlStAliquota < vlSt)) {
                                vlSt = vlStAliquota;
                            }
                        }
                    } else if (vlPauta != 0.0) {
                        baseSt = vlPauta * redbaseicmsvenda;
                        if (percBaseRedSTRJ > 0.0) {
                            vlSt = baseSt * percBaseRedSTRJ;
                        } else {
                            vlSt = 0.0;
                        }
                        double vlStAliquota = baseSt * icmsInt - (importadoConsumidorFinal || usaValorUltEnt2 ? vlBaseIcms + vlIpi : vlBaseIcms) * icmsUf2;
                        if (!(vlSt > 0.0) || !(vlStAliquota < vlSt)) {
                            vlSt = vlStAliquota;
                        }
                    } else if (!usavalorultentbasest || !E2.equals(F2)) {
                        // Outside the cesta básica case, only isConsumidorFinalImportado adds IPI
                        // back to the base that icmsUf2 is charged on.
                        double vlBaseComIpi = vlBaseIcms + vlIpi;
                        baseSt = (ivaAjustado + 1.0) * vlBaseComIpi * redbaseicmsvenda;
                        if (percBaseRedSTRJ > 0.0) {
                            vlSt = baseSt * percBaseRedSTRJ;
                        } else {
                            vlSt = 0.0;
                        }
                        double vlStAliquota = baseSt * icmsInt - (importadoConsumidorFinal ? vlBaseComIpi * icmsUf2 : vlBaseIcms * icmsUf2);
                        if (!(vlSt > 0.0) || !(vlStAliquota < vlSt)) {
                            vlSt = vlStAliquota;
                        }
                    } else {
                        baseSt = (vlCustoNormal + vlIpi) * (ivaAjustado + 1.0) * redbaseicmsvenda;
                        if (percBaseRedSTRJ > 0.0) {
                            vlSt = baseSt * percBaseRedSTRJ;
                        } else {
                            vlSt = 0.0;
                        }
                        double vlStAliquota = baseSt * icmsInt - (importadoConsumidorFinal ? vlBaseIcms + vlIpi : vlBaseIcms) * icmsUf2;
                        if (!(vlSt > 0.0) || !(vlStAliquota < vlSt)) {
                            vlSt = vlStAliquota;
                        }
                    }
                }
            } else {
                // PMC base: getPrecomaxconsum times the base reduction.
                baseSt = pmcMaximo * redbaseicmsvenda;
                vlIcmsSt = baseSt * icmsInt;
                vlSt = vlIcmsSt - vlBaseIcms * icmsUf2;
            }
        } else {
            // Farmácia popular keeps baseSt as the pauta fonte read at the start of the method.
            vlIcmsSt = baseSt * icmsInt;
            vlSt = vlIcmsSt - vlBaseIcms * icmsUf2;
        }
        // The base is cleared when both ICMS rates are 0 and any of pauta, IVA or PMC is 0.
        if ((vlPauta == 0.0 || ivaAjustado == 0.0 || pmcMaximo == 0.0) && icmsInt == 0.0 && icmsUf2 == 0.0) {
            baseSt = 0.0;
        }
        if (!mostrarSemSt || mostrarSemSt && prodDiferenteCestaBasica) {
            if (!clienteCalculaSt) {
                vlSt = 0.0;
            }
            if (!calcularStPf && p.getCliente().getTipoFJ().equals("F")) {
                vlSt = 0.0;
            }
        }
        // Rounding comes before the negative clamp, and gravarSt stores this rounded, unclamped
        // value as the real ST.
        if (p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue().equals("Y")) {
            vlSt = arredondarPorTipo(vlSt, tipoCalculoSt);
        } else if (p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue().equals("N")) {
            vlSt = CalcUtil.roundSale(vlSt, true);
        }
        double baseStFinal = 0.0;
        double vlStFinal = vlSt < 0.0 ? 0.0 : vlSt;
        // Clients that do not calculate ST, isPessoaFisicaEfetiva clients with ST for them off,
        // CondVenda 9 with Tv9IsentoSt, and products where isEscalaRelevante is false all end with
        // base and value 0.
        if (!p.getCliente().getParamTrib().isCalculast()
                || !p.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() && ClienteBLL.isPessoaFisicaEfetiva(p)) {
            vlStFinal = 0.0;
            baseSt = 0.0;
        }
        if (p.getTipoVenda().getCondVenda() == 9 && item.getTributacao().isTv9IsentoSt()) {
            vlStFinal = 0.0;
            baseSt = 0.0;
        }
        if (!item.getProduto().isEscalaRelevante()) {
            vlStFinal = 0.0;
            baseSt = 0.0;
        }
        // For cozinha industrial pairs, the value is zeroed and baseStFinal stays at 0, so baseSt
        // is published only in the other cases.
        if (item.getProduto().getParamTrib().isIsentostCozinhaIndustrial()
                && p.getCliente().getParamTrib().isCozinhaIndustrial()) {
            vlStFinal = 0.0;
        } else {
            baseStFinal = baseSt;
        }
        basesubsTrib.value = baseStFinal;
        subsTrib.value = vlStFinal;
        gravarSt(item, origem, basesubsTrib, subsTrib, vlSt);
    }


    /**
     * Computes ST for a ST_FONTE item. The base is the price (or the same-UF last entry plus sale
     * IPI) raised by the fonte IVA, or the farmácia popular pauta, PMPF or PMC in that precedence,
     * then reduced. aliqIcms2Fonte on the origin's stored price without taxes is subtracted.
     * Example: base 100, fonte IVA 0.3 and rate 0.18 give 23.4; a price without taxes of 90 at
     * 0.12 removes 10.8, leaving 12.6.
     */
    public static void calcularStFonte(Pedido p, PedidoItem item, OrigemPreco origem, double vlBase, double vlIpi, Holder<Double> subsTrib, Holder<Double> basesubsTrib) {
        double vlUltEnt = NumberUtils2.isNullOrZero(item.getEstoqueUltEnt().getVlultent()) ? 0.0
                : item.getEstoqueUltEnt().getVlultent().doubleValue();
        double vlIpiVenda = NumberUtils2.isNullOrZero(item.getImpostos().getValorIPI_PrecoVenda()) ? 0.0
                : item.getImpostos().getValorIPI_PrecoVenda().doubleValue();
        item.isPossuiPoliticaPrecoFixo();
        if (item.getPoliticaPrecoFixo() != null) {
            item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional();
        }
        boolean importadoConsumidorFinal = isConsumidorFinalImportado(p, item);
        boolean calcularFarmaciaPopular = p.getConfiguracoes().IONV_PED_CALCULAR_ST_FARMACIA_POPULAR.getValue().booleanValue()
                && item.getProduto().getParamComl().isFarmaciaPopular()
                && p.getCliente().getParamTrib().isFarmaciaPopular()
                && !NumberUtils2.isNullOrZero(item.getTributacao().getPautaFonte());
        boolean usaPmpf = item.getTributacao().isUsaPMPFbasest()
                && !NumberUtils2.isNullOrZero(Double.valueOf(item.getProduto().getParamComl().getPmpf()));
        boolean usaPmc = item.getTributacao().isUsapmcbasest().booleanValue()
                && !NumberUtils2.isNullOrZero(item.getProduto().getParamComl().getPrecomaxconsum());
        double precoSemImpostos;
        switch (origem) {
            case VENDA:
                precoSemImpostos = item.getImpostos().getPrecoVenda_SemImpostos();
                break;
            case TABELA:
                precoSemImpostos = item.getImpostos().getPrecoTabela_SemImpostos();
                break;
            case CONTA_CORRENTE:
                precoSemImpostos = item.getImpostos().getPrecoBaseCC_SemImpostos();
                break;
            default:
                precoSemImpostos = 0.0;
                break;
        }
        double vlBaseIcms;
        // Without IPI in the ST base, the ICMS base excludes IPI and the sale IPI added to a
        // last-entry base becomes 0.
        if (!item.getTributacao().isUsaIpiBaseSt()) {
            vlBaseIcms = vlBase - vlIpi;
            vlIpiVenda = 0.0;
        } else {
            vlBaseIcms = vlBase;
        }
        double fatorBaseIcms;
        if (item.getTributacao().isUsabaseicmreduzida()) {
            fatorBaseIcms = PedidoPrecoUtils.calcularBaseReducao(p, item);
        } else {
            fatorBaseIcms = 1.0;
        }
        if (!NumberUtils2.isNullOrZero(item.getImpostos().getPercReducaoSimplesNacional())
                && !p.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue()) {
            item.getImpostos().getPercReducaoSimplesNacional().doubleValue();
        }
        double vlBaseSt = item.getTributacao().isUsavalorultentbasest().booleanValue()
                && p.getCliente().getUFEnderecoEntrega().equals(p.getFilial().getEstado()) ? vlUltEnt + vlIpiVenda : vlBase;
        // A reduction of 0 means none, because the multiplications below run only when it is
        // positive. It is set to 0 for tipo "F" clients with isUtilizaIeSimplificada while
        // IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE is on, for ICMS-exempt clients and for
        // CondVenda 7.
        double redBaseStFonte = ObjectFallbacks.firstNonZero(1.0, item.getTributacao().getPercbaseredstfonte());
        if (p.getCliente().getParamTrib().isUtilizaIeSimplificada() && p.getCliente().getTipoFJ().equals("F")
                && p.getConfiguracoes().IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE.getValue()) {
            redBaseStFonte = 0.0;
        }
        if (p.getCliente().getParamTrib().isIsentoIcms() || p.getTipoVenda().getCondVenda() == 7) {
            redBaseStFonte = 0.0;
        }
        double aliqIcms1Fonte = item.getTributacao().getPercaliqicms1fonte();
        double aliqIcms2Fonte = item.getTributacao().getPercaliqicms2fonte();
        // IVA fonte: "S" usa o do cliente, "M" usa o maior entre cliente e tributacao
        double ivaFonteTributacao = !p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("N")
                && !NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getIvaFonte())
                ? 0.0 : item.getTributacao().getIvaFonte().doubleValue() / 100.0;
        // Any flag other than "N" with a non-zero client IVA zeroes the tributacao value, so only
        // "S" and "M" can then give a positive fonte IVA. With a zero client IVA the tributacao
        // value is used. Under "M", a client value of 25 against a tributacao value of 35 gives
        // 0.35.
        double ivaFonte = p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("S")
                && !NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getIvaFonte())
                ? p.getCliente().getParamTrib().getIvaFonte().doubleValue() / 100.0 : ivaFonteTributacao;
        if (p.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("M")) {
            if (NumberUtils2.isNullOrZero(p.getCliente().getParamTrib().getIvaFonte())) {
                ivaFonte = 0.0;
            } else {
                ivaFonte = p.getCliente().getParamTrib().getIvaFonte() / 100.0;
            }
            double ivaFonteTrib;
            if (NumberUtils2.isNullOrZero(item.getTributacao().getIvaFonte())) {
                ivaFonteTrib = 0.0;
            } else {
                ivaFonteTrib = item.getTributacao().getIvaFonte() / 100.0;
            }
            if (!(ivaFonte > ivaFonteTrib)) {
                ivaFonte = ivaFonteTrib;
            }
        }
        p.getCliente().getParamTrib().isSimplesNacional().booleanValue();
        // With isUsaredICMNormVendaStFonte, the price without taxes on which the subtracted ICMS
        // is charged is also reduced.
        if (item.getTributacao().isUsaredICMNormVendaStFonte() && redBaseStFonte > 0.0) {
            precoSemImpostos *= redBaseStFonte;
        }
        double baseSt = vlBaseSt * (ivaFonte + 1.0);
        if (calcularFarmaciaPopular) {
            baseSt = item.getTributacao().getPautaFonte();
            redBaseStFonte = 0.0;
        } else if (usaPmpf) {
            baseSt = item.getProduto().getParamComl().getPmpf();
        } else if (usaPmc) {
            baseSt = item.getProduto().getParamComl().getPrecomaxconsum();
        }
        if (redBaseStFonte > 0.0) {
            baseSt *= redBaseStFonte;
        }
        // The result is the larger of percbasestrj × base and the rate-based ST, clamped at 0.
        // Rounding applies unless the mode is "E", and isPessoaFisicaEfetiva clients without ST
        // for them end with base and value 0.
        double vlSt = item.getTributacao().getPercbasestrj() * baseSt;
        double vlStAliquota = aliqIcms1Fonte * baseSt - (importadoConsumidorFinal ? vlBaseIcms * fatorBaseIcms * aliqIcms2Fonte : precoSemImpostos * fatorBaseIcms * aliqIcms2Fonte);
        if (!(vlStAliquota < vlSt)) {
            vlSt = vlStAliquota;
        }
        double vlStFinal;
        if (vlSt < 0.0) {
            vlStFinal = 0.0;
        } else {
            vlStFinal = vlSt;
        }
        if (!p.getConfiguracoes().IONV_PED_ARREDONDAR_IMPOSTOS.getValue().equals("E")) {
            vlStFinal = arredondarPorTipo(vlStFinal, p.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue());
        }
        if (!p.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() && ClienteBLL.isPessoaFisicaEfetiva(p)) {
            baseSt = 0.0;
            vlStFinal = 0.0;
        }
        basesubsTrib.value = baseSt;
        subsTrib.value = vlStFinal;
        // gravarSt receives the unrounded, unclamped amount as the real ST.
        gravarSt(item, origem, basesubsTrib, subsTrib, vlSt);
    }

    /**
     * Computes ST from the client's getMargemmva and getPercargatribmedia; calcularStCompleto uses
     * it for UF "MT". In "REG" mode it is just vlTotalVenda × carga liquida, with vlTotalVenda as
     * the base. Otherwise the base is ICMS plus ST divided by the first rate. Cross-UF example
     * before rounding: vlTotalVenda 100, vlIpi 0, Z3 0.1, AA5 0.12 and Z4 0.18 give ICMS 12, ST 10
     * and a base of 22 / 0.18 ≈ 122.22.
     */
    public static void calcularStMva(Pedido p, PedidoItem item, OrigemPreco origem, double vlTotalVenda, double vlIpi, Holder<Double> subsTrib, Holder<Double> basesubsTrib) {
        if (p.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("REG")) {
            double cargaLiquida = ObjectFallbacks.defaultIfNull(item.getTributacao().getPercCargaLiquida(), 0.0);
            basesubsTrib.value = vlTotalVenda;
            subsTrib.value = vlTotalVenda * cargaLiquida;
            gravarSt(item, origem, basesubsTrib, subsTrib, subsTrib.value);
            return;
        }
        double Z4 = item.getTributacao().getPercaliqicms1();
        double AA5 = item.getTributacao().getPercaliqicms2();
        String C2 = p.getFilial().getEstado();
        String C5 = p.getCliente().getUFEnderecoEntrega();
        double W3 = p.getCliente().getParamTrib().getMargemmva();
        double Z3 = p.getCliente().getParamTrib().getPercargatribmedia();
        boolean calcularSt = p.getCliente().getParamTrib().isCalculast();
        String arredondarTipo = p.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue();
        double vlStCalculate;
        double vlbaseSt;

        if (Z4 != 0 || AA5 != 0) { //ST existe quando alguma aliquota nao e 0
            if (C2.equals(C5)) {
                //mesma UF: margem MVA e carga tributaria media
                if (W3 != 0 && Z3 != 0) {
                    // In the same UF the ST is (vlTotalVenda + vlIpi) × W3 × Z3, with each step
                    // rounded by the ST type. W3 0.3 and Z3 0.1 on 100 give 3, and with Z4 0.18
                    // the base is (18 + 3) / 0.18 ≈ 116.67.
                    double vlIcms = arredondarPorTipo(vlTotalVenda * Z4, arredondarTipo);
                    vlStCalculate = arredondarPorTipo(arredondarPorTipo((vlTotalVenda + vlIpi) * W3, arredondarTipo) * Z3, arredondarTipo);
                    vlbaseSt = arredondarPorTipo(CalcUtil.safeDivide(vlIcms + vlStCalculate, Z4), arredondarTipo);
                } else {
                    vlbaseSt = 0.0D;
                    vlStCalculate = 0.0D;
                }
            } else if (Z3 != 0) {
                //outra UF: carga tributaria media
                double vlIcms = arredondarPorTipo(vlTotalVenda * AA5, arredondarTipo);
                vlStCalculate = arredondarPorTipo((vlTotalVenda + vlIpi) * Z3, arredondarTipo);
                vlbaseSt = arredondarPorTipo(CalcUtil.safeDivide(vlIcms + vlStCalculate, Z4), arredondarTipo);
            } else {
                vlbaseSt = 0.0D;
                vlStCalculate = 0.0D;
            }
        } else {
            vlbaseSt = 0.0D;
            vlStCalculate = 0.0D;
        }
        // A client that does not calculate ST keeps the base but gets an ST of 0. Negatives are
        // clamped only in the holder; gravarSt stores the unclamped value.
        if (!calcularSt) {
            vlStCalculate = 0.0D;
        }
        double vlStFinal = vlStCalculate < 0 ? 0.0D : vlStCalculate;
        basesubsTrib.value = W3 != 0 && Z3 != 0 || Z4 != 0 || AA5 != 0 ? vlbaseSt : 0.0D;
        subsTrib.value = vlStFinal;
        gravarSt(item, origem, basesubsTrib, subsTrib, vlStCalculate);
    }

    /**
     * Records a zero base and ST for the origin, so the origin is still flagged as calculated.
     */
    public static void zerarSt(PedidoItem item, OrigemPreco origem, Holder<Double> subsTrib, Holder<Double> basesubsTrib) {
        basesubsTrib.value = subsTrib.value = 0.0D;
        gravarSt(item, origem, basesubsTrib, subsTrib, 0.0D);
    }


    /**
     * Returns through valdecimal the amount that calcularReducaoSimplesNacional uses as its
     * reduction. When perciva and vlpauta are 0 and aliqIcms1 does not exceed aliqIcms2, it is the
     * ST paid at the last entry minus the ST recomputed from entry data. When precisaCalcularSt is
     * false, it is the gap between the origin's price and its rebuilt price with IPI and ST.
     * Otherwise it is 0.
     */
    public static void calcularStPrecoBase(Pedido p, PedidoItem item, OrigemPreco origem, Holder<Double> valdecimal, boolean recalcular) {
        double percIpi = item.getProduto().getParamTrib().getPercipivenda() == null ? 0.0D
                : item.getProduto().getParamTrib().getPercipivenda().doubleValue();
        double redBaseSt = item.getTributacao().getPercbaseredst() == null ? 0.0D : item.getTributacao().getPercbaseredst();
        double redSimplesNac = item.getTributacao().getPercredpvendasimplesnac() == null ? 0.0D : item.getTributacao().getPercredpvendasimplesnac();
        String ufFilial = p.getFilial().getEstado();
        String ufCliente = p.getCliente().getUFEnderecoEntrega();
        boolean alteraFatorAjusteIva = item.getTributacao().isAlteraFatorAjusteIvaSimplesNacional();
        double perciva = item.getTributacao().getPerciva();
        double vlpauta = item.getTributacao().getVlpauta();
        double aliqIcms1 = item.getTributacao().getPercaliqicms1();
        double aliqIcms2 = item.getTributacao().getPercaliqicms2();
        // Last-entry rates arrive as percentages and are divided by 100, while tributacao rates
        // are used as fractions. A missing entry IVA becomes 1.0, which makes its IVA factor 1 ×
        // fatorSimplesNac + 1.
        double aliqIcms2UltEnt = item.getEstoqueUltEnt().getAliqicms2ultent() == null ? 0.0D : item.getEstoqueUltEnt().getAliqicms2ultent() / 100.0;
        double aliqIcms1UltEnt = item.getEstoqueUltEnt().getAliqicms1ultent() == null ? 0.0D : item.getEstoqueUltEnt().getAliqicms1ultent() / 100.0;
        double aliqExtGuiaUltEnt = item.getEstoqueUltEnt().getPercaliqextguiaultent() == null ? 0.0D : item.getEstoqueUltEnt().getPercaliqextguiaultent() / 100.0;
        double custoNfSemSt = item.getEstoque().getCustoNFSemST() == null ? 0.0D : item.getEstoque().getCustoNFSemST();
        double custoNfGuiaUltEnt = item.getEstoqueUltEnt().getCustonfsemstguiaultent() == null ? 0.0D : item.getEstoqueUltEnt().getCustonfsemstguiaultent();
        double ivaUltEnt = NumberUtils2.isNullOrZero(item.getEstoqueUltEnt().getIvaultent()) ? 1.0D : item.getEstoqueUltEnt().getIvaultent() / 100.0;
        // fatorSimplesNac is the Simples Nacional reduction, or 1 when that is zero, and it scales
        // the entry IVA.
        double fatorSimplesNac = redSimplesNac == 0.0 ? 1.0D : redSimplesNac;
        double baseIcmsUltEnt = item.getEstoqueUltEnt().getBaseicmsultent() == null ? 0.0D : item.getEstoqueUltEnt().getBaseicmsultent();
        double vlFreteConhecUltEnt = item.getEstoqueUltEnt().getVlfreteconhecultent() == null ? 0.0D : item.getEstoqueUltEnt().getVlfreteconhecultent();
        double percIcmsFreteFobUltEnt = item.getEstoqueUltEnt().getPercicmsfretefobstultent() == null ? 0.0D : item.getEstoqueUltEnt().getPercicmsfretefobstultent();
        double vlStUltEnt = item.getEstoqueUltEnt().getVlstultent() == null ? 0.0D : item.getEstoqueUltEnt().getVlstultent();
        double vlStGuiaUltEnt = item.getEstoqueUltEnt().getVlstguiaultent() == null ? 0.0D : item.getEstoqueUltEnt().getVlstguiaultent();
        double redBaseIvaUltEnt = NumberUtils2.isNullOrZero(item.getEstoqueUltEnt().getRedbaseivaultent()) ? 1.0D : item.getEstoqueUltEnt().getRedbaseivaultent();
        boolean calculaIpiVenda = p.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue();
        String tipoCalculoIpi = p.getConfiguracoes().IONV_PED_TIPO_CALCULO_IPI.getValue();
        double redSnIva = redSimplesNac;
        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue();
        double vlPautaIpi = item.getProduto().getParamTrib().getVlpautaipivenda() == null ? 0.0D : item.getProduto().getParamTrib().getVlpautaipivenda();
        double vlIpiPorKg = item.getProduto().getParamTrib().getVlipiporkevenda() == null ? 0.0D : item.getProduto().getParamTrib().getVlipiporkevenda();
        double pesoBruto = item.getProduto().getParamFrete().getPesobruto();
        boolean calcularStComIpi = p.getConfiguracoes().IONV_PED_CALCULAR_ST_COM_IPI.getValue();
        double precoVenda;
        switch (origem) {
            case VENDA:
                precoVenda = item.getPrecoVenda();
                break;
            case TABELA:
                precoVenda = item.getPrecoTabela();
                break;
            case CONTA_CORRENTE:
                precoVenda = item.getPrecoBaseContaCorrente();
                break;
            default:
                precoVenda = 0.0D;
                break;
        }
        if (redBaseSt == 0.0) {
            redBaseSt = 1.0;
        }
        if (redSimplesNac == 0.0) {
            redSnIva = 1.0;
        }
        double vlSt;
        if (ufFilial.equals(ufCliente) && alteraFatorAjusteIva && perciva == 0.0
                && vlpauta == 0.0 && aliqIcms1 <= aliqIcms2) {
            // ST ja recolhida na ultima entrada, com fator de ajuste do IVA
            double fatorAliq1 = 1.0 - aliqIcms1UltEnt;
            // Example: entry rates 0.18 and 0.12 give fatorNormal = 0.88 / 0.82 ≈ 1.0732. A cost
            // of 100 with an entry IVA of 0.4 then gives 100 × 1.4 × 1.0732 × 0.18 ≈ 27.04. Minus
            // an entry ICMS of 100 × 0.12 = 12, that leaves 15.04, and a paid entry ST of 20
            // leaves a difference of 4.96.
            double fatorNormal = (1.0 - aliqIcms2UltEnt) / fatorAliq1;
            double fatorGuia = (1.0 - aliqExtGuiaUltEnt) / fatorAliq1;
            double vlStGuia;
            double vlStNormal;
            // The NF cost without ST feeds the normal part and the guia cost feeds the guia part.
            // With one positive and the other 0, only that part is computed; with both positive,
            // both are; with neither positive, both are 0. Each part is clamped at 0.
            if (custoNfSemSt != 0.0 || custoNfGuiaUltEnt != 0.0) {
                if (custoNfSemSt > 0.0 && custoNfGuiaUltEnt == 0.0) {
                    vlStNormal = custoNfSemSt * (ivaUltEnt * fatorSimplesNac + 1.0) * fatorNormal * aliqIcms1UltEnt - baseIcmsUltEnt * aliqIcms2UltEnt;
                    vlStGuia = 0.0;
                    if (vlStNormal < 0.0) {
                        vlStNormal = 0.0;
                    }
                } else if (custoNfSemSt == 0.0 && custoNfGuiaUltEnt > 0.0) {
                    vlStGuia = custoNfGuiaUltEnt * (ivaUltEnt * fatorSimplesNac + 1.0) * fatorGuia * aliqIcms1UltEnt - (baseIcmsUltEnt * aliqExtGuiaUltEnt + vlFreteConhecUltEnt * percIcmsFreteFobUltEnt / 100.0);
                    vlStNormal = 0.0;
                    if (vlStGuia < 0.0) {
                        vlStGuia = 0.0;
                    }
                } else if (!(custoNfSemSt > 0.0) || !(custoNfGuiaUltEnt > 0.0)) {
                    vlStGuia = 0.0;
                    vlStNormal = 0.0;
                } else {
                    double fatorIva = ivaUltEnt * fatorSimplesNac + 1.0;
                    vlStNormal = custoNfSemSt * fatorIva * fatorNormal * aliqIcms1UltEnt - baseIcmsUltEnt * aliqIcms2UltEnt;
                    if (vlStNormal < 0.0) {
                        vlStNormal = 0.0;
                    }
                    vlStGuia = custoNfGuiaUltEnt * fatorIva * fatorGuia * aliqIcms1UltEnt - vlFreteConhecUltEnt * aliqExtGuiaUltEnt;
                    if (vlStGuia < 0.0) {
                        vlStGuia = 0.0;
                    }
                }
            } else {
                vlStGuia = 0.0;
                vlStNormal = 0.0;
            }
            // Only positive differences between the paid and the recomputed ST count. The sum is
            // rounded to two places half up, and a zero Simples Nacional reduction forces the
            // result to 0.
            double difNormal = vlStUltEnt - vlStNormal;
            double difGuia = vlStGuiaUltEnt - vlStGuia;
            double difTotal = (difGuia < 0.0 ? 0.0 : difGuia) + (difNormal < 0.0 ? 0.0 : difNormal);
            vlSt = RoundUtils.round(difTotal < 0.0 ? 0.0 : difTotal, 2,
                    RoundUtils.RoundMode.ROUND_HALF_UP);
            if (redSimplesNac == 0.0) {
                vlSt = 0.0;
            }
        } else if (perciva == 0.0 && vlpauta == 0.0 && aliqIcms1 <= aliqIcms2) {
            // ST ja recolhida na ultima entrada, com reducao da base do IVA
            double vlStGuia;
            double vlStNormal;
            // Same split as above, with redBaseIvaUltEnt (1 when missing) in place of the
            // rate-ratio factors.
            if (custoNfSemSt != 0.0 || custoNfGuiaUltEnt != 0.0) {
                if (custoNfSemSt > 0.0 && custoNfGuiaUltEnt == 0.0) {
                    vlStNormal = custoNfSemSt * (ivaUltEnt * fatorSimplesNac + 1.0) * redBaseIvaUltEnt * aliqIcms1UltEnt - baseIcmsUltEnt * aliqIcms2UltEnt;
                    vlStGuia = 0.0;
                    if (vlStNormal < 0.0) {
                        vlStNormal = 0.0;
                    }
                } else if (custoNfSemSt == 0.0 && custoNfGuiaUltEnt > 0.0) {
                    vlStGuia = custoNfGuiaUltEnt * (ivaUltEnt * fatorSimplesNac + 1.0) * redBaseIvaUltEnt * aliqIcms1UltEnt - (baseIcmsUltEnt * aliqExtGuiaUltEnt + vlFreteConhecUltEnt * percIcmsFreteFobUltEnt / 100.0);
                    vlStNormal = 0.0;
                    if (vlStGuia < 0.0) {
                        vlStGuia = 0.0;
                    }
                } else if (!(custoNfSemSt > 0.0) || !(custoNfGuiaUltEnt > 0.0)) {
                    vlStGuia = 0.0;
                    vlStNormal = 0.0;
                } else {
                    double fatorIva = ivaUltEnt * fatorSimplesNac + 1.0;
                    vlStNormal = custoNfSemSt * fatorIva * redBaseIvaUltEnt * aliqIcms1UltEnt - baseIcmsUltEnt * aliqIcms2UltEnt;
                    if (vlStNormal < 0.0) {
                        vlStNormal = 0.0;
                    }
                    vlStGuia = custoNfGuiaUltEnt * fatorIva * redBaseIvaUltEnt * aliqIcms1UltEnt - vlFreteConhecUltEnt * aliqExtGuiaUltEnt;
                    if (vlStGuia < 0.0) {
                        vlStGuia = 0.0;
                    }
                }
            } else {
                vlStGuia = 0.0;
                vlStNormal = 0.0;
            }
            double difNormal = vlStUltEnt - vlStNormal;
            double difGuia = vlStGuiaUltEnt - vlStGuia;
            double difTotal = (difGuia < 0.0 ? 0.0 : difGuia) + (difNormal < 0.0 ? 0.0 : difNormal);
            vlSt = RoundUtils.round(difTotal < 0.0 ? 0.0 : difTotal, 2,
                    RoundUtils.RoundMode.ROUND_HALF_UP);
            if (redSimplesNac == 0.0) {
                vlSt = 0.0;
            }
        } else if (!precisaCalcularSt(p, item)) {
            // diferenca entre o preco e o preco sem impostos acrescido de IPI e ST
            Holder<Double> precoSemImpostos = new Holder<>(0.0D);
            // The origin's price without taxes is rebuilt first; the recalcular flag is passed on
            // as paramcalcularSemVenda.
            calcularPrecoSemImposto(p, item, origem, precoSemImpostos, recalcular);
            double vlIpiCalculado;
            // IPI on the rebuilt price uses the percentage when it is positive, otherwise per-kg
            // IPI times gross weight, otherwise the fixed pauta, and is rounded by the IPI
            // calculation type.
            if (calculaIpiVenda) {
                double vlIpiFixo = vlIpiPorKg > 0.0 ? pesoBruto * vlIpiPorKg : !(vlPautaIpi > 0.0) ? 0.0 : vlPautaIpi;
                vlIpiCalculado = percIpi > 0.0 ? precoSemImpostos.value.doubleValue() * percIpi : vlIpiFixo;
            } else {
                vlIpiCalculado = 0.0;
            }
            double vlIpi = arredondarPorTipo(vlIpiCalculado, tipoCalculoIpi);
            double precoBase = precoSemImpostos.value;
            double precoIcms = precoSemImpostos.value;
            double precoBaseSt = calcularStComIpi ? precoSemImpostos.value.doubleValue() + vlIpi : precoBase;
            // The ST on the rebuilt price is the base (optionally including IPI) raised by the IVA
            // and reductions, with zero factors read as 1, or else the pauta, times aliqIcms1,
            // minus aliqIcms2 on the price. Example: price 100, IVA 0.4 and rates 0.18 and 0.12
            // give 13.2 and a rebuilt price of 113.2; a sale price of 120 yields 6.8. A zero ST,
            // or a rebuilt price at or above the sale price, yields 0.
            double vlStCalculado = (vlpauta == 0.0
                    ? precoBaseSt * (perciva * (redSnIva == 0.0 ? 1.0 : redSnIva) + 1.0) * (redBaseSt == 0.0 ? 1.0 : redBaseSt) * aliqIcms1
                    : vlpauta * aliqIcms1) - precoIcms * aliqIcms2;
            if (vlStCalculado < 0.0) {
                vlStCalculado = 0.0;
            }
            double precoComImpostos = precoSemImpostos.value + vlStCalculado;
            if (calculaIpiVenda) {
                precoComImpostos += vlIpi;
            }
            vlSt = 0.0;
            if (vlStCalculado != 0.0 && precoComImpostos < precoVenda) {
                vlSt = precoVenda - precoComImpostos;
            }
        } else {
            vlSt = 0.0;
        }
        valdecimal.value = vlSt;
    }

    /**
     * True for a consumidor final client buying a product whose importado code is "S" or "D",
     * delivered to a UF other than the branch's, when the tributacao has isAgregaripicalculost.
     * calcularStNormal and calcularPrecoSemImposto then charge the second ICMS rate on a base that
     * includes IPI.
     */
    private static boolean isConsumidorFinalImportado(Pedido p, PedidoItem item) {
        return (p.getCliente().isConsumidorFinal() && (item.getProduto().getParamComl().getImportado().equals("S") || item.getProduto().getParamComl().getImportado().equals("D")))
                && (!p.getFilial().getEstado().equals(p.getCliente().getUFEnderecoEntrega()))
                && (item.getTributacao().isAgregaripicalculost());
    }

    /**
     * Builds the FilterSet shared by the CBS and IBS lookups from branch, product, NCM, client UF
     * and IBGE city, CondVenda, client classification and product merchandise type. The
     * public-body filter is true when either the state or the federal flag is set.
     */
    private FilterSet buildIbsCbsFilter(Pedido pedido, PedidoItem item) {
        FilterSet filters = new FilterSet();
        filters.addFilter(TributacaoIbsCbsFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(TributacaoIbsCbsFilter.CODPROD(item.getProduto().getCodprod()));
        filters.addFilter(TributacaoIbsCbsFilter.CODNCM(item.getProduto().getDadosAdicionais().getNbm()));
        filters.addFilter(TributacaoIbsCbsFilter.CODUF(pedido.getCliente().getUFEnderecoEntrega()));
        filters.addFilter(TributacaoIbsCbsFilter.CODCIDADE(pedido.getCliente().getCodcidadeIBGE()));
        filters.addFilter(TributacaoIbsCbsFilter.TIPO_VENDA(pedido.getTipoVenda().getCondVenda()));
        filters.addFilter(TributacaoIbsCbsFilter.TIPO_EMPRESA(pedido.getCliente().getParamTrib().getTipoEmpresa()));
        filters.addFilter(TributacaoIbsCbsFilter.CONSUMIDOR_FINAL(pedido.getCliente().isConsumidorFinal()));
        filters.addFilter(TributacaoIbsCbsFilter.TIPO_PESSOA(pedido.getCliente().getTipoFJ()));
        filters.addFilter(TributacaoIbsCbsFilter.CONTRIBUINTE(pedido.getCliente().getParamTrib().isContribuinte()));
        filters.addFilter(TributacaoIbsCbsFilter.ORGAO_PUBLICO(pedido.getCliente().getParamTrib().isOrgaoPubEstadual() || pedido.getCliente().getParamTrib().isOrgaoPubFederal()));
        filters.addFilter(TributacaoIbsCbsFilter.TIPO_MERC(item.getProduto().getTipoMercadoria()));
        return filters;
    }

    /**
     * Lookup for "REG" mode, using the NF branch, or the order branch when there is none. It
     * filters by product ICMS group, client ICMS group (falling back to that branch's group),
     * origin and destination UF, and product. Price-table modes 6 and 7, or
     * IONV_PED_USA_TIPO_TRIUBTACAO, add TIPOTRIBUTACAO "SC" for contribuintes and "SN" otherwise,
     * and pass that choice to the loader. A missing record throws IonRuntimeException.
     */
    private Tributacao findTributacaoDefault(Pedido p, PedidoItem item) throws Exception {

        FilterSet filtros = new FilterSet();

        Filial fl = p.getFilialNF();

        if (fl == null) {
            fl = p.getFilial();
        }

        Integer codGrupoICMSCliente = ObjectFallbacks.defaultIfNull(p.getCliente().getParamTrib().getCodGrupoIcms(), fl.getCodGrupoIcms());

        filtros.addFilter(TributacaoPrioridadeFilter.CODRESTRICAO1(item.getProduto().getParamTrib().getCodGrupoICMS1()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODRESTRICAO2(codGrupoICMSCliente));
        filtros.addFilter(TributacaoPrioridadeFilter.UF_ORIGEM(fl.getEstado()));
        filtros.addFilter(TributacaoPrioridadeFilter.UF_DESTINO(p.getCliente().getUFEnderecoEntrega()));
        filtros.addFilter(TributacaoPrioridadeFilter.CODPROD(item.getProduto().getCodprod()));
        boolean usaTipoTributacao = false;
        if (p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6 || p.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7 || p.getConfiguracoes().IONV_PED_USA_TIPO_TRIUBTACAO.getValue()) {
            filtros.addFilter(TributacaoPrioridadeFilter.TIPOTRIBUTACAO(p.getCliente().getParamTrib().isContribuinte() ? "SC" : "SN"));
            usaTipoTributacao = true;
        }
        Tributacao tributacao = tributacaoDao.loadTributacaoRegime(filtros, usaTipoTributacao);
        if (tributacao == null) {
            throw new IonRuntimeException("Tributação não localizada.");
        }

        tributacaoDao.loadTributacaoPauta(filtros, tributacao);
        PedidoPrecoUtils.aplicarAliquotaImportado(item, tributacao);

        return tributacao;
    }

    /**
     * Releases the loader used by every find method.
     */
    @Override
    public void dispose() {
        tributacaoDao.dispose();
    }

    /**
     * Looks up the CBS record with the shared filters and returns the loader's result as is, null
     * included.
     */
    public TributacaoCbs findTributacaoCbs(Pedido p, PedidoItem item) throws Exception {
        FilterSet filtros = buildIbsCbsFilter(p, item);
        return tributacaoDao.loadTributacaoCbs(filtros);
    }

    /**
     * Same filters as the CBS lookup, sent to the IBS loader; its result is returned unchanged.
     */
    public TributacaoIbs findTributacaoIbs(Pedido p, PedidoItem item) throws Exception {
        FilterSet filtros = buildIbsCbsFilter(p, item);
        return tributacaoDao.loadTributacaoIbs(filtros);
    }
}
