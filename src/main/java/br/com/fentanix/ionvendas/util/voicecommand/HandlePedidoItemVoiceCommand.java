/*
 * Turns product codes, taken from speech or passed in directly, into actions on the current order.
 * Product lookups and session calls run on background threads, and their results come back to the
 * UI thread as toasts or as EventBus posts to the order list fragment. Adding an item registers
 * this object with the session provider and the progress manager, loads the product under the tag
 * "HandlePedidoItemVoiceCommand", and then reacts to the session events carrying that tag. A
 * quantity event either changes the quantity or saves the item, and a discount-range event saves
 * the item. Shipping, tax and session events close the progress dialog and unregister.
 */
package br.com.fentanix.ionvendas.util.voicecommand;

import android.text.TextUtils;
import android.widget.Toast;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoListBaseFragment;
import br.com.fentanix.ionvendas.sales.events.DiscountRangeFailure;
import br.com.fentanix.ionvendas.sales.events.QuantityFailure;
import br.com.fentanix.ionvendas.sales.events.SessionFailure;
import br.com.fentanix.ionvendas.sales.events.ShippingFailure;
import br.com.fentanix.ionvendas.sales.events.TaxFailure;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.util.NumericUtil;
import br.com.fentanix.libraries.ionexception.IonException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandlePedidoItemVoiceCommand {

    /**
     * Used for toasts, for dialogs and to get back onto the UI thread from worker threads.
     */
    private final BaseActivity activity;
    /**
     * Created with the same tag as the session calls; it is registered in registrarEventos and
     * destroyed in desregistrarEventos.
     */
    private final PedidoAlertManager progress;
    /**
     * Set by adicionarItem and read later by the QuantityFailure handler; null means the item is
     * saved without changing the quantity.
     */
    private Double quantidade;

    public HandlePedidoItemVoiceCommand(BaseActivity atividade) {
        this.activity = atividade;
        this.progress = new PedidoAlertManager(atividade, atividade.getSupportFragmentManager(), "HandlePedidoItemVoiceCommand");
    }

    /**
     * The name lookup runs off the UI thread. A null or empty name, which includes a lookup that
     * threw, shows a toast; otherwise the code and name are posted to the list fragment.
     */
    private void buscarProduto(int codigo) {
        new Thread(() -> {
            String nome = buscarNomeProduto(codigo);
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (TextUtils.isEmpty(nome)) {
                        Toast.makeText(activity, "Produto não encontrado", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    EventBus.getDefault().post(new PedidoListBaseFragment.ProdutoCodes(codigo, nome));
                });
            }
        }).start();
    }

    /**
     * Any exception goes to tratarErro, which closes the progress dialog and unregisters, so no
     * tagged events arrive afterwards.
     */
    private void alterarQuantidade(double quantidade) {
        new Thread(() -> {
            try {
                SessionServiceProvider.getInstance().alterarQuantidadeTag(quantidade, "HandlePedidoItemVoiceCommand");
            } catch (Exception e) {
                tratarErro(e);
            }
        }).start();


    }

    /**
     * A missing name is turned into an IonException so that it takes the same error path as a
     * failed load: tratarErro shows "Produto não encontrado".
     */
    private void adicionarProduto(int codigo) {
        activity.showLoadingMessage("Adicionando produto " + codigo);

        new Thread(() -> {
            try {
                String nome = buscarNomeProduto(codigo);
                if (nome == null || nome.isEmpty()) {
                    throw new IonException("Produto não encontrado");
                }
                // Carries the tag, so the session's response comes back through the onEvent
                // handlers below.
                SessionServiceProvider.getInstance().loadProduct(PrintServiceProvider.getInstance().getPedido(), codigo, null, null, "HandlePedidoItemVoiceCommand");

            } catch (Exception e) {
                tratarErro(e);
            }
        }).start();
    }

    /**
     * Returns null when getNomeProduto throws; dispose runs in the finally block on both paths.
     */
    private String buscarNomeProduto(int codigo) {
        String nome = null;
        ProdutoBll produtoBll = new ProdutoBll();
        try {
            nome = produtoBll.getNomeProduto(codigo);
        } catch (Exception ignored) {
        } finally {
            produtoBll.dispose();
        }

        return nome;
    }

    /**
     * Called from worker threads. dismissProgressDialog is called directly on the calling thread;
     * only the toast is posted to the UI thread.
     */
    private void tratarErro(Exception ex) {
        if (this.activity == null) return;
        this.activity.dismissProgressDialog();
        this.desregistrarEventos();
        this.activity.runOnUiThread(() -> Toast.makeText(this.activity, ex.getMessage(), Toast.LENGTH_SHORT).show());
    }

    private void registrarEventos() {
        this.progress.register();
        // The check keeps repeated adicionarItem calls from registering the same object twice.
        if (!SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().register(this);
        }
    }

    /**
     * Saves the current item with false as the first argument; a failure goes to tratarErro.
     */
    private void atualizarPedido() {
        new Thread(() -> {
            try {
                SessionServiceProvider.getInstance().salvarItem(false, "HandlePedidoItemVoiceCommand");

            } catch (Exception e) {
                tratarErro(e);
            }
        }).start();
    }

    private void desregistrarEventos() {
        this.progress.onDestroy();
        // The guard lets this run safely from several handlers, or after an earlier unregister.
        if (SessionServiceProvider.getInstance().isRegistered(this)) {
            SessionServiceProvider.getInstance().unregister(this);
        }
    }

    /**
     * Needs an open order. Without one it shows a toast and does no lookup.
     */
    public void processarCodigoProduto(int codigo) {
        if (PrintServiceProvider.getInstance().getPedido() == null) {
            Toast.makeText(activity, "Você deve iniciar um pedido antes", Toast.LENGTH_SHORT).show();
            return;
        }

        buscarProduto(codigo);
    }

    /**
     * Checks the product against the current order and sends it, with the payment plan and
     * posicaoItem unchanged, to the list fragment. A null product or any exception shows the same
     * toast.
     */
    public void selecionarProduto(int codigoProduto, int posicaoItem) {
        new Thread(() -> {
            ProdutoBll produtoBll = new ProdutoBll();
            try {
                Produto produto = produtoBll.getProdutoValidado(PrintServiceProvider.getInstance().getPedido(), codigoProduto);
                Plpag planoPagamento = PrintServiceProvider.getInstance().getPedido().getPlanoPagamento();

                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (produto == null) {
                            Toast.makeText(activity, "Produto não encontrado", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        EventBus.getDefault().post(new PedidoListBaseFragment.ProdutoPrecoEvent(produto, planoPagamento, posicaoItem));
                    });
                }

            } catch (Exception ignored) {
                if (activity != null)
                    activity.runOnUiThread(() -> Toast.makeText(activity, "Produto não encontrado", Toast.LENGTH_SHORT).show());
            } finally {
                produtoBll.dispose();
            }
        }).start();
    }

    public void adicionarItem(int codigoProduto, Double quantidade) {
        if (PrintServiceProvider.getInstance().getPedido() == null) {
            Toast.makeText(activity, "Você deve iniciar um pedido antes", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored before registering so the quantity event handler can read it.
        this.quantidade = quantidade;

        // Registers before the load starts so that tagged events raised by loadProduct are
        // received.
        this.registrarEventos();
        this.adicionarProduto(codigoProduto);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(QuantityFailure result) {

        // matchesCode skips events raised for other callers of the session provider.
        if (result.matchesCode("HandlePedidoItemVoiceCommand")) {

            // Com quantidade informada altera o item; senão apenas atualiza o pedido
            if (this.quantidade != null)
                this.alterarQuantidade(this.quantidade);
            else
                this.atualizarPedido();
        }
    }

    /**
     * Removes every non-digit before parsing. For example "código 12 3" becomes "123" and is
     * parsed as 123.
     */
    public Integer extrairCodigo(String resultadoFala) {
        String s = resultadoFala.replaceAll("[^0-9]", "");
        return NumericUtil.parseIntOrNull(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ShippingFailure result) {
        if (result.matchesCode("HandlePedidoItemVoiceCommand")) {

            // Unregisters and closes the progress dialog before showing the cause.
            this.desregistrarEventos();
            this.activity.dismissProgressDialog();
            ErrorDialog.showException(this.activity, result.getCause());

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TaxFailure result) {
        if (result.matchesCode("HandlePedidoItemVoiceCommand")) {
            // Same handling as the shipping event: close the dialog, unregister and show the
            // cause.
            this.activity.dismissProgressDialog();

            this.desregistrarEventos();
            ErrorDialog.showException(this.activity, result.getCause());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(DiscountRangeFailure result) {

        if (result.matchesCode("HandlePedidoItemVoiceCommand")) {

            // Saves the item again and stays registered, so later tagged events are still
            // received.
            this.atualizarPedido();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SessionFailure result) {
        if (result.matchesCode("HandlePedidoItemVoiceCommand")) {

            // Ends the flow without an error dialog.
            this.activity.dismissProgressDialog();
            this.desregistrarEventos();
        }
    }
}
