/*
 * Finds a tax-free unit price for an order item by running gross-price formulas backwards and
 * storing the resulting tax amounts on the item. carregarParametros loads rates and prices into
 * the instance fields, and then calculatePriceWithoutTax adjusts those fields and two mode flags.
 * It then either trusts the informed price or bisects the value of precoSemImpostos. Each trial
 * goes through calcularPrecoTotal, which picks a formula by TipoCalculo and adds ST, IPI and FECP
 * to the trial price. Every formula writes the components it computes into shared fields such as
 * valorSt, valorIpi and valorFecp. aplicarResultado reads those fields afterwards, so it must run
 * after calcularPrecoTotal.
 */
package br.com.fentanix.ionvendas.bll;

import android.util.Log;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.exception.FormulaInvalidaException;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Tributacao;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

/**
 * Calculadora de Preço Sem Impostos.
 */
public class PriceWithoutTaxCalculator {
    private double percBaseReduzida;
    private double indiceCompBaseStMg;
    private double baseFuncep;
    private double fatorIcmsProprio;
    private double margemMva;
    private double percCargaTribMedia;
    private double indiceCompBaseStMt;
    private int condVenda;
    private boolean consumidorFinal;
    private boolean contribuinte;
    private String ufOrigem;
    private String ufDestino;
    private double percIpiVenda;
    private int casasDecimais;
    private Tributacao tributacao;
    private TipoCalculo tipoCalculo;
    /**
     * Output fields, which the formulas overwrite as side effects and aplicarResultado reads.
     * baseSt and baseFecp are also overwritten by whichever base method ran last.
     */
    private double baseSt;
    private double valorIpi;
    private double percentualIpi;
    private double valorFecp;
    private double baseFecp;
    private double valorSt;
    private double precoTotal;
    /**
     * The meaning of this field depends on timing. Before calcularPrecoTotal it holds the trial
     * net price. After it, the field holds the gross total. aplicarResultado then subtracts the
     * components again to get back to the net price.
     */
    private double precoSemImpostos;
    private double valorIpiFixoCondVenda;
    private double valorIpiPauta;
    private double qtdIpiPauta;
    private double valorIpiFixo;
    private double valorPautaSt;
    private double percIpiCondVenda;
    private double percIpi;
    private double aliqIcms1;
    private double aliqIcms2;
    private double percBaseStRj;
    private double precoUltEntrada;
    private double precoBaseMg;
    private double mva;
    private double fatorMva;
    private double redutorBaseSt;
    private double aliqFecp;
    private double percAcrescimoFuncep;
    /**
     * When true, most FECP methods still store valorFecp but add 0 to the total. aplicarResultado
     * then does not subtract valorFecp from the gross total.
     */
    boolean ignorarFecp = false;
    /**
     * When true, the search matches the gross total to the target. When false, it matches the net
     * price recovered from that total.
     */
    boolean compararPrecoTotal = true;

    private double calcularFecpStPautaRedSemFuncepRed() {
        // The FECP amount is the base times the rate, less FUNCEP, with a floor of zero. For
        // example, a base of 1000 at a rate of 0.02 gives 20, and with a FUNCEP of 25 the result
        // is -5, which is clamped to 0.
        double fecp = calcularBaseFecpStPautaRed() * aliqFecp - calcularFuncepReduzido();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        // The clamped amount is stored even when ignorarFecp hides it from the total, so
        // aplicarResultado and the item still receive it.
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpStPautaSemFuncep() {
        double fecp = calcularBaseFecpStPauta() * aliqFecp - calcularFuncep();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpStPautaSemFuncepRed() {
        double fecp = calcularBaseFecpStPauta() * aliqFecp - calcularFuncepReduzido();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpRedSemFuncep() {
        // Unlike most of its siblings, this variant returns the clamped amount without checking
        // ignorarFecp.
        double fecp = calcularBaseFecpRed() * aliqFecp - calcularFuncep();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return fecp;
    }

    private double calcularFecpUltEntRedSemFuncepRed() {
        // Both terms use reduced bases: the last-entry FECP base scaled by redutorBaseSt, and
        // FUNCEP on precoSemImpostos times percBaseReduzida.
        double fecp = calcularBaseFecpUltEntRed() * aliqFecp - calcularFuncepReduzido();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return fecp;
    }

    private double calcularFecpUltEntRioLogRedSemFuncepRed() {
        // The base is zero when the last-entry ST falls below its RJ minimum, so the result is
        // then zero minus FUNCEP, which clamps to 0.
        double fecp = calcularBaseFecpUltEntRioLogRed() * aliqFecp - calcularFuncepReduzido();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpUltEntRioLogSemFuncep() {
        double fecp = calcularBaseFecpUltEntRioLog() * aliqFecp - calcularFuncep();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpUltEntRioLogSemFuncepRed() {
        double fecp = calcularBaseFecpUltEntRioLog() * aliqFecp - calcularFuncepReduzido();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpUltEntSemFuncep() {
        double fecp = calcularBaseFecpUltEnt() * aliqFecp - calcularFuncep();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpSemFuncep() {
        double fecp = calcularBaseFecp() * aliqFecp - calcularFuncep();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    // Consumidor final não contribuinte de outra UF não paga FUNCEP
    private double calcularFuncep() {
        // carregarParametros always sets baseFuncep to 0, so obterBaseFuncep falls back to
        // precoSemImpostos. FUNCEP is therefore the trial net price times percAcrescimoFuncep.
        return consumidorFinal && !ufOrigem.equals(ufDestino) && !contribuinte
                ? 0.0 : obterBaseFuncep() * percAcrescimoFuncep;
    }

    private double calcularFuncepReduzido() {
        // The exemption test matches calcularFuncep, but the base is the net price scaled by
        // percBaseReduzida.
        boolean isento = consumidorFinal && !ufOrigem.equals(ufDestino) && !contribuinte;
        double funcep = obterBaseFuncepReduzida() * percAcrescimoFuncep;
        return isento ? 0.0 : funcep;
    }

    private double calcularIpi() {
        // IPI is chosen by precedence. The fixed amount tied to condVenda 10 wins when it is
        // positive. Next comes the pauta value times quantity, when both are positive, for example
        // 2 × 3 = 6. Next comes a positive valorIpiFixo. The last choice is the base times
        // percIpi.
        double ipi = valorIpiFixoCondVenda;
        if (condVenda != 10 || !(ipi > 0.0)) {
            if (valorIpiPauta > 0.0 && qtdIpiPauta > 0.0) {
                ipi = valorIpiPauta * qtdIpiPauta;
            } else {
                ipi = valorIpiFixo;
                if (!(ipi > 0.0)) {
                    ipi = calcularBaseIpi() * calcularPercentualIpi();
                }
            }
        }
        // The result is stored on every call, and the formulas call this method several times per
        // trial. Because it reads only fields, each call returns the same value.
        valorIpi = ipi;
        return ipi;
    }

    private double calcularPercentualIpi() {
        // percentualIpi is only written when the IPI falls through to the percentage path.
        return percentualIpi = percIpi;
    }

    private double calcularPVenda() {
        // Example with mva 0.4, fatorMva 1, redutor 1, ICMS rates 0.18 and 0.12, FECP rate 0.02
        // and no IPI, for a price p. ST is 1.4p×0.18 − 0.12p = 0.132p and FECP is 1.4p×0.02 =
        // 0.028p. The total is therefore 1.16p, so a target of 116 leads to p = 100.
        return precoTotal = precoSemImpostos + calcularSt() + calcularIpi() + calcularFecp();
    }

    private double calcularPVendaFecpRedSemFuncep() {
        return precoTotal = precoSemImpostos + calcularSt() + calcularIpi() + calcularFecpRedSemFuncep();
    }

    private double calcularPVendaIcmsRedBaseRedIcmsSemFuncepRed() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStBaseReduzida() + calcularFecpIcmsRedBaseRed();
    }

    private double calcularPVendaMg() {
        return precoTotal = precoSemImpostos + calcularStMg() + calcularIpi() + calcularFecpMg();
    }

    private double calcularPVendaRjUltEntRedSemFuncepRed() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStUltEnt() + calcularFecpUltEntRedSemFuncepRed();
    }

    private double calcularPVendaRjUltEntRioLogRedSemFuncepRed() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStUltEnt()
                + calcularFecpUltEntRioLogRedSemFuncepRed();
    }

    private double calcularPVendaRjUltEntRioLogSemFuncep() {
        // Each of these formulas sums the net price, IPI, ST on the last-entry price and the
        // matching FECP variant. The result becomes the gross total.
        double total = precoSemImpostos + calcularIpi() + calcularStUltEnt() + calcularFecpUltEntRioLogSemFuncep();
        precoTotal = total;
        precoTotal = total;
        return total;
    }

    private double calcularPVendaRjUltEntRioLogSemFuncepRed() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStUltEnt() + calcularFecpUltEntRioLogSemFuncepRed();
    }

    private double calcularPVendaRjUltEntSemFuncep() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStUltEnt() + calcularFecpUltEntSemFuncep();
    }

    private double calcularPVendaSemFuncep() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularSt() + calcularFecpSemFuncep();
    }

    private double calcularPVendaStMt() {
        // The call to calcularBaseStMt runs first and sets baseSt for aplicarResultado. It returns
        // 0 instead of a non-positive base.
        double baseStMt = calcularBaseStMt();
        return precoTotal = precoSemImpostos + calcularStMt() + calcularIpi() + (baseStMt > 0.0 ? 0.0 : baseStMt)
                + calcularFecpStMt();
    }

    private double calcularPVendaStPauta() {
        // calcularIpi is evaluated before calcularStPauta because Java evaluates operands from
        // left to right. This order matters because calcularBaseStPauta reads the valorIpi field
        // instead of calling calcularIpi. Keep IPI to the left in every pauta formula.
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStPauta() + calcularFecpStPauta();
    }

    private double calcularBaseFecp() {
        // The FECP base is the net price plus IPI, grossed up by the weighted MVA. For example,
        // (100 + 0) × (0.4 × 1 + 1) = 140.
        return baseFecp = (precoSemImpostos + calcularIpi()) * (mva * fatorMva + 1.0);
    }

    private double calcularPVendaStPautaComMgNoSt() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStPautaComMg() + calcularFecpStPauta();
    }

    private double calcularBaseFecpReduzida() {
        return baseFecp = (precoSemImpostos * percBaseReduzida + calcularIpi()) * (mva * fatorMva + 1.0);
    }

    private double calcularPVendaStPautaRed() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStPauta() + calcularFecpStPautaRed();
    }

    private double calcularBaseFecpMg() {
        double base = valorPautaSt;
        // The pauta value wins only if it exceeds the MVA base scaled by the reducer and the MG
        // compensation index. Otherwise the unreduced, unindexed MVA base is used. In that
        // comparison the pauta itself is not reduced.
        if (!(base > (precoBaseMg + calcularIpi()) * (mva + 1.0) * redutorBaseSt * (indiceCompBaseStMg + 1.0))) {
            base = (precoBaseMg + calcularIpi()) * (mva + 1.0);
        }
        baseFecp = base;
        return base;
    }

    private double calcularPVendaStPautaRedSemFuncepRed() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStPauta() + calcularFecpStPautaRedSemFuncepRed();
    }

    private double calcularBaseFecpStMt() {
        // The quotient is computed before this guard is checked. When aliqIcms1 is 0 or both MT
        // parameters are 0, the quotient is discarded and the base is 0.
        boolean calcular = aliqIcms1 != 0.0 && (margemMva != 0.0 || percCargaTribMedia != 0.0);
        double base = (calcularStMt() + precoSemImpostos * (ufOrigem.equals(ufDestino) ? aliqIcms1 : aliqIcms2))
                / aliqIcms1;
        double resultado = 0.0;
        if (calcular) {
            resultado = base;
        }
        baseFecp = resultado;
        return resultado;
    }

    private double calcularPVendaStPautaSemFuncep() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStPauta() + calcularFecpStPautaSemFuncep();
    }

    private double calcularBaseFecpStPauta() {
        return baseFecp = valorPautaSt;
    }

    private double calcularPVendaStPautaSemFuncepRed() {
        return precoTotal = precoSemImpostos + calcularIpi() + calcularStPauta() + calcularFecpStPautaSemFuncepRed();
    }

    private double calcularBaseFecpStPautaRed() {
        // The base is the larger of the reduced pauta and a reduced MVA base. The MVA base counts
        // only when mva is positive, so with mva 0 the reduced pauta is used even when it is 0.
        double base = valorPautaSt * redutorBaseSt;
        double baseMva = 0.0;
        if (mva > 0.0) {
            double baseComIpi = (precoSemImpostos + calcularIpi()) * (mva * fatorMva + 1.0);
            baseMva = redutorBaseSt * baseComIpi;
        }
        if (!(base > baseMva)) {
            base = baseMva;
        }
        baseFecp = base;
        return base;
    }

    private double calcularSt() {
        // ST is ICMS on the ST base minus own ICMS at the second rate. fatorIcmsProprio is reset
        // to 1 on each load.
        return valorSt = calcularBaseSt() * aliqIcms1 - precoSemImpostos * fatorIcmsProprio * aliqIcms2;
    }

    private double calcularBaseFecpRed() {
        return baseFecp = (precoSemImpostos + calcularIpi()) * (mva * fatorMva + 1.0) * redutorBaseSt;
    }

    private double calcularStMg() {
        return valorSt = calcularBaseStMg() * aliqIcms1 - precoBaseMg * aliqIcms2;
    }

    private double calcularBaseFecpUltEnt() {
        return baseFecp = (precoUltEntrada + calcularIpi()) * (mva * fatorMva + 1.0);
    }

    private double calcularStMt() {
        // Without a margin the MT base is the net price plus IPI, times margemMva only when the
        // origin and destination UF match, times (1 + index). The ST is then the larger of that
        // base and the pauta, times percCargaTribMedia. For example, 100 × 1.3 gives 130 against a
        // pauta of 120, and 130 × 0.1 = 13.
        double base = (precoSemImpostos + 0.0 + 0.0 + calcularIpi()) * (ufOrigem.equals(ufDestino) ? margemMva : 1.0)
                * (indiceCompBaseStMt + 1.0);
        double pauta = valorPautaSt;
        return valorSt = (pauta > base ? pauta : base) * percCargaTribMedia;
    }

    private double calcularBaseFecpUltEntRed() {
        return baseFecp = (precoUltEntrada + calcularIpi()) * (mva * fatorMva + 1.0) * redutorBaseSt;
    }

    private double calcularStPauta() {
        // The base is computed twice and both calls rewrite baseSt with the same value. The ST has
        // a floor at base × percBaseStRj. For example, with a base of 150, 27 − 12 = 15 is raised
        // to a floor of 30 when the percentage is 0.2.
        double st = calcularBaseStPauta() * aliqIcms1 - precoSemImpostos * aliqIcms2;
        double stMinimo = calcularBaseStPauta() * percBaseStRj;
        if (!(st > stMinimo)) {
            st = stMinimo;
        }
        valorSt = st;
        return st;
    }

    private double calcularBaseFecpUltEntRioLog() {
        double base;
        // FECP counts only when the last-entry ST would stay at or above its RJ minimum. A ST that
        // falls below the minimum gives a base of zero.
        if (calcularBaseStUltEnt() * aliqIcms1 - precoSemImpostos * aliqIcms2 < calcularBaseStUltEnt() * percBaseStRj) {
            base = 0.0;
        } else {
            base = (precoUltEntrada + calcularIpi()) * (mva * fatorMva + 1.0);
        }
        baseFecp = base;
        return base;
    }

    private double calcularStPautaComMg() {
        // This differs from calcularStPauta only in the own-ICMS term, which uses precoBaseMg
        // instead of the net price.
        double st = calcularBaseStPauta() * aliqIcms1 - precoBaseMg * aliqIcms2;
        double stMinimo = calcularBaseStPauta() * percBaseStRj;
        if (!(st > stMinimo)) {
            st = stMinimo;
        }
        valorSt = st;
        return st;
    }

    private double calcularBaseFecpUltEntRioLogRed() {
        double base;
        if (calcularBaseStUltEnt() * aliqIcms1 - precoSemImpostos * aliqIcms2 < calcularBaseStUltEnt() * percBaseStRj) {
            base = 0.0;
        } else {
            base = (precoUltEntrada + calcularIpi()) * (mva * fatorMva + 1.0) * redutorBaseSt;
        }
        baseFecp = base;
        return base;
    }

    private double calcularStBaseReduzida() {
        return valorSt = calcularBaseStReduzida() * aliqIcms1
                - precoSemImpostos * fatorIcmsProprio * percBaseReduzida * aliqIcms2;
    }

    private double obterBaseFuncep() {
        double base = baseFuncep;
        return base == 0.0 ? precoSemImpostos : base;
    }

    private double calcularStUltEnt() {
        // The same floored rule as calcularStPauta, applied to the last-entry base. That base
        // rests on precoUltEntrada, which is zeroed when both ICMS rates are non-positive.
        double st = calcularBaseStUltEnt() * aliqIcms1 - precoSemImpostos * aliqIcms2;
        double stMinimo = calcularBaseStUltEnt() * percBaseStRj;
        if (!(st > stMinimo)) {
            st = stMinimo;
        }
        valorSt = st;
        return st;
    }

    private double obterBaseFuncepReduzida() {
        return precoSemImpostos * percBaseReduzida;
    }

    private double calcularPrecoFinal(Pedido pedido, PedidoItem item, PedidoPrecoUtils.OrigemPreco tipoPreco) {
        // The final price is the net price plus IPI, plus ST unless the item is ST_FONTE and the
        // configuration does not add source ST. FECP is always added. A fixed price policy first
        // rounds to the global sale decimals, and the result is then rounded to casasDecimais.
        double preco = precoSemImpostos + valorIpi;
        double precoComImpostos = (item.getTipoST() != PedidoPrecoUtils.TipoSubstituicao.ST_FONTE
                || pedido.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue().booleanValue()
                ? preco + valorSt : preco) + valorFecp;
        return RoundUtils.round(item.getPoliticaPrecoFixo() != null
                ? RoundUtils.round(precoComImpostos,
                GlobalConfig.getInstance()
                        .getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(),
                RoundUtils.RoundMode.ROUND_HALF_UP) : precoComImpostos, casasDecimais,
                RoundUtils.RoundMode.ROUND_HALF_UP);
    }

    private double calcularBaseIpi() {
        // The IPI base grows by percIpiCondVenda, which carregarParametros sets only for condVenda
        // 10. In every other case the base is the plain net price.
        return precoSemImpostos * (percIpiCondVenda + 1.0);
    }

    private double calcularBaseSt() {
        return baseSt = (precoSemImpostos + calcularIpi()) * (mva * fatorMva + 1.0) * redutorBaseSt;
    }

    private void aplicarResultado(Pedido pedido, PedidoItem item, PedidoPrecoUtils.OrigemPreco tipoPreco) {
        // At this point precoSemImpostos holds the gross total from calcularPrecoTotal. FECP is
        // subtracted only when the formulas actually added it, so this check must match the
        // ignorarFecp value used in the last calcularPrecoTotal.
        if (!ignorarFecp) {
            precoSemImpostos -= valorFecp;
        }
        precoSemImpostos = precoSemImpostos - valorSt - valorIpi;
        // Components are zeroed only after the net price has been derived, so the zeroing changes
        // what is stored and the final price but not the net price.
        switch (item.getTipoST()) {
            case SEM_ST:
                valorSt = 0.0;
                baseSt = 0.0;
                valorFecp = 0.0;
                baseFecp = 0.0;
                break;
            default:
                break;
        }
        if (!pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue() && ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
            valorSt = 0.0;
            baseSt = 0.0;
            valorFecp = 0.0;
            baseFecp = 0.0;
        }
        if (pedido.getCliente().getParamTrib().isIsentoIpi()) {
            valorIpi = 0.0;
            percentualIpi = 0.0;
        }
        // Every amount is stored rounded half-up to 6 decimals, under the price origin that
        // tipoPreco selects.
        item.getImpostos()
                .setValorPrecoSemImpostos(tipoPreco,
                        RoundUtils.round(precoSemImpostos, 6, RoundUtils.RoundMode.ROUND_HALF_UP));
        item.getImpostos()
                .setValorIPI(RoundUtils.round(valorIpi, 6, RoundUtils.RoundMode.ROUND_HALF_UP), tipoPreco);
        item.getImpostos()
                .setPercentualPI(RoundUtils.round(percentualIpi, 6, RoundUtils.RoundMode.ROUND_HALF_UP), tipoPreco);
        item.getImpostos()
                .setValorST(RoundUtils.round(valorSt, 6, RoundUtils.RoundMode.ROUND_HALF_UP), tipoPreco);
        item.getImpostos()
                .setBaseST(RoundUtils.round(baseSt, 6, RoundUtils.RoundMode.ROUND_HALF_UP), tipoPreco);
        item.getImpostos().setCalculadoST(tipoPreco);
        item.getImpostos()
                .setBaseFECP(RoundUtils.round(baseFecp, 6, RoundUtils.RoundMode.ROUND_HALF_UP), tipoPreco);
        item.getImpostos()
                .setValorFECP(RoundUtils.round(valorFecp, 6, RoundUtils.RoundMode.ROUND_HALF_UP), tipoPreco);
        // The final price is built from the possibly zeroed fields and goes to the item price of
        // the matching origin. Any other origin leaves the item prices unchanged.
        double precoFinal = calcularPrecoFinal(pedido, item, tipoPreco);
        switch (tipoPreco) {
            case TABELA:
                item.setPrecoTabela(precoFinal);
                break;
            case VENDA:
                item.setPrecoVenda(precoFinal);
                break;
            case CONTA_CORRENTE:
                item.setPrecoBaseContaCorrente(precoFinal);
                break;
            default:
                break;
        }
    }

    private double calcularBaseStReduzida() {
        // Unlike calcularBaseSt, this base reduces only the net price by percBaseReduzida before
        // IPI is added.
        return baseSt = (precoSemImpostos * percBaseReduzida + calcularIpi()) * ((mva * fatorMva + 1.0) * redutorBaseSt);
    }

    private void carregarParametros(Pedido pedido, PedidoItem item, PedidoPrecoUtils.PrecoVariaveis valores) {
        // casasDecimais falls back to 6 when the ERP decimals flag is off. The same flag also
        // controls rounding in calcularPrecoTotal.
        casasDecimais = pedido.getConfiguracoes().IONV_PED_UTILIZA_CASAS_DECIMAL_ERP_MOTOR_CALC.getValue().booleanValue()
                ? GlobalConfig.getInstance()
                .getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue() : 6;
        // This starting value is overwritten on every path of calculatePriceWithoutTax before a
        // formula runs.
        precoSemImpostos = item.getPrecoTabela();
        double indicePadrao = 0.0;
        valorIpiFixoCondVenda = 0.0;
        valorIpiPauta = valores.percSt;
        qtdIpiPauta = valores.valorUnitario;
        valorIpiFixo = valores.valorDesc;
        percIpiCondVenda = pedido.getTipoVenda().getCondVenda() == 10 ? valores.percCofins : 0.0;
        percIpi = valores.percCofins;
        percIpiVenda = ObjectFallbacks.defaultIfNull(item.getProduto().getParamTrib().getPercipivenda(), 0.0)
                .doubleValue();
        valorPautaSt = valores.percPis;
        // Source ST takes its ICMS rates from the source fields, mapping null or zero to 0, and
        // its MVA from calcularIvaFonte. Otherwise the table rates and the plain MVA are used.
        if (PedidoPrecoUtils.isFonteStAplicavel(pedido, item)) {
            aliqIcms1 = NumberUtils2.isNullOrZero(tributacao.getPercaliqicms1fonte()) ? 0.0
                    : tributacao.getPercaliqicms1fonte().doubleValue();
            aliqIcms2 = NumberUtils2.isNullOrZero(tributacao.getPercaliqicms2fonte()) ? 0.0
                    : tributacao.getPercaliqicms2fonte().doubleValue();
            mva = PedidoPrecoUtils.calcularIvaFonte(pedido, item, valores.percIpi);
        } else {
            aliqIcms1 = tributacao.getAliqIcms1Tab();
            aliqIcms2 = tributacao.getAliqIcms2Tab();
            mva = valores.percIpi;
        }
        percBaseStRj = tributacao.getPercbasestrj();
        precoBaseMg = valores.percTabela;
        fatorMva = valores.descontoTotal;
        redutorBaseSt = valores.fatorQuantidade;
        percAcrescimoFuncep = tributacao.getPerAcrescimoFuncep();
        percBaseReduzida = tributacao.getPercbasered();
        indiceCompBaseStMg = NumberUtils2.isNullOrZero(tributacao.getIndiceCompBaseSTMG()) ? 0.0
                : tributacao.getIndiceCompBaseSTMG().doubleValue();
        baseFuncep = 0.0;
        fatorIcmsProprio = 1.0;
        // When neither ICMS rate is positive, FECP, the last-entry price and the MT parameters are
        // zeroed. The RJ minimum percentage is zeroed only if mva is also 0.
        if (!(aliqIcms1 > 0.0) && !(aliqIcms2 > 0.0)) {
            aliqFecp = 0.0;
            precoUltEntrada = 0.0;
            if (mva == 0.0) {
                percBaseStRj = 0.0;
            }
            margemMva = 0.0;
            percCargaTribMedia = 0.0;
        } else {
            aliqFecp = tributacao.getPercAliqIcmsFECP();
            precoUltEntrada = valores.valorIcms;
            margemMva = pedido.getCliente().getParamTrib().getMargemmva();
            percCargaTribMedia = pedido.getCliente().getParamTrib().getPercargatribmedia();
        }
        condVenda = pedido.getTipoVenda().getCondVenda();
        consumidorFinal = pedido.getCliente().isConsumidorFinal();
        contribuinte = pedido.getCliente().getParamTrib().isContribuinte();
        ufOrigem = valores.tipoFormula;
        ufDestino = valores.tipoAlvo;
        indiceCompBaseStMt = !NumberUtils2.isNullOrZero(tributacao.getIndiceCompBaseSTMT())
                ? tributacao.getIndiceCompBaseSTMT().doubleValue() : indicePadrao;
    }

    private double calcularBaseStMg() {
        // The reduced pauta wins only when it beats the MVA base with the MG compensation index
        // applied. Otherwise the reduced MVA base without the index is used. For example, a pauta
        // of 120 × 1 against 100 × 1.3 × 1.1 = 143 gives 130.
        double base = valorPautaSt * redutorBaseSt;
        if (!(base > (precoBaseMg + calcularIpi()) * (mva + 1.0) * redutorBaseSt * (indiceCompBaseStMg + 1.0))) {
            base = (precoBaseMg + calcularIpi()) * (mva + 1.0) * redutorBaseSt;
        }
        baseSt = base;
        return base;
    }

    private void calcularPrecoTotal(Pedido pedido) {
        // The gross total replaces precoSemImpostos, and any name outside the listed cases uses
        // the plain formula. getTipoCalculo rejects unknown names before this point.
        switch (tipoCalculo) {
            case PVENDA_RJ_ULT_ENT_RIO_LOG_RED_SEM_FUNCEP_RED:
                precoSemImpostos = calcularPVendaRjUltEntRioLogRedSemFuncepRed();
                break;
            case PVENDA_ST_PAUTA_COM_MG_NO_ST2:
                precoSemImpostos = calcularPVendaStPautaComMgNoSt();
                break;
            case PVENDA_MG:
                precoSemImpostos = calcularPVendaMg();
                break;
            case PVENDA_RJ_ULT_ENT_RED_SEM_FUNCEP_RED:
                precoSemImpostos = calcularPVendaRjUltEntRedSemFuncepRed();
                break;
            case PVENDA_FECP_RED_SEM_FUNCEP:
                precoSemImpostos = calcularPVendaFecpRedSemFuncep();
                break;
            case PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP:
                precoSemImpostos = calcularPVendaRjUltEntRioLogSemFuncep();
                break;
            case PVENDA_RJ_ULT_ENT_SEM_FUNCEP:
                precoSemImpostos = calcularPVendaRjUltEntSemFuncep();
                break;
            case PVENDA_ST_PAUTA_SEM_FUNCEP:
                precoSemImpostos = calcularPVendaStPautaSemFuncep();
                break;
            case PVENDA_SEM_FUNCEP:
                precoSemImpostos = calcularPVendaSemFuncep();
                break;
            case PVENDA_ST_PAUTA_SEM_FUNCEP_RED:
                precoSemImpostos = calcularPVendaStPautaSemFuncepRed();
                break;
            case PVENDA_ST_PAUTA_RED_SEM_FUNCEP_RED:
                precoSemImpostos = calcularPVendaStPautaRedSemFuncepRed();
                break;
            case PVENDA_ICMS_RED_BASE_RED_ICMS_SEM_FUNCEP_RED:
                precoSemImpostos = calcularPVendaIcmsRedBaseRedIcmsSemFuncepRed();
                break;
            case PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP_RED:
                precoSemImpostos = calcularPVendaRjUltEntRioLogSemFuncepRed();
                break;
            case PVENDA_ST_PAUTA:
                precoSemImpostos = calcularPVendaStPauta();
                break;
            case PVENDA_ST_MT:
                precoSemImpostos = calcularPVendaStMt();
                break;
            case PVENDA_ST_PAUTA_RED:
                precoSemImpostos = calcularPVendaStPautaRed();
                break;
            default:
                precoSemImpostos = calcularPVenda();
                break;
        }
        // This rounding affects the value the search compares, so with few decimals many nearby
        // trial prices give the same total.
        if (pedido.getConfiguracoes().IONV_PED_UTILIZA_CASAS_DECIMAL_ERP_MOTOR_CALC.getValue()) {
            precoSemImpostos = RoundUtils.round(precoSemImpostos, casasDecimais, RoundUtils.RoundMode.ROUND_HALF_UP);
        }
    }

    private double calcularBaseStMt() {
        double base = calcularStMt() + precoSemImpostos * (ufOrigem.equals(ufDestino) ? aliqIcms1 : aliqIcms2);
        double aliquota = aliqIcms1;
        // Dividing by a zero rate gives Infinity or NaN. Both are caught by the guard, because
        // !(NaN > 0) is true.
        double resultado = base / aliquota;
        if (aliquota == 0.0 || !(resultado > 0.0)) {
            resultado = 0.0;
        }
        baseSt = resultado;
        return resultado;
    }

    private Double aplicarAjustesPreco(Pedido pedido, PedidoItem item, PedidoPrecoUtils.OrigemPreco tipoPreco,
            double preco, boolean forcarCalculo) throws IonException {
        // The price is recorded before adjustment. ICMS sharing runs first and the Simples
        // Nacional reduction second, each possibly changing the holder's value.
        Holder<Double> holder = new Holder<>(preco);
        item.getImpostos().setValorPrecoSemImpostos(tipoPreco, preco);
        IcmsPartilhaCalculator.applyIcmsPartilhaAndAdjustPrice(pedido, item, holder, tipoPreco);
        TributacaoCalculator.calcularReducaoSimplesNacional(pedido, item, holder, tipoPreco, forcarCalculo);
        return holder.value;
    }

    private double calcularBaseStPauta() {
        // The MVA base here reads the valorIpi field instead of calling calcularIpi. It relies on
        // the calling formula having already computed IPI on its left.
        double base = valorPautaSt * redutorBaseSt;
        double baseMva = 0.0;
        if (mva > 0.0) {
            baseMva = (precoSemImpostos + valorIpi) * (mva * fatorMva + 1.0) * redutorBaseSt;
        }
        if (!(base > baseMva)) {
            base = baseMva;
        }
        baseSt = base;
        return base;
    }

    private double calcularBaseStUltEnt() {
        // The last-entry base uses precoUltEntrada instead of the net price, so it stays the same
        // for every trial price.
        return baseSt = (precoUltEntrada + calcularIpi()) * (mva * fatorMva + 1.0) * redutorBaseSt;
    }

    private double calcularFecp() {
        double fecp = valorFecp = calcularBaseFecp() * aliqFecp;
        return ignorarFecp ? 0.0 : fecp;
    }

    private double calcularFecpIcmsRedBaseRed() {
        double fecp = calcularBaseFecpReduzida() * aliqFecp - calcularFuncepReduzido();
        if (!(fecp > 0.0)) {
            fecp = 0.0;
        }
        valorFecp = fecp;
        return !ignorarFecp ? fecp : 0.0;
    }

    private double calcularFecpMg() {
        return valorFecp = calcularBaseFecpMg() * aliqFecp;
    }

    private double calcularFecpStMt() {
        double fecp = valorFecp = calcularBaseFecpStMt() * aliqFecp;
        return ignorarFecp ? 0.0 : fecp;
    }

    private double calcularFecpStPauta() {
        double fecp = valorFecp = calcularBaseFecpStPauta() * aliqFecp;
        return ignorarFecp ? 0.0 : fecp;
    }

    private double calcularFecpStPautaRed() {
        double fecp = valorFecp = calcularBaseFecpStPautaRed() * aliqFecp;
        return ignorarFecp ? 0.0 : fecp;
    }

    /**
     * Finds the price without taxes that, once ST, IPI and FECP are added back by the selected
     * formula, reproduces valores.precoBase. Three early paths skip the search: the reverse
     * formula of MotorCalculos2, a zero target price, and the case where the informed price is
     * already taken as tax free. The instance keeps state between calls, so ignorarFecp and
     * compararPrecoTotal start from whatever a previous call left in them.
     */
    public void calculatePriceWithoutTax(Pedido pedido, PedidoItem item, Tributacao tributacao, double precoInformado,
            PedidoPrecoUtils.PrecoVariaveis valores, PedidoPrecoUtils.OrigemPreco tipoPreco, String nomeTipoCalculo,
            boolean forcarCalculo) throws IonException {
        // This flag marks a table price that still has ST pending. Most of the branches below that
        // switch modes depend on it.
        boolean tabelaComImpostos = PedidoPrecoUtils.isCalculoStPendente(item, tipoPreco);
        this.tributacao = tributacao;
        tipoCalculo = TipoCalculo.getTipoCalculo(nomeTipoCalculo);
        carregarParametros(pedido, item, valores);
        // A table price whose formula is known to the order but which does not compute FECP keeps
        // FECP out of the formulas.
        if (tabelaComImpostos && item.getTabPreco().getFormula() != null
                && pedido.getFormula(item.getTabPreco().getFormula()) != null
                && !item.getTabPreco().isCalcularFECP()) {
            ignorarFecp = true;
        }
        // The product's sale IPI percentage replaces percIpi only when all of these hold: the
        // table has no IPI value but calculates IPI, valores.ativo is false, percIpi is 0 and
        // percIpiVenda is positive.
        boolean usarPercIpiVenda = item.getTabPreco().getVlIPI().doubleValue() == 0.0
                && item.getTabPreco().isCalcularIPI() && !valores.ativo
                && percIpi == 0.0 && percIpiVenda > 0.0;
        // When this reverse-formula path applies, MotorCalculos2 produces the tax-free table price
        // directly. That price is written back into valores.precoBase, so the caller's object
        // changes. One forward pass then fills the tax components.
        if (tabelaComImpostos && pedido.getConfiguracoes().IONV_PED_VERSAO_MOTOR_CALC.getValue().intValue() != 1
                && PedidoPrecoUtils.aplicaFormulaPrecoTabela(pedido, item, valores, tributacao)) {
            MotorCalculos2 calculos = new MotorCalculos2(tributacao, pedido, item, valores);
            calculos.calculoReversoFormula(pedido, item.getTabPreco().getFormula(), valores.precoBase, true);
            double precoTabela = valores.precoBase = RoundUtils.round(calculos.ptabelasemimposto1, 6,
                    RoundUtils.RoundMode.ROUND_HALF_UP);
            ignorarFecp = false;
            precoSemImpostos = precoTabela;
            percIpi = usarPercIpiVenda ? percIpiVenda : percIpi;
            precoSemImpostos = aplicarAjustesPreco(pedido, item, tipoPreco, precoSemImpostos, forcarCalculo);
            calcularPrecoTotal(pedido);
            aplicarResultado(pedido, item, tipoPreco);
            return;
        }
        // A zero target needs no search, since bisection over [0, 0] would only ever try 0.
        if (valores.precoBase == 0.0) {
            precoSemImpostos = 0.0;
            aplicarResultado(pedido, item, tipoPreco);
            return;
        }
        // A table that already carries a FECP value without computing FECP, for ST_NORMAL items,
        // keeps FECP out of the total.
        if (tabelaComImpostos && !NumberUtils2.isNullOrZero(item.getTabPreco().getVlFECP())
                && !item.getTabPreco().isCalcularFECP()
                && item.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_NORMAL) {
            ignorarFecp = true;
        }
        // When the price is shown without ST, the informed precoBase is taken as the net price and
        // run forward once. The listed session task id values either rule this path out or require
        // the item's ST state. The CONTA_CORRENTE origin qualifies only when its configuration
        // flag allows it.
        if (PedidoPrecoUtils.mostrarPrecoSemSt(pedido, item, forcarCalculo)
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 1
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 4
                && (SessionServiceProvider.getInstance().getCurrentTaskId() != 16
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 16384
                || item.getImpostos().isCalculadoST(tipoPreco))
                && (tipoPreco == PedidoPrecoUtils.OrigemPreco.VENDA
                || tipoPreco == PedidoPrecoUtils.OrigemPreco.CONTA_CORRENTE
                && pedido.getConfiguracoes().IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO.getValue())
                && (SessionServiceProvider.getInstance().getCurrentTaskId() != 1024
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 4194304
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 16777216
                || !item.getImpostos().isCalculadoST(tipoPreco))) {
            ignorarFecp = false;
            precoSemImpostos = valores.precoBase;
            // A product with a sale IPI pauta, with condVenda other than 10 and with
            // getVlipiporkevenda null or zero, has the table's IPI value removed from the informed
            // price first.
            if (!NumberUtils2.isNullOrZero(item.getProduto().getParamTrib().getVlpautaipivenda())
                    && pedido.getTipoVenda().getCondVenda() != 10
                    && NumberUtils2.isNullOrZero(item.getProduto().getParamTrib().getVlipiporkevenda())) {
                precoSemImpostos -= item.getImpostos().getValorIPI_PrecoTabela();
            }
            precoSemImpostos = aplicarAjustesPreco(pedido, item, tipoPreco, precoSemImpostos, forcarCalculo);
            calcularPrecoTotal(pedido);
            aplicarResultado(pedido, item, tipoPreco);
            return;
        }
        // FECP is kept out of the formulas when no source supplies it: no table FECP value, no
        // pauta, no branch setting and no table calculation.
        if (NumberUtils2.isNullOrZero(item.getImpostos().getValorFECP(PedidoPrecoUtils.OrigemPreco.TABELA))
                && NumberUtils2.isNullOrZero(valorPautaSt)
                && !pedido.getFilial().getConfiguracoes().IONV_FIL_CALCULAR_FECP_VENDA.getValue()
                && NumberUtils2.isNullOrZero(item.getTabPreco().getVlFECP())
                && !item.getTabPreco().isCalcularFECP()) {
            ignorarFecp = true;
        }
        // Zeroing these rates makes every formula produce zero ST and FECP, so the search then
        // targets the net price plus IPI.
        if (item.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.SEM_ST
                && SessionServiceProvider.getInstance().getCurrentTaskId() != 1
                && item.getImpostos().isCalculadoST(tipoPreco)) {
            aliqIcms1 = 0.0;
            aliqIcms2 = 0.0;
            aliqFecp = 0.0;
            percBaseStRj = 0.0;
        }
        if ((SessionServiceProvider.getInstance().getCurrentTaskId() != 1 && item.getImpostos().isCalculadoST(tipoPreco)
                || item.isPossuiPoliticaPrecoFixo() || item.getProduto().getParamTrib().isPrecoFixado())
                && !pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue()
                && ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
            aliqIcms1 = 0.0;
            aliqIcms2 = 0.0;
            aliqFecp = 0.0;
            percBaseStRj = 0.0;
        }
        // Within this block, compararPrecoTotal false means the target is read as a net price and
        // the taxes are added on top of it.
        if (pedido.getConfiguracoes().IONV_PED_CALCULAR_FECP.getValue()) {
            if (item.getPoliticaPrecoFixo() == null) {
                if (tabelaComImpostos && NumberUtils2.isNullOrZero(item.getTabPreco().getVlST())
                        && (item.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.ST_NORMAL
                        && NumberUtils2.isNullOrZero(item.getTabPreco().getVlFECP())
                        || PedidoPrecoUtils.isFonteStAplicavel(pedido, item))) {
                    compararPrecoTotal = false;
                    ignorarFecp = false;
                }
                if (tabelaComImpostos && NumberUtils2.isNullOrZero(item.getTabPreco().getVlST())
                        && item.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.SEM_ST) {
                    aliqIcms1 = 0.0;
                    aliqIcms2 = 0.0;
                    aliqFecp = 0.0;
                    percBaseStRj = 0.0;
                    if (NumberUtils2.isNullOrZero(item.getTabPreco().getVlIPI())) {
                        compararPrecoTotal = false;
                    }
                }
            } else {
                ignorarFecp = false;
                if (item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()) {
                    // With a fixed price policy that considers the tax-free price, the gross total
                    // is compared only for a table price without pending ST. The check also
                    // depends on the session task and on whether the policy changed.
                    compararPrecoTotal = !tabelaComImpostos
                            && (SessionServiceProvider.getInstance().getCurrentTaskId() != 16
                            || !item.getImpostos().isPoliticaAlterada());
                }
                if (item.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.SEM_ST
                        && !pedido.getCliente().getParamTrib().isCalculast()) {
                    aliqIcms1 = 0.0;
                    aliqIcms2 = 0.0;
                    aliqFecp = 0.0;
                    percBaseStRj = 0.0;
                }
            }
        }
        // When taxation is recalculated for the item's own tax code, the target is matched as a
        // net price with FECP. For a different tax code, FECP is dropped when the table has none.
        if (PedidoPrecoUtils.deveRecalcularTributacao(item)
                && !item.getImpostos().isCalculadoTribPrecificada(tipoPreco)) {
            if (tributacao.getCodtribut() == item.getTributacao().getCodtribut()) {
                compararPrecoTotal = false;
                ignorarFecp = false;
            } else if (NumberUtils2.isNullOrZero(item.getTabPreco().getVlFECP())) {
                ignorarFecp = true;
            }
        }
        // A fixed-price product without a price policy always compares the gross total with FECP
        // included, overriding the branches above.
        if (item.getProduto().getParamTrib().isPrecoFixado() && item.getPoliticaPrecoFixo() == null) {
            ignorarFecp = false;
            compararPrecoTotal = true;
        }
        // The search range [0, precoBase] holds the answer only when the selected formula's total
        // is at least the net price and grows with it.
        double limiteSuperior = valores.precoBase;
        double precoAlvo;
        // The target is rounded to the global sale decimals only when the ERP decimals flag is on
        // and those decimals differ from 6.
        if (pedido.getConfiguracoes().IONV_PED_UTILIZA_CASAS_DECIMAL_ERP_MOTOR_CALC.getValue()
                && GlobalConfig.getInstance()
                .getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue() != 6) {
            precoAlvo = RoundUtils.round(valores.precoBase,
                    GlobalConfig.getInstance()
                            .getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue(),
                    RoundUtils.RoundMode.ROUND_HALF_UP);
        } else {
            precoAlvo = valores.precoBase;
        }
        // Busca binária do preço sem impostos que reproduz o preço alvo
        double limiteInferior = 0.0;
        int tentativa = 0;
        // Each try halves the interval. Once doubles can no longer split it, the same midpoint
        // repeats until the 1000 tries run out.
        while (tentativa < 1000) {
            double meio = (limiteInferior + limiteSuperior) / 2.0;
            precoSemImpostos = meio;
            calcularPrecoTotal(pedido);
            double diferenca;
            // When the gross total is not compared, the stored components are subtracted so that
            // the recovered net price is matched against the target.
            if (compararPrecoTotal) {
                diferenca = precoSemImpostos - precoAlvo;
            } else {
                diferenca = precoSemImpostos - valorSt - valorFecp - valorIpi - precoAlvo;
            }
            // A tolerance of 1e-7 on the difference. For example, with a total of 1.16p and a
            // target of 116, the first tries are 58 (67.28, too low) and 87 (100.92, too low),
            // closing in on 100.
            if (Math.abs(diferenca) <= 1e-07) {
                Log.d("CALC_PRECO_SEM_IMPOSTO", "Quantidade de calculos: " + tentativa);
                // The sale IPI percentage is switched in only after convergence. The search
                // therefore ran with the original percIpi, and only the final pass records IPI at
                // the sale rate.
                if (tabelaComImpostos && compararPrecoTotal && usarPercIpiVenda) {
                    ignorarFecp = false;
                    percIpi = percIpiVenda;
                }
                precoSemImpostos = meio;
                // The final pass runs on the adjusted price, so the stored components follow the
                // partilha and Simples Nacional adjustments rather than the raw midpoint.
                precoSemImpostos = aplicarAjustesPreco(pedido, item, tipoPreco, meio, forcarCalculo);
                calcularPrecoTotal(pedido);
                aplicarResultado(pedido, item, tipoPreco);
                return;
            }
            // A total below the target means the net price must rise, so the lower bound moves up.
            if (diferenca < 0.0) {
                limiteInferior = meio;
            } else {
                limiteSuperior = meio;
            }
            tentativa++;
        }
        // This exception is reached only after 1000 tries without a match.
        throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.erro_motor_caculo_qtde_tentativas));
    }

    /**
     * Each constant selects one formula in calcularPrecoTotal. getTipoCalculo accepts only these
     * exact names; any other name throws FormulaInvalidaException, and a null name throws
     * NullPointerException from the string switch.
     */
    private enum TipoCalculo {
        PVENDA_RJ_ULT_ENT_RIO_LOG_RED_SEM_FUNCEP_RED,
        PVENDA_ST_PAUTA_COM_MG_NO_ST2,
        PVENDA_MG,
        PVENDA_RJ_ULT_ENT_RED_SEM_FUNCEP_RED,
        PVENDA_FECP_RED_SEM_FUNCEP,
        PVENDA,
        PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP,
        PVENDA_RJ_ULT_ENT_SEM_FUNCEP,
        PVENDA_ST_PAUTA_SEM_FUNCEP_RED,
        PVENDA_ST_PAUTA_RED_SEM_FUNCEP_RED,
        PVENDA_ST_PAUTA_SEM_FUNCEP,
        PVENDA_SEM_FUNCEP,
        PVENDA_ICMS_RED_BASE_RED_ICMS_SEM_FUNCEP_RED,
        PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP_RED,
        PVENDA_ST_PAUTA,
        PVENDA_ST_MT,
        PVENDA_ST_PAUTA_RED;

        public static TipoCalculo getTipoCalculo(String calcType) {
            switch (calcType) {
                case "PVENDA_RJ_ULT_ENT_RIO_LOG_RED_SEM_FUNCEP_RED":
                    return PVENDA_RJ_ULT_ENT_RIO_LOG_RED_SEM_FUNCEP_RED;
                case "PVENDA_ST_PAUTA_COM_MG_NO_ST2":
                    return PVENDA_ST_PAUTA_COM_MG_NO_ST2;
                case "PVENDA_MG":
                    return PVENDA_MG;
                case "PVENDA_RJ_ULT_ENT_RED_SEM_FUNCEP_RED":
                    return PVENDA_RJ_ULT_ENT_RED_SEM_FUNCEP_RED;
                case "PVENDA_FECP_RED_SEM_FUNCEP":
                    return PVENDA_FECP_RED_SEM_FUNCEP;
                case "PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP":
                    return PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP;
                case "PVENDA_RJ_ULT_ENT_SEM_FUNCEP":
                    return PVENDA_RJ_ULT_ENT_SEM_FUNCEP;
                case "PVENDA_ST_PAUTA_SEM_FUNCEP":
                    return PVENDA_ST_PAUTA_SEM_FUNCEP;
                case "PVENDA_SEM_FUNCEP":
                    return PVENDA_SEM_FUNCEP;
                case "PVENDA_ST_PAUTA_SEM_FUNCEP_RED":
                    return PVENDA_ST_PAUTA_SEM_FUNCEP_RED;
                case "PVENDA_ST_PAUTA_RED_SEM_FUNCEP_RED":
                    return PVENDA_ST_PAUTA_RED_SEM_FUNCEP_RED;
                case "PVENDA_ICMS_RED_BASE_RED_ICMS_SEM_FUNCEP_RED":
                    return PVENDA_ICMS_RED_BASE_RED_ICMS_SEM_FUNCEP_RED;
                case "PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP_RED":
                    return PVENDA_RJ_ULT_ENT_RIO_LOG_SEM_FUNCEP_RED;
                case "PVENDA_ST_PAUTA":
                    return PVENDA_ST_PAUTA;
                case "PVENDA_ST_MT":
                    return PVENDA_ST_MT;
                case "PVENDA_ST_PAUTA_RED":
                    return PVENDA_ST_PAUTA_RED;
                case "PVENDA":
                    return PVENDA;
                default:
                    throw new FormulaInvalidaException(IonApplication.getInstance().getString(R.string.erro_motor_caculo));
            }
        }
    }
}
