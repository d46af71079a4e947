/*
 * Computes the taxes and derived prices of one order item for each price slot named by
 * OrigemPreco: ICMS, SUFRAMA, PIS and COFINS discounts, CBS/IBS through MotorCalculos2, IPI, ICMS
 * ST and FECP. calcularSubstituicaoTributaria is the central path. It turns a given price into a
 * tax-free one, either through a calculation engine or through reverse formulas over a
 * PrecoVariaveis. calcularImpostosItem then computes IPI, ST and FECP on that price, and the
 * slot's final price is rebuilt from the parts. The methods are static and share state only
 * through the PedidoItem and its impostos object, so order matters: IPI is stored before ST reads
 * it, and ST before FECP.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.exception.FormulaInvalidaException;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Tributacao;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils.OrigemPreco;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils.PrecoVariaveis;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils.TipoSubstituicao;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionutilities.RoundUtils.RoundMode;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends AbstractDisposable, but every calculation here is a static method; an instance only
 * fulfils the dispose contract.
 */
public class PrecificacaoImpostos extends AbstractDisposable {

    /**
     * Runs CBS/IBS for the TABELA, CONTA_CORRENTE and VENDA slots in that order; the IMPOSTOS slot
     * is not touched here. Each call receives ObjectFallbacks.firstNonZero over the slot's stored
     * tax-free price and the item's precotabelaSemImpostos, so the item-level value is the second
     * candidate for every slot.
     */
    public static void calcularPrecosBase(Pedido pedido, PedidoItem item) {
        aplicarCBSIBS(pedido, item, OrigemPreco.TABELA, ObjectFallbacks.firstNonZero(item.getImpostos().getPrecoTabela_SemImpostos(), item.getPrecotabelaSemImpostos()));
        aplicarCBSIBS(pedido, item, OrigemPreco.CONTA_CORRENTE, ObjectFallbacks.firstNonZero(item.getImpostos().getPrecoBaseCC_SemImpostos(), item.getPrecotabelaSemImpostos()));
        aplicarCBSIBS(pedido, item, OrigemPreco.VENDA, ObjectFallbacks.firstNonZero(item.getImpostos().getPrecoVenda_SemImpostos(), item.getPrecotabelaSemImpostos()));
    }

    /**
     * A new MotorCalculos2 is built on each call, so no engine state carries over from one slot to
     * the next. Any exception from the engine, checked or not, is rethrown inside a
     * RuntimeException, which lets callers such as calcularPrecosBase declare no exceptions.
     */
    public static void aplicarCBSIBS(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, double valor) {
        MotorCalculos2 motorCalculos2 = new MotorCalculos2();
        try {
            motorCalculos2.calcularCBSIBS(pedido, item, tipoPreco, valor);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Feeds the TABELA, CONTA_CORRENTE, VENDA and IMPOSTOS inputs into the ICMS discount routine
     * chosen by the branch's IONV_FIL_VERSAO_CALC_ICMS setting.
     */
    public static void calcularPrecosIcms(Pedido pedido, PedidoItem item) {
        // Returns without changes when three things hold together: the ICMS exemption rate is null
        // or zero, the SUFRAMA rate is null or zero, and either the COFINS discount is null or
        // zero or the client's isentoSuframa code is empty. A COFINS discount with a non-empty
        // isentoSuframa code is enough on its own to continue.
        if (NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao()) &&
                (NumberUtils2.isNullOrZero(item.getPercDescCofins()) || StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa()))
            && NumberUtils2.isNullOrZero(item.getTributacao().getPercdescsuframa())) {
            return;
        }

        // Default inputs come from the item's base prices. The sale input applies the informed
        // discount as a fraction: precoBase 100 with percentualDescontoInformado 0.1 gives 90. The
        // IMPOSTOS input uses that discounted value only when the table price is below the sale
        // price, and the undiscounted base otherwise.
        double valorTabela = item.getPrecoBase();
        double valorContaCorrente = item.getPrecoBaseContaCorrente();
        double valorVenda = item.getPrecoBase() * (1 - item.getPercentualDescontoInformado());
        double valorImpostos = (item.getPrecoTabela() < item.getPrecoVenda() ? item.getPrecoBase() * (1 - item.getPercentualDescontoInformado()) : item.getPrecoBase());
        // Because && binds tighter than ||, this reads as: task id 1, or task id 1024, 4194304 or
        // 16777216 together with a non-zero stored ICMS value. In those cases the inputs switch to
        // the item's current table and sale prices, and IMPOSTOS takes the table price.
        if (SessionServiceProvider.getInstance().getCurrentTaskId() == 1
                || (SessionServiceProvider.getInstance().getCurrentTaskId() == 1024
                || SessionServiceProvider.getInstance().getCurrentTaskId() == 4194304
                || SessionServiceProvider.getInstance().getCurrentTaskId() == 16777216)
                && !NumberUtils2.isNullOrZero(item.getImpostos().getValorICMS())) {
            valorTabela = item.getPrecoTabela();
            valorContaCorrente = item.getPrecoBaseContaCorrente();
            valorVenda = item.getPrecoVenda();
            valorImpostos = item.getPrecoTabela();
        }

        // All four inputs are captured before the first call. Prices written by an earlier call,
        // such as precoTabela set by the TABELA call, therefore do not feed the later calls. A
        // version other than 1 or 2 applies no discount at all.
        int versaoCalcIcms = pedido.getFilial().getConfiguracoes().IONV_FIL_VERSAO_CALC_ICMS.getValue();
        switch (versaoCalcIcms) {
            case 1:
                aplicarDescontosIcmsVersao1(pedido, item, OrigemPreco.TABELA, valorTabela);
                aplicarDescontosIcmsVersao1(pedido, item, OrigemPreco.CONTA_CORRENTE, valorContaCorrente);
                aplicarDescontosIcmsVersao1(pedido, item, OrigemPreco.VENDA, valorVenda);
                aplicarDescontosIcmsVersao1(pedido, item, OrigemPreco.IMPOSTOS, valorImpostos);
                break;
            case 2:
                aplicarDescontosIcmsVersao2(pedido, item, OrigemPreco.TABELA, valorTabela);
                aplicarDescontosIcmsVersao2(pedido, item, OrigemPreco.CONTA_CORRENTE, valorContaCorrente);
                aplicarDescontosIcmsVersao2(pedido, item, OrigemPreco.VENDA, valorVenda);
                aplicarDescontosIcmsVersao2(pedido, item, OrigemPreco.IMPOSTOS, valorImpostos);
                break;
        }

    }

    /**
     * Computes the SUFRAMA, ICMS, PIS and COFINS discount amounts for one slot from valorEntrada
     * and the client's isentoSuframa code. SUFRAMA, PIS and COFINS are stored under the slot. The
     * reduced input is written as the slot's price, or, for IMPOSTOS, the ICMS amount is stored
     * instead. The written price is lowered in only two cases: the ICMS reduction of the "T"/"P"
     * branch and the PIS plus COFINS reduction of the "C" branch.
     */
    public static void aplicarDescontosIcmsVersao1(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, double valorEntrada) {
        // Nothing is computed unless the client has at least one of the following: tipoEmpresa
        // "R", the state public body flag, the ICMS discount flag, the federal public body flag,
        // or a non-empty SUFRAMA registration. A null Boolean flag counts as false.
        if (!(!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa()) && pedido.getCliente().getParamTrib().getTipoEmpresa().equals("R")
                || pedido.getCliente().getParamTrib().isOrgaoPubEstadual() != null && pedido.getCliente().getParamTrib().isOrgaoPubEstadual()
                || pedido.getCliente().getParamTrib().isUsaDescontoIcms() != null && pedido.getCliente().getParamTrib().isUsaDescontoIcms()
                || pedido.getCliente().getParamTrib().isOrgaoPubFederal() != null && pedido.getCliente().getParamTrib().isOrgaoPubFederal()
                || !StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa()))) {
            return;
        }

        double percBaseSuframa =
                (item.getTributacao().getPercdescsuframa() == 0 ? 0 : item.getTributacao().getPercdescsuframa());
        double percBaseICMS =
                (item.getTributacao().getPercdescicminsencao() == 0 ? 0 : item.getTributacao().getPercdescicminsencao());

        // Rates are fractions of the input. For example, percdescsuframa 0.07 and
        // percdescicminsencao 0.12 on valorEntrada 100 give baseSuframa 7 and baseICMS 12. These
        // values stand when no isentoSuframa branch below changes them.
        double baseSuframa = valorEntrada * percBaseSuframa;
        double baseICMS = valorEntrada * percBaseICMS;

        double basePIS = 0;
        double baseCOFINS = 0;
        // Codes "T", "P" and "I" share this block. "T" and "P" may replace the rates and take ICMS
        // off the input; "I" skips that step and goes straight to PIS and COFINS.
        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("T")
                || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("P")
                || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("I"))) {

            if (!pedido.getCliente().getParamTrib().getIsentoSuframa().equals("I")) {

                if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa()) && pedido.getCliente().getParamTrib().getTipoEmpresa().equals("R")) {
                }

                // With tipodescisencao "C", the ICMS rate comes from the client's
                // percdescisentoicms instead of the tributação, and a null value is read as 0.
                if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("C")) {
                    percBaseICMS = (pedido.getCliente().getParamTrib().getPercdescisentoicms() == null ? 0 : pedido.getCliente().getParamTrib().getPercdescisentoicms());
                }

                // With tipodescisencao "T" and no SUFRAMA registration, the SUFRAMA discount rate
                // is dropped to zero.
                if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("T")
                        && StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa())) {
                    percBaseSuframa = 0;
                }

                baseSuframa = valorEntrada * percBaseSuframa;
                baseICMS = valorEntrada * percBaseICMS;
                // The input loses the ICMS amount before PIS and COFINS are taken, so those two
                // are computed on the net value. For example, 100 with an ICMS rate of 0.12
                // becomes 88, and a PIS rate of 0.0165 then gives 1.452. The reduction needs a
                // non-zero exemption rate in either the tributação or the client data.
                if (!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao()) || !NumberUtils2.isNullOrZero(pedido.getCliente().getParamTrib().getPercdescisentoicms())) {
                    valorEntrada -= baseICMS;
                }
            }

            // Code "P" gets no PIS or COFINS; "T" and "I" compute both on the current, possibly
            // reduced, input.
            if (!pedido.getCliente().getParamTrib().getIsentoSuframa().equals("P")) {
                basePIS = item.getPercDescPIS() * valorEntrada;
                baseCOFINS = item.getPercDescCofins() * valorEntrada;
            }
        }

        // Codes "S" and "C" take PIS and COFINS on the full input first. The ICMS and SUFRAMA
        // amounts are then recomputed with the same client rate overrides as in the block above.
        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("S")
                || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("C"))
        ) {
            double percBasePIS = item.getPercDescPIS();
            double percBaseCOFINS = item.getPercDescCofins();
            basePIS = percBasePIS * valorEntrada;
            baseCOFINS = percBaseCOFINS * valorEntrada;

            if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa()) && pedido.getCliente().getParamTrib().getIsentoSuframa().equals("P")) {
                basePIS = 0;
                baseCOFINS = 0;
            }

            // For "C", the input is reduced by PIS and COFINS only when both the tributação
            // exemption rate and the client exemption rate are non-zero; this is stricter than the
            // either-one test of the "T"/"P" branch. For example, 100 with PIS 1.65 and COFINS 7.6
            // becomes 90.75, and an ICMS rate of 0.12 then gives 10.89.
            if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa()) && pedido.getCliente().getParamTrib().getIsentoSuframa().equals("C")) {
                if (!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao()) && !NumberUtils2.isNullOrZero(pedido.getCliente().getParamTrib().getPercdescisentoicms())) {
                    valorEntrada = valorEntrada - basePIS - baseCOFINS;
                }
            }

            double percBaseSuframaTrib = 0;
            percBaseSuframaTrib = (item.getTributacao().getPercdescsuframa() == 0 ? 0 : item.getTributacao().getPercdescsuframa());
            double percBaseICMSTrib = item.getTributacao().getPercdescicminsencao();
            if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa()) && pedido.getCliente().getParamTrib().getTipoEmpresa().equals("R")) {
            }


            percBaseICMSTrib = (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("C")
                    ? (pedido.getCliente().getParamTrib().getPercdescisentoicms() == null ? 0 : pedido.getCliente().getParamTrib().getPercdescisentoicms()) : percBaseICMSTrib);

            percBaseSuframaTrib = (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("T")
                    && StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa()) ? 0 : percBaseSuframaTrib);
            baseICMS = valorEntrada * percBaseICMSTrib;
            baseSuframa = valorEntrada * percBaseSuframaTrib;

        }

        // Codes "N" and "I" lose the ICMS amount when the tributação has no SUFRAMA rate.
        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("N") || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("I"))
                && NumberUtils2.isNullOrZero(item.getTributacao().getPercdescsuframa())) {
            baseICMS = 0;
        }

        // Code "N" with a SUFRAMA rate loses the SUFRAMA amount. Without a rate that amount was
        // already zero, so for "N" the SUFRAMA amount ends at zero in both cases.
        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("N"))
                && !NumberUtils2.isNullOrZero(item.getTributacao().getPercdescsuframa())) {
            baseSuframa = 0;
        }


        // SUFRAMA, PIS and COFINS are stored per slot. The ICMS amount is stored only by the
        // IMPOSTOS call, through the setter that takes no slot.
        item.getImpostos().setValorSUFRAMA(tipoPreco, baseSuframa);
        item.getImpostos().setValorPIS(tipoPreco, basePIS);
        item.getImpostos().setValorCOFINS(tipoPreco, baseCOFINS);

        // Only the slot's own price is written here. The SUFRAMA amount is recorded but not
        // subtracted from the price in this version.
        switch (tipoPreco) {
            case TABELA:
                item.setPrecoTabela(valorEntrada);
                break;
            case VENDA:
                item.setPrecoVenda(valorEntrada);
                break;
            case CONTA_CORRENTE:
                item.setPrecoBaseContaCorrente(valorEntrada);
                break;
            case IMPOSTOS:
                item.getImpostos().setValorICMS(baseICMS);
                break;
        }

    }

    /**
     * Uses the same eligibility test and rate choices as version 1, with three differences. The
     * amounts are taken on a separate valorFinal while valorEntrada stays intact. The ICMS amount
     * is stored per slot. The written price is valorEntrada minus all four amounts.
     */
    public static void aplicarDescontosIcmsVersao2(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, double valorEntrada) {
        if (!(!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa()) && pedido.getCliente().getParamTrib().getTipoEmpresa().equals("R")
                || pedido.getCliente().getParamTrib().isOrgaoPubEstadual() != null && pedido.getCliente().getParamTrib().isOrgaoPubEstadual()
                || pedido.getCliente().getParamTrib().isUsaDescontoIcms() != null && pedido.getCliente().getParamTrib().isUsaDescontoIcms()
                || pedido.getCliente().getParamTrib().isOrgaoPubFederal() != null && pedido.getCliente().getParamTrib().isOrgaoPubFederal()
                || !StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa()))) {
            return;
        }

        double percBaseSuframa =
                (item.getTributacao().getPercdescsuframa() == 0 ? 0 : item.getTributacao().getPercdescsuframa());
        double percBaseICMS =
                (item.getTributacao().getPercdescicminsencao() == 0 ? 0 : item.getTributacao().getPercdescicminsencao());

        double baseSuframa = valorEntrada * percBaseSuframa;
        double baseICMS = valorEntrada * percBaseICMS;

        double basePIS = 0;
        double baseCOFINS = 0;
        // Every path assigns valorFinal: the net value after ICMS for "T"/"P" with an exemption
        // rate, and the untouched input in every other case.
        double valorFinal;
        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("T")
                || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("P")
                || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("I"))) {

            if (!pedido.getCliente().getParamTrib().getIsentoSuframa().equals("I")) {

                if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa()) && pedido.getCliente().getParamTrib().getTipoEmpresa().equals("R")) {
                }

                if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("C")) {
                    percBaseICMS = (pedido.getCliente().getParamTrib().getPercdescisentoicms() == null ? 0 : pedido.getCliente().getParamTrib().getPercdescisentoicms());
                }

                if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("T")
                        && StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa())) {
                    percBaseSuframa = 0;
                }

                baseSuframa = valorEntrada * percBaseSuframa;
                baseICMS = valorEntrada * percBaseICMS;
                if (!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao()) || !NumberUtils2.isNullOrZero(pedido.getCliente().getParamTrib().getPercdescisentoicms())) {
                    valorFinal = valorEntrada - baseICMS;
                } else {
                    valorFinal = valorEntrada;
                }
            } else {
                valorFinal = valorEntrada;
            }

            if (!pedido.getCliente().getParamTrib().getIsentoSuframa().equals("P")) {
                basePIS = item.getPercDescPIS() * valorFinal;
                baseCOFINS = item.getPercDescCofins() * valorFinal;
            }
        } else {
            valorFinal = valorEntrada;
        }

        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("S")
                || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("C"))
        ) {
            double percBasePIS = item.getPercDescPIS();
            double percBaseCOFINS = item.getPercDescCofins();
            basePIS = percBasePIS * valorFinal;
            baseCOFINS = percBaseCOFINS * valorFinal;

            if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa()) && pedido.getCliente().getParamTrib().getIsentoSuframa().equals("P")) {
                basePIS = 0;
                baseCOFINS = 0;
            }

            // Unlike version 1, which tests code "C" and both exemption rates directly, this
            // version leaves the PIS plus COFINS reduction to
            // PedidoPrecoUtils.isIsencaoSuframaPisCofins and isIsencaoSuframaIcms.
            if (PedidoPrecoUtils.isIsencaoSuframaPisCofins(pedido, item) || PedidoPrecoUtils.isIsencaoSuframaIcms(pedido, item)) {
                valorFinal = valorFinal - basePIS - baseCOFINS;
            }

            double percBaseSuframaTrib = 0;
            percBaseSuframaTrib = (item.getTributacao().getPercdescsuframa() == 0 ? 0 : item.getTributacao().getPercdescsuframa());
            double percBaseICMSTrib = item.getTributacao().getPercdescicminsencao();
            if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa()) && pedido.getCliente().getParamTrib().getTipoEmpresa().equals("R")) {
            }

            percBaseICMSTrib = (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("C")
                    ? (pedido.getCliente().getParamTrib().getPercdescisentoicms() == null ? 0 : pedido.getCliente().getParamTrib().getPercdescisentoicms()) : percBaseICMSTrib);

            percBaseSuframaTrib = (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getTipodescisencao()) && pedido.getCliente().getParamTrib().getTipodescisencao().equals("T")
                    && StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa()) ? 0 : percBaseSuframaTrib);

            // ICMS and SUFRAMA are taken on valorFinal, which already has PIS and COFINS removed
            // when that reduction applied.
            baseICMS = valorFinal * percBaseICMSTrib;
            baseSuframa = valorFinal * percBaseSuframaTrib;
        }

        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("N") || pedido.getCliente().getParamTrib().getIsentoSuframa().equals("I"))
                && NumberUtils2.isNullOrZero(item.getTributacao().getPercdescsuframa())) {
            baseICMS = 0;
        }

        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa())
                && (pedido.getCliente().getParamTrib().getIsentoSuframa().equals("N"))
                && !NumberUtils2.isNullOrZero(item.getTributacao().getPercdescsuframa())) {
            baseSuframa = 0;
        }


        item.getImpostos().setValorSUFRAMA(tipoPreco, baseSuframa);
        item.getImpostos().setValorPIS(tipoPreco, basePIS);
        item.getImpostos().setValorCOFINS(tipoPreco, baseCOFINS);
        item.getImpostos().setValorICMS(tipoPreco, baseICMS);

        // Each amount is subtracted from the untouched input. Trace for code "T" with SUFRAMA
        // 0.07, ICMS 0.12, PIS 0.0165 and COFINS 0.076 on 100: SUFRAMA is 7, ICMS is 12,
        // valorFinal is 88, PIS is 1.452 and COFINS is 6.688. The slot price is 100 − 7 − 1.452 −
        // 6.688 − 12 = 72.86.
        valorEntrada -= baseSuframa;

        valorEntrada -= basePIS;

        valorEntrada -= baseCOFINS;

        valorEntrada -= baseICMS;

        // The IMPOSTOS call writes no price. It stores the ICMS amount again through the setter
        // without a slot, after the per-slot store above.
        switch (tipoPreco) {
            case TABELA:
                item.setPrecoTabela(valorEntrada);
                break;
            case VENDA:
                item.setPrecoVenda(valorEntrada);
                break;
            case CONTA_CORRENTE:
                item.setPrecoBaseContaCorrente(valorEntrada);
                break;
            case IMPOSTOS:
                item.getImpostos().setValorICMS(baseICMS);
                break;
        }
    }

    /**
     * Stores the item's IPI for one slot. calcularIpiItem first stores the raw value and
     * percentage; this method then optionally rounds the value and zeroes it under the exemption
     * rules. The slot's IPI value is rewritten at the end even when nothing changed.
     */
    private static void calcularIpi(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, double valorEntrada, boolean manterValorQuebrado) {

        String codFilFat = null;
        if (pedido.getFilialNF() != null) {
            codFilFat = pedido.getFilialNF().getCodFilial();
        }
        String ufPedido = pedido.getCliente().getUfEstadoEntrega();

        // The item's decimal places are used only by the "PV" rounding below.
        int qtDecimais = item.getNumeroCasasDecimais();

        if ((StringUtils.isEmpty(codFilFat) || StringUtils.isEmpty(pedido.getCliente().getParamTrib().getCodFilialNF())) && codFilFat == null) {
            pedido.getCliente().getParamTrib().getCodFilialNF();
        }

        calcularIpiItem(pedido, item, tipoPreco, valorEntrada);
        double vlIPI = item.getImpostos().getValorIPI(tipoPreco);

        if (!manterValorQuebrado) {

            // When manterValorQuebrado is false, IONV_PED_TIPO_CALCULO_ST picks the rounding. "PV"
            // rounds half-even to the item's decimal places, "A2" rounds half-up to 2 places and
            // "T2" rounds half-down to 2 places. Any other value leaves the IPI unrounded.
            switch (pedido.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue()) {
                case "PV":
                    vlIPI = RoundUtils.roundHalfEven(vlIPI, qtDecimais);
                    break;
                case "A2":
                    vlIPI = RoundUtils.round(vlIPI, 2, RoundMode.ROUND_HALF_UP);
                    break;
                case "T2":
                    vlIPI = RoundUtils.round(vlIPI, 2, RoundMode.ROUND_HALF_DOWN);
                    break;
            }


        }

        // Each test can only switch zeroing on. The triggers are a cesta básica product, a price
        // table without IPI, an IPI-exempt client, a SUFRAMA client buying a product whose
        // importado code is "N", and a client with tipoEmpresa "E". Delivery state "EX" is added
        // just below.
        boolean zerarIPI = false;
        zerarIPI = (item.getProduto().isProdutoCestaBasica()  ? true : zerarIPI);
        zerarIPI = (!item.getTabPreco().isCalcularIPI() ? true : zerarIPI);
        zerarIPI = (pedido.getCliente().getParamTrib().isIsentoIpi() ? true : zerarIPI);
        zerarIPI = (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa()) && item.getProduto().getParamComl().getImportado().equals("N")
                || pedido.getCliente().getParamTrib().getTipoEmpresa().equals("E")) ? true : zerarIPI;

        if (ufPedido.equals("EX")) {
            zerarIPI = true;
        }

        // Zeroing comes after rounding and also clears the stored percentage, so the stored value
        // and rate stay consistent.
        if (zerarIPI) {
            item.getImpostos().setPercentualPI(0, tipoPreco);
            vlIPI = 0;
        }

        item.getImpostos().setValorIPI(vlIPI, tipoPreco);
    }

    /**
     * Runs the reverse ST calculation for VENDA, CONTA_CORRENTE and TABELA, each with calcularST
     * true. It passes tipoPrecoVenda, tipoPrecoContaCorrente and tipoPrecoTabPreco as the price to
     * decompose for each slot. TABELA runs last, so when the first two passes read the stored
     * TABELA ST (obterST mode), they see whatever an earlier calculation left there.
     */
    public static void recalcularPrecos(Pedido pedido, PedidoItem item, double tipoPrecoVenda, double tipoPrecoTabPreco, double tipoPrecoContaCorrente, boolean checkClasseICMS) throws IonException {
        calcularSubstituicaoTributaria(pedido, item, OrigemPreco.VENDA, tipoPrecoVenda, true, checkClasseICMS);
        calcularSubstituicaoTributaria(pedido, item, OrigemPreco.CONTA_CORRENTE, tipoPrecoContaCorrente, true, checkClasseICMS);
        calcularSubstituicaoTributaria(pedido, item, OrigemPreco.TABELA, tipoPrecoTabPreco, true, checkClasseICMS);
    }

    /**
     * Delegates the reverse calculation to an engine, timed under a fixed MeasureTimer label.
     * IONV_PED_VERSAO_MOTOR_CALC equal to 2 selects MotorCalculos2, which does not receive the
     * formula. Any other value selects PriceWithoutTaxCalculator, which does receive it.
     * Exceptions propagate to the caller.
     */
    private static void calcularReverso2(Pedido pedido, PedidoItem item, Tributacao tributacao, double tipoPreco, PrecoVariaveis variaveis, OrigemPreco tipoVenda, String formula, boolean calcularST, boolean checkClasseICMS) throws IonException {

        MeasureTimer.getInstance().start("TestePerformanceMOTOR ");

        if (pedido.getConfiguracoes().IONV_PED_VERSAO_MOTOR_CALC.getValue() == 2) {
            MotorCalculos2 motorCalculos2 = new MotorCalculos2();
            motorCalculos2.calcularReverso(pedido, item, tributacao, tipoPreco, variaveis, tipoVenda, checkClasseICMS);

        } else {
            PriceWithoutTaxCalculator priceWithoutTaxCalculator = new PriceWithoutTaxCalculator();
            priceWithoutTaxCalculator.calculatePriceWithoutTax(pedido, item, tributacao, tipoPreco, variaveis, tipoVenda, formula, checkClasseICMS);
        }


        // With calcularST set, ST is run again on the tax-free price the engine stored for the
        // slot. calcularST is false on that pass, so it cannot recurse further. The slot is then
        // marked as priced, which later passes check through isCalculadoTribPrecificada.
        if (calcularST) {
            calcularSubstituicaoTributaria(pedido, item, tipoVenda, item.getImpostos().getValorPrecoSemImpostos(tipoVenda), false, checkClasseICMS);
            item.getImpostos().setCalculadoTribPrecificada(tipoVenda);
        }

        MeasureTimer.getInstance().endMeasure("TestePerformanceMOTOR ");

    }

    /**
     * Stores the tax-free price, adjusts it for ICMS sharing and the Simples reduction, stores it
     * again, and then computes IPI, ST and FECP on it. Both calculators can change the value held
     * in the holder, so variaveis.resultado is updated from it.
     */
    public static void calcularImpostosItem(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, PrecoVariaveis variaveis, boolean manterValorQuebrado, Tributacao dadosTributacao, boolean checkClasseICMS) throws IonException {
        Holder<Double> tipoPrecoHolder = new Holder<>(variaveis.resultado);
        // This first store happens before the two calculators run, so anything they read from the
        // slot is the price as it was received.
        item.getImpostos().setValorPrecoSemImpostos(tipoPreco, variaveis.resultado);


        IcmsPartilhaCalculator.applyIcmsPartilhaAndAdjustPrice(pedido, item, tipoPrecoHolder, tipoPreco);
        TributacaoCalculator.calcularReducaoSimplesNacional(pedido, item, tipoPrecoHolder, tipoPreco, checkClasseICMS);

        variaveis.resultado = tipoPrecoHolder.value;

        item.getImpostos().setValorPrecoSemImpostos(tipoPreco, variaveis.resultado);

        // IPI must come first: calcularStItem adds the slot's IPI to the ST base, and
        // calcularFecpItem reads both IPI and the ST base. calcularStItem also calls calcularIpi
        // again with manterValorQuebrado true, so the IPI left in the slot afterwards is the
        // unrounded value.
        calcularIpi(pedido, item, tipoPreco, variaveis.resultado, manterValorQuebrado);

        calcularStItem(pedido, item, tipoPreco, variaveis.resultado, manterValorQuebrado);

        // FECP receives the whole PrecoVariaveis because calcularFatorBase reads resultado and the
        // last-entry slots. resultado must therefore be updated before this call, as it is above.
        calcularFecpItem(pedido, item, tipoPreco, variaveis, dadosTributacao);


    }

    /**
     * Rebuilds a tax-inclusive price from a tax-free price plus IPI, adding ST and FECP only when
     * the conditions allow. For example, tax-free 100, IPI 5, ST 12 and FECP 1, with all
     * conditions met, give 118 before rounding.
     */
    private static double calcularPrecoFinal(Pedido pedido, PedidoItem item, TipoSubstituicao tipoST, double precoUnitarioSemImpostoPedido,
                                             double valorUnitarioSt, double valorUnitarioIPI, double valorStFecp) {

        double precoVenda = precoUnitarioSemImpostoPedido + valorUnitarioIPI;

        // ST is added unless the computed type is ST_FONTE and IONV_PED_SOMAR_ST_FONTE is off.
        // When the branch uses promotions, ST is added only if the item's stored ST type is not
        // ST_FONTE. Two different ST types are checked here: the tipoST argument and
        // item.getTipoST().
        if ((tipoST != TipoSubstituicao.ST_FONTE || pedido.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue())
                && (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()
                || item.getTipoST() != TipoSubstituicao.ST_FONTE)
        ) {
            precoVenda += valorUnitarioSt;

            // FECP is added only together with ST, and it is skipped for a fixed-price policy that
            // does not consider tax-free prices.
            if (item.getPoliticaPrecoFixo() == null
                    || item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()) {

                precoVenda += valorStFecp;
            }
        }


        // Fixed-price items go through roundDefault first; every price then goes through
        // roundSale.
        precoVenda = item.getPoliticaPrecoFixo() != null ? CalcUtil.roundDefault(precoVenda) : precoVenda;

        precoVenda = CalcUtil.roundSale(precoVenda, true);

        return precoVenda;
    }


    /**
     * Decomposes precoSemImposto, the price the item must reach, into a tax-free price for one
     * slot plus IPI, ST and FECP; the price checks below compare tax-free + ST + IPI against it.
     * It loads rates into a PrecoVariaveis, then tries the engine, then the price-without-ST
     * shortcuts, then the reverse formulas in order, and finally writes the slot's price. With
     * calcularST true and a recalculated tributação, it calls itself once with the found price and
     * calcularST false.
     */
    public static void calcularSubstituicaoTributaria(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, double precoSemImposto,
                                                      boolean calcularST, boolean checkClasseICMS) throws IonException {

        PrecoVariaveis precoVariaveis = new PrecoVariaveis();
        // A slot already marked ST-calculated (calcularStItem marks it) puts the method in obterST
        // mode. That mode reads rates from the item's own tributação and takes several different
        // branches below.
        boolean obterST = item.getImpostos().isCalculadoST(tipoPreco);
        boolean recalcularTrib = PedidoPrecoUtils.deveRecalcularTributacao(item);
        Tributacao tbPrecoSemImposto;
        // In any of these cases the item's tributação is used and calcularST is forced off, so no
        // recursive pass happens. Otherwise the tributação for the tax-free sale price supplies
        // every rate below.
        if (!calcularST || !recalcularTrib || item.getImpostos().isCalculadoTribPrecificada(tipoPreco) || obterST) {
            tbPrecoSemImposto = item.getTributacao();
            calcularST = false;
        } else {
            tbPrecoSemImposto = item.getTributacaoPvendaSemImposto();
        }

        // Both null and zero read as 0 for the last-entry month value.
        double ulEntMes = NumberUtils2.isNullOrZero(item.getTabPreco().getVlultentmes()) ? 0 : item.getTabPreco().getVlultentmes();

        Double perReducao = 0D;
        // vlipiporke comes from getVlipiporkevenda and percIPI from getVlpautaipivenda. percIPI
        // differs only by case from percIpi below, which comes from getPercipivenda. The two go to
        // different PrecoVariaveis slots, so they must not be swapped.
        double vlipiporke = item.getProduto().getParamTrib().getVlipiporkevenda() == null ? 0 : item.getProduto().getParamTrib().getVlipiporkevenda();
        double percIPI = item.getProduto().getParamTrib().getVlpautaipivenda() == null ? 0 : item.getProduto().getParamTrib().getVlpautaipivenda();

        double kg = !NumberUtils2.isNullOrZero(item.getTabPreco().getVlultentmes()) ?  item.getTabPreco().getVlultentmes() : 0;

        int qtDecimais = item.getNumeroCasasDecimais();
        boolean aplicarDescSimpNacional = !item.isPossuiPoliticaPrecoFixo() || item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional();

        String estadoFilial = pedido.getFilial().getEstado();
        String estadoEntrega = pedido.getCliente().getUFEnderecoEntrega();

        Double valorST =  0D;

        // In obterST mode, the ST already stored for TABELA is used when it is non-zero, and 0
        // otherwise. In normal mode the price table's vlST is used, and it is cleared when the
        // tributação prices ST at the source. valorST matters only as the "> 0" test that loads
        // the ICMS aliquots.
        if (obterST) {
            if (!NumberUtils2.isNullOrZero(item.getImpostos().getValorST(OrigemPreco.TABELA)))
                valorST = item.getImpostos().getValorST(OrigemPreco.TABELA);
        } else {
            valorST = item.getTabPreco().getVlST();
        }

        if (!obterST && item.getTributacao().isPrecificacaoSTFonte())
            valorST = 0d;


        TipoSubstituicao tipoST = determinarTipoSt(pedido, item);

        boolean considerarPrecoSemImposto = false;
        if (item.isPossuiPoliticaPrecoFixo() && item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()) {
            // Because && binds tighter than ||, task id 1 yields true even in obterST mode. Task
            // ids 1024, 4194304 and 16777216, and task id 4 with a fixed-price policy, yield true
            // only outside obterST mode. When the tributação uses the calculation engine, the
            // policy flag is taken directly; the outer test has already required it to be true.
            considerarPrecoSemImposto = (PedidoPrecoUtils.isUsaMotorCalculo(tbPrecoSemImposto) ? item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos() : (SessionServiceProvider.getInstance().getCurrentTaskId() == 1 ||
                    (SessionServiceProvider.getInstance().getCurrentTaskId() == 1024 ||
                            SessionServiceProvider.getInstance().getCurrentTaskId() == 4194304
                            || (SessionServiceProvider.getInstance().getCurrentTaskId() == 4 && item.isPossuiPoliticaPrecoFixo())
                            || SessionServiceProvider.getInstance().getCurrentTaskId() == 16777216) && !obterST));
        }

        boolean foraEstado = false;

        // Parsed as: a final consumer, and either importado "S", or importado "D" with the
        // delivery state equal to the branch state and IPI added to the ST base. calcularStItem
        // builds its foraEstado flag differently: either importado code, different states, and the
        // IPI flag.
        if (pedido.getCliente().isConsumidorFinal() &&
                (item.getProduto().getParamComl().getImportado().equals("S") || item.getProduto().getParamComl().getImportado().equals("D") &&
                estadoEntrega.equals(estadoFilial) && tbPrecoSemImposto.isAgregaripicalculost()))
            foraEstado = true;

        Double percRedSimpNac = 1D;

        // The Simples factor defaults to 1, meaning no reduction. It takes the tributação's value
        // for Simples clients when the branch does not use the Simples discount and the item's
        // stored reduction is not explicitly zero; null counts as not zero.
        if (!NumberUtils2.isNullOrZero(tbPrecoSemImposto.getPercredpvendasimplesnac()) &&
                (item.getImpostos().getPercReducaoSimplesNacional() == null || item.getImpostos().getPercReducaoSimplesNacional() != 0) &&
                !pedido.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue() &&
                pedido.getCliente().getParamTrib().isSimplesNacional())
            percRedSimpNac = tbPrecoSemImposto.getPercredpvendasimplesnac();

        Double perciva = NumberUtils2.isNullOrZero(tbPrecoSemImposto.getPerciva()) ? 0 : tbPrecoSemImposto.getPerciva();
        Double valorPauta = NumberUtils2.isNullOrZero(tbPrecoSemImposto.getVlpauta()) ? 0 : tbPrecoSemImposto.getVlpauta();

        double kgRed = (item.getProduto().getParamFrete().getPesobruto() == null) ? 0 : item.getProduto().getParamFrete().getPesobruto();

        double valorUlEnt = ObjectFallbacks.firstNonZero(0D, item.getEstoqueUltEnt().getVlUltEntContSemSt(), item.getEstoqueUltEnt().getVlultent());


        // isencaoIPI starts from the client's flag, with null read as false. It is then forced
        // true for a SUFRAMA client buying a non-imported product, tipoEmpresa "E", delivery state
        // "EX", or a price table without IPI. These mirror the tests that zero IPI in calcularIpi,
        // except the cesta básica test.
        boolean isencaoIPI = (pedido.getCliente().getParamTrib().isIsentoIpi() == null)
                ? false : pedido.getCliente().getParamTrib().isIsentoIpi();

        double percIpi = (NumberUtils2.isNullOrZero(item.getProduto().getParamTrib().getPercipivenda())) ? 0 : item.getProduto().getParamTrib().getPercipivenda();
        isencaoIPI = ((!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa()) && item.getProduto().getParamComl().getImportado().equals("N")
                || pedido.getCliente().getParamTrib().getTipoEmpresa().equals("E"))) ? true : isencaoIPI;

        isencaoIPI = (estadoEntrega.equals("EX") ? true : isencaoIPI);

        isencaoIPI = (!item.getTabPreco().isCalcularIPI()) ? true : isencaoIPI;

        // In obterST mode, both IPI rates are dropped when IPI is exempt or the branch does not
        // compute IPI on sales.
        if (obterST && (isencaoIPI || !pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue())) {
            percIpi = 0;
            percIPI = 0;
        }

        // tipoTrib marks a fixed price outside obterST mode. It applies to a fixed-price policy
        // that does not consider tax-free prices, or to an item with no policy whose product is
        // flagged as fixed-priced. It later loads the ICMS aliquots even when there is no ST
        // value.
        boolean tipoTrib = !obterST && ((item.isPossuiPoliticaPrecoFixo() && !considerarPrecoSemImposto ||
                (!item.isPossuiPoliticaPrecoFixo() && item.getProduto().getParamTrib().isPrecoFixado())));

        // Outside obterST mode, both IPI rates are dropped for policies that consider tax-free
        // prices. They are also dropped when the price table has no IPI and the price is not
        // fixed.
        percIpi = (!obterST && (item.isPossuiPoliticaPrecoFixo() && considerarPrecoSemImposto)) ? 0 : percIpi;
        percIPI = (!obterST && (item.isPossuiPoliticaPrecoFixo() && considerarPrecoSemImposto)) ? 0 : percIPI;
        if (!obterST && (item.getTabPreco().getVlIPI() == 0 && !tipoTrib)) {
            percIpi = 0;
            percIPI = 0;
        }

        // The product IPI rate is cut by the line-of-business reduction: 0.10 with a reduction of
        // 0.3 becomes 0.07. Only the lower-case percIpi is cut; percIPI is left unchanged.
        if (obterST && (pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue() && item.getProduto().getParamTrib().isAplicaPercRedAliqIpi())) {
            if (percIpi > 0)
                percIpi = percIpi * (1 - (pedido.getCliente().getRamoAtividade().getPercRedAliqIpi()));
        }


        // For Simples clients that calculate ST, the IVA is scaled by the Simples factor, for
        // example 0.40 × 0.70 = 0.28. This is skipped when the tributação uses the engine or a
        // policy forbids the Simples discount.
        if (pedido.getCliente().getParamTrib().isSimplesNacional() && pedido.getCliente().getParamTrib().isCalculast() &&
                !pedido.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue() &&
                !(item.isPossuiPoliticaPrecoFixo() && item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional() == false)
                && !(!TextUtils.isEmpty(tbPrecoSemImposto.getUtilizaMotorCalculo()) && tbPrecoSemImposto.getUtilizaMotorCalculo().equals("S"))
        )
            perciva = perciva * percRedSimpNac;

        Double percAliqICMS1 = 0D;
        Double percAliqICMS2 = 0D;

        // calcularReversoST is set by several independent tests and is never cleared once set.
        // When true, the ICMS ST aliquots are not loaded below, and the fallback chain clears IVA
        // and aliquots, so no ST is built into the price.
        boolean calcularReversoST = false;
        if (!pedido.getCliente().getParamTrib().isCalculast() &&
                ((item.isPossuiPoliticaPrecoFixo() || item.getProduto().getParamTrib().isPrecoFixado()) && tipoST != TipoSubstituicao.ST_FONTE))
            calcularReversoST = true;

        calcularReversoST = (item.isPossuiPoliticaPrecoFixo() && considerarPrecoSemImposto) ? true : calcularReversoST;
		
        calcularReversoST = (!pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() && item.isPossuiPoliticaPrecoFixo()
                && ClienteBLL.isPessoaFisicaEfetiva(pedido)) ? true : calcularReversoST;

        if (item.getProduto().getParamTrib().isVerificarSTRamoAtividade() && !pedido.getCliente().getRamoAtividade().isCalculaSt())
            calcularReversoST = true;

        if (!item.getProduto().isEscalaRelevante())
            calcularReversoST = true;

        if ((obterST || item.isPossuiPoliticaPrecoFixo() && !item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos())
                && item.getProduto().getParamTrib().isIsentostCozinhaIndustrial()
                && pedido.getCliente().getParamTrib().isCozinhaIndustrial())
            calcularReversoST = true;

        // The aliquots are loaded only when there is an ST value or a fixed price, and only when
        // the reverse case did not apply.
        if ((valorST > 0 || tipoTrib) && !calcularReversoST) {
            percAliqICMS1 = tbPrecoSemImposto.getPercaliqicms1();
            percAliqICMS2 = tbPrecoSemImposto.getPercaliqicms2();
        }

        // The aliquots are also loaded when the slot was already priced with a recalculated
        // tributação whose code equals the item's, outside obterST mode.
        if (!calcularReversoST && recalcularTrib && item.getImpostos().isCalculadoTribPrecificada(tipoPreco)
        && (item.getTributacao().getCodtribut() == tbPrecoSemImposto.getCodtribut() && !obterST)) {
            percAliqICMS1 = tbPrecoSemImposto.getPercaliqicms1();
            percAliqICMS2 = tbPrecoSemImposto.getPercaliqicms2();
        }

        Double percReducaoST;
        // A null or zero reduction means none and becomes factor 1. The source reduction is used
        // when the tax-free source price applies; otherwise the normal ST reduction is used.
        if (PedidoPrecoUtils.aplicaPrecoSemImpostoFonte(pedido, item, tipoST, obterST)) {
            percReducaoST = NumberUtils2.isNullOrZero(tbPrecoSemImposto.getPercbaseredstfonte()) ? 1 : tbPrecoSemImposto.getPercbaseredstfonte();
        } else {
            percReducaoST = (tbPrecoSemImposto.getPercbaseredst() == 0 ? 1 : tbPrecoSemImposto.getPercbaseredst());
        }

        // Source ST takes no reduction for an ICMS-exempt client or for condVenda 7.
        if (tipoST == TipoSubstituicao.ST_FONTE && (pedido.getCliente().getParamTrib().isIsentoIcms() || pedido.getTipoVenda().getCondVenda() == 7)) {
            percReducaoST = 1D;
        }

        // With IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10 on and condVenda 10, the IVA, pauta and
        // aliquots are cleared and the reduction ends at 1.
        if (pedido.getConfiguracoes().IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10.getValue() && pedido.getTipoVenda().getCondVenda() == 10) {
            perciva = 0D;
            valorPauta = 0D;
            percAliqICMS1 = 0D;
            percAliqICMS2 = 0D;
            percReducaoST = 0D;
            percReducaoST = percReducaoST == 0D ? 1D : percReducaoST;
        }

        // A Simples client with a positive Simples ST reduction overrides every reduction chosen
        // above.
        if (pedido.getCliente().getParamTrib().isSimplesNacional() && ObjectFallbacks.defaultIfNull(tbPrecoSemImposto.getPercRedBaseStCliSN(), 0d) > 0) {
            percReducaoST = tbPrecoSemImposto.getPercRedBaseStCliSN();
        }

        // Source ST ignores the pauta unless the tributação uses the calculation engine.
        if (tipoST == TipoSubstituicao.ST_FONTE && valorPauta > 0.0 && !PedidoPrecoUtils.isUsaMotorCalculo(tbPrecoSemImposto)) {
            valorPauta = 0d;
        }

        boolean usarIvaFonte = PedidoPrecoUtils.aplicaPrecoSemImpostoFonte(pedido, item, tipoST, obterST);

        // The source IVA depends on the client's code. "S" takes the client's IvaFonte / 100, so
        // 35 becomes 0.35. With a client value and any code other than "N", "M" takes the
        // tributação's percivafonte when it exceeds the client's raw IvaFonte, and IvaFonte / 100
        // otherwise; any other code takes percivafonte. Code "N", or no client value, also takes
        // percivafonte.
        if (usarIvaFonte) {
            if (pedido.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("S") &&
                    pedido.getCliente().getParamTrib().getIvaFonte() != null) {
                perciva = pedido.getCliente().getParamTrib().getIvaFonte() / 100;
            } else if (!(pedido.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("N")) &&
                    pedido.getCliente().getParamTrib().getIvaFonte() != null) {

                if (pedido.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("M") &&
                        pedido.getCliente().getParamTrib().getIvaFonte() != null) {
                    perciva = tbPrecoSemImposto.getPercivafonte() > pedido.getCliente().getParamTrib().getIvaFonte() ? tbPrecoSemImposto.getPercivafonte() :
                            pedido.getCliente().getParamTrib().getIvaFonte() / 100;
                } else {
                    perciva = tbPrecoSemImposto.getPercivafonte();
                }

            } else
                perciva = tbPrecoSemImposto.getPercivafonte();

            // Simples scaling is applied to the source IVA as well, here only when the factor
            // differs from 1.
            if (pedido.getCliente().getParamTrib().isSimplesNacional() &&
                    !pedido.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue() &&
                    !(percRedSimpNac == 1) && !(item.isPossuiPoliticaPrecoFixo() && item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional() == false)
                && !(!TextUtils.isEmpty(tbPrecoSemImposto.getUtilizaMotorCalculo()) && tbPrecoSemImposto.getUtilizaMotorCalculo().equals("S"))
            )
                perciva = perciva * percRedSimpNac;

            // In obterST mode the source aliquots are zeroed in two cases. The first is when the
            // item's ST is ST_FONTE and source ST is either not summed or promotions are on. The
            // second is the VENDA slot when the price is shown without ST and the per-UF average
            // price is used. Otherwise the source aliquots replace the normal ones.
            if (obterST && (item.getTipoST() == TipoSubstituicao.ST_FONTE && (!pedido.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue() || pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()) || (PedidoPrecoUtils.mostrarPrecoSemSt(pedido, item, checkClasseICMS)
                    && (tipoPreco == OrigemPreco.VENDA) && pedido.getConfiguracoes().IONV_PED_UTILIZA_PRECO_MED_POR_UF.getValue())
            )) {
                percAliqICMS1 = 0D;
                percAliqICMS2 = 0D;
            } else {
                percAliqICMS1 = tbPrecoSemImposto.getPercaliqicms1fonte();
                percAliqICMS2 = tbPrecoSemImposto.getPercaliqicms2fonte();
            }
        }


        boolean utilizarVlUltEntBaseST = false;
        boolean utilizarVlUltEntBaseST2 = false;
        // Last-entry bases apply only to same-state deliveries. The second flag additionally needs
        // a type other than ST_FONTE.
        if (estadoEntrega.equals(estadoFilial)) {
            utilizarVlUltEntBaseST = tbPrecoSemImposto.isUsavalorultentbasest();
            utilizarVlUltEntBaseST2 = (utilizarVlUltEntBaseST && (tipoST != TipoSubstituicao.ST_FONTE) ? tbPrecoSemImposto.isUsavalorultentbasest2() : false);
        }

        // A GNRE type other than "P" clears the IVA and aliquots, so no ST is derived from them.
        if (!tbPrecoSemImposto.getTipocalculognre().equals("P")) {
            perciva = 0D;
            percAliqICMS1 = 0D;
            percAliqICMS2 = 0D;
        }

        // Cesta básica products carry neither IPI nor ST rates into the formulas.
        if (item.getProduto().isProdutoCestaBasica()) {
            percIpi = 0d;
            percIPI = 0d;
            perciva = 0d;
            percAliqICMS1 = 0d;
            percAliqICMS2 = 0d;
        }

        // condVenda 9 clears the ST rates but keeps the IPI rates.
        if (pedido.getTipoVenda().getCondVenda() == 9) {
            perciva = 0D;
            percAliqICMS1 = 0D;
            percAliqICMS2 = 0D;
        }

        // This branch applies when the tributação is recalculated but calcularST is off and the
        // slot was never priced. The ICMS aliquots, the product IPI rate and the IVA are then
        // cleared, unless the tributação uses the engine.
        if (!calcularST && recalcularTrib && !item.getImpostos().isCalculadoTribPrecificada(tipoPreco) &&
            !(!TextUtils.isEmpty(tbPrecoSemImposto.getUtilizaMotorCalculo()) && tbPrecoSemImposto.getUtilizaMotorCalculo().equals("S"))
        ) {
            percAliqICMS1 = 0D;
            percAliqICMS2 = 0D;
            percIpi = 0D;
            perciva = 0D;
        }

        // With a reduced ICMS base, the factor comes from the tributação in plain cases. In
        // obterST mode or with a fixed-price policy it comes from
        // PedidoPrecoUtils.calcularBaseReducao. A zero factor then becomes 1, meaning no
        // reduction.
        if (tbPrecoSemImposto.isUsabaseicmreduzida()) {
            if (!obterST && !item.isPossuiPoliticaPrecoFixo()) {
                perReducao = tbPrecoSemImposto.getPercbasered();
            } else {
                perReducao = PedidoPrecoUtils.calcularBaseReducao(pedido, item);
            }
        }

        perReducao = perReducao == 0 ? 1 : perReducao;
        Double percReducaoBaseST = ObjectFallbacks.defaultIfNull(percReducaoST, 1d);
        // These slots are the operands of the reverse formulas and of the PrecoVariaveis step
        // methods called below. Several receive the same value (percMva1/fatorPreco,
        // percMva2/percIcms, flagFonte/percTabela, percDescFonte/percStFonte) because different
        // formulas read different slots.
        precoVariaveis.percMva1 = percAliqICMS1;
        precoVariaveis.percMva2 = percAliqICMS2;
        precoVariaveis.precoBase = precoSemImposto;
        precoVariaveis.percDesc = tbPrecoSemImposto.getPercdifaliquotas();
        precoVariaveis.percAcrescimo = item.getProduto().getParamComl().getPrecomaxconsum() == null ? 0 : item.getProduto().getParamComl().getPrecomaxconsum();
        precoVariaveis.usaSimples = utilizarVlUltEntBaseST;
        precoVariaveis.usaPis = utilizarVlUltEntBaseST2;
        // flagFonte and percTabela both hold the last-entry month value. calcularFatorBase tests
        // flagFonte > 0 and, when it holds, uses percTabela instead of valorIcms.
        precoVariaveis.flagFonte = ulEntMes;
        precoVariaveis.valorIcms = valorUlEnt;
        precoVariaveis.percTabela = ulEntMes;
        precoVariaveis.fatorPreco = percAliqICMS1;
        precoVariaveis.percIcms = percAliqICMS2;
        // The percIpi slot holds the IVA, not an IPI rate. setIVA below records it as a
        // percentage, so 0.35 is stored as 35.
        precoVariaveis.percIpi = perciva;
        precoVariaveis.percPis = valorPauta;
        // percCofins receives the product IPI rate (percIpi) and valorDesc receives the pauta IPI
        // (percIPI). The RJ formulas and the fallback chain read them under these slot names.
        precoVariaveis.percCofins = percIpi;
        precoVariaveis.ativo = isencaoIPI;
        precoVariaveis.valorDesc = percIPI;
        // A null or zero Simples factor becomes 1.
        precoVariaveis.descontoTotal = NumberUtils2.isNullOrZero(percRedSimpNac) ? 1 : percRedSimpNac;
        precoVariaveis.fatorQuantidade = percReducaoBaseST;
        precoVariaveis.percDescFonte = perReducao;
        precoVariaveis.percStFonte = perReducao;
        precoVariaveis.usaCustoFinanceiro = foraEstado;
        precoVariaveis.tipoAlvo = estadoEntrega;
        precoVariaveis.tipoFormula = estadoFilial;
        precoVariaveis.percSt = item.getProduto().getParamTrib().getVlipiporkevenda() == null ? 0 : item.getProduto().getParamTrib().getVlipiporkevenda();
        precoVariaveis.valorUnitario = item.getProduto().getParamFrete().getPesobruto() == null ? 0 : item.getProduto().getParamFrete().getPesobruto();
        precoVariaveis.usaEspecial = tbPrecoSemImposto.isUsapmcbasest();
        // percIva and resultado start at zero. resultado receives the computed tax-free price and
        // percIva the FECP rate, if it applies.
        precoVariaveis.percIva = 0D;
        precoVariaveis.resultado = 0D;
        // IVA and the ST base reduction are stored before any strategy runs. They are stored again
        // at the end from the slots, because the fallback may have changed them.
        item.getImpostos().setIVA(precoVariaveis.percIpi * 100);
        item.getImpostos().setPercReducaoBaseST(precoVariaveis.fatorQuantidade);

        // With the engine flag and version 2, calcularReverso2 runs, the method returns, and every
        // exception propagates. With other versions the same call runs, but a
        // FormulaInvalidaException is logged and the built-in strategies below take over.
        if (PedidoPrecoUtils.isUsaMotorCalculo(tbPrecoSemImposto)) {
            if (pedido.getConfiguracoes().IONV_PED_VERSAO_MOTOR_CALC.getValue() == 2) {
                calcularReverso2(pedido, item, tbPrecoSemImposto, precoSemImposto, precoVariaveis, tipoPreco, tbPrecoSemImposto.getFormulaPvenda(), calcularST, checkClasseICMS);
                return;
            }

            String funcao = "";
            try {
                funcao = tbPrecoSemImposto.getFormulaPvenda();
                calcularReverso2(pedido, item, tbPrecoSemImposto, precoSemImposto, precoVariaveis, tipoPreco, funcao, calcularST, checkClasseICMS);
                return;
            } catch (FormulaInvalidaException e) {
                // formula invalida: segue com o calculo reverso padrao
                ErrorLogger.logException(e);
            }
        }

        // correto means a strategy produced a price that passed its check or was taken as given.
        // impostosCalculados means calcularImpostosItem already ran for that price, so the final
        // call is skipped.
        boolean correto = false;
        boolean impostosCalculados = false;
        // The FECP adjustment applies in obterST mode for a non-source ST, or whenever the
        // tax-free source price applies.
        boolean aplicaFecp = (obterST && item.getTipoST() != TipoSubstituicao.ST_FONTE) ||
                PedidoPrecoUtils.aplicaPrecoSemImpostoFonte(pedido, item, tipoST, obterST);

        // The adjustment also needs a task id other than 1, a FECP already stored for the slot,
        // and no policy, or a policy that considers tax-free prices. It loads the FECP rate into
        // percIva, which the formulas then read.
        if (SessionServiceProvider.getInstance().getCurrentTaskId() != 1 &&
                !(NumberUtils2.isNullOrZero(item.getImpostos().getValorFECP(tipoPreco))) &&
                (item.getPoliticaPrecoFixo() == null || item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()) &&
                aplicaFecp) {

            precoVariaveis.percIva = (tbPrecoSemImposto.getPercAliqIcmsFECP());

            // Items without ST lose both ICMS aliquots and the FECP rate here.
            if (item.getTipoST() == TipoSubstituicao.SEM_ST) {
                precoVariaveis.fatorPreco = (0);
                precoVariaveis.percIcms = (0);
                precoVariaveis.percIva = (0);
            }

            if (item.getTipoST() != TipoSubstituicao.SEM_ST) {
                String estadoFilialFecp = pedido.getFilial().getEstado();
                String estadoEntregaFecp = pedido.getCliente().getUFEnderecoEntrega();

                double valorBaseFecp = 0;

                if (!NumberUtils2.isNullOrZero(tbPrecoSemImposto.getVlpauta())) {
                    // With a pauta value, the FECP base is (precoBase − percPis·fatorQuantidade·fatorPreco)
                    // / (percDesc + 1 + percCofins − percIcms). For example, with precoBase=110,
                    // percPis=10, fatorQuantidade=1, fatorPreco=0.18, percDesc=0, percCofins=0.1 and
                    // percIcms=0.12, the result is
                    // (110 − 1.8) / 0.98 ≈ 110.41.
                    double valor = (precoVariaveis.precoBase - (precoVariaveis.percPis * precoVariaveis.fatorQuantidade * precoVariaveis.fatorPreco)) / (precoVariaveis.percDesc + 1
                            + precoVariaveis.percCofins - precoVariaveis.percIcms);
                    valorBaseFecp = valor;
                } else if (tbPrecoSemImposto.isUsavalorultentbasest() && estadoEntregaFecp.equals(estadoFilialFecp) && NumberUtils2.isNullOrZero(tbPrecoSemImposto.getPercbasestrj())) {
                    double valor = (precoVariaveis.precoBase - (precoVariaveis.valorIcms * (precoVariaveis.percIpi + 1) * precoVariaveis.fatorQuantidade * precoVariaveis.fatorPreco)) / (precoVariaveis.percDesc + 1
                            + precoVariaveis.percCofins - precoVariaveis.percIcms + (precoVariaveis.percCofins * (precoVariaveis.percIpi + 1) * precoVariaveis.fatorQuantidade * precoVariaveis.fatorPreco));
                    valorBaseFecp = valor;
                } else {

                    // With the average last-entry base, the FECP on calcularFatorBase is
                    // subtracted from precoBase directly, and the result is rounded half-up to the
                    // item's decimal places. valorBaseFecp stays 0, so the rate check below is
                    // skipped.
                    if (tbPrecoSemImposto.isUsavlultentmediobasest()) {
                        precoVariaveis.precoBase -= calcularFecp(pedido, calcularFatorBase(pedido, item, tipoPreco, precoVariaveis), item, tipoPreco, null);
                        precoVariaveis.precoBase = RoundUtils.round(precoVariaveis.precoBase, item.getNumeroCasasDecimais(), RoundMode.ROUND_HALF_UP);
                    }
                    else if (tbPrecoSemImposto.isUsavalorultentbasest() && estadoEntregaFecp.equals(estadoFilialFecp)) {
                        double valor = precoVariaveis.precoBase;
                        precoVariaveis.precoBase = RoundUtils.round(valor, item.getNumeroCasasDecimais(), RoundMode.ROUND_HALF_UP);
                        precoVariaveis.percIva = (0D);

                    }

                }

                // When a base was derived, the FECP is computed with that derived value as the
                // deduction base. The FECP rate is kept only when the result is not negative.
                if (!NumberUtils2.isNullOrZero(valorBaseFecp)) {

                    double valor = calcularFecp(pedido, calcularFatorBase(pedido, item, tipoPreco, precoVariaveis), item, tipoPreco, valorBaseFecp);

                    // A negative FECP means the rate is not applied, so percIva is cleared instead of
                    // carrying a negative contribution.
                    if (valor < 0){
                        precoVariaveis.percIva = (0);
                    } else {
                        precoVariaveis.percIva = (tbPrecoSemImposto.getPercAliqIcmsFECP());
                    }
                }
            }
        }

        // In obterST mode with source ST and the per-UF average price, when the price is shown
        // without ST, the given price is taken unchanged as the tax-free price.
        if (item.getImpostos() != null && (PedidoPrecoUtils.mostrarPrecoSemSt(pedido, item, checkClasseICMS))) {
            if (obterST && item.getTipoST() == TipoSubstituicao.ST_FONTE && pedido.getConfiguracoes().IONV_PED_UTILIZA_PRECO_MED_POR_UF.getValue()){
                precoVariaveis.resultado = precoVariaveis.precoBase;
                item.getImpostos().setValorPrecoSemImpostos(tipoPreco, precoVariaveis.resultado);
                correto = true;
            }
        }

        // A second shortcut applies when the price is shown without ST, for VENDA, or for
        // CONTA_CORRENTE when IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO is on. Task ids 1 and 4 are
        // excluded. Task 16 qualifies only in obterST mode, and tasks 1024, 4194304 and 16777216
        // only outside it. The given price is then kept as the tax-free price.
        if (!correto && (PedidoPrecoUtils.mostrarPrecoSemSt(pedido, item, checkClasseICMS))
            && SessionServiceProvider.getInstance().getCurrentTaskId() != 1
            && SessionServiceProvider.getInstance().getCurrentTaskId() != 4
            && (SessionServiceProvider.getInstance().getCurrentTaskId() != 16 || obterST)
            && (tipoPreco == OrigemPreco.VENDA || (tipoPreco == OrigemPreco.CONTA_CORRENTE && pedido.getConfiguracoes().IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO.getValue()))
            && (SessionServiceProvider.getInstance().getCurrentTaskId() != 1024
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 4194304
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 16777216 || !obterST)
        ) {

            precoVariaveis.resultado = precoVariaveis.precoBase;

            // With a pauta IPI value and a condVenda other than 10, the table slot's IPI is
            // subtracted from the kept price, but only when no per-kg IPI value is set.
            if (!NumberUtils2.isNullOrZero(item.getProduto().getParamTrib().getVlpautaipivenda()) && pedido.getTipoVenda().getCondVenda() != 10) {
                if (NumberUtils2.isNullOrZero(item.getProduto().getParamTrib().getVlipiporkevenda()) &&
                        !NumberUtils2.isNullOrZero(item.getImpostos().getValorIPI_PrecoTabela())) {
                    precoVariaveis.resultado -= item.getImpostos().getValorIPI_PrecoTabela();
                }
            }

            item.getImpostos().setValorPrecoSemImpostos(tipoPreco, precoVariaveis.resultado);

            correto = true;
        }

        if (!correto) {
            // RJ-style minimum base path: the branches below are tried in order and each may
            // overwrite resultado. The last one that matches wins.
            if (tbPrecoSemImposto.getPercbasestrj() > 0 && (percAliqICMS1 > 0 || percAliqICMS2 > 0)) {

                // First RJ formula, used with no pauta IPI, no per-kg IPI, no pauta and the same
                // state. For example, precoBase 120, valorIcms 50, percIpi 0.4, fatorQuantidade 1,
                // RJ base 0.18 and percCofins 0.1 give (120 − 12.6) / (1.1 + 0.0252) ≈ 95.45.
                if ((precoVariaveis.percCofins > 0 || precoVariaveis.percCofins == 0) && precoVariaveis.valorDesc == 0 && precoVariaveis.percSt == 0 &&
                        tbPrecoSemImposto.isUsavalorultentbasest() && precoVariaveis.percPis == 0 && precoVariaveis.tipoAlvo.equals(precoVariaveis.tipoFormula)) {
                    precoVariaveis.resultado = (precoVariaveis.precoBase - (precoVariaveis.valorIcms * (precoVariaveis.percIpi + 1) * precoVariaveis.fatorQuantidade * tbPrecoSemImposto.getPercbasestrj())) /
                            (precoVariaveis.percCofins + 1 + (precoVariaveis.percCofins * (precoVariaveis.percIpi + 1) * precoVariaveis.fatorQuantidade * tbPrecoSemImposto.getPercbasestrj()));
                }

                // With a pauta IPI value (valorDesc), the last-entry share, the pauta IPI's RJ
                // share and the pauta IPI itself are all subtracted; nothing is divided out.
                if (precoVariaveis.valorDesc > 0 && tbPrecoSemImposto.isUsavalorultentbasest() && precoVariaveis.percPis == 0 && precoVariaveis.tipoAlvo.equals(precoVariaveis.tipoFormula)) {
                    precoVariaveis.resultado = precoVariaveis.precoBase - (precoVariaveis.valorIcms * ((precoVariaveis.percIpi + 1) * precoVariaveis.fatorQuantidade * tbPrecoSemImposto.getPercbasestrj())) -
                            (precoVariaveis.valorDesc * ((precoVariaveis.percIpi + 1) * precoVariaveis.fatorQuantidade * tbPrecoSemImposto.getPercbasestrj())) -
                            precoVariaveis.valorDesc;
                }

                // With a per-kg IPI value, the IPI is weight (valorUnitario) times that value. It
                // is subtracted together with its RJ share, and that share uses perciva directly
                // rather than the percIpi slot.
                if (precoVariaveis.percSt > 0 && tbPrecoSemImposto.isUsavalorultentbasest() && precoVariaveis.percPis == 0 && precoVariaveis.tipoAlvo.equals(precoVariaveis.tipoFormula)) {
                    precoVariaveis.resultado = precoVariaveis.precoBase - (precoVariaveis.valorIcms * ((precoVariaveis.percIpi + 1) * precoVariaveis.fatorQuantidade * tbPrecoSemImposto.getPercbasestrj())) -
                            precoVariaveis.valorUnitario * precoVariaveis.percSt * ((perciva + 1) * precoVariaveis.fatorQuantidade * tbPrecoSemImposto.getPercbasestrj()) -
                            precoVariaveis.valorUnitario * precoVariaveis.percSt;
                }


                // With both a pauta and a per-kg IPI, only the per-kg IPI and the pauta's RJ share
                // are subtracted.
                if (precoVariaveis.percPis > 0 && precoVariaveis.percSt > 0 && tbPrecoSemImposto.isUsavalorultentbasest() && precoVariaveis.tipoAlvo.equals(precoVariaveis.tipoFormula)) {
                    precoVariaveis.resultado = precoVariaveis.precoBase - (precoVariaveis.valorUnitario * (precoVariaveis.percSt)) - (precoVariaveis.percPis * tbPrecoSemImposto.getPercbasestrj());
                }

                // With a pauta and neither a pauta IPI nor a per-kg IPI, the pauta's RJ share is
                // subtracted and the product IPI rate is divided out.
                if ((precoVariaveis.percCofins > 0 || precoVariaveis.percCofins == 0) && precoVariaveis.valorDesc == 0 && precoVariaveis.percSt == 0 &&
                        tbPrecoSemImposto.isUsavalorultentbasest() && precoVariaveis.percPis > 0 && precoVariaveis.tipoAlvo.equals(precoVariaveis.tipoFormula)) {

                    precoVariaveis.resultado = (precoVariaveis.precoBase - (precoVariaveis.percPis * tbPrecoSemImposto.getPercbasestrj())) / (precoVariaveis.percCofins + 1);
                }

                // The candidate is stored and taxes are computed unrounded. IPI is zeroed when the
                // branch or the price table excludes it. Tax-free + ST + IPI is then compared with
                // the target, first at 2 decimals and then at the item's decimals. For example, a
                // sum of 99.996 against 100 rounds to 100.00 at 2 places and is accepted.
                item.getImpostos().setValorPrecoSemImpostos(tipoPreco, precoVariaveis.resultado);

                calcularImpostosItem(pedido, item, tipoPreco, precoVariaveis, true, tbPrecoSemImposto, checkClasseICMS);

                if (!pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue())
                    item.getImpostos().setValorIPI(0D, tipoPreco);

                if (item.getTabPreco().getVlIPI() == 0 && (!item.isPossuiPoliticaPrecoFixo() || !pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue() || considerarPrecoSemImposto)) {
                    item.getImpostos().setValorIPI(0D, tipoPreco);
                }
                double precoBase = item.getImpostos().getValorPrecoSemImpostos(tipoPreco) + item.getImpostos().getValorST(tipoPreco) + item.getImpostos().getValorIPI(tipoPreco);
                boolean verificaPreco = false;
                if ((RoundUtils.roundHalfEven(precoBase, 2) == RoundUtils.roundHalfEven(precoSemImposto, 2))) {
                    verificaPreco = true;
                } else if ((RoundUtils.roundHalfEven(precoBase, qtDecimais) == RoundUtils.roundHalfEven(precoSemImposto, qtDecimais))) {
                    verificaPreco = true;
                }
                if (verificaPreco) {
                    correto = true;
                }
                impostosCalculados = correto;
            }
        }

        // Average last-entry strategy: three PrecoVariaveis steps build the candidate, then the
        // same sequence runs as above: store, compute taxes, zero IPI, compare.
        if (!correto && tbPrecoSemImposto.isUsavlultentmediobasest()) {

            precoVariaveis.calcularPrecoReverso();
            precoVariaveis.calcularPrecoReversoFonte();
            precoVariaveis.calcularPrecoFormulaBase();


            item.getImpostos().setValorPrecoSemImpostos(tipoPreco, precoVariaveis.resultado);

            calcularImpostosItem(pedido, item, tipoPreco, precoVariaveis, true, tbPrecoSemImposto, checkClasseICMS);

            if (!pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue())
                item.getImpostos().setValorIPI(0D, tipoPreco);

            if (item.getTabPreco().getVlIPI() == 0 && (!item.isPossuiPoliticaPrecoFixo() || !pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue() || considerarPrecoSemImposto)) {
                item.getImpostos().setValorIPI(0D, tipoPreco);
            }
            double precoBase = item.getImpostos().getValorPrecoSemImpostos(tipoPreco) + item.getImpostos().getValorST(tipoPreco) + item.getImpostos().getValorIPI(tipoPreco);

            boolean verificaPreco = false;
            if ((RoundUtils.roundHalfEven(precoBase, 2) == RoundUtils.roundHalfEven(precoSemImposto, 2))) {
                verificaPreco = true;
            } else if ((RoundUtils.roundHalfEven(precoBase, qtDecimais) == RoundUtils.roundHalfEven(precoSemImposto, qtDecimais))) {
                verificaPreco = true;
            }
            if (verificaPreco) {
                correto = true;
            }
            impostosCalculados = correto;
        }



        // Higher-base pauta strategy, used when a pauta value is present. The candidate is tried
        // only if it does not exceed precoBase. Unlike the two strategies above, IPI is not zeroed
        // before the comparison.
        if (!correto && tbPrecoSemImposto.isUsaMaiorBasestPauta() && precoVariaveis.percPis > 0) {

            precoVariaveis.calcularPrecoComJuros();
            precoVariaveis.calcularPrecoComDescontoFonte();
            precoVariaveis.calcularPrecoComPis();
            precoVariaveis.calcularPrecoComBaseReducao();
            precoVariaveis.calcularPrecoComValorDesc();
            precoVariaveis.calcularPrecoComValorRetido();
            if (tbPrecoSemImposto.isUsavlultentmediobasest()) {
                precoVariaveis.calcularPrecoComCusto();
                precoVariaveis.calcularPrecoComCustoFonte();
                precoVariaveis.calcularPrecoComCustoRetido();
            }

            if (precoVariaveis.resultado <= precoVariaveis.precoBase) {
                item.getImpostos().setValorPrecoSemImpostos(tipoPreco, precoVariaveis.resultado);
                calcularImpostosItem(pedido, item, tipoPreco, precoVariaveis, true, tbPrecoSemImposto, checkClasseICMS);

                double precoBase = item.getImpostos().getValorPrecoSemImpostos(tipoPreco) + item.getImpostos().getValorST(tipoPreco) + item.getImpostos().getValorIPI(tipoPreco);

                boolean verificaPreco = false;
                if ((RoundUtils.roundHalfEven(precoBase, 2) == RoundUtils.roundHalfEven(precoSemImposto, 2))) {
                    verificaPreco = true;
                } else if ((RoundUtils.roundHalfEven(precoBase, qtDecimais) == RoundUtils.roundHalfEven(precoSemImposto, qtDecimais))) {
                    verificaPreco = true;
                }
                correto = verificaPreco;
                impostosCalculados = correto;
            }
        }

        if (!correto) {

            // General fallback: pauta, fonte reduction and ST rates are neutralised as needed
            // before the step chain calcularPrecoSemSt()..calcularPrecoComValorRetido() runs, and
            // after it the calcularPrecoComFonte* steps when the average last-entry base is used.
            if (tbPrecoSemImposto.isUsaMaiorBasestPauta() && precoVariaveis.percPis > 0)
                precoVariaveis.percPis = 0;

            // Fonte reduction equal to the ICMS base reduction is applied only once, so the ST
            // factor fatorQuantidade is reset to 1.
            if (PedidoPrecoUtils.aplicaPrecoSemImpostoFonte(pedido, item, tipoST, obterST) && perReducao > 0 && perReducao != 1 && perReducao.equals(percReducaoBaseST))
                precoVariaveis.fatorQuantidade = 1;

            // Reverse ST, or GNRE type "C", clears the IVA and ICMS aliquot slots, so the chain
            // computes the price without ST.
            if (calcularReversoST || tbPrecoSemImposto.getTipocalculognre().equals("C")) {
                precoVariaveis.percIpi = 0;
                precoVariaveis.fatorPreco = 0;
                precoVariaveis.percIcms = 0;
            }

            // In obterST mode, an IPI-exempt client loses the product IPI rate when the price
            // table carries IPI.
            if (obterST &&
                    !NumberUtils2.isNullOrZero(item.getTabPreco().getVlIPI()) && isencaoIPI)
                precoVariaveis.percCofins = 0;


            // When ClienteBLL.isPessoaFisicaEfetiva holds and IONV_PED_CALCULAR_ST_PESSOA_FISICA
            // is off in obterST mode, the IVA and ICMS slots are cleared.
            if (obterST && !pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() &&
                    ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
                precoVariaveis.percIpi = 0;
                precoVariaveis.fatorPreco = 0;
                precoVariaveis.percIcms = 0;
            }


            precoVariaveis.calcularPrecoSemSt();
            precoVariaveis.calcularPrecoComJuros();
            precoVariaveis.calcularPrecoComIpi();
            precoVariaveis.calcularPrecoComStFonte();
            precoVariaveis.calcularPrecoComDesconto();
            precoVariaveis.calcularPrecoComDescontoFonte();
            precoVariaveis.calcularPrecoComIva();
            precoVariaveis.calcularPrecoComRetencao();
            precoVariaveis.calcularPrecoComRetencaoFonte();
            precoVariaveis.calcularPrecoComPis();
            precoVariaveis.calcularPrecoComCofins();
            precoVariaveis.calcularPrecoComIcmsFonte();
            precoVariaveis.calcularPrecoComAcrescimo();
            precoVariaveis.calcularPrecoComBaseReducao();
            precoVariaveis.calcularPrecoComValorDesc();
            precoVariaveis.calcularPrecoComValorRetido();

            if (tbPrecoSemImposto.isUsavlultentmediobasest()) {
                precoVariaveis.calcularPrecoComFonteDesc();
                precoVariaveis.calcularPrecoComFonteIva();
                precoVariaveis.calcularPrecoComFonteIvaSt();
                precoVariaveis.calcularPrecoComFonteTabela();
                precoVariaveis.calcularPrecoComFonteRetido();
            }

            // The result is capped at the given price: a chain result of 101.20 against 100
            // becomes 100.
            precoVariaveis.resultado = precoVariaveis.resultado > precoSemImposto ? precoSemImposto : precoVariaveis.resultado;

            item.getImpostos().setValorPrecoSemImpostos(tipoPreco, precoVariaveis.resultado);
        }

        // Taxes are computed here, unrounded, unless a verified strategy already did so for this
        // price.
        if (!impostosCalculados) {
            calcularImpostosItem(pedido, item, tipoPreco, precoVariaveis, true, tbPrecoSemImposto, checkClasseICMS);
        }

        // With GNRE type "C" and a non-source ST, the ST is moved out of the slot. For VENDA it is
        // first copied to the GNRE value. The slot's ST then becomes 0, so calcularPrecoFinal does
        // not add it. This test reads the item's tributação, not tbPrecoSemImposto.
        if (item.getTributacao().getTipocalculognre().equals("C") && item.getTipoST() != TipoSubstituicao.ST_FONTE) {
            if (tipoPreco.equals(OrigemPreco.VENDA))
                item.getImpostos().setValorST_GNRE_PrecoVenda(item.getImpostos().getValorST_PrecoVenda());

            item.getImpostos().setValorST(0D, tipoPreco);
        }

        // Stored again because the fallback may have cleared percIpi (the IVA) or reset
        // fatorQuantidade after the earlier store.
        item.getImpostos().setIVA(precoVariaveis.percIpi * 100);
        item.getImpostos().setPercReducaoBaseST(precoVariaveis.fatorQuantidade);
        item.getImpostos().setPossuiReducaoSNlCalculado(tipoPreco, true);

        // With calcularST still on, the method runs again on the found tax-free price. That pass
        // uses the item's tributação and, because calcularStItem has marked the slot, runs in
        // obterST mode; it writes the final price. Otherwise the price is rebuilt here for the
        // three price slots, and IMPOSTOS receives no price.
        if (calcularST) {
            calcularSubstituicaoTributaria(pedido, item, tipoPreco, item.getImpostos().getValorPrecoSemImpostos(tipoPreco), false, checkClasseICMS);
            item.getImpostos().setCalculadoTribPrecificada(tipoPreco);
        } else {

            switch (tipoPreco) {
                case TABELA:
                    item.setPrecoTabela(calcularPrecoFinal(pedido, item, tipoST, precoVariaveis.resultado,
                            item.getImpostos().getValorST_PrecoTabela(),
                            item.getImpostos().getValorIPI_PrecoTabela(),
                            item.getImpostos().getValorFECP_PrecoTabela()));
                    break;
                case VENDA:
                    item.setPrecoVenda(calcularPrecoFinal(pedido, item, tipoST, precoVariaveis.resultado,
                            item.getImpostos().getValorST_PrecoVenda(),
                            item.getImpostos().getValorIPI_PrecoVenda(),
                            item.getImpostos().getValorFECP_PrecoVenda()));
                    break;
                case CONTA_CORRENTE:
                    item.setPrecoBaseContaCorrente(calcularPrecoFinal(pedido, item, tipoST, precoVariaveis.resultado,
                            item.getImpostos().getValorST_PrecoBaseCC(),
                            item.getImpostos().getValorIPI_PrecoBaseCC(),
                            item.getImpostos().getValorFECP_PrecoBaseCC()));
                    break;
            }

            // When there is ST, taxes are computed a second time, now with rounding, after the
            // price above was built from the unrounded values.
            if (!NumberUtils2.isNullOrZero(item.getImpostos().getValorST(tipoPreco)))
                calcularImpostosItem(pedido, item, tipoPreco, precoVariaveis, false, tbPrecoSemImposto, checkClasseICMS);
        }

    }

    /**
     * Returns the ST base on which FECP is charged, read from the item's own tributação. For the
     * average last-entry base: (month value if flagFonte > 0, else the last entry, plus IPI) × (1
     * + ivaTab). For same-state last entry: valorIcms × (1 + IVA), without IPI. Next come the
     * pauta and then the FarmaciaPopular pauta. The default is (resultado + IPI) × (1 + ivaTab ×
     * Simples reduction): 100, IPI 5, ivaTab 0.4 and no reduction give 147.
     */
    private static double calcularFatorBase(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, PrecoVariaveis precoVariaveis) {

        double fatorST = 0;
        String estadoFilial = pedido.getFilial().getEstado();
        String estadoEntrega = pedido.getCliente().getUFEnderecoEntrega();

        if(item.getTributacao().isUsavlultentmediobasest()) {
            fatorST = precoVariaveis.flagFonte > 0 ? (precoVariaveis.percTabela + item.getImpostos().getValorIPI(tipoPreco)) * (item.getTributacao().getIvaTab() + 1) :
                    (precoVariaveis.valorIcms + item.getImpostos().getValorIPI(tipoPreco)) * (item.getTributacao().getIvaTab() + 1) ;
        } else if (item.getTributacao().isUsavalorultentbasest() && estadoEntrega.equals(estadoFilial)) {
            fatorST = precoVariaveis.valorIcms * (precoVariaveis.percIpi + 1);
        } else if (!NumberUtils2.isNullOrZero(item.getTributacao().getVlpauta()))
            fatorST = item.getTributacao().getVlpauta();
        else if (pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_FARMACIA_POPULAR.getValue() && item.getProduto().getParamComl().isFarmaciaPopular() &&
                pedido.getCliente().getParamTrib().isFarmaciaPopular() && !NumberUtils2.isNullOrZero(item.getTributacao().getPautaFonte())) {
            fatorST = item.getTributacao().getPautaFonte();
        } else {

            double percRedSimpNac = NumberUtils2.isNullOrZero(item.getTributacao().getPercRedBaseStCliSN())
                    ?  1 : item.getTributacao().getPercRedBaseStCliSN();

            fatorST = (precoVariaveis.resultado + item.getImpostos().getValorIPI(tipoPreco)) *
                    ((item.getTributacao().getIvaTab() * percRedSimpNac) + 1);
        }

        return fatorST;
    }

    /**
     * Returns the source ST base reduction, starting from the tributação's percbaseredstfonte. It
     * is cleared when isUtilizaIeSimplificada and ClienteBLL.isConsumidorPessoaFisica hold with
     * IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE on, and for ICMS-exempt clients or condVenda 7. A
     * Simples client's value replaces it. A cleared or null value becomes 1, so 0 means no
     * reduction while 0.6 keeps 60% of the base.
     */
    private static double calcularFatorReducaoBase(Pedido pedido, PedidoItem item) {

        double fatorBase = 0;
        Double baseReducao =
                item.getTributacao().getPercbaseredstfonte();

        if (pedido.getCliente().getParamTrib().isUtilizaIeSimplificada() && ClienteBLL.isConsumidorPessoaFisica(pedido)
                && pedido.getConfiguracoes().IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE.getValue())
            baseReducao = 0d;

        if (pedido.getCliente().getParamTrib().isIsentoIcms() || pedido.getTipoVenda().getCondVenda() == 7)
            baseReducao = 0d;

        if (pedido.getCliente().getParamTrib().isSimplesNacional() && ObjectFallbacks.defaultIfNull(item.getTributacao().getPercRedBaseStCliSN(), 0d) > 0)
            baseReducao = item.getTributacao().getPercRedBaseStCliSN();


        baseReducao = NumberUtils2.isNullOrZero(baseReducao) ? 1d : baseReducao;

        fatorBase = ObjectFallbacks.defaultIfNull(baseReducao, 1d);



        return fatorBase;
    }


    /**
     * Classifies the item's ST from three facts: whether any normal ST rate is positive, whether
     * any source rate is positive, and the client's source and calculate-ST flags. The first
     * matching branch wins. Both kinds: ST_FONTE or ST_NORMAL by the source flag when calculating,
     * else SEM_ST. Normal only: ST_NORMAL when calculating, except ST_FONTE for a source client
     * with isUsaValorStFonte; SEM_ST when not calculating. Source only: ST_FONTE for a source
     * client, else SEM_ST. Neither: SEM_ST.
     */
    public static TipoSubstituicao determinarTipoSt(Pedido pedido, PedidoItem item) {

        boolean clienteFonteST = pedido.getCliente().getParamTrib().isClienteFonteSt();
        boolean calcularST = pedido.getCliente().getParamTrib().isCalculast();
        // Source IVA values are stored as percentages and divided by 100, so 35 becomes 0.35. The
        // other rates are used as stored. Only whether each rate is positive matters in this
        // method.
        double ivaFonte = item.getTributacao().getIvaFonte() == null ? 0 : item.getTributacao().getIvaFonte() / 100;
        double ivaFonteCliente = pedido.getCliente().getParamTrib().getIvaFonte() == null ? 0 : pedido.getCliente().getParamTrib().getIvaFonte() / 100;
        double percIvaST = item.getTributacao().getPerciva() == null ? 0 : item.getTributacao().getPerciva();
        double valorPauta = item.getTributacao().getVlpauta() == null ? 0 : item.getTributacao().getVlpauta();
        double percAliqICMS1 = item.getTributacao().getPercaliqicms1() == null ? 0 : item.getTributacao().getPercaliqicms1();
        double percAliqICMS2 = item.getTributacao().getPercaliqicms2() == null ? 0 : item.getTributacao().getPercaliqicms2();

        double percAliqICMS1Fonte = item.getTributacao().getPercaliqicms1fonte() == null ? 0 : item.getTributacao().getPercaliqicms1fonte();
        double percAliqICMS2Fonte = item.getTributacao().getPercaliqicms2fonte() == null ? 0 : item.getTributacao().getPercaliqicms2fonte();
        boolean usarValorPadraoST = item.getTributacao().isUsaValorStFonte();


        // Client code "S" replaces the tributação's source IVA with the client's.
        if (pedido.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("S")) {
            ivaFonte = ivaFonteCliente;
        }

        if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                (ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                clienteFonteST && calcularST) {
            return TipoSubstituicao.ST_FONTE;
        } else if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                (ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                !clienteFonteST && calcularST) {
            return TipoSubstituicao.ST_NORMAL;
        } else if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                (ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                clienteFonteST && !calcularST) {
            return TipoSubstituicao.SEM_ST;
        } else if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                (ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                    !clienteFonteST && !calcularST) {
            return TipoSubstituicao.SEM_ST;
        } else if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                !(ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                !usarValorPadraoST && clienteFonteST && calcularST) {
            return TipoSubstituicao.ST_NORMAL;
        } else if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                !(ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                !clienteFonteST && calcularST) {
            return TipoSubstituicao.ST_NORMAL;
        } else if (!((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                (ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                clienteFonteST && calcularST) {
            return TipoSubstituicao.ST_FONTE;
        } else if (!((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                (ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                clienteFonteST && !calcularST) {
            return TipoSubstituicao.ST_FONTE;
        } else if (!((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                !(ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0)) {
            return TipoSubstituicao.SEM_ST;
        } else if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                !(ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                !clienteFonteST && calcularST) {
            return TipoSubstituicao.ST_NORMAL;
        } else if (!((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                (ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                clienteFonteST && !calcularST) {
            return TipoSubstituicao.SEM_ST;
        } else if (((percIvaST > 0) || (valorPauta > 0) || (percAliqICMS1 > 0) || (percAliqICMS2 > 0) || (valorPauta > 0)) &&
                !(ivaFonte > 0 || percAliqICMS1Fonte > 0 || percAliqICMS2Fonte > 0) &&
                usarValorPadraoST && clienteFonteST && calcularST) {
            return TipoSubstituicao.ST_FONTE;
        } else
            return TipoSubstituicao.SEM_ST;
    }

    // If item.getImpostos().getValorPrecoSemImpostos(tipoPreco) is used as valorBase, attention
    // must be paid to the st fonte calculation: calcularImpostosItem may
    // overwrite that price
    private static double calcularFecp(Pedido pedido, double valorSt, PedidoItem item, OrigemPreco tipoPreco, Double valorBase) {


        double valFECP = 0D;

        String estadoFilial = pedido.getFilial().getEstado();
        String estadoEntrega = pedido.getCliente().getUFEnderecoEntrega();

        double valorBaseFecp;

        // With valorBase null, the slot's stored tax-free price becomes the deduction base. That
        // price may already have been overwritten by calcularImpostosItem.
        if (valorBase != null) {
            valorBaseFecp = valorBase;
        } else {
            valorBaseFecp = item.getImpostos().getValorPrecoSemImpostos(tipoPreco);
        }

        // FECP is the ST base (valorSt) × the FECP rate. When the source ST applies, the
        // same-state last-entry base is used, or a pauta exists, a deduction of valorBase ×
        // perAcrescimoFuncep × percbasered is subtracted and the result is floored at 0. For
        // example, a base of 147 at 0.02 gives 2.94, and a deduction of 100 × 0.01 × 1 brings it
        // to 1.94.
        if ( PedidoPrecoUtils.isFonteStAplicavel(pedido, item) ||
                (item.getTributacao().isUsavalorultentbasest() &&  estadoEntrega.equals(estadoFilial))
                || !NumberUtils2.isNullOrZero(item.getTributacao().getVlpauta()) ) {

            valFECP = valorSt * item.getTributacao().getPercAliqIcmsFECP();

            if (!NumberUtils2.isNullOrZero(item.getTributacao().getPerAcrescimoFuncep()))
                valFECP = valFECP - (valorBaseFecp * item.getTributacao().getPerAcrescimoFuncep() * item.getTributacao().getPercbasered());

            if (valFECP < 0)
                valFECP = 0;

        } else {
            valFECP = valorSt * item.getTributacao().getPercAliqIcmsFECP();
        }

        // Rounding follows the order's ST calculation type, with 6 decimals half-up as the default.
        switch (pedido.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue()) {
            case "A2":
                valFECP = RoundUtils.round(valFECP, 2, RoundMode.ROUND_HALF_UP);
                break;
            case "PV":
                valFECP = RoundUtils.roundHalfEven(valFECP, item.getNumeroCasasDecimais());
                break;
            case "T2":
                valFECP = RoundUtils.round(valFECP, 2, RoundMode.ROUND_HALF_DOWN);
                break;
            default:
                valFECP = RoundUtils.round(valFECP, 6, RoundMode.ROUND_HALF_UP);
        }
        return valFECP;
    }

    /**
     * Stores the FECP base and value for one slot; items without ST get zeros. Otherwise FECP
     * needs a positive rate plus either the tributação's engine flag "S" or, for "N" or null,
     * IONV_PED_CALCULAR_FECP_SEM_MOTOR. The base is the stored ST base when the source ST applies
     * and the client takes part in FCP, 0 when it does not, and calcularFatorBase in all other
     * cases.
     */
    private static void calcularFecpItem(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, PrecoVariaveis precoVariaveis, Tributacao dadosTributacao) {
        double valorFECP = 0D;
        double baseFECP = 0D;

        switch (item.getTipoST()) {
            case SEM_ST:
                baseFECP = 0D;
                valorFECP = 0d;
                break;

            default:

                boolean usaFuncepMotor =
                        ObjectFallbacks.defaultIfNull(dadosTributacao.getUtilizaMotorCalculo(), "N").equals("S")
                        || ObjectFallbacks.defaultIfNull(dadosTributacao.getUtilizaMotorCalculo(), "N").equals("N")
                        && pedido.getConfiguracoes().IONV_PED_CALCULAR_FECP_SEM_MOTOR.getValue();

                if (item.getTributacao().getPercAliqIcmsFECP() > 0 && usaFuncepMotor) {
                    baseFECP = (PedidoPrecoUtils.isFonteStAplicavel(pedido,item)) ?
                            ((pedido.getCliente().getParamTrib().isParticipaFCP()) ? item.getImpostos().getBaseST(tipoPreco) :
                                  0D)
                            : calcularFatorBase(pedido, item, tipoPreco, precoVariaveis);

                    // The deduction base is the slot's tax-free price, which calcularImpostosItem
                    // stored just before calling here.
                    double valorFcp = calcularFecp(pedido, baseFECP, item, tipoPreco, null);
                    // A zero or negative FECP, for instance when the deduction exceeds the charge,
                    // stores neither a base nor a value.
                    if (valorFcp <= 0) {
                        baseFECP = 0;
                        valorFcp = 0;
                    }

                    valorFECP = valorFcp;
                }
                break;
        }


        item.getImpostos().setBaseFECP(baseFECP, tipoPreco);
        item.getImpostos().setValorFECP(valorFECP, tipoPreco);
    }


    /**
     * Stores the raw IPI value and percentage for one slot, before any rounding or exemption.
     * percIpi holds getVlpautaipivenda, a fixed amount, and valorPauta holds getVlipiporkevenda,
     * an amount per kg of gross weight.
     */
    private static void calcularIpiItem(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, double valorEntrada) {
        double valorInformado = 0;

        double kgReduzido = item.getProduto().getParamFrete().getPesobruto() == null ? 0 : item.getProduto().getParamFrete().getPesobruto();
        double percIpi = item.getProduto().getParamTrib().getVlpautaipivenda() == null ? 0 : item.getProduto().getParamTrib().getVlpautaipivenda();
        double valorPauta = item.getProduto().getParamTrib().getVlipiporkevenda() == null ? 0 : item.getProduto().getParamTrib().getVlipiporkevenda();
        boolean indRedAliqIpi = item.getProduto().getParamTrib().isAplicaPercRedAliqIpi();
        double percRedAliqIpiUF = pedido.getCliente().getRamoAtividade().getPercRedAliqIpi();
        double percIpiProd = item.getProduto().getParamTrib().getPercipivenda() == null ? 0 : item.getProduto().getParamTrib().getPercipivenda();


        // When selling by packaging, both fixed amounts are multiplied by the units per package:
        // 0.50 with qtunit 12 gives 6.
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue() &&
                item.getEmbalagem().getQtunit() > 0) {
            valorPauta = valorPauta * item.getEmbalagem().getQtunit();
            percIpi = percIpi * item.getEmbalagem().getQtunit();
        }

        // Percentage IPI is valorEntrada × percipivenda, after the line-of-business reduction when
        // flagged. A pauta amount replaces it, and a per-kg amount replaces both as weight ×
        // amount. On 100: a rate of 0.10 gives 10, a pauta of 3 gives 3, and per-kg 2 with weight
        // 1.5 gives 3. condVenda 10 keeps the value at 0 but still stores the rate.
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_IPI_VENDA.getValue()) {
            double valorPercentual;
            if (percIpiProd > 0) {
                if (indRedAliqIpi)
                    percIpiProd = percIpiProd * (1 - percRedAliqIpiUF);
                valorPercentual = valorEntrada * percIpiProd;
            } else {
                valorPercentual = 0;
                percIpiProd = 0;
            }

            // prioridade: valor por kg, depois pauta unitaria, depois percentual
            if (!(percIpi > 0))
                percIpi = valorPercentual;
            if (valorPauta > 0)
                percIpi = kgReduzido * valorPauta;

            if (pedido.getTipoVenda().getCondVenda() != 10)
                valorInformado = percIpi;

        } else {
            // A branch that does not compute IPI on sales stores zero for both the value and the
            // rate.
            valorInformado = 0;
            percIpiProd = 0;
        }

        item.getImpostos().setValorIPI(valorInformado, tipoPreco);
        item.getImpostos().setPercentualPI(percIpiProd, tipoPreco);

    }

    /**
     * Computes and stores the ST value and ST base (precoBaseST) for one slot from the tax-free
     * price valorEntrada. It marks the slot ST-calculated, which puts later
     * calcularSubstituicaoTributaria passes on this slot into obterST mode. The rules run in
     * sequence and a later matching rule overrides an earlier one; the zeroing rules and the
     * rounding come last.
     */
    public static void calcularStItem(Pedido pedido, PedidoItem item, OrigemPreco tipoPreco, double valorEntrada, boolean manterValorQuebrado) {
        double valorSt = 0;
        double precoBaseST = 0;
        double baseST = 0;

        switch (item.getTipoST()) {
            case SEM_ST:
                item.getImpostos().setValorST(0D, tipoPreco);
                item.getImpostos().setBaseST(0D, tipoPreco);
                item.getImpostos().setCalculadoST(tipoPreco);
                break;
            default:
                double maximoConsumidor = item.getProduto().getParamComl().getPrecomaxconsum() == null ? 0 :
                        item.getProduto().getParamComl().getPrecomaxconsum();

                double valorAPautar = ObjectFallbacks.defaultIfNull(item.getTributacao().getPautaFonte(), 0d);
                boolean aplicaDescSimpNacional = !item.isPossuiPoliticaPrecoFixo() || item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional();

                String estadoFilial = pedido.getFilial().getEstado();
                String estadoEntrega = pedido.getCliente().getUFEnderecoEntrega();
                int qtDecimais = item.getNumeroCasasDecimais();
                // perReducao is the ICMS base reduction factor, and 1 when the base is not
                // reduced.
                double perReducao = item.getTributacao().isUsabaseicmreduzida() ? PedidoPrecoUtils.calcularBaseReducao(pedido, item) : 1;

                boolean considerarPrecoSemImposto = false;
                if (item.isPossuiPoliticaPrecoFixo())
                    considerarPrecoSemImposto = item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos();

                if (item.isPossuiPoliticaPrecoFixo())
                    aplicaDescSimpNacional = item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional();

                aplicaDescSimpNacional = !item.isPossuiPoliticaPrecoFixo() ||
                        item.getPoliticaPrecoFixo().isAplicaDescSimplesNacional();


                boolean foraEstado = false;

                // Here foraEstado requires different states, unlike the flag of the same name in
                // calcularSubstituicaoTributaria.
                if (pedido.getCliente().isConsumidorFinal() &&
                        (item.getProduto().getParamComl().getImportado().equals("S") || item.getProduto().getParamComl().getImportado().equals("D")) &&
                        (!estadoEntrega.equals(estadoFilial)) && item.getTributacao().isAgregaripicalculost())
                    foraEstado = true;

                double percRedSimpNac = 1;
                if (!NumberUtils2.isNullOrZero(item.getTributacao().getPercredpvendasimplesnac()) &&
                        !pedido.getFilial().getConfiguracoes().IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL.getValue() &&
                        pedido.getCliente().getParamTrib().isSimplesNacional()) {
                    percRedSimpNac = item.getTributacao().getPercredpvendasimplesnac();
                }

                // IPI is recomputed unrounded on the price. The ST reference value is the price
                // plus that IPI.
                calcularIpi(pedido, item, tipoPreco, valorEntrada, true);

                double valorIPI = item.getImpostos().getValorIPI(tipoPreco);
                valorIPI = NumberUtils2.isNullOrZero(valorIPI) ? 0 : valorIPI;
                double valorReferenciaSt = valorEntrada + valorIPI;

                double vlIVA = item.getTributacao().getPerciva();
                double percIcms1 = item.getTributacao().getPercaliqicms1();
                double percIcms2 = item.getTributacao().getPercaliqicms2();
                double percReducaoST = item.getTributacao().getPercbaseredst();
                double valorPautaCalc = ObjectFallbacks.firstNonZero(0D, item.getTributacao().getVlpauta());
                // usarValorPauta needs the higher-base flag and a non-zero pauta. It selects the
                // comparison rule further down.
                boolean usarValorPauta =  (item.getTributacao().isUsaMaiorBasestPauta()) && !(NumberUtils2.isNullOrZero(valorPautaCalc));

                double valorUltEnt = 0;
                double valorUltEntMes = 0;

                boolean utilizarMaiorValorBase = (pedido.getConfiguracoes().IONV_PED_TIPO_TRIBUTACAO.getValue().equals("PAD"));

                if(pedido.getCliente().getParamTrib().isSimplesNacional() &&
                        !NumberUtils2.isNullOrZero(item.getTributacao().getPercRedBaseStCliSN()))
                    percReducaoST = item.getTributacao().getPercRedBaseStCliSN();


                // With IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10 on and condVenda 10, the
                // tributação's transfer IVA, pauta, aliquots and reduction replace the normal
                // ones. This also overrides the Simples reduction chosen just before.
                if(pedido.getConfiguracoes().IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10.getValue() && pedido.getTipoVenda().getCondVenda() == 10) {
                    vlIVA = item.getTributacao().getIvaTransf();
                    valorPautaCalc = item.getTributacao().getPautaTransf();
                    percIcms1 = item.getTributacao().getAliqicms1transf();
                    percIcms2 = item.getTributacao().getAliqicms2transf();
                    percReducaoST = item.getTributacao().getPercBaseRedSTTransf();
                }

                // A zero reduction means none and becomes factor 1.
                percReducaoST = percReducaoST == 0 ? 1 : percReducaoST;
                // The last-entry values stay 0 unless the stock's last-entry value is present; a
                // null month value is read as 0.
                if (item.getEstoqueUltEnt().getVlultent() != null) {

                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
                        item.getEmbalagem().getQtunit();
                    }

                    valorUltEnt = valorUltEnt + item.getEstoqueUltEnt().getVlultent();
                    valorUltEntMes = valorUltEntMes + ObjectFallbacks.defaultIfNull(item.getTabPreco().getVlultentmes(), 0D);
                }


                // Simples clients get the IVA scaled by the Simples factor, unless a fixed-price
                // policy forbids the Simples discount.
                vlIVA = pedido.getCliente().getParamTrib().isSimplesNacional() && aplicaDescSimpNacional ? vlIVA * percRedSimpNac : vlIVA;

                double valorComRedBaseIcms = (valorEntrada * perReducao);
                double valorComRedBaseIcmsIPI = valorComRedBaseIcms + 0 + valorIPI;

                double fatorIva = vlIVA + 1;

                // Base rule: precoBaseST = (price × ICMS reduction + IPI) × (1 + IVA) × ST
                // reduction, and ST = base × ICMS1 − own ICMS. For example, price 100, IPI 5, IVA
                // 0.4 and no reductions give a base of 147. ICMS1 0.18 and ICMS2 0.12 then give
                // 26.46 − 12 = 14.46, or 26.46 − 12.6 = 13.86 when foraEstado adds IPI to the
                // own-ICMS base.
                precoBaseST = (valorComRedBaseIcmsIPI) * fatorIva * percReducaoST;
                // baseST is a minimum ST value, percbasestrj × base, and the ST is raised to it.
                // With percbasestrj 0.2 on the base of 147 the minimum is 29.40, so the ST becomes
                // 29.40. baseST is not the stored base; precoBaseST is.
                baseST = ((item.getTributacao().getPercbasestrj()) * precoBaseST);
                valorSt = precoBaseST * percIcms1 - ((foraEstado ? valorComRedBaseIcms + valorIPI : valorComRedBaseIcms) * 1 * percIcms2);

                valorSt = valorSt < baseST ? baseST : valorSt;


                // Average last-entry rule: the base is built from the month value when it is
                // positive, else from the last entry, plus IPI. The pauta replaces it when pauta ×
                // reduction exceeds (1 + comparison index) × base; a computed base of 100 with
                // index 0.2 and pauta 130 gives 130. No minimum is applied in this rule.
                if (item.getTributacao().isUsavlultentmediobasest() ){
                    var valorBaseST = (ObjectFallbacks.defaultIfNull(item.getTabPreco().getVlultentmes(), 0D) > 0 ? valorUltEntMes + valorIPI : valorUltEnt + valorIPI) * fatorIva * percReducaoST;
                    var comparar = !NumberUtils2.isNullOrZero(item.getTributacao().getVlpauta()) &&
                            !NumberUtils2.isNullOrZero(item.getTributacao().getIndiceCompBaseSTMG()) &&
                            item.getTributacao().getVlpauta() * percReducaoST > ( (item.getTributacao().getIndiceCompBaseSTMG() + 1) * valorBaseST);

                    if (comparar){
                        valorBaseST = item.getTributacao().getVlpauta() * percReducaoST;
                    }

                    precoBaseST = valorBaseST;
                    valorSt = precoBaseST * percIcms1 - (ObjectFallbacks.defaultIfNull(item.getTabPreco().getVlultentmes(), 0D) > 0 ? (valorUltEntMes*percIcms2) :(valorUltEnt*percIcms2));
                }

                // Same-state last-entry rule: the base is built from the last entry plus IPI. With
                // the second flag the own ICMS is taken on the last entry; otherwise it is taken
                // on the price, plus IPI when foraEstado holds. The minimum applies.
                if(item.getTributacao().isUsavalorultentbasest() && estadoEntrega.equals(estadoFilial) ){
                    precoBaseST = ((valorUltEnt + valorIPI) * fatorIva * percReducaoST);
                    baseST = ((item.getTributacao().getPercbasestrj()) * precoBaseST);
                    valorSt = precoBaseST * percIcms1 - (item.getTributacao().isUsavalorultentbasest2() ? valorUltEnt * percIcms2 : foraEstado ? (valorEntrada + valorIPI) * percIcms2 :valorEntrada * percIcms2);
                    valorSt = valorSt < baseST ? baseST : valorSt;
                }

                // Pauta rule, skipped for the average last-entry base and when a comparison index
                // exists: the base is pauta × reduction, with the minimum applied.
                if (valorPautaCalc > 0 && !item.getTributacao().isUsavlultentmediobasest() &&
                        NumberUtils2.isNullOrZero(item.getTributacao().getIndiceCompBaseSTMG())) {
                    precoBaseST =  valorPautaCalc * percReducaoST;
                    baseST = ((item.getTributacao().getPercbasestrj()) * precoBaseST);

                    double valorComICMS = (item.getTributacao().isUsavlultentmediobasest() ?  (item.getTabPreco().getVlultentmes() > 0 ? valorUltEntMes : valorUltEnt) : (foraEstado ? (valorEntrada + valorIPI)  : valorEntrada));
                    double valorDescICMS = (valorComICMS) * percIcms2;

                    valorSt = precoBaseST * percIcms1 - valorDescICMS;
                    valorSt = valorSt < baseST ? baseST : valorSt;
                }

                // Higher-base pauta rule. With IONV_PED_TIPO_TRIBUTACAO "PAD" the pauta is
                // compared with (price + IPI) × (1 + IVA); otherwise it is compared with the bare
                // price. The pauta base is used when the pauta exceeds that reference, and the IVA
                // base otherwise. A pauta of 140 against 147 uses 147 × reduction; against a bare
                // price of 100 it uses 140 × reduction.
                if(usarValorPauta) {
                    double valorReferenciaPauta = (utilizarMaiorValorBase ? valorReferenciaSt * (fatorIva) : valorEntrada);
                    double precoBaseST1 = valorPautaCalc > valorReferenciaPauta ? valorPautaCalc * percReducaoST : (fatorIva) * valorReferenciaSt * percReducaoST;
                    double valorSt1 = precoBaseST1 * percIcms1 - ((foraEstado ? valorReferenciaSt * percIcms2 : valorEntrada * percIcms2));

                    precoBaseST = precoBaseST1;

                    // se a ST calculada ficar abaixo da base minima, usa a base minima
                    valorSt1 = valorSt1 < baseST ? baseST : valorSt1;

                    valorSt = valorSt1;
                } else if (pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_FARMACIA_POPULAR.getValue() && item.getProduto().getParamComl().isFarmaciaPopular() &&
                        pedido.getCliente().getParamTrib().isFarmaciaPopular() && valorAPautar > 0) {
                    valorSt = valorAPautar * percIcms1 - (valorEntrada * percIcms2);
                    precoBaseST = valorAPautar;
                } else if(item.getTributacao().isUsapmcbasest() && !NumberUtils2.isNullOrZero(item.getProduto().getParamComl().getPrecomaxconsum())) {
                    precoBaseST = item.getProduto().getParamComl().getPrecomaxconsum() * percReducaoST;
                    valorSt = (precoBaseST * percIcms1 - valorEntrada * percIcms2);
                }

                // Source ST rule: the source aliquots, the source IVA from
                // PedidoPrecoUtils.calcularIvaFonte (scaled for Simples) and the source reduction
                // replace the normal values, and the base is rebuilt from them.
                if (PedidoPrecoUtils.isFonteStAplicavel(pedido, item)) {

                    boolean usarValorPautaST = (pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_FARMACIA_POPULAR.getValue() && item.getProduto().getParamComl().isFarmaciaPopular() &&
                            pedido.getCliente().getParamTrib().isFarmaciaPopular() && !NumberUtils2.isNullOrZero(item.getTributacao().getPautaFonte()));
                    boolean usarValorCompras = (item.getTributacao().isUsaPMPFbasest() && !NumberUtils2.isNullOrZero(item.getProduto().getParamComl().getPmpf()));
                    boolean usarValorMaximo = (item.getTributacao().isUsapmcbasest() && !NumberUtils2.isNullOrZero(item.getProduto().getParamComl().getPrecomaxconsum()));

                    boolean reduzirIcmsFonte = item.getTributacao().isUsaredICMNormVendaStFonte();

                    double fatorBase = calcularFatorReducaoBase(pedido, item);

                    perReducao = item.getTributacao().isUsabaseicmreduzida() ? reduzirIcmsFonte ? PedidoPrecoUtils.calcularBaseReducao(pedido, item)
                            : fatorBase  : 1;
                    percIcms1 = item.getTributacao().getPercaliqicms1fonte();
                    percIcms2 = item.getTributacao().getPercaliqicms2fonte();
                    vlIVA = PedidoPrecoUtils.calcularIvaFonte(pedido, item, vlIVA);
                    vlIVA = pedido.getCliente().getParamTrib().isSimplesNacional() && aplicaDescSimpNacional ? vlIVA * percRedSimpNac : vlIVA;

                    double valorBaseFonte = item.getTributacao().isUsavalorultentbasest() && estadoEntrega.equals(estadoFilial)
                            ? valorUltEnt + valorIPI : valorReferenciaSt;

                    // Parsed as follows. A source reduction other than 0 and 1 applies first.
                    // Otherwise the ICMS reduction applies when it is positive and
                    // IONV_PED_MODO_REGRAS is 0. Otherwise there is no reduction. With price plus
                    // IPI of 105, reduction 0.6 and IVA 0.35: 105 × 0.6 × 1.35 = 85.05.
                    precoBaseST = fatorBase > 0 && fatorBase != 1 ? valorBaseFonte * fatorBase
                                : (perReducao > 0 && pedido.getConfiguracoes().IONV_PED_MODO_REGRAS.getValue() == 0) ?
                            valorBaseFonte * perReducao : valorBaseFonte;
                    precoBaseST = precoBaseST * (vlIVA + 1);

                    if (item.getTributacao().isUsavlultentmediobasest() ){
                        precoBaseST = (ObjectFallbacks.defaultIfNull(item.getTabPreco().getVlultentmes(), 0D) > 0 ? (valorUltEntMes + valorIPI) : (valorUltEnt + valorIPI)) * (vlIVA + 1) * fatorBase;
                        if (ObjectFallbacks.defaultIfNull(item.getTributacao().getVlpauta(), 0D) > 0 && ObjectFallbacks.defaultIfNull(item.getTributacao().getIndiceCompBaseSTMG(), 0D) > 0) {
                            if (item.getTributacao().getVlpauta() * fatorBase > (((item.getTributacao().getIndiceCompBaseSTMG() + 1) * precoBaseST))) {
                                precoBaseST = item.getTributacao().getVlpauta() * fatorBase;
                            }
                        }

                    }

                    // The FarmaciaPopular pauta, then the maximum consumer price, then the PMPF
                    // replace the IVA-based base, in that order of precedence. The last two are
                    // multiplied by the source reduction; the pauta is not.
                    if (usarValorPautaST) {
                        precoBaseST = (valorAPautar * 1);
                    } else if (usarValorMaximo) {
                        var result = item.getProduto().getParamComl().getPrecomaxconsum();
                        precoBaseST = result * fatorBase;
                    } else if (usarValorCompras) {
                        var result = item.getProduto().getParamComl().getPmpf();
                        precoBaseST = result * fatorBase;
                    }

                    baseST = ((item.getTributacao().getPercbasestrj()) * precoBaseST);


                    // Own ICMS, always at the source ICMS2 rate. For the average base it is taken
                    // on the month or last-entry value. With the second flag it is the last entry
                    // × reduction. Otherwise it is the price, plus IPI when foraEstado holds, ×
                    // reduction.
                    double valorBaseSTCalc = item.getTributacao().isUsavlultentmediobasest() ?
                            (ObjectFallbacks.defaultIfNull(item.getTabPreco().getVlultentmes(), 0D) > 0 ? valorUltEntMes * percIcms2 : valorUltEnt * percIcms2)
                            : item.getTributacao().isUsavalorultentbasest2() ? valorUltEnt * percIcms2 * perReducao
                            : (foraEstado ? valorReferenciaSt * perReducao : valorEntrada * perReducao) * percIcms2;

                    valorSt = precoBaseST * percIcms1 - valorBaseSTCalc;

                    valorSt = valorSt < baseST ? baseST : valorSt;

                    // A negative source ST is cleared only for tributações with isUsaValorStFonte.
                    if(item.getTributacao().isUsaValorStFonte() && valorSt < 0 ) {
                        valorSt = 0D;
                    }

                }


                // With no ICMS aliquots and a zero pauta, IVA or maximum consumer price, the base
                // is cleared but the ST value is kept.
                if ((item.getTributacao().getVlpauta() == 0 || vlIVA == 0 || maximoConsumidor == 0) && (percIcms1 == 0 && percIcms2 == 0)) {
                    precoBaseST = 0D;
                }

                // A line of business without ST, ClienteBLL.isPessoaFisicaEfetiva with
                // IONV_PED_CALCULAR_ST_PESSOA_FISICA off, and isIsentostCozinhaIndustrial with
                // isCozinhaIndustrial each clear both the value and the base.
                if(item.getProduto().getParamTrib().isVerificarSTRamoAtividade() && !pedido.getCliente().getRamoAtividade().isCalculaSt()) {
                    valorSt = 0D;
                    precoBaseST = 0D;
                }

                if (!pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() &&
                        ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
                    valorSt = 0D; precoBaseST = 0D;
                }

                if(item.getProduto().getParamTrib().isIsentostCozinhaIndustrial() && pedido.getCliente().getParamTrib().isCozinhaIndustrial()) {
                    precoBaseST = 0D; valorSt = 0D;
                }

                // Rounding uses the same codes as calcularIpi and applies to both the value and
                // the base; any other code leaves both unrounded.
                if (!manterValorQuebrado) {

                    switch (pedido.getConfiguracoes().IONV_PED_TIPO_CALCULO_ST.getValue()) {
                        case "PV":
                            valorSt = RoundUtils.roundHalfEven(valorSt, qtDecimais);
                            precoBaseST = RoundUtils.roundHalfEven(precoBaseST, qtDecimais);
                            break;
                        case "A2":
                            valorSt = RoundUtils.round(valorSt, 2, RoundMode.ROUND_HALF_UP);
                            precoBaseST = RoundUtils.round(precoBaseST, 2, RoundMode.ROUND_HALF_UP);
                            break;
                        case "T2":
                            valorSt = RoundUtils.round(valorSt, 2, RoundMode.ROUND_HALF_DOWN);
                            precoBaseST = RoundUtils.round(precoBaseST, 2, RoundMode.ROUND_HALF_DOWN);
                            break;
                    }

                }

                // Marking the slot makes later calcularSubstituicaoTributaria calls on it run in
                // obterST mode.
                item.getImpostos().setValorST(valorSt, tipoPreco);
                item.getImpostos().setBaseST(precoBaseST, tipoPreco);
                item.getImpostos().setCalculadoST(tipoPreco);

        }
    }

    @Override
    public void dispose() {
        // Nothing to release: every method is static and holds no resource.
    }

}
