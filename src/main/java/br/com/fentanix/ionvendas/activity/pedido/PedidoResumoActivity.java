package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.payment.pinpad.result.IntentExtrasReader;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoBaseFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoViewPagerFragment;
import br.com.fentanix.ionvendas.pedido.resumo.PedidoResumoViewPagerHostFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.webapi.models.payments.ResultRequestValidationModel;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Resumo de um pedido do aparelho (detalhes, itens, críticas) em páginas
 * ({@link PedidoResumoViewPagerFragment}), aberto pela lista de pedidos com o pedido no extra "mPedido".
 * Daqui o pedido é editado ou duplicado pelo gerenciador de pedidos; um pedido pago no PINPAD tem a
 * transação cancelada no PINPAD antes de ir para a edição.
 */
@SuppressLint("Registered")
public class PedidoResumoActivity extends BaseActivity implements PedidoResumoBaseFragment.PedidoGetterSetterProtocol {

    public static final String RECEIVER_TAG = "receiver_pedido_resumo";

    static final int REQUEST_CANCELAR_PINPAD = 1;

    private static final String TAG_FRAGMENT = "fragment_pedido_resumo";

    /**
     * Pedido exibido; vem do extra "mPedido" e é trocado pelas páginas ao recarregá-lo.
     */
    Pedido mPedido;

    /**
     * Chave do pedido em duplicação (número ou ID, conforme {@link #tipoDuplicacao}); mantida ao recriar a
     * tela enquanto o gerenciador duplica.
     */
    long numPedido;
    String pedidoID;
    PedidoManagerBase.PedidoKeyType tipoDuplicacao;

    /**
     * Pedido de tela em andamento (edição ou duplicação), mantido ao recriar a tela.
     */
    int REQUEST_CURRENT;

    static final int REQUEST_EDITAR = 1;
    static final int REQUEST_DUPLICAR = 2;

    /**
     * Quando ligado, o resumo é recarregado ao voltar para a tela.
     */
    private boolean autoManter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransition(R.drawable.bkg_color_pedidos, R.color.color_theme_pedidos_select);
        PrintServiceProvider.getInstance().register(this);

        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
    }

    /**
     * Chamado pelo {@code PedidoResumoActivity_} depois que o conteúdo foi definido.
     */
    void initViews() {
        // Sem pedido não há o que resumir.
        if (mPedido == null) {
            finish();
            return;
        }

        // Uma tela recriada mantém o fragment restaurado pelo gerenciador de fragments.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT) == null) {
            String pedidoId = mPedido.getPedidoID();
            // O pedido da lista traz só os campos da linha; as páginas carregam o pedido inteiro pelo ID.
            mPedido = null;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PedidoResumoViewPagerHostFragment.newInstance()
                            .setPedidoId(pedidoId).build(), TAG_FRAGMENT)
                    .commit();
        }
        updateViews();
    }

    private PedidoResumoViewPagerFragment getResumoFragment() {
        return (PedidoResumoViewPagerFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
    }

    @Override
    public Pedido getPedido() {
        return mPedido;
    }

    @Override
    public void setPedido(Pedido pedido) {
        mPedido = pedido;
    }

    /**
     * Título com o número do pedido e o cliente.
     */
    protected void updateViews() {
        if (mPedido == null || getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setTitle(getString(R.string.pedido) + " " + mPedido.getNumero());
        if (mPedido.getCliente() != null) {
            setToolbarSubtitle(mPedido.getCliente().getCodcli() + " - " + mPedido.getCliente().getRazaoSocial());
        }
    }

    /**
     * Chamado pelas páginas depois que o pedido foi exibido.
     */
    public void onPedidoExibido() {
        updateViews();
    }

    /**
     * Recarrega o pedido exibido, por exemplo depois que seu status mudou numa página.
     */
    public void reloadPedido() {
        refreshData();
    }

    /**
     * Relê o pedido do banco e o entrega às páginas.
     */
    protected void refreshData() {
        loadData();
        runOnUiThread(() -> {
            PedidoResumoViewPagerFragment fragment = getResumoFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.reloadPedido();
            }
        });
    }

    protected void loadData() {
        if (mPedido == null) {
            return;
        }
        try (PedidoBLL bll = new PedidoBLL()) {
            Pedido pedido = bll.carregarPedidoParaExclusao(mPedido.getPedidoID());
            if (pedido != null) {
                mPedido = pedido;
            }
            updateViews();
        } catch (Exception e) {
            showError(e);
        }
    }

    public void updateAutoManter(boolean autoManter) {
        this.autoManter = autoManter;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (autoManter) {
            reloadPedido();
        }
    }

    /**
     * Botão de edição das páginas: um pedido pago no PINPAD passa antes pelo cancelamento da transação.
     */
    public void editarPedido() {
        if (mPedido == null) {
            return;
        }
        if (!OrderUtils.canEditOrder(mPedido)) {
            PedidoResumoViewPagerFragment fragment = getResumoFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.showNotEditableMessage();
            }
            return;
        }
        REQUEST_CURRENT = REQUEST_EDITAR;
        showLoadingRes(R.string.carregando);
        if (mPedido.isPaidByPinPad()) {
            requestValidation();
        } else {
            processPedido(mPedido);
        }
    }

    /**
     * Confere no servidor se o pedido tem transação PINPAD; se tiver, abre o cancelamento no PINPAD.
     */
    void requestValidation() {
        try {
            if (PaymentsManager.getInstance().hasPinpadTransaction(mPedido)) {
                handlePaymentIntent(PaymentsManager.getInstance().createPinpadCancelIntent(mPedido));
            } else {
                processPedido(mPedido);
            }
        } catch (Exception e) {
            showPaymentError(e);
        }
    }

    void handlePaymentIntent(Intent data) {
        dismissProgressDialog();
        startActivityForResult(data, REQUEST_CANCELAR_PINPAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CANCELAR_PINPAD) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            showLoadingMessage(getString(R.string.carregando));
            processPaymentResult(new IntentExtrasReader(data));
        } else {
            // Cancelado no PINPAD: o pedido continua pago e não é editado.
            mPedido.setDadosEnviadosCancelamentoPinpad(null);
        }
    }

    /**
     * Registra no servidor o cancelamento feito no PINPAD.
     */
    void processPaymentResult(IntentExtrasReader data) {
        try {
            showValidationResult(PaymentsManager.getInstance().cancelPinpadTransaction(mPedido, data));
        } catch (Exception e) {
            showPaymentError(e);
        }
    }

    public void showValidationResult(ResultRequestValidationModel resultRequestValidationModel) {
        if (resultRequestValidationModel.isSuccess()) {
            mPedido.setPaidByPinPad(false);
            processPedido(mPedido);
        } else {
            showPaymentError(new IonRuntimeException("Não foi possível cancelar a transação. Tente novamente. Erro: "
                    + resultRequestValidationModel.getMessage()));
        }
    }

    void showPaymentError(Exception e) {
        dismissProgressDialog();
        logError(e, "Erro no cancelamento PINPAD do pedido");
        ErrorDialog.showException(this, e);
    }

    /**
     * Carrega o pedido no gerenciador para edição; o evento de pedido carregado abre a edição.
     */
    void processPedido(Pedido pedido) {
        try {
            PrintServiceProvider.getInstance().editOrder(pedido.getPedidoID(), false, RECEIVER_TAG);
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Duplica o pedido para o cliente {@code codCliente}, pela chave do tipo {@code type}.
     */
    protected void duplicatePedido(String pedidoId, long numero, int codCliente, PedidoManagerBase.PedidoKeyType type) {
        REQUEST_CURRENT = REQUEST_DUPLICAR;
        pedidoID = pedidoId;
        numPedido = numero;
        tipoDuplicacao = type;
        try {
            if (type == PedidoManagerBase.PedidoKeyType.NUMPED) {
                PrintServiceProvider.getInstance().loadOrderByNumero(numero, codCliente, RECEIVER_TAG);
            } else {
                PrintServiceProvider.getInstance().loadOrderById(pedidoId, codCliente, RECEIVER_TAG);
            }
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Fim da carga do pedido no gerenciador: abre a edição do pedido carregado; {@code rebind} recarrega o
     * resumo para a volta e {@code finalizeDuplicate} fecha o resumo do pedido original.
     */
    public void finishDuplication(boolean rebind, boolean finalizeDuplicate) {
        dismissProgressDialog();
        REQUEST_CURRENT = 0;
        tipoDuplicacao = null;
        pedidoID = null;
        startActivity(PedidoActivity_.intent(this).get());
        if (finalizeDuplicate) {
            finish();
        } else if (rebind) {
            reloadPedido();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoCarregado(ObjectEvent event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            finishDuplication(REQUEST_CURRENT == REQUEST_EDITAR, REQUEST_CURRENT == REQUEST_DUPLICAR);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoErroCarregar(SaveFailure event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            REQUEST_CURRENT = 0;
            showError(event.getCause());
        }
    }

    public void showError(Exception e) {
        dismissProgressDialog();
        logError(e, "Erro no resumo do pedido");
        ErrorDialog.showException(this, e);
    }

    @Override
    protected void onDestroy() {
        PrintServiceProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "PedidoResumoActivity";
    }
}
