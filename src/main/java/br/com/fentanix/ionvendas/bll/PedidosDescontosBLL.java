/*
 * Applies tiered (scaled) discounts to the items of an order, as a two-call flow: the first call
 * only raises confirmation alert 10006 and returns, and the second call reads its "SIM" answer and
 * does the work. Item quantities are summed per scale code and handed to the order. Each item then
 * goes through four steps: load, adjust, validate and save. The load, discount-change and save
 * steps run on a new thread while the calling thread waits on a shared monitor. Either that
 * thread, on an exception, or a listener on a registered PromotionEventSubscriber wakes the
 * caller, which then checks a shared exception slot before moving on.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.error.ErrorInfo;
import br.com.fentanix.ionvendas.events.dispatch.EventDispatcher.Listener;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.sales.events.CustomerFailure;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.ItemFailure;
import br.com.fentanix.ionvendas.sales.events.PriceRangeFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityRangeFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.StockFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionEventSubscriber;
import br.com.fentanix.ionvendas.entity.ItemDescontoEscalonado;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import java.util.Iterator;
import java.util.Locale;

/**
 * Classe que implementa o tratamento para processar o desconto
 * escalonado ao incluir o pedido
 */
public class PedidosDescontosBLL extends AbstractDisposable {
    /**
     * Lock shared by the calling thread, the worker threads started per step and every event
     * listener; all writes to the exception slot and every wait/notifyAll go through it.
     */
    private final Object monitor = new Object();

    /**
     * Compara se dois percentuais são aproximadamente iguais
     */
    private static boolean isApproxEqual(Double valor1, Double valor2) {
        // Returns false when either value is null, so a missing scaled percentage never counts as
        // equal; for example 10.00005 and 10.0 differ by 0.00005, below 0.0001, so they are equal.
        return valor1 != null && valor2 != null && java.lang.Math.abs(valor1 - valor2) < 0.0001;
    }

    /**
     * Cria o erro indicando que o desconto é excede o máximo permitido para
     * a tabela escalonada especificada
     */
    public IonException buildDescontoExcedidoError(ItemDescontoEscalonado item) {
        // Only builds the exception; the adjust step stores it in the shared exception slot, and
        // the main loop throws it after that step.
        return new IonException(String.format(
                Locale.getDefault(),
                "O desconto informado para o item %d é maior do que o desconto permitido para essa escala.",
                item.getCodProd()));
    }

    /**
     * Aplica o desconto escalonado aos itens do pedido, se habilitado.<br />
     * Na primeira chamada exibe o alerta perguntando se o desconto máximo de escalonamento deve ser
     * aplicado aos produtos com percentual de desconto zero e retorna; na chamada seguinte usa a resposta.<br />
     * As quantidades dos itens são somadas por código de escalonamento e cada item passa pelas etapas
     * de carga, ajuste/validação do percentual, alteração do desconto e gravação. As etapas que dependem
     * do serviço de sessão rodam em outra thread enquanto a thread principal aguarda a notificação
     * dos eventos recebidos.
     */
    public void aplicarDescontoEscalonado(final Pedido pedido, final AlertsHandler alertsHandler) throws Exception {
        // With the tiered-discount setting off, the method returns before any alert is shown or
        // any state is touched.
        if (!pedido.getConfiguracoes().IONV_PED_DESC_ESCALONADO.getValue()) {
            return;
        }

        // One-element arrays let the anonymous listeners and runnables, which can only capture
        // effectively final locals, write values the calling thread reads afterwards.
        final Exception[] excecoes = {null};
        final String[] mensagem = {null};
        // The same name is given to the subscriber and passed to loadProduct and salvarItem.
        final String[] nomeEvento = { "DESC_ESCALONADO" };
        androidx.collection.ArrayMap<Integer, Double> quantidadesPorEscalonamento = new androidx.collection.ArrayMap<>();
        androidx.collection.ArrayMap<Integer, Double> descontosPorEscalonamento = new androidx.collection.ArrayMap<>();

        ItemDescontoEscalonado itemDescontoEscalonado;
        double quantidadeEscalonada;
        boolean aplicarMaximo;
        // First call: the question is shown and the method ends; the caller must call again once
        // alert 10006 holds a response.
        if (!alertsHandler.containsAlert(10006)) {
            alertsHandler.showCustomDialog(10006, "Deseja aplicar o desconto máximo de escalonamento para os produtos que tiveram a porcentagem de desconto informada igual a zero?");
            return;
        }
        // The "SIM" extra is cast to Boolean and unboxed, so the alert response must carry it.
        aplicarMaximo = (Boolean) alertsHandler.getAlert(10006).getResponse().getExtras().get("SIM");

        for (Iterator<ItemDescontoEscalonado> it = pedido.getItensDescEscalonado().iterator(); it.hasNext(); ) {
            itemDescontoEscalonado = it.next();
            quantidadeEscalonada = 0.0;
            // Running total per scale code: for example, two items with code 5 and quantities 3
            // and 4 leave {5: 7.0}.
            if (quantidadesPorEscalonamento.containsKey(itemDescontoEscalonado.getCodEscalonamento())) {
                quantidadeEscalonada = quantidadesPorEscalonamento.get(itemDescontoEscalonado.getCodEscalonamento());
            }
            quantidadeEscalonada += itemDescontoEscalonado.getQuantidade();

            // Items without a scale code add nothing to the map, so they never affect the
            // per-scale totals.
            if (itemDescontoEscalonado.getCodEscalonamento() != null) {
                quantidadesPorEscalonamento.put(itemDescontoEscalonado.getCodEscalonamento(), quantidadeEscalonada);
            }
        }

        // When no item has a scale code, nothing is processed and no subscriber is registered.
        if (quantidadesPorEscalonamento.size() == 0) {
            return;
        }

        // A ideia aqui será criar um subscriber que ficará registrado até a conclusão do ciclo de processamento dos itens
        PromotionEventSubscriber promotionEventSubscriber = new PromotionEventSubscriber();
        // Registered before the try block so that the finally block can always unregister it once
        // processing starts.
        promotionEventSubscriber.setName(nomeEvento[0]);
        promotionEventSubscriber.register();
        // A tax failure passes its cause to the calling thread, which rethrows it and stops
        // processing.
        promotionEventSubscriber.addListener(TaxFailure.class, new Listener<TaxFailure>() {
            @Override
            public void onEvent(TaxFailure action) {
                synchronized (monitor) {
                    LogManager.debug("PedidosDescontosBLL", "Action Recebido: " + action.getTypeName());
                    excecoes[0] = action.getCause();
                    LogManager.debug("PedidosDescontosBLL", "Notificando Thread principal");
                    monitor.notifyAll();
                    LogManager.debug("PedidosDescontosBLL", "Thread principal notificada");
                }
            }
        });
        // A customer failure is turned into IonAlertsAbortedException, which the main loop treats
        // as a cancellation: it returns quietly instead of throwing.
        promotionEventSubscriber.addListener(CustomerFailure.class, new Listener<CustomerFailure>() {
            @Override
            public void onEvent(CustomerFailure action) {
                synchronized (monitor) {
                    LogManager.debug("PedidosDescontosBLL", "Action Recebido: " + action.getTypeName());
                    excecoes[0] = new IonAlertsAbortedException("Manipulacao de item cancelada");
                    LogManager.debug("PedidosDescontosBLL", "Notificando Thread principal");
                    monitor.notifyAll();
                    LogManager.debug("PedidosDescontosBLL", "Thread principal notificada");
                }
            }
        });
        // An item failure becomes a plain Exception, which the main loop rethrows.
        promotionEventSubscriber.addListener(ItemFailure.class, new Listener<ItemFailure>() {
            @Override
            public void onEvent(ItemFailure action) {
                synchronized (monitor) {
                    LogManager.debug("PedidosDescontosBLL", "Action Recebido: " + action.getTypeName());
                    excecoes[0] = new Exception("Manipulacao cancelada");
                    LogManager.debug("PedidosDescontosBLL", "Notificando Thread principal");
                    monitor.notifyAll();
                    LogManager.debug("PedidosDescontosBLL", "Thread principal notificada");
                }
            }
        });
        // Handled like TaxFailure: the event's cause becomes the exception the calling thread
        // rethrows.
        promotionEventSubscriber.addListener(ShippingFailure.class, new Listener<ShippingFailure>() {
            @Override
            public void onEvent(ShippingFailure action) {
                synchronized (monitor) {
                    LogManager.debug("PedidosDescontosBLL", "Action Recebido: " + action.getTypeName());
                    excecoes[0] = action.getCause();
                    LogManager.debug("PedidosDescontosBLL", "Notificando Thread principal");
                    monitor.notifyAll();
                    LogManager.debug("PedidosDescontosBLL", "Thread principal notificada");
                }
            }
        });
        // These events only record their type name and wake the calling thread; they set no
        // exception, so processing continues with the next step.
        promotionEventSubscriber.addListenerForEvents(new Listener<ErrorInfo>() {
                    @Override
                    public void onEvent(ErrorInfo action) {
                        synchronized (monitor) {
                            LogManager.debug("PedidosDescontosBLL", "Action Recebido: " + action.getTypeName());
                            mensagem[0] = action.getTypeName();
                            LogManager.debug("PedidosDescontosBLL", "Notificando Thread principal");
                            monitor.notifyAll();
                            LogManager.debug("PedidosDescontosBLL", "Thread principal notificada");
                        }
                    }
                },
                StockFailure.class,
                SessionFailure.class,
                QuantityFailure.class,
                QuantityRangeFailure.class,
                DiscountRangeFailure.class,
                PriceRangeFailure.class);

        // The steps run in order of their values, not in the order they are declared here: load 0,
        // adjust 1, validate 2, save 3; reaching 4 ends the item.
        final int etapaCarregar = 0;
        final int etapaValidacao = 2;
        final int etapaAjuste = 1;
        final int etapaSalvar = 3;

        final double[] percentualDescontoEscalonado = new double[1];
        final int[] etapa = new int[1];
        final Runnable[] runnable = new Runnable[1];

        try {
            // Gives the order the per-scale quantity totals for the duration of the item loop; the
            // finally block sets them back to null.
            pedido.setItensEscalonados(quantidadesPorEscalonamento);

            for (Iterator<ItemDescontoEscalonado> it = pedido.getItensDescEscalonado().iterator(); it.hasNext(); ) {
                itemDescontoEscalonado = it.next();

                LogManager.debug("PedidosDescontosBLL", "Obtendo o item escalonado a ser carregado");
                LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado.getCodProd() + " - Iniciando processamento");
                // Each item starts again at the load step, and the inner loop runs until all four
                // steps are done.
                etapa[0] = 0;
                boolean concluido = false;
                final ItemDescontoEscalonado itemDescontoEscalonado1 = itemDescontoEscalonado;
                final String[] nomeEventoCopia = nomeEvento;
                do {
                    LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado1.getCodProd() + " - Etapa " + (etapa[0]));
                    // Cleared on each pass so that a step with no asynchronous work skips the wait
                    // and goes straight to the exception check.
                    runnable[0] = null;

                    if (etapa[0] == etapaCarregar) {
                        runnable[0] = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado1.getCodProd() + " - Carregando Produto");
                                    // Makes this product the session's current item, which the
                                    // adjust and validate steps read through getItemAtual.
                                    SessionServiceProvider.getInstance().loadProduct(pedido, itemDescontoEscalonado1.getCodProd(), itemDescontoEscalonado1.getCodembalagem(), itemDescontoEscalonado1.getSequencia(), nomeEventoCopia[0]);
                                } catch (Exception ex) {
                                    excecoes[0] = ex;
                                }
                            }
                        };
                    } else if (etapa[0] == etapaValidacao) {
                        PedidoItem pedidoItem = SessionServiceProvider.getInstance().getItemAtual();
                        // A discount policy only counts when it exists and has a non-zero scale
                        // code.
                        boolean possuiPoliticaDesconto = pedidoItem.getPoliticaComercialDesconto() != null && !NumberUtils2.isNullOrZero(pedidoItem.getPoliticaComercialDesconto().getCodEscalonamento());
                        if (!possuiPoliticaDesconto) {
                            percentualDescontoEscalonado[0] = itemDescontoEscalonado1.getPercDesc();
                        } else if (NumberUtils2.isNullOrZero(itemDescontoEscalonado1.getPercDesc()) && !NumberUtils2.isNullOrZero(itemDescontoEscalonado1.getCodEscalonamento())) {
                            percentualDescontoEscalonado[0] = aplicarMaximo && SessionServiceProvider.getInstance().getItemAtual().getPoliticaComercialDesconto() != null ? SessionServiceProvider.getInstance().getItemAtual().getPoliticaComercialDesconto().getPercDesc() : 0.0;
                            itemDescontoEscalonado1.setPercDescEscalonado(percentualDescontoEscalonado[0]);
                        } else {
                            percentualDescontoEscalonado[0] = itemDescontoEscalonado1.getPercDesc();
                        }

                        // Compares the current item's entered discount with the target. For
                        // example, 5.0 against 5.00005 gives 0.00005, which is not above the
                        // threshold, so no change is made and the step does not wait.
                        double diff = java.lang.Math.abs(SessionServiceProvider.getInstance().getItemAtual().getPercentualDescontoInformado() - percentualDescontoEscalonado[0]);
                        double minimumDelta = 0.0001;
                        if (diff > minimumDelta) {
                            final double percentualDescontoEscalonado2 = percentualDescontoEscalonado[0];
                            runnable[0] = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado1.getCodProd() + " - Alterando desconto Produto");
                                        SessionServiceProvider.getInstance().applyDiscount(percentualDescontoEscalonado2);
                                    } catch (Exception ex) {
                                        excecoes[0] = ex;
                                    }
                                }
                            };
                        }
                    } else if (etapa[0] == etapaAjuste) {
                        PedidoItem pedidoItem = SessionServiceProvider.getInstance().getItemAtual();
                        boolean possuiPoliticaDesconto = pedidoItem.getPoliticaComercialDesconto() != null && !NumberUtils2.isNullOrZero(pedidoItem.getPoliticaComercialDesconto().getCodEscalonamento());
                        // True when a non-zero entered percentage differs from the stored scaled
                        // one; a null scaled percentage therefore makes it true.
                        boolean possuiDescontoEscalonado = !NumberUtils2.isNullOrZero(itemDescontoEscalonado1.getPercDesc()) && !isApproxEqual(itemDescontoEscalonado1.getPercDescEscalonado(), itemDescontoEscalonado1.getPercDesc());
                        // Sem política de desconto: zera os percentuais quando o desconto informado coincide com o escalonado
                        if (!possuiPoliticaDesconto) {
                            if (!NumberUtils2.isNullOrZero(itemDescontoEscalonado1.getPercDesc()) && !possuiDescontoEscalonado) {
                                itemDescontoEscalonado1.setPercDescEscalonado(0.0);
                                itemDescontoEscalonado1.setPercDesc(0.0);
                            }
                        } else { // Com política de desconto: aplica o percentual da política ou valida o desconto informado contra ele
                            // Example: entered 8, scaled 8, policy 5 gives no distinct scaled
                            // discount, and 5 <= 8, so both become 5. Entered 0 without the
                            // maximum option leaves the values as they are.
                            Double percentualDescontoPolitica = pedidoItem.getPoliticaComercialDesconto().getPercDesc();

                            if (!possuiDescontoEscalonado && (aplicarMaximo || percentualDescontoPolitica <= itemDescontoEscalonado1.getPercDesc())) {
                                itemDescontoEscalonado1.setPercDesc(percentualDescontoPolitica);
                                itemDescontoEscalonado1.setPercDescEscalonado(percentualDescontoPolitica);
                            }

                            // An entered percentage above the policy's is rejected unless the
                            // order uses the RCA debit/credit base and the policy is flagged for
                            // it, or option 32 of the sale authorization validation mode is on.
                            // For example, 12 against a policy of 10 fails without them.
                            if (possuiDescontoEscalonado && possuiPoliticaDesconto && !NumberUtils2.isNullOrZero(itemDescontoEscalonado1.getPercDesc()) && itemDescontoEscalonado1.getPercDesc() > pedidoItem.getPoliticaComercialDesconto().getPercDesc()) {
                                boolean politicaBase = pedido.getConfiguracoes().IONV_PED_UTILIZA_BASE_DEB_CRED_RCA_DESC_ESCALONADO.getValue();
                                boolean baseDebCred = pedidoItem.getPoliticaComercialDesconto().isBaseDebCredRca();
                                boolean autorizacao = pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(32);
                                if ((!politicaBase || !baseDebCred) && !autorizacao) {
                                    excecoes[0] = buildDescontoExcedidoError(itemDescontoEscalonado1);
                                }
                            }
                        }
                    } else if (etapa[0] == etapaSalvar) {
                        runnable[0] = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado1.getCodProd() + " - Salvando Produto");
                                    SessionServiceProvider.getInstance().salvarItem(false, nomeEventoCopia[0]);
                                    // The item is marked processed only when the save returns
                                    // without an exception.
                                    itemDescontoEscalonado1.setProcessado(true);
                                } catch (Exception ex) {
                                    excecoes[0] = ex;
                                }
                            }
                        };
                    }

                    // The calling thread holds the monitor before starting the worker, so the
                    // worker can only enter once wait releases it; this keeps a notification from
                    // arriving before the caller is waiting.
                    synchronized (monitor) {
                        if (runnable[0] != null) {
                            final Runnable[] runnableLocal = runnable;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (monitor) {
                                        LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado1.getCodProd() + " - Iniciando runnable de processamento");
                                        // Clears the slot under the lock so that only failures
                                        // from this step, or from events that follow, are seen.
                                        excecoes[0] = null;
                                        runnableLocal[0].run();

                                        // When the runnable fails, the worker wakes the caller
                                        // itself; when it succeeds, the caller keeps waiting for
                                        // an event listener to notify it.
                                        if (excecoes[0] != null) {
                                            LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado1.getCodProd() + " - Notificando devido a exceção no processamento do Runnable");
                                            monitor.notifyAll();
                                        }
                                    }
                                }
                            }).start();

                            LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado.getCodProd() + " - Suspendendo thread principal");
                            // Releases the monitor and blocks until a notifyAll from the worker or
                            // from one of the listeners.
                            monitor.wait();
                            LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado.getCodProd() + " - Suspensao da thread principal concluida");
                        }

                        // Checked after every step, including the adjust step, which can set an
                        // error without starting a thread.
                        if (excecoes[0] != null) {
                            if (!(excecoes[0] instanceof IonAlertsAbortedException)) {
                                throw excecoes[0];
                            } else {
                                // Cancelamento encerra todo o processamento
                                return;
                            }
                        }

                        // Done under the monitor, so the step counter moves on only after the
                        // exception check has passed.
                        etapa[0]++;
                        if (etapa[0] >= 4) {
                            concluido = true;
                            LogManager.debug("PedidosDescontosBLL", "Item " + itemDescontoEscalonado.getCodProd() + " - Processamento do item concluido");
                        }
                    }
                } while (!concluido);
            }
        } finally {
            // Runs on success, on a thrown error and on a cancellation return: it stops event
            // delivery, clears the per-scale totals and removes alert 10006 so that the next call
            // asks again.
            promotionEventSubscriber.unregister();
            pedido.setItensEscalonados(null);
            alertsHandler.removeAlert(10006);
        }
    }

    /**
     * No resources are held between calls; everything this class creates is released in the
     * finally block of aplicarDescontoEscalonado.
     */
    @Override
    public void dispose() {

    }
}
