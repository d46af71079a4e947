/*
 * Holds the logic for an order's payment plans, which run in one of two modes: a single common
 * plan, or, when isPaymentPlanMode holds, separate ethical and generic plans chosen per product
 * group. Many methods call isPaymentPlanMode first and branch on it. The PaymentPlanKind enum
 * selects which of the order's three plan slots and three available-plan lists a getter or setter
 * uses. The validation methods read the plans and the order's totalizers and append results to
 * lists, alerts or authorizations the caller owns, and checkPlansLoaded throws when a plan the
 * current mode needs is absent. The class keeps no state of its own; everything lives on the
 * Pedido passed in.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import java.util.List;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PaymentPlanHelper {

    // True only when the client's commercial parameters exist, isUtilizaPlPagMedicamento is true
    // and the global IONV_PED_MODO_PLANO_PAGAMENTO setting equals 1. The setting is read only
    // after the client test passes, and any other value, such as 0 or 2, gives false.
    public static boolean isPaymentPlanMode(Pedido pedido) {
        boolean posicaoModoPlanoPagamento = (pedido.getCliente().getParamsComl() != null) && (pedido.getCliente().getParamsComl().isUtilizaPlPagMedicamento() == true);
        if (posicaoModoPlanoPagamento) {
            int valueModoPlanosPagamento = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_MODO_PLANO_PAGAMENTO);
            posicaoModoPlanoPagamento = valueModoPlanosPagamento == 1;
        }
        return posicaoModoPlanoPagamento;
    }

    // Same two-step test as isPaymentPlanMode, but it takes a Cliente directly instead of reaching
    // it through an order.
    public static boolean isMedicinePlanEnabled(Cliente cliente) {
        boolean posicaoModoPlanoPagamento = (cliente.getParamsComl() != null) && (cliente.getParamsComl().isUtilizaPlPagMedicamento() == true);
        if (posicaoModoPlanoPagamento) {
            int valueModoPlanosPagamento = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_MODO_PLANO_PAGAMENTO);
            posicaoModoPlanoPagamento = valueModoPlanosPagamento == 1;
        }
        return posicaoModoPlanoPagamento;
    }

    // In plan mode this is false without reading the common plan, because the && short-circuits.
    // Otherwise it is true only when the common plan's installment form is "V".
    public static boolean isInstallmentByValue(Pedido pedido) {
        return isPaymentPlanMode(pedido) == false && getPlan(pedido, PaymentPlanKind.COMUM).getFormaparcelamento().equals("V");
    }

    // Requires the common plan's installment form to be "F" and both the maximum and the minimum
    // day bounds to be set. getPlan is read again for each test, and each read returns the same
    // slot.
    public static boolean isInstallmentByDays(Pedido pedido) {
        return isPaymentPlanMode(pedido) == false &&
                getPlan(pedido, PaymentPlanKind.COMUM).getFormaparcelamento().equals("F") &&
                getPlan(pedido, PaymentPlanKind.COMUM).getDiasmaxparcela() != null &&
                getPlan(pedido, PaymentPlanKind.COMUM).getDiasminparcela() != null;
    }

    // A variable plan (installments by value): the seller sets its due dates, see
    // PedidoBLL.recalcVariableTerms.
    public static boolean permiteConfigurarPrazos(Pedido pedido) {
        return isPaymentPlanMode(pedido) == false && "V".equals(getPlan(pedido, PaymentPlanKind.COMUM).getFormaparcelamento());
    }

    // A flexible plan (installments by days) is configured through an incentive policy; policies
    // are loaded only for these plans (PedidoBLL.loadPoliticasIncentivo).
    public static boolean isPlanoIncentivo(Pedido pedido) {
        // The null check on the installment form runs before isInstallmentByDays, whose equals
        // call would otherwise dereference that value.
        return isPaymentPlanMode(pedido) == false && getPlan(pedido, PaymentPlanKind.COMUM).getFormaparcelamento() != null && isInstallmentByDays(pedido);
    }

    // Writes to the slot that getPlan reads for the same kind: ETICO and GENERICO get their own
    // slots, and COMUM goes to the order's general plan.
    public static void setPlan(Pedido pedido, Plpag plpag, PaymentPlanKind paymentPlanKind) {
        switch (paymentPlanKind) {
            case ETICO:
                pedido.setPlanoPagamentoEtico(plpag);
                break;
            case GENERICO:
                pedido.setPlanoPagamentoGenerico(plpag);
                break;
            default:
                pedido.setPlanoPagamento(plpag);
                break;
        }
    }

    // Uses the same slot mapping as setPlan, for the lists that getAvailablePlans returns.
    public static void setAvailablePlans(Pedido pedido, List<Plpag> plList, PaymentPlanKind paymentPlanKind) {
        switch (paymentPlanKind) {
            case ETICO:
                pedido.setPlanosPagamentoEticosDisponiveis(plList);
                break;
            case GENERICO:
                pedido.setPlanosPagamentoGenericosDisponiveis(plList);
                break;
            default:
                pedido.setPlanosPagamentoDisponiveis(plList);
                break;
        }
    }

    // The answer comes from PlpagBll.isPlpagDaCobranca. The try-with-resources closes the PlpagBll
    // even when that call throws.
    public static boolean isValidPlan(Pedido pedido) {
        boolean hasValid;

        try (PlpagBll plpagBll = new PlpagBll()) {
            hasValid = plpagBll.isPlpagDaCobranca(pedido);
        }

        return hasValid;
    }

    // Reads terms from the client's data, not from the plans selected on the order. Outside plan
    // mode the kind is ignored and the result is ObjectFallbacks.firstNonNull of the client's
    // average sale term and its plan's average term. In plan mode ETICO and GENERICO return that
    // plan's term, and COMUM returns the smaller of the two, e.g. ethical 45 and generic 30 gives
    // 30.
    public static int getAverageTerm(Pedido pedido, PaymentPlanKind paymentPlanKind) {
        if (!isPaymentPlanMode(pedido)) {
            // Prazos comuns
            return ObjectFallbacks.firstNonNull(pedido.getCliente().getParamsComl().getPrazoMedioVenda(),
                    pedido.getCliente().getPlpag().getPrazomedio()).intValue();
        } else {
            switch (paymentPlanKind) {
                case ETICO:
                    return pedido.getCliente().getParamsComl().getPlpagEtico().getPrazomedio();
                case GENERICO:
                    return pedido.getCliente().getParamsComl().getPlpagGenerico().getPrazomedio();
                default:
                    return pedido.getCliente().getParamsComl().getPlpagEtico().getPrazomedio() >
                            pedido.getCliente().getParamsComl().getPlpagGenerico().getPrazomedio() ?
                            pedido.getCliente().getParamsComl().getPlpagGenerico().getPrazomedio() :
                            pedido.getCliente().getParamsComl().getPlpagEtico().getPrazomedio();
            }
        }
    }

    // Counts come from the order's totalizers. COMUM gives the order's total item count, which
    // includes ethical and generic items, as validateMinItems relies on when it subtracts them.
    public static int countItems(Pedido pedido, PaymentPlanKind paymentPlanKind) {
        switch (paymentPlanKind) {
            case ETICO:
                return pedido.getTotalizadores().getTotalItensPlPagEtico();
            case GENERICO:
                return pedido.getTotalizadores().getTotalItensPlPagGenerico();
            default:
                return pedido.getTotalizadores().getTotalItens();
        }
    }

    // In plan mode a null item yields the average term of the plan getLongerTermPlan picks, and a
    // non-null item the average term of the item's plan.
    public static int getTermForItem(Pedido pedido, PedidoItem pedidoItem) {
        if (isPaymentPlanMode(pedido)) {
            if (pedidoItem == null) {
                return getLongerTermPlan(pedido).getPrazomedio();
            }
            return getItemPlan(pedido, pedidoItem).getPrazomedio();
        }
        // Outside plan mode every item, null or not, gets the common plan's average term.
        return getPlan(pedido, PaymentPlanKind.COMUM).getPrazomedio();
    }

    // Builds a suffix in which each kind name is led by a space and " e " joins the two. Both
    // flags give " Ético e Genérico", only generic gives " Genérico", and neither gives an empty
    // string.
    public static String describeKinds(boolean hasEthical, boolean hasGeneric) {
        String description = "";
        if (hasEthical) description += PaymentPlanKind.ETICO.getDescricao(" ");
        if (hasGeneric)
            description += PaymentPlanKind.GENERICO.getDescricao(description.isEmpty() ? " " : " e ");
        return description;
    }

    // Outside plan mode ETICO and GENERICO return null without touching their plans. COMUM returns
    // the general plan's code outside plan mode and the fixed code 99 inside it.
    public static Integer getPlanCode(Pedido pedido, PaymentPlanKind paymentPlanKind) {

        Integer codigoPlPag = null;
        switch (paymentPlanKind) {
            case ETICO:
                if (isPaymentPlanMode(pedido)) {
                    codigoPlPag = pedido.getPlanoPagamentoEtico().getCodplpag();
                }
                break;
            case GENERICO:
                if (isPaymentPlanMode(pedido)) {
                    codigoPlPag = pedido.getPlanoPagamentoGenerico().getCodplpag();
                }
                break;
            default:
                codigoPlPag = isPaymentPlanMode(pedido) ? 99 : pedido.getPlanoPagamento().getCodplpag();
                break;
        }

        return codigoPlPag;
    }

    // The plan is resolved through getItemPlan, so in plan mode the item's product group decides
    // whose code is returned.
    public static Integer getPlanCodeForItem(Pedido pedido, PedidoItem item) {
        return getItemPlan(pedido, item).getCodplpag();
    }

    // Outside plan mode every product uses the order's general plan. In plan mode the product's
    // group picks the ethical or generic plan, and a product with no commercial parameters or with
    // any other group falls back to getLongerTermPlan.
    public static Plpag getProductPlan(Pedido pedido, Produto produto) {
        if (!isPaymentPlanMode(pedido)) {
            return pedido.getPlanoPagamento();
        } else {
            if (produto.getParamComl() == null) {
                return getLongerTermPlan(pedido);
            }
            switch (produto.getParamComl().getGrupoPlanoPagamento()) {
                case ETICO:
                    return pedido.getPlanoPagamentoEtico();
                case GENERICO:
                    return pedido.getPlanoPagamentoGenerico();
                default:
                    return getLongerTermPlan(pedido);
            }
        }
    }

    // Returns the ethical plan when its average term is less than or equal to the generic plan's,
    // and the generic plan otherwise. For example, ethical 30 against generic 45 picks ethical,
    // and a tie also picks ethical. Both plans must be loaded, since both are dereferenced.
    public static Plpag getLongerTermPlan(Pedido pedido) {
        return pedido.getPlanoPagamentoEtico().getPrazomedio() <= pedido.getPlanoPagamentoGenerico().getPrazomedio() ? pedido.getPlanoPagamentoEtico() : pedido.getPlanoPagamentoGenerico();
    }

    public static Plpag getItemPlan(Pedido pedido, PedidoItem pedidoItem) {
        return getProductPlan(pedido, pedidoItem.getProduto());
    }

    // Only reads the slot and never checks the mode, so in plan mode COMUM returns whatever the
    // general slot holds, unlike getPlanCode.
    public static Plpag getPlan(Pedido pedido, PaymentPlanKind paymentPlanKind) {

        Plpag plpagSelecionado = null;

        switch (paymentPlanKind) {
            case ETICO:
                plpagSelecionado = pedido.getPlanoPagamentoEtico();
                break;
            case GENERICO:
                plpagSelecionado = pedido.getPlanoPagamentoGenerico();
                break;
            default:
                plpagSelecionado = pedido.getPlanoPagamento();
                break;
        }

        return plpagSelecionado;
    }

    // Returns the list that setAvailablePlans stored for the same kind.
    public static List<Plpag> getAvailablePlans(Pedido pedido, PaymentPlanKind paymentPlanKind) {
        switch (paymentPlanKind) {
            case ETICO:
                return pedido.getPlanosPagamentoEticosDisponiveis();
            case GENERICO:
                return pedido.getPlanosPagamentoGenericosDisponiveis();
            default:
                return pedido.getPlanosPagamentoDisponiveis();
        }
    }

    // ETICO and GENERICO codes come from the client's commercial parameters, and the COMUM code
    // comes from the client record itself.
    public static int getClientPlanCode(Pedido pedido, PaymentPlanKind paymentPlanKind) {
        int codigoPlanoCliente = 0;

        switch (paymentPlanKind) {
            case ETICO:
                codigoPlanoCliente = pedido.getCliente().getParamsComl().getCodPlPagEtico();
                break;
            case GENERICO:
                codigoPlanoCliente = pedido.getCliente().getParamsComl().getCodPlPagGenerico();
                break;
            default:
                codigoPlanoCliente = pedido.getCliente().getCodplpag();
                break;
        }

        return codigoPlanoCliente;
    }

    // Adds the alert only when all of these hold: not plan mode, IONV_PED_BLOQ_PRAZO_MEDIO_VENDA
    // off, IONV_PED_PERMITE_PLPAG_SUPERIOR on, the selected common plan's term above
    // getAverageTerm, and option 128 set. For example, a plan term of 60 against a client term of
    // 45 qualifies, while 45 against 45 does not.
    public static void checkLongTermAlert(Pedido pedido, AlertsHandler alertsHandler) {

        if (!isPaymentPlanMode(pedido) && !pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue()) {
            if (pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue()) {
                if (PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.COMUM).getPrazomedio() > PaymentPlanHelper.getAverageTerm(pedido, PaymentPlanKind.COMUM)) {
                    if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(128)) {
                        // The containsAlert check stops repeated calls from adding alert 15002
                        // more than once.
                        if (!alertsHandler.containsAlert(15002)) {
                            alertsHandler.addInformative(15002, IonApplication.getInstance().getString(R.string.alerta_info_plano_pagto_prazo_superior));
                        }
                    }
                }
            }
        }
    }

    // For COMUM, getDescricao(" ") is empty, so the text reads "O plano de pagamento selecionado".
    // For ETICO it reads "O plano de pagamento Ético selecionado".
    private static String buildMinItemsMessage(PaymentPlanKind kind, Integer minItens, int actualItens) {
        String format = "O plano de pagamento%s selecionado está configurado para ter no mínimo %d itens. Total de itens no pedido: %d.";
        return String.format(format, kind.getDescricao(" "), minItens, actualItens);
    }

    // A null or zero minimum means there is no minimum, so the check passes. A value exactly equal
    // to the minimum also passes. In plan mode a kind with no items in the totalizers passes, and
    // COMUM breaks out of the switch and returns true.
    public static boolean meetsMinimumValue(Pedido pedido, PaymentPlanKind kind, double orderValue) {
        if (isPaymentPlanMode(pedido)) {
            switch (kind) {
                case ETICO:
                    if (NumberUtils2.isNullOrZero(pedido.getPlanoPagamentoEtico().getVlminimopedido())
                            || pedido.getTotalizadores().getTotalItensPlPagEtico() == 0) {
                        return true;
                    }
                    return !(orderValue < pedido.getPlanoPagamentoEtico().getVlminimopedido());
                case GENERICO:
                    if (NumberUtils2.isNullOrZero(pedido.getPlanoPagamentoGenerico().getVlminimopedido())
                            || pedido.getTotalizadores().getTotalItensPlPagGenerico() == 0) {
                        return true;
                    }
                    return !(orderValue < pedido.getPlanoPagamentoGenerico().getVlminimopedido());
                default:
                    break;
            }
        } else {
            if (NumberUtils2.isNullOrZero(getPlan(pedido, PaymentPlanKind.COMUM).getVlminimopedido())) {
                return true;
            }
            return !(orderValue < getPlan(pedido, PaymentPlanKind.COMUM).getVlminimopedido());
        }
        return true;
    }

    public static void validateMinItems(Pedido pedido, List<Message> errorMessages) {
        Plpag comum = getPlan(pedido, PaymentPlanKind.COMUM);
        Plpag etico = getPlan(pedido, PaymentPlanKind.ETICO);
        Plpag generico = getPlan(pedido, PaymentPlanKind.GENERICO);

        // Returns early when no plan sets a minimum item count; a null plan counts as setting
        // none.
        if ((comum == null || NumberUtils2.isNullOrZero(comum.getNumitensminimo())) &&
                (etico == null || NumberUtils2.isNullOrZero(etico.getNumitensminimo())) &&
                (generico == null || NumberUtils2.isNullOrZero(generico.getNumitensminimo()))) {
            // Rápido processamento para os pedidos sem restrições de plano de pagamento minímo
            return;
        }

        // In plan mode nothing is checked unless both the ethical and the generic plans are
        // non-null.
        if (isPaymentPlanMode(pedido)) {
            if (etico != null && generico != null) {
                int countEtico = countItems(pedido, PaymentPlanKind.ETICO);
                int countGen = countItems(pedido, PaymentPlanKind.GENERICO);
                // Items in neither group are added to the plan that getLongerTermPlan picks, the
                // same plan getProductPlan assigns them. For example, with 10 items, 3 ethical and
                // 4 generic, 3 are left over. With an ethical term of 30 against a generic 45,
                // countEtico becomes 6, and an ethical minimum of 8 adds an error.
                int countOthers = pedido.getTotalizadores().getTotalItens() - (countEtico + countGen);

                if (etico.getPrazomedio() <= generico.getPrazomedio()) {
                    countEtico += countOthers;
                } else {
                    countGen += countOthers;
                }

                // A kind whose adjusted count is zero is skipped, so a plan with no items under it
                // raises no error.
                if (!NumberUtils2.isNullOrZero(etico.getNumitensminimo()) &&
                        (countEtico != 0) &&
                        (etico.getNumitensminimo() > countEtico)) {

                    errorMessages.add(new Message(542, MessageType.ERROR,
                            buildMinItemsMessage(PaymentPlanKind.ETICO, etico.getNumitensminimo(), countEtico)));
                }

                if (!NumberUtils2.isNullOrZero(generico.getNumitensminimo()) &&
                        (countGen != 0) &&
                        (generico.getNumitensminimo() > countGen)) {

                    errorMessages.add(new Message(543, MessageType.ERROR,
                            buildMinItemsMessage(PaymentPlanKind.GENERICO, generico.getNumitensminimo(), countGen)));
                }
            }
        } else {
            // This branch has no zero-count skip, so an order below the common minimum gets an
            // error even with no items.
            if (comum != null) {
                int countComum = countItems(pedido, PaymentPlanKind.COMUM);
                if (!NumberUtils2.isNullOrZero(comum.getNumitensminimo()) &&
                        (comum.getNumitensminimo() > countComum)) {
                    errorMessages.add(new Message(504, MessageType.ERROR,
                            buildMinItemsMessage(PaymentPlanKind.COMUM, comum.getNumitensminimo(), countComum)));
                }
            }
        }
    }

    // Offline, the findings go to warningMessages as warnings; online they go to errorMessages as
    // errors. orderValue is used only outside plan mode, while plan mode splits the totalizers'
    // sale price between the two plans.
    public static void validateMinValues(Pedido pedido,
                                         List<Message> errorMessages, List<Message> warningMessages, boolean isOffline, double orderValue) {
        if (isPaymentPlanMode(pedido)) {
            double planEticoValue = ObjectFallbacks.firstNonZero(0d, new Double[]{pedido.getTotalizadores().getTotalVlItensPlPagEtico()});
            double planGenericoValue = ObjectFallbacks.firstNonZero(0d, new Double[]{pedido.getTotalizadores().getTotalVlItensPlPagGenerico()});
            // Value outside both groups goes to the plan getLongerTermPlan picks, as in
            // validateMinItems. For example, a sale price of 1000 with 300 ethical and 500 generic
            // leaves 200. With an ethical term of 30 against a generic 45, the ethical value
            // becomes 500.
            double planOutrosValue = pedido.getTotalizadores().getPrecoVenda() - (planEticoValue + planGenericoValue);

            if (pedido.getPlanoPagamentoEtico().getPrazomedio() <= pedido.getPlanoPagamentoGenerico().getPrazomedio()) {
                planEticoValue += planOutrosValue;
            } else {
                planGenericoValue += planOutrosValue;
            }

            // meetsMinimumValue still passes a kind whose own totalizer item count is zero, even
            // if leftover value was added to it here.
            if (!meetsMinimumValue(pedido, PaymentPlanKind.ETICO, planEticoValue)) {
                if (isOffline) {
                    warningMessages.add(new Message(540, MessageType.WARNING,
                            String.format(Locale.getDefault(),
                                    "O valor do pedido (%.2f) para o plano de pagamento %s está abaixo do valor mínimo configurado (%.2f).",
                                    planEticoValue, PaymentPlanKind.ETICO.getDescricao(" "), getPlan(pedido, PaymentPlanKind.ETICO).getVlminimopedido()
                            )));
                } else {
                    errorMessages.add(new Message(540, MessageType.ERROR,
                            String.format(Locale.getDefault(),
                                    "O valor do pedido (%.2f) para o plano de pagamento %s está abaixo do valor mínimo configurado (%.2f).",
                                    planEticoValue, PaymentPlanKind.ETICO.getDescricao(" "), getPlan(pedido, PaymentPlanKind.ETICO).getVlminimopedido()
                            )));
                }
            }
            if (!meetsMinimumValue(pedido, PaymentPlanKind.GENERICO, planGenericoValue)) {
                if (isOffline) {
                    warningMessages.add(new Message(541, MessageType.WARNING,
                            String.format(Locale.getDefault(),
                                    "O valor do pedido (%.2f) para o plano de pagamento %s está abaixo do valor mínimo configurado (%.2f).",
                                    planGenericoValue, PaymentPlanKind.GENERICO.getDescricao(" "), getPlan(pedido, PaymentPlanKind.GENERICO).getVlminimopedido()
                            )));
                } else {
                    errorMessages.add(new Message(541, MessageType.ERROR,
                            String.format(Locale.getDefault(),
                                    "O valor do pedido (%.2f) para o plano de pagamento %s está abaixo do valor mínimo configurado (%.2f).",
                                    planGenericoValue, PaymentPlanKind.GENERICO.getDescricao(" "), getPlan(pedido, PaymentPlanKind.GENERICO).getVlminimopedido()
                            )));
                }
            }
        } else {
            // Here the caller's orderValue, not the totalizers, is compared with the common plan's
            // minimum.
            if (!meetsMinimumValue(pedido, PaymentPlanKind.COMUM, orderValue)) {
                if (isOffline) {
                    warningMessages.add(new Message(503, MessageType.WARNING,
                            String.format(Locale.getDefault(),
                                    "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para o plano de pagamento %s (%.2f).",
                                    orderValue, PaymentPlanKind.COMUM.getDescricao(" "), getPlan(pedido, PaymentPlanKind.COMUM).getVlminimopedido()
                            )));
                } else {
                    errorMessages.add(new Message(503, MessageType.ERROR,
                            String.format(Locale.getDefault(),
                                    "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para o plano de pagamento %s (%.2f).",
                                    orderValue, PaymentPlanKind.COMUM.getDescricao(" "), getPlan(pedido, PaymentPlanKind.COMUM).getVlminimopedido()
                            )));
                }
            }
        }
    }

    // Does nothing unless option 8 is set. At most one OrderAuthorizationItem is added, and its
    // message names each plan that requires authorization.
    public static void addAuthorizationRequests(Pedido pedido, OrderAuthorization orderAuthorization) {

        if (!pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(8)) {
            return;
        }

        String errorMessage = "";

        if (isPaymentPlanMode(pedido)) {
            if (PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.ETICO).isRequerAutorizacao()) {
                errorMessage = "Plano de Pagamento " +
                        PaymentPlanHelper.getPlanCode(pedido, PaymentPlanKind.ETICO) +
                        " - " + PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.ETICO).getDescricao() +
                        " precisa ser autorizado";
            }

            if (PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.GENERICO).isRequerAutorizacao()) {
                // When the ethical plan already needs authorization, the singular message is
                // replaced by a plural one naming both plans.
                if (!errorMessage.isEmpty()) {
                    errorMessage = "Planos de Pagamentos " + PaymentPlanHelper.getPlanCode(pedido, PaymentPlanKind.ETICO) +
                            " - " + PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.ETICO).getDescricao() +
                            " e " + PaymentPlanHelper.getPlanCode(pedido, PaymentPlanKind.GENERICO) +
                            " - " + PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.GENERICO).getDescricao() +
                            " precisam serem autorizados";
                } else {
                    errorMessage = "Plano de Pagamento " + PaymentPlanHelper.getPlanCode(pedido, PaymentPlanKind.GENERICO) +
                            " - " + PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.GENERICO).getDescricao() +
                            " precisa ser autorizado";
                }
            }
        } else {
            if (pedido.getPlanoPagamento().isRequerAutorizacao()) {
                errorMessage = "Plano de Pagamento " +
                        PaymentPlanHelper.getPlanCode(pedido, PaymentPlanKind.COMUM) +
                        " - " + PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.COMUM).getDescricao() +
                        " precisa ser autorizado";
            }
        }

        // An empty message means no plan required authorization, so nothing is added.
        if (!errorMessage.isEmpty()) {
            orderAuthorization.getAuthorizations().add(new OrderAuthorizationItem(103, String.format(Locale.getDefault(), "%s", errorMessage)));
        }
    }

    // In plan mode both the ethical and the generic plans must be present, and when both are
    // missing one combined message is thrown. Outside plan mode only the general plan is checked.
    public static void checkPlansLoaded(Pedido pedido) throws IonException {
        if (isPaymentPlanMode(pedido)) {

            String erro = "";
            if (pedido.getPlanoPagamentoEtico() == null) {
                erro = "Não foi possivel carregar o Plano de Pagamento Ético do pedido.";
            }
            if (pedido.getPlanoPagamentoGenerico() == null) {
                if (erro.equals("")) {
                    erro = "Não foi possivel carregar o Plano de Pagamento Genérico do pedido.";
                } else {
                    erro = "Não foi possivel carregar os Planos de Pagamento Genérico e Ético do pedido.";
                }
            }

            if (!erro.equals("")) {
                throw new IonException(erro);
            }
        } else {
            if (pedido.getPlanoPagamento() == null) {
                throw new IonException("Não foi possivel carregar o Plano de Pagamento do pedido.");
            }
        }
    }

    // Each kind carries a one-letter id and a display name; the id drives getTipoById, getCampo
    // and getDescricao(prefix).
    public enum PaymentPlanKind {
        GENERICO("G", "Genérico"),
        ETICO("E", "Ético"),
        COMUM("C", "Comum");

        private String id;
        private String descricao;

        // Construtor
        PaymentPlanKind(String id, String descricao) {
            this.id = id;
            this.descricao = descricao;
        }

        /**
         * Any id other than "G" or "E", such as "C" or "X", maps to COMUM. A null id throws
         * NullPointerException from the String switch.
         */
        public static PaymentPlanKind getTipoById(String id) {
            switch (id) {
                case "G":
                    return GENERICO;
                case "E":
                    return ETICO;
                default:
                    return COMUM;
            }
        }

        /**
         * Returns the field name for this kind's plan code; every id other than "G" or "E" gets
         * "codplpag".
         */
        public String getCampo() {
            switch (this.id) {
                case "G":
                    return "codplpaggenerico";
                case "E":
                    return "codplpagetico";
                default:
                    return "codplpag";
            }
        }

        public String getDescricao() {
            return this.descricao;
        }

        public String getId() {
            return this.id;
        }

        /**
         * Only ETICO and GENERICO produce text. COMUM returns an empty string, so messages about
         * the common plan carry no kind name.
         */
        public String getDescricao(String prefix) {
            switch (this.id) {
                case "G":
                case "E":
                    return prefix + this.descricao;
            }
            return "";
        }
    }
}
