/*
 * Computes the ICMS partilha amounts for one order item and writes them into the item's tributacao
 * and impostos. applyIcmsPartilha first clears the item's partilha flags and amounts for the given
 * price origin, then returns early unless the sale qualifies. For a qualifying sale it derives the
 * rates, a base price, an optional gross-up of that price and the rate-difference amount, stores
 * both rounded amounts and sets the flags again. applyIcmsPartilhaAndAdjustPrice runs the same
 * steps and can then lower the item's stored sale price without taxes by the added amount.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IcmsPartilhaCalculator {

    public static void applyIcmsPartilha(Pedido pedido, PedidoItem pedidoItem, Holder<Double> precoVendaSemImpostos, PedidoPrecoUtils.OrigemPreco origemPreco) throws IonException {

        String ufOrigem = "";
        // Origin UF comes from the order's NF branch. If there is none, it is looked up from the
        // branch code in the client's tax parameters, and otherwise it is the order's own branch.
        if (pedido.getFilialNF() != null) {
            ufOrigem = pedido.getFilialNF().getEstado();
        } else if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getCodFilialNF())) {
            final FilialBll filialBll = new FilialBll();
            try {
                // The returned string is used as the origin UF, and a null result aborts with
                // IonException; the finally block disposes the FilialBll on both paths.
                ufOrigem = filialBll.findFilialDescricao(pedido.getCliente().getParamTrib().getCodFilialNF());
                if (ufOrigem == null) throw new IonException("Não foi possivel carregar a UF da filial de NF do cliente. Verificar se o vendedor tem acesso aos dados.");
            } finally {
                filialBll.dispose();
            }
        } else {
            ufOrigem = pedido.getFilial().getEstado();
        }
        // Uses the order's delivery address state when it is non-empty, otherwise the client's
        // delivery UF.
        final String ufDestino = (pedido.getEnderecoEntrega() != null && !TextUtils.isEmpty(pedido.getEnderecoEntrega().getEstado()) ? pedido.getEnderecoEntrega().getEstado() : pedido.getCliente().getUFEnderecoEntrega());

        // Read before the reset below. It decides where the base price comes from and whether the
        // caller's Holder is increased.
        final boolean tinhaIcmsPartilhaAntes = pedidoItem.getImpostos().isPossuiICMSPartilha(origemPreco);
        // Resetting first means every early return leaves the item with no partilha and with zero
        // amounts.
        pedidoItem.getTributacao().setPossuiICMSPartilha(false);
        pedidoItem.getImpostos().setPossuiICMSPartilha(origemPreco, false);
        pedidoItem.getTributacao().getTributacaoPartilha().setVlAcresAliqICMSPartilha(0d);
        pedidoItem.getTributacao().getTributacaoPartilha().setVlDifAliqICMSPartilha(0d);

        if (pedidoItem.getTributacao().getTributacaoPartilha().getPercicmsDestino() == null) {
            return;
        }
        if (StringUtils.isEmpty(ufOrigem)) return;
        // Continues only for a final consumer who is not a contributor, with a non-empty
        // destination UF that differs from the origin, and an origin other than "EX".
        if (!
                (
                        pedido.getCliente().isConsumidorFinal()
                                && ! pedido.getCliente().getParamTrib().isContribuinte()
                                && !StringUtils.isEmpty(ufDestino)
                                && ! ufOrigem.equals(ufDestino)
                                && ! ufOrigem.equals("EX")
                )
        ) {
            return;
        }

        double percbasered = pedidoItem.getTributacao().getPercbasered().doubleValue();
        final Double percbaseredconsumidor = pedidoItem.getTributacao().getPercbaseredconsumidor();
        final boolean isto_considerar_ICMSPartilha_no_preco_da_filial = pedido.getFilial().getConfiguracoes().IONV_FIL_SOMAR_ICMS_PARTILHA_NO_PRECO.getValue();
        Double percIcms = null;

        // For tipo empresa "PR", the rural rate is preferred, then the individual-person rate,
        // then the general rate. Other individuals use the individual-person rate, and everyone
        // else uses the general rate.
        if (!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa())
                && pedido.getCliente().getParamTrib().getTipoEmpresa().equals("PR")) {
            if (pedidoItem.getTributacao().getPercicmsRural() != null) {
                percIcms = pedidoItem.getTributacao().getPercicmsRural();
            } else if (pedidoItem.getTributacao().getPercicmspf() != null) {
                percIcms = pedidoItem.getTributacao().getPercicmspf();
            } else {
                percIcms = pedidoItem.getTributacao().getPercicms();
            }
        } else if (pedido.getCliente().isPessoaFisica()) {
            percIcms = pedidoItem.getTributacao().getPercicmspf();
        } else {
            percIcms = pedidoItem.getTributacao().getPercicms();
        }
        if (percIcms == null) percIcms = 0d;

        double aliquotaIntraDestino = percIcms.doubleValue();

        // A missing or non-positive rate falls back to the branch's configured interstate origin
        // rate. That rate is replaced by 0.12 when both UFs are in the listed group and the
        // configured value exceeds 4.
        if (aliquotaIntraDestino <= 0) {
            aliquotaIntraDestino = pedido.getFilial().getConfiguracoes().IONV_FIL_ALIQ_ICMS_INTERESTADUAL_DE_ORIGEM.getValue(); // Carrega percentual de ICMS interestadual de origem.
            List<String> regioesPartilha = Arrays.asList("MG", "RJ", "SP", "PR", "RS", "SC");
            if (regioesPartilha.contains(ufOrigem) && regioesPartilha.contains(ufDestino) && aliquotaIntraDestino > 4) {
                aliquotaIntraDestino = 0.12;
            }
        }

        if (pedido.getCliente().isConsumidorFinal() && percbaseredconsumidor != null) {
            if (pedido.getCliente().isPessoaFisica()) {
                if (pedido.getConfiguracoes().IONV_PED_UTILIZA_PERC_BASE_REDUCAO_PESSOA_FISICA.getValue() && pedidoItem.getTributacao().isUtilizapercdescbaseredpf()) {
                    percbasered = percbaseredconsumidor.doubleValue();
                }
            } else {
                percbasered = percbaseredconsumidor.doubleValue();
            }
        }

        final double percaliqintradestino = pedidoItem.getTributacao().getTributacaoPartilha().getPercicmsDestino() == null ? 0 : pedidoItem.getTributacao().getTributacaoPartilha().getPercicmsDestino();
        final double percaliqfcpintradestino = pedidoItem.getTributacao().getTributacaoPartilha().getPercAliqFCPDestino();
        double percbaseredicmsuf = pedidoItem.getTributacao().getTributacaoPartilha().getPercBaseRedDestino();
        final Double percbaseredconsumidordestino = pedidoItem.getTributacao().getTributacaoPartilha().getPercBaseRedConsumidorDestino();

        // For a final consumer with a consumer destination reduction, companies always use it.
        // Individuals use it only when the order allows individual base reduction and the item
        // enables it; otherwise the reduction becomes 0.
        if (pedido.getCliente().isConsumidorFinal() && percbaseredconsumidordestino != null) {
            if (pedido.getCliente().isPessoaFisica()) {
                if (pedido.getConfiguracoes().IONV_PED_UTILIZA_PERC_BASE_REDUCAO_PESSOA_FISICA.getValue() && pedidoItem.getTributacao().isUtilizapercdescbaseredpf()) {
                    percbaseredicmsuf = percbaseredconsumidordestino;
                } else {
                    if (!pedido.getCliente().isPessoaFisica()) {
                        percbaseredicmsuf = percbaseredconsumidordestino;
                    } else {
                        percbaseredicmsuf = 0;
                    }
                }
            } else {
                percbaseredicmsuf = percbaseredconsumidordestino;
            }
        }

        double precobase;
        // First application takes the item's price without taxes, saving it as the base for
        // TABELA. Re-application takes the saved base less the informed discount fraction, for
        // example 100 with a discount of 0.1 gives 90.
        if (!tinhaIcmsPartilhaAntes) {
            precobase = pedidoItem.getImpostos().getValorPrecoSemImpostos(origemPreco);
            if (origemPreco.equals(PedidoPrecoUtils.OrigemPreco.TABELA)) {
                pedidoItem.getTributacao().getTributacaoPartilha().setValorBase(precobase);
            }
        } else {
            precobase = pedidoItem.getTributacao().getTributacaoPartilha().getValorBase() * (1 - pedidoItem.getPercentualDescontoInformado());
        }

        // The Simples Nacional flag zeroes the base, so every amount below becomes 0 while the
        // flags are still set to true at the end.
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_SIMPLES_NACIONAL.getValue()) {
            precobase = 0;
        }

        final double precoBase = precobase;
        // With the branch flag on, the base is divided by (1 + aliquotaIntraDestino) and by (1 −
        // destination rate − FCP rate). For example, 100 / 1.12 / 0.80 ≈ 111.61, which adds ≈
        // 11.61, and a negative addition is clamped to 0.
        final double precoVendareal = isto_considerar_ICMSPartilha_no_preco_da_filial
                ? ((precobase / (aliquotaIntraDestino + 1) / (1 - percaliqintradestino - percaliqfcpintradestino) ))
                : (precobase);
        final double vlAcresBaseUFDestino = isto_considerar_ICMSPartilha_no_preco_da_filial
                ? ((precoVendareal - precoBase) < 0 ? 0 : (precoVendareal - precoBase))
                : (0);

        // This zeroes percIcms only after aliquotaIntraDestino has been derived from it, so it
        // affects only the origin share below.
        if (pedido.getCliente().getParamTrib().isIsentoIcms()) {
            percIcms = 0d;
        }

        double baseBCDestinatarioOuRemetente = (percbaseredicmsuf > 0 ? (precoVendareal * percbaseredicmsuf) : precoVendareal);

        // Multiplies the (optionally reduced) price by (destination rate − aliquotaIntraDestino).
        // Continuing the example with no reduction and a destination rate of 0.18: 111.61 × 0.06 ≈
        // 6.70. A negative result is clamped to 0.
        double valorbasecalcsdifaliqupfdestsd = (baseBCDestinatarioOuRemetente * (percaliqintradestino - aliquotaIntraDestino));

        if (valorbasecalcsdifaliqupfdestsd < 0) {
            valorbasecalcsdifaliqupfdestsd = 0;
        }

        final double percrepasseicmsuf = 100;
        // With the pass-through fixed at 100, the whole difference goes to the destination and the
        // remaining origin share is 0.
        final double baseBCDestinatario = valorbasecalcsdifaliqupfdestsd * (percrepasseicmsuf / 100);
        double baseBCRemetente = valorbasecalcsdifaliqupfdestsd - baseBCDestinatario;
        boolean possui_diferencial_apenas_para_uf_destino = pedidoItem.getTributacao().getTributacaoPartilha().isIsentaICMSUFDestino();
        final double valorDifAliqUFOrigem = (NumberUtils2.isNullOrZero(percIcms) || percIcms <= 0 ? 0 : baseBCRemetente);
        final double valorDifAliqUFDestino = baseBCDestinatario + valorDifAliqUFOrigem;

        int casasDecimaisVenda = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue();

        // The caller's price is raised, unrounded, only on first application with gross-up
        // enabled, so re-running does not add the amount twice.
        if (!tinhaIcmsPartilhaAntes && isto_considerar_ICMSPartilha_no_preco_da_filial) {
            precoVendaSemImpostos.value = precoVendaSemImpostos.value + vlAcresBaseUFDestino;
        }

        // Both amounts are rounded half-even to the global number of sale decimals.
        pedidoItem.getTributacao().getTributacaoPartilha().setVlAcresAliqICMSPartilha(RoundUtils.roundHalfEven(vlAcresBaseUFDestino, casasDecimaisVenda));
        pedidoItem.getTributacao().getTributacaoPartilha().setVlDifAliqICMSPartilha(RoundUtils.roundHalfEven(valorDifAliqUFDestino, casasDecimaisVenda));
        pedidoItem.getTributacao().setPossuiICMSPartilha(true);
        pedidoItem.getImpostos().setPossuiICMSPartilha(origemPreco, true);
    }

    /**
     * For VENDA prices outside the listed session task ids, the stored rounded addition is
     * subtracted from the item's sale price without taxes. A null or zero addition skips this
     * step.
     */
    public static void applyIcmsPartilhaAndAdjustPrice(Pedido pedido, PedidoItem pedidoItem, Holder<Double> precoVendaSemImpostos, PedidoPrecoUtils.OrigemPreco origemPreco) throws IonException {

        applyIcmsPartilha(pedido, pedidoItem, precoVendaSemImpostos, origemPreco);

        if (origemPreco.equals(PedidoPrecoUtils.OrigemPreco.VENDA)) {
            if (SessionServiceProvider.getInstance().getCurrentTaskId() != 1
                    && SessionServiceProvider.getInstance().getCurrentTaskId() != 4
                    && SessionServiceProvider.getInstance().getCurrentTaskId() != 1024
                    && SessionServiceProvider.getInstance().getCurrentTaskId() != 4194304
                    && SessionServiceProvider.getInstance().getCurrentTaskId() != 16777216
            ) {
                // Desconta o acrescimo da partilha do preco de venda sem impostos, exceto para os tipos de pedido acima
                if (!NumberUtils2.isNullOrZero(pedidoItem.getTributacao().getTributacaoPartilha().getVlAcresAliqICMSPartilha())) {
                    pedidoItem.getImpostos()
                            .setPrecoVenda_SemImpostos(pedidoItem.getImpostos().getPrecoVenda_SemImpostos()
                                    - pedidoItem.getTributacao().getTributacaoPartilha().getVlAcresAliqICMSPartilha());
                }
            }
        }

    }

}
