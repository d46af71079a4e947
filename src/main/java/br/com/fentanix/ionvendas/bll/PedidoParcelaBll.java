/*
 * Builds and checks installment schedules for flexible orders. gerarParcelas spreads the due days
 * around the plan's average term and splits the final price, then validarIntervaloParcelas records
 * on the plan the first gap that breaks its limits. distribuirValorParcelas re-splits an order's
 * sale price over its existing installments. Both splits round each share half-even to two
 * decimals and let the first installment absorb the rounding remainder.
 */
package br.com.fentanix.ionvendas.bll;

import androidx.annotation.NonNull;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.bll.support.FlexiblePaymentPlan;
import br.com.fentanix.ionvendas.dao.PoliticaIncentivoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoParcela;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.ArrayList;
import java.util.List;

public class PedidoParcelaBll extends AbstractDisposable {
  private PoliticaIncentivoDao dao = new PoliticaIncentivoDao();

  /**
   * Needs at least one installment. It stops at the first gap below the minimum (1001) or above
   * the maximum (1002), and clears the condition when every gap fits. Example: with a minimum of
   * 20, due days 30 and 45 give a gap of 15, so installment 2 is reported as needing at least 50
   * days.
   */
  private void validarIntervaloParcelas(List<PedidoParcela> parcelas, FlexiblePaymentPlan plan) {
    int diasPrazoUltimaParcela = parcelas.get(0).getDiasVencimento();

    for (int i = 1; i < parcelas.size(); i++) {
      int intervalo = parcelas.get(i).getDiasVencimento() - diasPrazoUltimaParcela;

      if (intervalo < plan.getMinInterval()) {
        plan.setPaymentCondition(new Message(1001, MessageType.ERROR,
            String.format("A parcela %s deve ter o vencimento de no mínimo %s dia(s). Favor reduzir %s dia(s) entre o intervalo das parecelas.",
                i + 1, diasPrazoUltimaParcela + plan.getMinInterval(), plan.getMinInterval() - intervalo)));
        return;
      }

      if (intervalo > plan.getMaxInterval()) {
        plan.setPaymentCondition(new Message(1002, MessageType.ERROR,
            String.format("A parcela %s deve ter o vencimento de no máximo %s dia(s). Favor aumentar %s dia(s) entre o intervalo das parecelas.",
                i + 1, diasPrazoUltimaParcela + plan.getMaxInterval(), intervalo - plan.getMaxInterval())));
        return;
      }

      diasPrazoUltimaParcela = parcelas.get(i).getDiasVencimento();
    }

    plan.setPaymentCondition(null);
  }

  public void distribuirValorParcelas(@NonNull Pedido pedido) {
    // The count comes from the order setting, defaulting to 1, not from the size of the
    // installment list.
    double numeroParcelas = ObjectFallbacks.defaultIfNull(pedido.getPedidoFlexivel().getParcelasPedido(), 1).intValue();
    double valorParcela = RoundUtils.roundHalfEven(pedido.getTotalizadores().getPrecoVenda() / numeroParcelas, 2);

    boolean primeiraParcela = true;
    for (PedidoParcela parcela : pedido.getPedidoFlexivel().getParcelas()) {
      if (primeiraParcela) {
        // a primeira parcela absorve a diferença do arredondamento
        parcela.setValor(pedido.getTotalizadores().getPrecoVenda() - (valorParcela * numeroParcelas) + valorParcela);
        primeiraParcela = false;
      } else {
        parcela.setValor(valorParcela);
      }
    }
  }

  public @NonNull List<PedidoParcela> gerarParcelas(@NonNull final FlexiblePaymentPlan plan) {
    // The granted extra term, defaulting to 0, is added to the plan's average term.
    double prazo = plan.getAverageTerm() + ObjectFallbacks.defaultIfNull(plan.getFlexibleOrder().getPrazoConcedido(), 0).intValue();
    double numeroParcelas = ObjectFallbacks.defaultIfNull(plan.getFlexibleOrder().getParcelasPedido(), 1).intValue();
    double intervalo = plan.getFlexibleOrder().getIntervalo();

    List<PedidoParcela> parcelas = new ArrayList<>();
    // Example: a final price of 100 over 3 gives 33.33 each, and the first installment gets 100 -
    // 99.99 + 33.33 = 33.34.
    double valorParcela = RoundUtils.roundHalfEven(plan.getFinalPrice() / numeroParcelas, 2);

    // a primeira parcela absorve a diferença do arredondamento
    parcelas.add(new PedidoParcela((int)(prazo - (((numeroParcelas - 1) / 2.0) * intervalo)),
        plan.getFinalPrice() - (valorParcela * numeroParcelas) + valorParcela));

    // Due days are centered on prazo: with prazo 60, 3 installments and an interval of 30, the
    // first falls at 60 - 1*30 = 30, then 60 and 90.
    for (int i = 1; i < numeroParcelas; i++) {
      parcelas.add(new PedidoParcela((int)(parcelas.get(i - 1).getDiasVencimento() + intervalo), valorParcela));
    }

    // Validation only sets the plan's payment condition; the list is returned even when a gap
    // fails.
    validarIntervaloParcelas(parcelas, plan);
    return parcelas;
  }

  @Override
  public void dispose() {
    this.dao.dispose();
  }
}
