/*
 * Derives an item's price without taxes from a taxed price, along with the tax values in between,
 * by running configurable formulas in a Rhino JavaScript engine that sees this instance as motor
 * and reads and writes its public fields. iniciar loads those fields from the order, item, tax
 * rule and price variables. calcularReverso then sets the flags removerFecp, removerST and
 * considerarImpostos, zeroes rates according to order, item and configuration rules, and drives
 * processar and processarOutrosImpostos. Each evaluation expands a formula and the formulas it
 * references by #id# into JavaScript assignments, places them in an asset template and evaluates
 * it. finalizar subtracts FECP, ST and IPI, writes the rounded taxes to the item and stores the
 * re-taxed price by origin. calcularCBSIBS is a separate entry that evaluates built-in CBS and IBS
 * formulas.
 */
package br.com.fentanix.ionvendas.bll;

import android.util.Log;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Formula;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Tributacao;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Stack;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class MotorCalculos2 {

    /**
     * Rhino engine shared by every evaluation of this instance; the constructors bind this object
     * as motor and a Logger as Log, and calls also bind pPreco and, in calcularCBSIBS, pedidoItem.
     */
    private final ScriptEngine javaScriptEngine;
    /**
     * Receives the id of each formula as categorizarFormula classifies it, one slot per category,
     * overwritten on every classification.
     */
    private final FormulaCalculo formulaCalculo = new FormulaCalculo();

    //#region prop variaveis apliação
    public boolean removerFecp = false;
    /**
     * When true, quebrarFormula writes 0 in place of a top-level reference to an ST formula, and
     * finalizar does not subtract vlSt from precoSemImpostos.
     */
    public boolean removerST = false;
    /**
     * When false, calcularReverso skips the reverse pass with reverso.js and treats the incoming
     * price as already free of taxes.
     */
    public boolean considerarImpostos = true;
    /**
     * Set to the isVendaSemImpostos argument before each evaluation; if it is still true
     * afterwards, calculoReversoFormula throws, so a reverse evaluation only succeeds when the
     * script sets motor.hasErroLoop back to false.
     */
    public boolean hasErroLoop = false;
    //#endregion

    public double baseIPI;
    /**
     * These public fields are the formula variables: a formula's [name] becomes motor.name and
     * reads or assigns the field of the same name on this instance, so renaming a field breaks
     * every formula that uses it.
     */
    public double vlIPI;
    public double percaliqcbs;
    public double percredaliqcbs;
    public double percaliqibs;
    public double percredaliqibs;
    public double percaliqibsuf;
    public double percredaliqibsuf;
    public double percaliqibsmun;
    public double percredaliqibsmun;
    public double valorCbs;
    public double valorIbs;
    /**
     * Working base price without taxes, read and adjusted by processarOutrosImpostos and copied
     * back into precoVariaveis.precoBase by calcularReverso.
     */
    public double ptabelasemimposto1;
    public double precoVenda;
    public double baseCbsIbs;
    public double punitcont;
    public double auxiliares;
    /**
     * Decimal places for final rounding, set by iniciar to the configured sale decimals when the
     * ERP-decimals option is on, otherwise 6.
     */
    public int numCasas;
    public double pesobruto;
    public double percredaliqipi;
    public double vlfreteipi;
    public double baseSt;
    public double peracrescimofuncep;
    public double vlfrete;
    public double percargatribmedia;
    public double ivatab;
    public double peracresbaseipi;
    public double taxa0;
    public double valorultent;
    public double vldesconto;
    public double margemmva;
    public double vloutrasdesp;
    public double vldescicmisencao;
    public double vldescreducaopis;
    public double vldescsuframa;
    public double aliqicms1tab;
    public double aliqicms2tab;
    public double indicecompbasestmt;
    public double aliqicmsfecp;
    public double pautatab;
    public double percipiProduto;
    public double percbaseredst2transf;
    public double indicecompbasestmg;
    public double custonfsemst;
    public double percbasestrj;
    public double percredbcstclisn;
    public double percbasered;
    public double vlicmspartrem;
    public double percbaseredst;
    public double pautaicms;
    public double percIPI;
    public double vlultent;
    public double percipivendatab;
    public int condvenda;
    public boolean contribuinte;
    public boolean consumidorfinal;
    public String ufcliente;
    public String uffilial;
    public double vlultentmes;
    public double vlipipautatv10tab;
    public double vlipiporkgvendatab;
    public double vlpautaipivendatab;
    public double vlSt;
    public double vlPmpf;
    /**
     * Starts as the item's table price in iniciar, is replaced by each processar result, and is
     * reduced by the tax values in finalizar before it is written to the item.
     */
    public double precoSemImpostos;
    public double baseFecp;
    public double vlFecp;
    public double vlFuncep;
    public double baseFuncep;

    /**
     * Tax rule read by iniciar; it must be assigned before iniciar runs, which calcularReverso and
     * the four-argument constructor both do.
     */
    private Tributacao tributacao;

    /**
     * Reverse calculation entry point: it loads the fields, decides which taxes to drop or keep,
     * evaluates the sale formula of the given tributacao, and ends in finalizar on every return
     * path. precoVariaveis.precoBase is both input and output, since the method overwrites it with
     * the base without taxes on several paths. The flags removerFecp, removerST and
     * considerarImpostos are only ever set here and never reset by iniciar, so values from an
     * earlier call on the same instance carry over.
     */
    public void calcularReverso(Pedido pedido, PedidoItem pedidoItem, Tributacao tributacao, double price, PedidoPrecoUtils.PrecoVariaveis precoVariaveis, PedidoPrecoUtils.OrigemPreco pOrigemPreco, boolean pAplicarReducaoSNl) throws IonException {

        // True while the item's ST for this price origin still needs calculating through a
        // formula; this gates the formula and FECP rules below.
        boolean isPreCalculoFormulaSt = PedidoPrecoUtils.isCalculoStPendente(pedidoItem, pOrigemPreco);
        boolean isCalcularIpi = false;

        this.tributacao = tributacao;
        // Must follow the tributacao assignment, because iniciar reads the ICMS rates and indices
        // from that field.
        iniciar(pedido, pedidoItem, precoVariaveis);

        if (isPreCalculoFormulaSt) {
            // FECP is dropped only when the table names a formula that the order actually holds
            // and the table does not ask for FECP to be calculated.
            if ((pedidoItem.getTabPreco().getFormula() != null)
                    && pedido.getFormula(pedidoItem.getTabPreco().getFormula()) != null) {

                if (!pedidoItem.getTabPreco().isCalcularFECP()) {
                    removerFecp = true;
                }

            }
        }

        // isCalcularIpi is true only when the table carries no IPI value but asks for IPI, no
        // variable price is active, the table IPI rate is zero and the product has a positive IPI
        // rate; the product rate is then used in place of the zero one.
        if (pedidoItem.getTabPreco().getVlIPI() == 0 && pedidoItem.getTabPreco().isCalcularIPI()) {

            isCalcularIpi = !precoVariaveis.ativo && percipivendatab == 0 && percipiProduto > 0;

        }

        if (isPreCalculoFormulaSt) {
            // Path for a table price with its own formula: the table formula runs in reverse
            // first, and then the order's sale formula runs forward on the result.
            if (PedidoPrecoUtils.aplicaFormulaPrecoTabela(pedido, pedidoItem, precoVariaveis, tributacao)) {

                precoVenda = precoVariaveis.precoBase;
                // The return value is discarded; the next line reads ptabelasemimposto1 instead,
                // so the new base is whatever that field holds after the script ran.
                calculoReversoFormula(pedido, pedidoItem.getTabPreco().getFormula(), precoVariaveis.precoBase, true);

                // Rounded to 6 places with half-up, for example 12.3456785 becomes 12.345679, and
                // stored back into the caller's price variables.
                precoVariaveis.precoBase = RoundUtils.round(ptabelasemimposto1, 6, RoundUtils.RoundMode.ROUND_HALF_UP);
                // FECP is restored here so the forward sale formula and finalizar both take it
                // into account.
                removerFecp = false;
                precoVenda = precoVariaveis.precoBase;

                // Se o percentual do IPI estiver zerado e o valor flegar o IPI na tributação
                // atribui o percentual do IPI, na estrutura do produto
                // para poder fazer o cálculo do preço sem impostos de forma correta.
                percipivendatab = (isCalcularIpi ? percipiProduto : percipivendatab);

                // Partilha and Simples Nacional adjustments must change ptabelasemimposto1 before
                // the forward evaluation, which uses precoBase as its input price.
                processarOutrosImpostos(pedido, pedidoItem, pOrigemPreco, pAplicarReducaoSNl);
                processar(pedido, tributacao.getFormulaPvenda(), precoVariaveis.precoBase, false);
                finalizar(pedido, pedidoItem, pOrigemPreco);

                return;
            }
        }

        // A zero base short-circuits to a zero price without taxes, but finalizar still runs so
        // the item receives its tax fields and a price for this origin.
        if (precoVariaveis.precoBase == 0.0d) {
            precoSemImpostos = 0d;
            finalizar(pedido, pedidoItem, pOrigemPreco);
            return;
        }

        // Only for normal ST: FECP is dropped when the table has a FECP value but does not ask for
        // it to be calculated.
        if (isPreCalculoFormulaSt && !NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlFECP()) && !pedidoItem.getTabPreco().isCalcularFECP()) {
            if (pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_NORMAL) {
                removerFecp = true;
            }
        }

        // Regras para obtenção de preco sem ST
        if (PedidoPrecoUtils.mostrarPrecoSemSt(pedido, pedidoItem, pAplicarReducaoSNl)
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 1
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 4
                && (SessionServiceProvider.getInstance().getCurrentTaskId() != 16
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 16384
                || pedidoItem.getImpostos().isCalculadoST(pOrigemPreco))
                && (pOrigemPreco == PedidoPrecoUtils.OrigemPreco.VENDA
                || pOrigemPreco == PedidoPrecoUtils.OrigemPreco.CONTA_CORRENTE && pedido.getConfiguracoes().IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO.getValue())
                && (SessionServiceProvider.getInstance().getCurrentTaskId() != 1024
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 4194304
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 16777216 || !pedidoItem.getImpostos().isCalculadoST(pOrigemPreco))) {

            // Here the base is taken as already free of ST, so the formula result keeps FECP and
            // finalizar subtracts it.
            removerFecp = false;
            precoSemImpostos = precoVariaveis.precoBase;
            // Remove o valor do IPI do produto para voltar para o valor do preço sem imposto.
            if (!NumberUtils2.isNullOrZero(pedidoItem.getProduto().getParamTrib().getVlpautaipivenda())
                    && pedido.getTipoVenda().getCondVenda() != 10
                    && NumberUtils2.isNullOrZero(pedidoItem.getProduto().getParamTrib().getVlipiporkevenda())) {
                precoSemImpostos -= pedidoItem.getImpostos().getValorIPI_PrecoTabela();
            }
            ptabelasemimposto1 = precoSemImpostos;
            precoVenda = precoVariaveis.precoBase;
            // Same ordering as the formula path: other taxes adjust ptabelasemimposto1 first, then
            // the sale formula runs forward.
            processarOutrosImpostos(pedido, pedidoItem, pOrigemPreco, pAplicarReducaoSNl);
            processar(pedido, tributacao.getFormulaPvenda(), precoVariaveis.precoBase, false);

            finalizar(pedido, pedidoItem, pOrigemPreco);

            return;
        }

        // FECP is dropped only when neither the table value, the pauta, the branch option, nor the
        // price table provides or asks for FECP.
        if (NumberUtils2.isNullOrZero(pedidoItem.getImpostos().getValorFECP(PedidoPrecoUtils.OrigemPreco.TABELA))
                && NumberUtils2.isNullOrZero(pautatab) && !pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_FECP_VENDA.getValue()
                && NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlFECP()) && !pedidoItem.getTabPreco().isCalcularFECP()) {
            removerFecp = true;
        }

        // The next three blocks zero the ICMS and FECP rates and the RJ base percentage so that
        // any ST or FECP formula evaluates to zero for items without ST, for individual customers
        // when ST is not configured for them, and for exempt industrial kitchens.
        if (pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.SEM_ST
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 1
                && pedidoItem.getImpostos().isCalculadoST(pOrigemPreco)) {
            aliqicms1tab = 0d;
            aliqicms2tab = 0d;
            aliqicmsfecp = 0d;
            percbasestrj = 0d;

        }

        if ((SessionServiceProvider.getInstance().getCurrentTaskId() != 1
                && pedidoItem.getImpostos().isCalculadoST(pOrigemPreco)
                || pedidoItem.isPossuiPoliticaPrecoFixo()
                || pedidoItem.getProduto().getParamTrib().isPrecoFixado()) && !pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue()
                && ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
            aliqicms1tab = 0d;
            aliqicms2tab = 0d;
            aliqicmsfecp = 0d;
            percbasestrj = 0d;

        }

        if ((pedidoItem.getImpostos().isCalculadoST(pOrigemPreco)
                && pedidoItem.getProduto().getParamTrib().isIsentostCozinhaIndustrial()
                && pedido.getCliente().getParamTrib().isCozinhaIndustrial())) {
            aliqicms1tab = 0d;
            aliqicms2tab = 0d;
            aliqicmsfecp = 0d;
            percbasestrj = 0d;
        }

        // With FECP calculation on, items without a fixed-price policy and items with one follow
        // separate rules for keeping taxes and FECP.
        if (pedido.getConfiguracoes().IONV_PED_CALCULAR_FECP.getValue()) {
            if (pedidoItem.getPoliticaPrecoFixo() == null) {
                boolean isNaoPossuiStSemIpiECalculaFecp = NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlST()) &&
                        NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlIPI())
                        && ((pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_NORMAL && (NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlFECP()) || removerFecp)) || PedidoPrecoUtils.isFonteStAplicavel(pedido, pedidoItem));

                // Source-priced ST, or a table with no ST or IPI that still fits normal ST or
                // applicable source ST, means the price already excludes taxes, so the reverse
                // pass is skipped.
                if (isPreCalculoFormulaSt && (pedidoItem.getTributacao().isPrecificacaoSTFonte() || isNaoPossuiStSemIpiECalculaFecp)) {

                    considerarImpostos = false;
                    removerFecp = false;

                } else if ((pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()) && (pedidoItem.getProduto().getParamTrib().isPrecoFixado() && pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_FONTE && ((pedidoItem.getProduto().getTipoMercadoria().equals("M") || pedidoItem.getProduto().getTipoMercadoria().equals("MA") || pedidoItem.getProduto().getTipoMercadoria().equals("L"))))) {
                    considerarImpostos = false;
                    removerFecp = false;
                }

                // Pending ST with no table ST on an item without ST: rates are zeroed, and without
                // table IPI the reverse pass is skipped too.
                if (isPreCalculoFormulaSt && NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlST()) && pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.SEM_ST) {
                    aliqicms1tab = 0d;
                    aliqicms2tab = 0d;
                    aliqicmsfecp = 0d;
                    percbasestrj = 0d;

                    if (NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlIPI())) {
                        considerarImpostos = false;
                    }
                }
            } else if (pedidoItem.getPoliticaPrecoFixo() != null) {
                removerFecp = false;

                if (pedidoItem.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()) {
                    // With a policy that prices without taxes, the reverse pass runs only when ST
                    // is not pending and the session is not in task 16 with a changed policy.
                    considerarImpostos = !isPreCalculoFormulaSt && !(SessionServiceProvider.getInstance().getCurrentTaskId() == 16 && pedidoItem.getImpostos().isPoliticaAlterada());
                }

                if (pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.SEM_ST && !pedido.getCliente().getParamTrib().isCalculast()) {
                    aliqicms1tab = 0d;
                    aliqicms2tab = 0d;
                    aliqicmsfecp = 0d;
                    percbasestrj = 0d;

                }

            }
        }

        // When the tax rule must be recalculated but its priced form is not yet done for this
        // origin, the same tax code means the price is already without taxes; a different code
        // with no table FECP drops FECP.
        if (PedidoPrecoUtils.deveRecalcularTributacao(pedidoItem) && !pedidoItem.getImpostos().isCalculadoTribPrecificada(pOrigemPreco)) {

            if (tributacao.getCodtribut() == pedidoItem.getTributacao().getCodtribut()) {

                considerarImpostos = false;

            } else if (NumberUtils2.isNullOrZero(pedidoItem.getTabPreco().getVlFECP())) {

                removerFecp = true;

            }

        }

        // Overrides earlier decisions for a fixed product price without a policy when per-UF
        // average pricing is off.
        if (isPreCalculoFormulaSt && !pedido.getConfiguracoes().IONV_PED_UTILIZA_PRECO_MED_POR_UF.getValue() && pedidoItem.getProduto().getParamTrib().isPrecoFixado() && pedidoItem.getPoliticaPrecoFixo() == null) {
            removerFecp = false;
            considerarImpostos = true;
        }
        // Source ST that is not added to the price, or a branch using promotions, removes both ST
        // and FECP when ST is not pending.
        if (!isPreCalculoFormulaSt && pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_FONTE && (!pedido.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue() || pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue())) {
            removerST = true;
            removerFecp = true;
        }

        // prcbase is rounded to the configured sale decimals only when the ERP-decimals option is
        // on and that setting is not 6; for example, with 2 places 10.456 becomes 10.46. Otherwise
        // the base passes unchanged.
        double prcbase = ((pedido.getConfiguracoes().IONV_PED_UTILIZA_CASAS_DECIMAL_ERP_MOTOR_CALC.getValue())
                && (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue() != 6)) ?
                RoundUtils.round(precoVariaveis.precoBase, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(), RoundUtils.RoundMode.ROUND_HALF_UP) : precoVariaveis.precoBase;

        precoVenda = precoVariaveis.precoBase;
        // Reverse pass with reverso.js on prcbase, then other taxes, then a forward pass with
        // imposto.js on the new base from ptabelasemimposto1. That field, not the processar
        // result, becomes the caller's precoBase.
        if (considerarImpostos) {
            processar(pedido, tributacao.getFormulaPvenda(), prcbase, true);

            // Se o percentual do IPI estiver zerado e o valor flegar o IPI na tributação
            // atribui o percentual do IPI, na estrutura do produto
            // para poder fazer o cálculo do preço sem impostos de forma correta.
            if (isPreCalculoFormulaSt && isCalcularIpi) {
                percipivendatab = percipiProduto;
            }
            processarOutrosImpostos(pedido, pedidoItem, pOrigemPreco, pAplicarReducaoSNl);

            precoVariaveis.precoBase = ptabelasemimposto1;
            processar(pedido, tributacao.getFormulaPvenda(), precoVariaveis.precoBase, false);
        } else {
            // Se não calcular os impostos, recarrega o precoBase e o %IPI
            // para poder simular o preço sem impostos.
            if (isPreCalculoFormulaSt && isCalcularIpi) {
                // precoBase takes the value ptabelasemimposto1 holds before the assignment below
                // overwrites it with prcbase.
                precoVariaveis.precoBase = ptabelasemimposto1;
                percipivendatab = percipiProduto;
            }

            // Without the reverse pass, the rounded incoming price itself is the base without
            // taxes fed to the other-tax step and to the forward formula.
            ptabelasemimposto1 = prcbase;
            processarOutrosImpostos(pedido, pedidoItem, pOrigemPreco, pAplicarReducaoSNl);
            processar(pedido, tributacao.getFormulaPvenda(), prcbase, false);
        }

        finalizar(pedido, pedidoItem, pOrigemPreco);
    }

    /**
     * Rebuilds the taxed price from the net price: IPI is always added, and ST plus FECP are added
     * unless the item has source ST that is not summed, or the branch uses promotions on a
     * source-ST item. For example, net 100 with IPI 6, ST 12 and FECP 2 gives 120 under normal ST
     * and 106 under source ST without summing.
     */
    private double calcularPrecoComImpostos(Pedido pedido, PedidoItem item, PedidoPrecoUtils.OrigemPreco pOrigemPreco) {
        double preco;

        preco = precoSemImpostos + vlIPI;

        if (item.getTipoST() != PedidoPrecoUtils.TipoSubstituicao.ST_FONTE || pedido.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue()) {
            if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue() || item.getTipoST() != PedidoPrecoUtils.TipoSubstituicao.ST_FONTE) {
                preco = preco + vlSt + vlFecp;
            }
        }

        if (item.getPoliticaPrecoFixo() != null) {
            // With a fixed-price policy the price is first rounded to the configured sale decimals
            // and then to numCasas; for example 10.12345 becomes 10.12 at 2 places and stays 10.12
            // at 6.
            preco = RoundUtils.round(preco, (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA)).intValue(), RoundUtils.RoundMode.ROUND_HALF_UP);
        }

        return RoundUtils.round(preco, numCasas, RoundUtils.RoundMode.ROUND_HALF_UP);
    }

    /**
     * Turns the formula result in precoSemImpostos into the net price and publishes the results.
     * Taxes are subtracted before the zeroing rules below, so a SEM_ST item still has ST and FECP
     * removed from its net price, but the re-taxed price then omits them.
     */
    private void finalizar(Pedido pedido, PedidoItem item, PedidoPrecoUtils.OrigemPreco pOrigemPreco) {

        // FECP and ST are subtracted only when they were kept in the formula; with removerFecp or
        // removerST the formula already produced 0 for them. For example, a result of 120 with
        // FECP 2, ST 12 and IPI 6 gives 100.
        if (!removerFecp) {
            precoSemImpostos = (precoSemImpostos - vlFecp);
        }

        if (!removerST) {
            precoSemImpostos = (precoSemImpostos - vlSt);
        }
        precoSemImpostos = (precoSemImpostos - vlIPI);

        switch (item.getTipoST()) {

            case ST_FONTE:
                break;

            case SEM_ST: {
                vlSt = 0;
                baseSt = 0;
                vlFecp = 0;
                baseFecp = 0;
                break;
            }
            default:
                break;
        }

        // Individual customers without ST calculation and exempt industrial kitchens end with ST
        // and FECP zeroed, just as SEM_ST items do.
        if (!pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() && ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
            vlSt = 0;
            baseSt = 0;
            vlFecp = 0;
            baseFecp = 0;
        }

        if (item.getProduto().getParamTrib().isIsentostCozinhaIndustrial() && pedido.getCliente().getParamTrib().isCozinhaIndustrial()) {
            vlSt = 0;
            baseSt = 0;
            vlFecp = 0;
            baseFecp = 0;
        }

        // IPI-exempt customers get IPI zeroed after it was subtracted, so the re-taxed price below
        // does not add it back.
        if (pedido.getCliente().getParamTrib().isIsentoIpi()) {
            vlIPI = 0;
            percIPI = 0;
        }

        // Every value stored on the item is rounded to 6 places with half-up, independent of
        // numCasas.
        item.getImpostos().setValorPrecoSemImpostos(pOrigemPreco, RoundUtils.round(precoSemImpostos, 6, RoundUtils.RoundMode.ROUND_HALF_UP));
        item.getImpostos().setValorIPI(RoundUtils.round(vlIPI, 6, RoundUtils.RoundMode.ROUND_HALF_UP), pOrigemPreco);
        item.getImpostos().setPercentualPI(RoundUtils.round(percIPI, 6, RoundUtils.RoundMode.ROUND_HALF_UP), pOrigemPreco);
        item.getImpostos().setValorST(RoundUtils.round(vlSt, 6, RoundUtils.RoundMode.ROUND_HALF_UP), pOrigemPreco);
        item.getImpostos().setBaseST(RoundUtils.round(baseSt, 6, RoundUtils.RoundMode.ROUND_HALF_UP), pOrigemPreco);
        item.getImpostos().setCalculadoST(pOrigemPreco);
        item.getImpostos().setBaseFECP(RoundUtils.round(baseFecp, 6, RoundUtils.RoundMode.ROUND_HALF_UP), pOrigemPreco);
        item.getImpostos().setValorFECP(RoundUtils.round(vlFecp, 6, RoundUtils.RoundMode.ROUND_HALF_UP), pOrigemPreco);

        // Computed after the zeroing above, so zeroed taxes are not added back into the stored
        // price.
        double preco = calcularPrecoComImpostos(pedido, item, pOrigemPreco);

        // The same computed price goes to the table, sale or current account price depending on
        // the origin being calculated.
        switch (pOrigemPreco) {

            case TABELA:
                item.setPrecoTabela(preco);
                break;
            case VENDA:
                item.setPrecoVenda(preco);
                break;
            case CONTA_CORRENTE:
                item.setPrecoBaseContaCorrente(preco);
                break;
        }
    }

    /**
     * Returns a new built-in CBS formula on each call; its [names] map to the public fields that
     * calcularCBSIBS fills before evaluating it. For example, punitcont 100 with percaliqcbs 0.09
     * and percredaliqcbs 0.5 gives 100 * 0.09 * 0.5 = 4.5.
     */
    public static Formula getFormulaCbs() {
        Formula formula = new Formula();
        formula.setId("ION_CBS");
        formula.setExpression("greatest( [punitcont] , 0) *  ([percaliqcbs] * (1 - [percredaliqcbs]))");
        formula.setSource("MC");
        formula.setTipo(10);
        formula.setStatus("EN");

        return formula;
    }

    /**
     * Returns a new built-in IBS formula: a positive single IBS rate is applied with its
     * reduction, otherwise the UF and municipal parts are computed separately and summed. For
     * example, with percaliqibs 0, a UF rate of 0.1 and a municipal rate of 0.05 with no
     * reductions, a price of 100 gives 10 + 5 = 15.
     */
    public static Formula getFormulaIbs() {
        Formula formula = new Formula();
        formula.setId("ION_IBS");
        formula.setExpression("function(){ if( [percaliqibs] > 0 ){ return greatest( [punitcont] , 0) * [percaliqibs] * (1-[percredaliqibs]); } else { return (greatest( [punitcont] , 0) * [percaliqibsuf] * (1-[percredaliqibsuf])) + (greatest( [punitcont] , 0) * [percaliqibsmun] * (1-[percredaliqibsmun]));}}()");
        formula.setSource("MC");
        formula.setTipo(10);
        formula.setStatus("EN");

        return formula;
    }

    /**
     * Evaluates a formula and stores the result as precoSemImpostos, rounded to numCasas only
     * under the ERP-decimals option. precoVenda gets the same value rounded to 6 places, so later
     * formulas that read motor.precoVenda see the latest result.
     */
    private void processar(Pedido pedido, String expressaoFormula, double preco, boolean isVendaSemImpostos) {
        precoSemImpostos = calculoReversoFormula(pedido, expressaoFormula, preco, isVendaSemImpostos);

        if (pedido.getConfiguracoes().IONV_PED_UTILIZA_CASAS_DECIMAL_ERP_MOTOR_CALC.getValue()) {
            precoSemImpostos = RoundUtils.round(precoSemImpostos, numCasas, RoundUtils.RoundMode.ROUND_HALF_UP);
        }

        precoVenda = RoundUtils.round(precoSemImpostos, 6, RoundUtils.RoundMode.ROUND_HALF_UP);
    }

    /**
     * Runs ICMS partilha and then the Simples Nacional reduction on the current base without
     * taxes, passing it by reference so each calculator can change the value seen by the next.
     */
    private void processarOutrosImpostos(Pedido pedido, PedidoItem item, PedidoPrecoUtils.OrigemPreco pOrigemPreco, boolean isVendaSemImposto) throws IonException {
        Holder<Double> precoVendaRef = new Holder<>(ptabelasemimposto1);
        // Stores the unadjusted base on the item first, so the calculators see the price as it was
        // before their own changes.
        item.getImpostos().setValorPrecoSemImpostos(pOrigemPreco, ptabelasemimposto1);

        IcmsPartilhaCalculator.applyIcmsPartilhaAndAdjustPrice(pedido, item, precoVendaRef, pOrigemPreco);
        TributacaoCalculator.calcularReducaoSimplesNacional(pedido, item, precoVendaRef, pOrigemPreco, isVendaSemImposto);

        // The adjusted value becomes the new base, and the item is flagged as having its reduction
        // calculated for this origin.
        ptabelasemimposto1 = precoVendaRef.value;
        item.getImpostos().setPossuiReducaoSNlCalculado(pOrigemPreco, true);
    }


    /**
     * Computes CBS and IBS on precoTabela with the imposto.js template, using zero rates when the
     * item has no CBS or IBS tax rule, and stores both values on the item for the origin. It does
     * not call iniciar; it only sets the rate fields, punitcont and ptabelasemimposto1.
     */
    public void calcularCBSIBS(Pedido pedido, PedidoItem item, PedidoPrecoUtils.OrigemPreco pOrigemPreco, double precoTabela) {

        percaliqcbs = (item.getTributacaoCbs() != null ? item.getTributacaoCbs().getPercAliqCbs().doubleValue() : 0d);
        percredaliqcbs = (item.getTributacaoCbs() != null ? item.getTributacaoCbs().getPercRedAliqCbs().doubleValue() : 0d);
        percaliqibs = (item.getTributacaoIbs() != null ? item.getTributacaoIbs().getPercAliqIbs().doubleValue() : 0d);
        percredaliqibs = (item.getTributacaoIbs() != null ? item.getTributacaoIbs().getPercRedAliqIbsUf().doubleValue() : 0d);
        percaliqibsuf = (item.getTributacaoIbs() != null ? item.getTributacaoIbs().getPercAliqIbsUf().doubleValue()  : 0d);
        percredaliqibsuf = (item.getTributacaoIbs() != null ? item.getTributacaoIbs().getPercRedAliqIbsUf().doubleValue() : 0d);
        percaliqibsmun = (item.getTributacaoIbs() != null ? item.getTributacaoIbs().getPercAliqIbsMun().doubleValue() : 0d);
        percredaliqibsmun = (item.getTributacaoIbs() != null ? item.getTributacaoIbs().getPercRedAliqIbsMun().doubleValue() : 0d);

        // punitcont is the price variable the built-in formulas read; ptabelasemimposto1 is also
        // overwritten, which changes the base a later calcularReverso on this instance would start
        // from.
        punitcont = precoTabela;
        ptabelasemimposto1 = precoTabela;

        // Exposes the item to the scripts as pedidoItem for these evaluations.
        javaScriptEngine.put("pedidoItem", item);

        // The built-in formulas are added to the order's list only when absent, so the order keeps
        // any CBS or IBS formula of its own with the same id.
        if (pedido.getFormulas() == null)
            pedido.setFormulas(new ArrayList<>());

        if (pedido.getFormula("ION_IBS") == null) {
            pedido.getFormulas().add(getFormulaIbs());
        }

        if (pedido.getFormula("ION_CBS") == null) {
            pedido.getFormulas().add(getFormulaCbs());
        }

        // CBS is evaluated before IBS; both use the forward template, so the hasErroLoop check
        // cannot fail here.
        valorCbs = calculoReversoFormula(pedido, "ION_CBS", precoTabela, false);
        valorIbs = calculoReversoFormula(pedido, "ION_IBS", precoTabela, false);

        item.getImpostos().setValorCBS(valorCbs, pOrigemPreco);
        item.getImpostos().setValorIBS(valorIbs, pOrigemPreco);
    }

    /**
     * Evaluates one formula and returns its value as a Double; a null name yields 0 without
     * touching the engine. A ScriptException and a reverse evaluation that leaves hasErroLoop set
     * both become an IonRuntimeException with the same message.
     */
    public double calculoReversoFormula(Pedido pedido, String expressaoFormula, double preco, boolean isVendaSemImpostos) {
        if (expressaoFormula == null) {
            return 0d;
        }

        MeasureTimer.getInstance().start("preCalculoFormula");

        Log.d("Formula Atual: ", expressaoFormula);

        Object result = 0d;
        // The script is built before pPreco is bound, so a missing formula throws before the
        // engine state changes.
        String script = montarScript(pedido, expressaoFormula, isVendaSemImpostos);

        // The script reads the input price through the engine binding pPreco.
        javaScriptEngine.put("pPreco", preco);
        hasErroLoop = isVendaSemImpostos;

        try {
            result = javaScriptEngine.eval(script);
        } catch (ScriptException e) {
            ErrorLogger.logException(e);
            throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.erro_motor_caculo_qtde_tentativas));
        } finally {
            // Runs whether or not evaluation succeeded, logging the result together with the
            // script variable i from the engine context.
            Logger.debug("preCalculoFormula Result ", result + ", i: " + javaScriptEngine.getContext().getAttribute("i"));
        }

        if (hasErroLoop) {
            throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.erro_motor_caculo_qtde_tentativas));
        }

        // The timer is closed only on the success path.
        MeasureTimer.getInstance().endMeasure("preCalculoFormula");
        return (Double) result;
    }

    /**
     * Builds the full script: the expanded formula replaces the formula placeholder in reverso.js
     * for the reverse pass or imposto.js for the forward pass, and the rounding placeholder
     * becomes a no-op assignment. Throws when the order has no formula list or lacks the named
     * formula.
     */
    public String montarScript(Pedido pedido, String expressaoFormula, boolean isVendaSemImposto) {
        String identacao = "";

        if (pedido.getFormulas() == null || pedido.getFormula(expressaoFormula) == null) {
            throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.erro_motor_caculo_formula_nao_existe));
        }

        String fileName = isVendaSemImposto ? "reverso.js" : "imposto.js";
        String templateScript = ResourcesUtil.readAssetTextCopy(new String[]{"Scripts", "MotorCalculo"}, fileName);
        // Turns formula syntax into JavaScript: [name] becomes motor.name and any division by 100
        // is removed. For example, "[punitcont] * [percaliqcbs] / 100" becomes "motor.punitcont *
        // motor.percaliqcbs".
        String script = quebrarFormula(pedido, expressaoFormula, isVendaSemImposto).replace("[", "motor.").replace("]", "").replaceAll("/[ ]*100", "");

        templateScript = templateScript.replace("/**{ION#MATCH_REPLACE_ARREDONDAMENTO}**/", identacao + "precoSemImpostos = precoSemImpostos;");

        templateScript = templateScript.replace("/**{ION#MATCH_REPLACE_FORMULA}**/", script);

        return templateScript;
    }

    /**
     * Expands a formula into one JavaScript assignment per referenced formula, followed by
     * "retorno = " and the top expression. References are written as #id#; each is replaced by the
     * field alias of its category, or by 0 for FECP or ST when these are being removed. A name
     * without [ or # is treated as a formula id and looked up in the order.
     */
    public String quebrarFormula(Pedido pedido, String expressaoFormula, boolean isVendaSemImposto) {
        Stack<Pair> formulaPilha = new Stack<>();
        Stack<Pair> recursao = new Stack<>();
        String formula;
        String identacao = "";

        // The non-short-circuit | gives the same result as || here, because both operands are
        // plain contains checks.
        if (!(expressaoFormula.contains("[") | expressaoFormula.contains("#"))) {
            expressaoFormula = pedido.getFormula(expressaoFormula.toUpperCase()).getExpression();
        }

        if (!(expressaoFormula.contains("[") | expressaoFormula.contains("#"))) {
            formula = "retorno = " + pedido.getFormula(expressaoFormula.toUpperCase()).getExpression();
        } else {
            formula = "retorno = " + expressaoFormula;
        }

        int inicio = 0;

        // Each pass handles the first #id# pair in the text and replaces every occurrence of it,
        // so the loop ends once no # remains; an unmatched # makes the inner indexOf return -1 and
        // substring throw.
        while (formula.contains("#")) {
            inicio = formula.indexOf("#") + 1;

            String formulaDestino = formula.substring(inicio, formula.indexOf("#", inicio));
            String alias = categorizarFormula(pedido.getFormula(formulaDestino.toUpperCase()));

            if ((alias.equals("motor.vlFecp") && removerFecp) || (alias.equals("motor.vlSt") && removerST))
                formula = formula.replace("#" + formulaDestino + "#", "0");
            else
                formula = formula.replace("#" + formulaDestino + "#", alias);

            // Each top-level reference is queued so that its own expression is expanded in the
            // loop below.
            recursao.push(new Pair(alias, formulaDestino));
        }

        // Pops referenced formulas, rewrites their own #id# references the same way, and queues
        // those nested references in turn until none are left.
        while (!recursao.isEmpty()) {
            Pair pair = recursao.pop();

            String formulaReplace = pedido.getFormula(pair.texto.toUpperCase()).getExpression();

            while (formulaReplace.contains("#")) {
                inicio = formulaReplace.indexOf("#") + 1;

                String formulaDestino = formulaReplace.substring(inicio, formulaReplace.indexOf("#", inicio));
                String alias = categorizarFormula(pedido.getFormula(formulaDestino.toUpperCase()));

                if (alias.equals("motor.vlFecp") && removerFecp)
                    formulaReplace = formulaReplace.replace("#" + formulaDestino + "#", "0");
                else
                    formulaReplace = formulaReplace.replace("#" + formulaDestino + "#", alias);

                if (alias.equals("motor.vlSt") && removerST)
                    formulaReplace = formulaReplace.replace("#" + formulaDestino + "#", "0");
                else
                    formulaReplace = formulaReplace.replace("#" + formulaDestino + "#", alias);

                Pair tmp = new Pair(alias, formulaDestino);

                // Pairs compare by alias only, so a nested reference moves any queued pair of the
                // same category to the top instead of adding a second one.
                if (recursao.contains(tmp)) {
                    recursao.remove(tmp);
                }

                recursao.push(tmp);
            }

            // One assignment per alias is kept, and a later expansion replaces an earlier one of
            // the same category.
            if (formulaPilha.contains(pair)) {
                formulaPilha.remove(pair);
            }

            formulaPilha.push(new Pair(pair.categoria, formulaReplace));
        }

        StringBuilder scriptBuilder = new StringBuilder();
        // Popping reverses the push order, so formulas reached deepest are assigned first. For
        // example, if PVENDA uses #ST_A# and ST_A uses #BASE_ST_A#, the output is motor.baseSt,
        // then motor.vlSt, then retorno.
        while (!formulaPilha.isEmpty()) {
            Pair pair = formulaPilha.pop();
            scriptBuilder
                    .append(identacao)
                    .append(pair.categoria)
                    .append(" = ")
                    .append(pair.texto)
                    .append(";").append("\n");
        }

        // The top-level expression comes last, so it can read every field the assignments above
        // have set.
        scriptBuilder
                .append("\n")
                .append(formula);

        return scriptBuilder.toString();
    }


    /**
     * Maps a formula id to the motor field its result is assigned to, using the prefix before the
     * first underscore, or the first two segments when that prefix is BASE. For example,
     * BASE_ST_RJ gives BASE_ST and motor.baseSt, while ST_RJ gives ST and motor.vlSt. An id
     * starting with BASE needs a second segment, or labels[1] is out of range.
     */
    public String categorizarFormula(Formula formula) {
        String alias = "";
        int tipo;
        String rotulo = formula.getId();

        String[] labels = rotulo.split("_", 3);
        String credenciais = labels[0];
        if (labels[0].equals("BASE")) {
            credenciais = credenciais + "_" + labels[1];
        }

        switch (credenciais) {
            case "ST":
                tipo = 0;
                break;
            case "IPI":
                tipo = 1;
                break;
            case "PVENDA":
                tipo = 2;
                break;
            case "BASE_IPI":
                tipo = 3;
                break;
            case "BASE_ST":
                tipo = 4;
                break;
            case "PERC":
                tipo = 5;
                break;
            case "BASE_FECP":
                tipo = 6;
                break;
            case "FECP":
                tipo = 7;
                break;
            case "FUNCEP":
                tipo = 8;
                break;
            case "BASE_FUNCEP":
                tipo = 9;
                break;
            case "BASE_CBSIBS":
                tipo = 10;
                break;
            // An unknown prefix yields an empty alias, which then replaces the #id# reference with
            // nothing.
            default:
                tipo = -1;
        }

        switch (tipo) {

            case 0:
                formulaCalculo.ST = formula.getId();
                alias = "motor.vlSt";
                break;

            case 1:
                formulaCalculo.IPI = formula.getId();
                alias = "motor.vlIPI";
                break;

            case 2:
                formulaCalculo.PVENDA = formula.getId();
                alias = "motor.precoVenda";
                break;

            case 3:
                formulaCalculo.BASE_IPI = formula.getId();
                alias = "motor.baseIPI";
                break;

            case 4:
                formulaCalculo.BASE_ST = formula.getId();
                alias = "motor.baseSt";
                break;

            case 5:
                formulaCalculo.PERC = formula.getId();
                alias = "motor.percIPI";
                break;


            case 6:
                formulaCalculo.BASE_FECP = formula.getId();
                alias = "motor.baseFecp";
                break;

            case 7:
                formulaCalculo.FECP = formula.getId();
                alias = "motor.vlFecp";
                break;

            case 8:
                formulaCalculo.FUNCEP = formula.getId();
                alias = "motor.vlFuncep";
                break;

            case 9:
                formulaCalculo.BASE_FUNCEP = formula.getId();
                alias = "motor.baseFuncep";
                break;

            case 10:
                formulaCalculo.BASE_CBSIBS = formula.getId();
                alias = "motor.baseCbsIbs";
                break;
            default:
                break;
        }
        return alias;
    }

    /**
     * Loads the formula variables for one item from the order, item, tributacao field and price
     * variables, and resets the freight, discount and other-expense variables. It leaves
     * removerFecp, removerST, considerarImpostos and hasErroLoop untouched.
     */
    public void iniciar(Pedido pedido, PedidoItem pedidoItem, PedidoPrecoUtils.PrecoVariaveis precoVariaveis) {
        percredaliqipi = 0d;
        vlfreteipi = 0d;
        // A missing freight, commercial parameter or discount percentage is read as 0, so formulas
        // never see a null.
        vlfrete = (pedidoItem.getFrete() == null ? 0 : pedidoItem.getFrete().getValorFrete());
        taxa0 = 0d;
        vloutrasdesp = 0d;
        vldesconto = 0d;
        vlPmpf = (pedidoItem.getProduto().getParamComl() == null ? 0 : pedidoItem.getProduto().getParamComl().getPmpf());
        vldescicmisencao = (NumberUtils2.isNullOrZero(pedidoItem.getTributacao().getPercdescicminsencao()) ? 0 : pedidoItem.getTributacao().getPercdescicminsencao());
        vldescreducaopis = (NumberUtils2.isNullOrZero(pedidoItem.getPercDescPIS()) ? 0 : pedidoItem.getPercDescPIS());
        vldescsuframa = (NumberUtils2.isNullOrZero(pedidoItem.getTributacao().getPercdescsuframa()) ? 0 : pedidoItem.getTributacao().getPercdescsuframa());
        // Uses the configured sale decimals only with the ERP-decimals option on, and 6 places
        // otherwise.
        numCasas = pedido.getConfiguracoes().IONV_PED_UTILIZA_CASAS_DECIMAL_ERP_MOTOR_CALC.getValue() ? GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue() : 6;
        precoSemImpostos = pedidoItem.getPrecoTabela();
        vlipipautatv10tab = 0d;
        vlipiporkgvendatab = precoVariaveis.percSt;
        pesobruto = precoVariaveis.valorUnitario;
        vlpautaipivendatab = precoVariaveis.valorDesc;

        // The IPI base increase is taken from the price variables only for sale condition 10, and
        // is 0 for every other condition.
        if (pedido.getTipoVenda().getCondVenda() == 10) {
            peracresbaseipi = precoVariaveis.percCofins;
        } else {
            peracresbaseipi = 0d;
        }

        percipivendatab = precoVariaveis.percCofins;
        percipiProduto = ObjectFallbacks.defaultIfNull(pedidoItem.getProduto().getParamTrib().getPercipivenda(), 0.0).doubleValue();
        pautatab = precoVariaveis.percPis;

        boolean isFonteStAplicavel = PedidoPrecoUtils.isFonteStAplicavel(pedido, pedidoItem);

        // When source ST applies, the ICMS rates come from the rule's source rates and the IVA
        // from calcularIvaFonte; otherwise they come from the rule's table rates and the price
        // variables.
        if (isFonteStAplicavel) {
            aliqicms1tab = NumberUtils2.isNullOrZero(tributacao.getPercaliqicms1fonte()) ? 0d : tributacao.getPercaliqicms1fonte();
            aliqicms2tab = NumberUtils2.isNullOrZero(tributacao.getPercaliqicms2fonte()) ? 0d : tributacao.getPercaliqicms2fonte();
            ivatab = PedidoPrecoUtils.calcularIvaFonte(pedido, pedidoItem, precoVariaveis.percIpi);
        } else {
            aliqicms1tab = tributacao.getAliqIcms1Tab();
            aliqicms2tab = tributacao.getAliqIcms2Tab();
            ivatab = precoVariaveis.percIpi;
        }

        vlultentmes = precoVariaveis.percTabela;
        percbasestrj = tributacao.getPercbasestrj();

        // Cost, FECP rate, MVA margin and average tax load are loaded only when one of the ICMS
        // rates is positive; otherwise they are zeroed, and percbasestrj is zeroed too when the
        // IVA is also 0.
        if ((aliqicms1tab > 0 || aliqicms2tab > 0)) {
            custonfsemst = NumberUtils2.isNullOrZero(precoVariaveis.valorIcms) ? 0d : precoVariaveis.valorIcms;
            vlultent = precoVariaveis.valorIcms;
            valorultent = precoVariaveis.valorIcms;
            aliqicmsfecp = tributacao.getPercAliqIcmsFECP();
            margemmva = pedido.getCliente().getParamTrib().getMargemmva();
            percargatribmedia = pedido.getCliente().getParamTrib().getPercargatribmedia();
        } else {
            custonfsemst = 0d;
            vlultent = 0d;
            valorultent = 0d;
            aliqicmsfecp = 0d;
            if (ivatab == 0d) {
                percbasestrj = 0d;
            }
            margemmva = 0d;
            percargatribmedia = 0d;
        }

        percredbcstclisn = precoVariaveis.descontoTotal;
        percbaseredst = precoVariaveis.fatorQuantidade;
        peracrescimofuncep = tributacao.getPerAcrescimoFuncep();
        percbasered = tributacao.getPercbasered();
        vlicmspartrem = 0d;
        indicecompbasestmg = (NumberUtils2.isNullOrZero(tributacao.getIndiceCompBaseSTMG()) ? 0 : tributacao.getIndiceCompBaseSTMG());
        pautaicms = 0d;
        // Always fixed at 1 here, not taken from the rule.
        percbaseredst2transf = 1d;

        condvenda = pedido.getTipoVenda().getCondVenda();
        consumidorfinal = pedido.getCliente().isConsumidorFinal();
        contribuinte = pedido.getCliente().getParamTrib().isContribuinte();
        ufcliente = precoVariaveis.tipoAlvo;
        uffilial = precoVariaveis.tipoFormula;
        indicecompbasestmt = (!NumberUtils2.isNullOrZero(tributacao.getIndiceCompBaseSTMT()) ? tributacao.getIndiceCompBaseSTMT() : 0d);

    }

    /**
     * Creates the engine and binds this instance as motor; tributacao stays unset, so
     * calcularReverso must be used rather than calling iniciar directly.
     */
    public MotorCalculos2() {
        ScriptEngineManager factory = new ScriptEngineManager();
        this.javaScriptEngine = factory.getEngineByName("rhino");
        this.javaScriptEngine.put("motor", this);
        this.javaScriptEngine.put("Log", new Logger());
    }

    /**
     * Binds the engine, sets tributacao before iniciar, which needs it, and seeds precoVenda from
     * the base price so a formula can be evaluated right away.
     */
    public MotorCalculos2(Tributacao tributacao, Pedido pedido, PedidoItem pedidoItem, PedidoPrecoUtils.PrecoVariaveis precoVariaveis) {
        ScriptEngineManager factory = new ScriptEngineManager();
        this.javaScriptEngine = factory.getEngineByName("rhino");
        this.javaScriptEngine.put("motor", this);
        this.javaScriptEngine.put("Log", new Logger());

        this.tributacao = tributacao;

        iniciar(pedido, pedidoItem, precoVariaveis);
        precoVenda = precoVariaveis.precoBase;
    }

    /**
     * Holds the last formula id classified for each category, written only by categorizarFormula.
     */
    private static class FormulaCalculo {
        public String BASE_ST;
        public String IPI;
        public String BASE_IPI;
        public String ST;
        public String FECP;
        public String PVENDA;
        public String PERC;
        public String BASE_FECP;
        public String FUNCEP;
        public String BASE_FUNCEP;
        public String BASE_CBSIBS;
    }

    /**
     * Couples a field alias with either a formula id or an expanded expression, as used by the
     * stacks in quebrarFormula.
     */
    public static class Pair {

        public String categoria, texto;

        public Pair(String categoria, String texto) {
            this.categoria = categoria;
            this.texto = texto;
        }

        /**
         * Equality uses categoria only, so two pairs for the same alias are equal even when their
         * text differs; Stack.contains and remove rely on this.
         */
        @Override
        public boolean equals(Object obj) {

            if (this == obj)
                return true;

            if (obj == null || Pair.class != obj.getClass())
                return false;

            Pair p = (Pair) obj;

            return categoria.equals(p.categoria);
        }

        /**
         * Every Pair has the same hash code, which stays consistent with an equals based on
         * categoria alone.
         */
        @Override
        public int hashCode() {
            return Objects.hash(Pair.class);
        }

    }
}
