/*
 * Shows an order held by the PrintServiceProvider singleton for review, and then saves it or hands
 * it back to the caller. onPostCreate builds a bottom tab bar of review screens for that order.
 * The save menu action goes through finishOrSave, which picks one of two paths. The pin-pad path
 * launches an external payment activity through pinpadLauncher and then registers the returned
 * data. The card path saves the order and asks PaymentsManager for a transaction whose outcome
 * arrives later as a broadcast in handleCreditCardEvent. Either path ends in finishOrSave(false),
 * which finishes with RESULT_OK. NFC reader callbacks forward any card that is read to EventBus
 * subscribers as a CardReadEvent.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ext.android.lib.core.card.nfc.NfcCardReader;
import ext.android.lib.core.card.nfc.dispatch.NfcForegroundDispatcher;
import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;

import org.greenrobot.eventbus.EventBus;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.preference.PreferencesDispostivosActivity;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentosConsolidacao;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.payment.pinpad.result.IntentExtrasReader;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.ionvendas.pedido.resumo2.PedidoAlertasScreen;
import br.com.fentanix.ionvendas.pedido.resumo2.PedidoInvestimentoTiposScreen;
import br.com.fentanix.ionvendas.pedido.resumo2.PedidoItensScreen;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoRecomendacoesProdutoFragment;
import br.com.fentanix.ionvendas.pedido.resumo2.SalvarPedidoResumoFragment;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.webapi.models.payments.ResultRequestValidationModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("Registered")
public class PedidoSalvarActivity extends BaseActivity implements NfcCardReader.Callback {

    /**
     * Payload that onCardRead posts on the default EventBus, carrying the three values exactly as
     * the current NfcCardReader returned them.
     */
    public class CardReadEvent {
        public final String cardNumber;
        public final String cardHolder;
        public final String expiration;
        public CardReadEvent(String cardNumber, String cardHolder, String expiration) {
            this.cardNumber = cardNumber;
            this.cardHolder = cardHolder;
            this.expiration = expiration;
        }
    }

    //Consts
    public static final String EXTRA_SAVE_OPTIONS = "save_options";
    /**
     * finishOrSave puts this key and EXTRA_SAVE_OPTIONS on the RESULT_OK intent, while
     * onBackPressed puts EXTRA_CREDIT_CARD on the RESULT_CANCELED intent.
     */
    public static final String EXTRA_TIPO_CONFECCAO = "tipo_confeccao";
    public static final String EXTRA_CREDIT_CARD = "credit_card";

    //Services
    private EventReceiver transactionManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; it stays null when onCreate returns
     * early because the activity is finishing.
     */
    private ActivityResultLauncher<Intent> pinpadLauncher;

    //UI
    private BottomBar bottomBar;
    private IonFragment currentFragment;
    /**
     * Maps fixed logical tab ids (0 summary, 1 investments, 2 items, 3 recommendations, 4 alerts)
     * to their positions in the bottom bar. Ids 1 and 3 are absent when their tab is not shown, so
     * get returns null for them. Example: with no investments and recommendations enabled the map
     * is {0:0, 2:1, 3:2, 4:3}.
     */
    private final ArrayMap<Integer, Integer> tabIndexes = new ArrayMap<>();

    PedidoSaveOptions saveOptions;
    Pedido.TipoConfeccao tipoConfeccao;
    /**
     * When non-null, finishOrSave(true) takes the card transaction path, unless the order is paid
     * by pin-pad. onPostCreate clears it for non-card billing or when tipoConfeccao is not PEDIDO.
     */
    CartaoCredito creditCard;

    //NFC
    private NfcAdapter nfcAdapter;
    private NfcForegroundDispatcher nfcForegroundDispatcher;
    /**
     * Set true in onCreate just before the launching intent is handed to onNewIntent, and set
     * false on every onResume, so later intents build their reader with false.
     */
    private boolean nfcEnabled = false;
    /**
     * Rebuilt by each onNewIntent while the adapter is enabled; onCardRead takes the card data
     * from it.
     */
    private NfcCardReader nfcReaderTask;

    /**
     * Atualiza UI
     * */
    private void handleCreditCardEvent(Context context, BroadcastEvent event) {
        // Closes the loading dialog that finishOrSave opened, whichever of the two actions
        // arrived.
        dismissProgressDialog();
        switch (event.getAction()) {

            case "ON_CREDITCARD_TRANSACTION_CREATED":

                Toast.makeText(context, (CharSequence) event.getExtra("message"), Toast.LENGTH_SHORT).show();

                boolean success = (Boolean) event.getExtra("success");
                // On success the order is marked paid and the activity finishes with RESULT_OK; on
                // failure it stays open so the user can save again.
                if (success) {
                    PrintServiceProvider.getInstance().getPedido().setPaidByCreditCard(true);
                    finishOrSave(false);
                }
                else {
                    PrintServiceProvider.getInstance().getPedido().setPaidByCreditCard(false);
                }

                break;
            case "ON_CREDITCARD_TRANSACTION_CREATE_EXCEPTION":

                // An exception while creating the transaction also leaves the order marked as not
                // paid by card.
                PrintServiceProvider.getInstance().getPedido().setPaidByCreditCard(false);

                Toast.makeText(context, ((Exception) event.getExtra("exception")).getMessage(), Toast.LENGTH_SHORT).show();

                break;

        }
    }

    @Override
    public void onReadFinished() {
        dismissProgressDialog();
    }

    @Override
    public void onCardLocked() {
        dismissProgressDialog();
        Toast.makeText(this, "Cartão com bloqueio de leitura NFC", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCardNotRecognized() {
        dismissProgressDialog();
        Toast.makeText(this, "Cartão não reconhecido", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReadStarted() {
        showLoadingMessage("Lendo cartão...");
    }

    @Override
    public void onCardRead() {
        // No reader exists unless onNewIntent ran with an enabled adapter, so there is nothing to
        // read from.
        if( nfcReaderTask == null) {
            return;
        }
        String number = nfcReaderTask.getCardNumber();
        String cardHolder = nfcReaderTask.getCardHolder();
        String expiration = nfcReaderTask.getExpirationDate();

        // The activity does not use the card data itself; only subscribers of the default EventBus
        // receive it.
        EventBus.getDefault().post(new CardReadEvent(number, cardHolder, expiration));
    }

    @Override
    public void onCardMoved() {
        dismissProgressDialog();
        Toast.makeText(this, "Não mova o cartão", Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses by precedence. With save true, a pin-pad order goes to payment even if creditCard is
     * set. Otherwise a non-null creditCard starts a card transaction. Anything else, including
     * every save false call, finishes at once. Example: save true, isPaidByPinPad false and
     * creditCard set gives the card path.
     */
    public void finishOrSave(boolean save) {

        Pedido pedido = PrintServiceProvider.getInstance().getPedido();

        if(save && pedido != null && pedido.isPaidByPinPad()) {

            showLoadingRes(R.string.aguardando_pagamento);

            checkAndProcessPayment();
        }
        else if(save && creditCard != null) {

            showLoadingRes(R.string.registrando_transacao);

            createCreditCardTransaction();
        }
        else
        {
            // Reuses the launching intent as the result, so its original extras come back along
            // with the two added ones.
            Intent intent = getIntent();
            intent.putExtra(EXTRA_SAVE_OPTIONS, saveOptions);
            intent.putExtra(EXTRA_TIPO_CONFECCAO, tipoConfeccao);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    void checkAndProcessPayment()
    {
        try {

            // The 1010 code is caught below and shown through ErrorDialog, because only code 1
            // gets the pin-pad setup dialog.
            if( PrintServiceProvider.getInstance().getPedido().containsErros()) {
                throw new IonRuntimeException("Existem erros no pedido.", 1010);
            }

            Pedido pedido = PrintServiceProvider.getInstance().getPedido();

            // If the pin-pad already finished the payment, for example when an earlier
            // registration failed, the stored response is registered again and the device is not
            // launched a second time.
            if (pedido.isPagamentoFinalizadoPinpad()) {

                runOnUiThread(() -> showLoadingMessage("Processando pagamento para finalizar o pedido..."));

                registerPinpadTransaction(pedido.getDadosRecebidosPagamentoPinpad());
            }
            else
            {
                // Errors here, such as an IonRuntimeException with code 1, go through
                // showPaymentError.
                Intent intent = PaymentsManager.getInstance().createPinpadPaymentIntent(pedido);

                launchPinpadActivity(intent);
            }
        }
        catch(Exception e) {

            ErrorLogger.logException(e);

            showPaymentError(e);
        }
    }

    void showPaymentError(Exception error)
    {
        dismissProgressDialog();

        // When LoginUtil reports the error as handled, no other dialog is shown.
        if (LoginUtil.handleUnauthorized(this, error)) { return; }

        // Code 1 leads to a dialog that offers to open the device preferences screen for pin-pad
        // setup.
        if(error instanceof IonRuntimeException && ((IonRuntimeException) error).getCode() == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.configurar_pinpad);
            builder.setMessage(R.string.configurar_pinpad_mensagem);
            builder.setPositiveButton(R.string.configurar, (dialog, which) -> {
                Intent intent = new Intent(this, PreferencesDispostivosActivity.class);
                startActivity(intent);
            });
            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
        }
        else {

            ErrorDialog.showException(this, error);
        }
    }

    void launchPinpadActivity(Intent intent)
    {
        // The loading dialog is closed before launching, because the result callback in onCreate
        // opens its own loading message.
        dismissProgressDialog();

        pinpadLauncher.launch(intent);
    }

    void createCreditCardTransaction()
    {
        // Marked paid before saving so that the recalculated order already reflects card payment.
        PrintServiceProvider.getInstance().getPedido().setPaidByCreditCard(true);

        //Recalcula informacoes
        try {

            // A save failure is only logged, and the transaction below is still requested.
            PrintServiceProvider.getInstance().saveOrder(saveOptions);
        }
        catch (Exception e)
        {
            logWarnWithThrowable(e, "Nao foi possivel recalcular alertas do pedido");
        }

        // The result is not returned here; it comes back as one of the broadcast actions
        // registered in onCreate.
        PaymentsManager.getInstance().createCreditCardTransaction(null, PrintServiceProvider.getInstance().getPedido(), creditCard);
    }

    void registerPinpadTransaction(HashMap<String,String> dadosGetnet)
    {
        try {

            Pedido pedido = PrintServiceProvider.getInstance().getPedido();

            // The order is saved before registration on both branches below.
            PrintServiceProvider.getInstance().saveOrder(saveOptions);

            // Skips creating a second transaction when one already exists for this order, for
            // example on a retry after an earlier failure.
            if(PaymentsManager.getInstance().hasPinpadTransaction(pedido)) {

                onTransactionRegistered();
            }
            else {

                ResultRequestValidationModel response = PaymentsManager.getInstance().createPinpadTransaction(pedido, dadosGetnet);

                if (response.isSuccess()) {

                    onTransactionRegistered();
                }
                else {

                    // Thrown into the catch below, so an unsuccessful response is shown through
                    // showRegistrationError.
                    throw new IonException("Não foi possível registrar a transação. Tente novamente. Erro: " + response.getMessage());
                }
            }
        }
        catch (Exception e) {

            ErrorLogger.logException(e);

            showRegistrationError(e);
        }
    }

    /**
     * Mostra erro de registro
     * */
    public void showRegistrationError(Exception error) {

        dismissProgressDialog();

        if (LoginUtil.handleUnauthorized(this, error)) { return; }

        ErrorDialog.showException(this, error);
    }

    /**
     * Fecha o dialog quando uma transação é registrada
     * */
    public void onTransactionRegistered() {

        dismissProgressDialog();

        // With save false this always finishes with RESULT_OK and the current options.
        finishOrSave(false);
    }

    public Pedido.TipoConfeccao getTipoConfeccao() {
        return tipoConfeccao;
    }

    public PedidoSaveOptions getSaveOptions() {
        return saveOptions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // tag is a field of the base activity, set here before the logInfo and logError calls
        // below.
        tag = "PedidoSalvarActivity";

        // onDestroy still runs after this return, which is why it checks pinpadLauncher for null.
        if (isFinishing()) {

            return;
        }

        // Must be registered during onCreate so that the launcher exists before
        // launchPinpadActivity uses it.
        pinpadLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

          // -1 is the value of RESULT_OK; any other code counts as an error or cancel.
          if( result.getResultCode() == -1)
          {
              //Recebe resultados da transacao
              showLoadingMessage("Processando pagamento para finalizar o pedido...");

              Intent data = result.getData();

              registerPinpadTransaction(new IntentExtrasReader(data).readExtras());
          }
          else
          {
              // Clearing the pin-pad data and flag sends the next save back through the card or
              // plain-finish branch of finishOrSave.
              PrintServiceProvider.getInstance().getPedido().setDadosEnviadosPagamentoPinpad(null);
              PrintServiceProvider.getInstance().getPedido().setPagamentoServiceType(null);
              PrintServiceProvider.getInstance().getPedido().setPaidByPinPad(false);

              //Erro ou cancelamento
              Toast.makeText(this, "Operação cancelada", Toast.LENGTH_SHORT).show();
          }

          // Logged for both the success and the cancel outcome.
          PaymentsManager.getInstance().logPinpadResult(result);

      });

        // Restores the order singleton after process recreation, before the null check below
        // depends on it. A failure is only logged.
        if (savedInstanceState != null) {

            try {

                PrintServiceProvider.getInstance().restoreState(savedInstanceState);

                logInfo("Estado do manager de PEDIDOS restaurado com sucesso");
            }
            catch (Exception e) {

                logError(e, "Erro ao tentar restaurar estado do manager de PEDIDOS");

                ErrorLogger.logException(e);
            }
        }

        // Every other method here reads the order from the singleton, so the screen closes when
        // there is none.
        if (PrintServiceProvider.getInstance().getPedido() == null) {

            finish();
            return;
        }

        // Receiver for the card transaction outcomes, registered on the application context and
        // unregistered in onDestroy.
        transactionManager = BroadcastManager.newReceiver();
        transactionManager.addActions(
                "ON_CREDITCARD_TRANSACTION_CREATED",
                "ON_CREDITCARD_TRANSACTION_CREATE_EXCEPTION"
        );
        transactionManager.setTag("pedido_resumo_frag");
        transactionManager.setCallback(this::handleCreditCardEvent);
        transactionManager.register(IonApplication.getInstance());

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // The dispatcher is created only together with the adapter, so later null checks on the
        // adapter also cover it.
        if( nfcAdapter != null) {
            nfcForegroundDispatcher = new NfcForegroundDispatcher(this);
            nfcEnabled = true;
            // Processes the launching intent so that a card tap that started this activity is
            // read.
            onNewIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_salvar_pedido, menu);
        return true;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, both registrations are released.
        super.onDestroy();

        // The launcher is not set when onCreate returned before it (finishing). onDestroy still
        // runs after an early finish, though.
        if( pinpadLauncher != null) {

            pinpadLauncher.unregister();
        }

        if( transactionManager != null) {

            transactionManager.unregister(IonApplication.getInstance());
            transactionManager = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reader is built only while NFC is turned on; otherwise the previous reader stays in
        // place.
        if (nfcAdapter != null) {

            if (nfcAdapter.isEnabled()) {

                nfcReaderTask = new NfcCardReader.Builder(this, intent, nfcEnabled).build();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_salvar:

                finishOrSave(true);
                return true;

            case android.R.id.home:

                onBackPressed();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dispatcher enabled in onResume is disabled again here, which keeps the two calls
        // paired.
        if( nfcAdapter != null) {

            nfcForegroundDispatcher.disable();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTransition(R.drawable.bkg_color_pedidos, R.color.color_theme_pedidos_select);

        Pedido pedido = PrintServiceProvider.getInstance().getPedido();

        // onCreate may already have called finish, in which case nothing is built.
        if (isFinishing() || pedido == null) {

            return;
        }

        // Clears any card chosen earlier unless the order is billed by card and is a PEDIDO.
        if(!pedido.getCobranca().isCartao() || tipoConfeccao != Pedido.TipoConfeccao.PEDIDO ) {

            creditCard = null;
        }

        if(getSupportActionBar() != null)
        {
            if( tipoConfeccao == Pedido.TipoConfeccao.PEDIDO) {

                showSuccessSnackbar(getString(R.string.revisar) + " " + getString(R.string.pedido));
            }
            else
            {
                showSuccessSnackbar(getString(R.string.revisar) + " " + getString(R.string.orcamento));
            }
        }

        // Builds default options only when none exist yet; the hold flag follows whether the order
        // status is BLOQUEIO_ENVIO.
        if (saveOptions == null) {

            saveOptions = new PedidoSaveOptions();
            saveOptions.setReterPedido(pedido.getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO);

            logInfo("As opções de salvamento do pedido foram recuperadas");
        }

        int pendingInvestimentos = 0;

        // Passing savedInstanceState lets the bar restore its own state, which onSaveInstanceState
        // stores.
        bottomBar = BottomBar.attach(findViewById(R.id.main_layout), savedInstanceState);
        bottomBar.noNavBarGoodness();
        bottomBar.noTabletGoodness();
        bottomBar.useFixedMode();
        bottomBar.hideShadow();
        bottomBar.setActiveTabColor(ThemeHelper.getThemeColor(this, R.attr.colorAccent));
        if( ThemeHelper.isDarkTheme() ) {
            bottomBar.useDarkTheme();
        }

        int index;
        List<BottomBarTab> tabItems = new ArrayList<>();

        tabItems.add(new BottomBarTab(R.drawable.ic_receipt_white_24dp, getString(R.string.resumo)));

        tabIndexes.put(0, 0);

        // The investment tab is added only when consolidation entries exist.
        if( pedido.getGestaoInvestimentos() != null ) {

            if (pedido.getGestaoInvestimentos().getConsolidacao().values().size() > 0)
            {
                tabItems.add(new BottomBarTab(R.drawable.ic_status_faturado, getString(R.string.investimento)));

                tabIndexes.put(1, tabItems.size() - 1);

                for(PedidoGestaoInvestimentosConsolidacao consolidacao : pedido.getGestaoInvestimentos().getConsolidacao().values()) {

                    // Entries with type code 0 are counted as pending and shown as a red badge on
                    // the investment tab.
                    if(consolidacao.getCodTipoInvestimento() == 0) {

                        pendingInvestimentos++;
                    }
                }
            }
        }

        tabItems.add(new BottomBarTab(R.drawable.ic_shopping_basket_white_24dp, getString(R.string.itens)));
        tabIndexes.put(2, tabItems.size() - 1);

        if(RecommendationManager.isEnabled())
        {
            tabItems.add(new BottomBarTab(R.drawable.ic_new_releases_white_24dp, getString(R.string.recomendacoes)));
            tabIndexes.put(3, tabItems.size() - 1);
        }

        tabItems.add(new BottomBarTab(R.drawable.ic_warning_white_24dp, getString(R.string.alertas)));
        tabIndexes.put(4, tabItems.size() - 1);

        BottomBarTab[] items = new BottomBarTab[tabItems.size()];
        tabItems.toArray(items);

        bottomBar.setItems(items);

        //Tab de Investimentos
        if( pendingInvestimentos > 0) {

            bottomBar.makeBadgeForTabAt(
                    tabIndexes.get(1),
                    ContextCompat.getColor(this, R.color.red_400),
                    pendingInvestimentos
            );
        }

        int countErrors = 0;
        int countWarnings = 0;
        int countInfos = 0;

        // Alert counts by type feed the single badge on the alert tab; other types are not
        // counted.
        for( index = 0; index < pedido.getAlertas().size(); ++index) {

            if(pedido.getAlertas().get(index).getType() == MessageType.ERROR) {

                countErrors++;
            }
            else if(pedido.getAlertas().get(index).getType() == MessageType.WARNING)
            {
                countWarnings++;
            }
            else if(pedido.getAlertas().get(index).getType() == MessageType.INFORMATIVE)
            {
                countInfos++;
            }
        }

        //Tab de Alertas
        index = tabIndexes.get(4);

        // Only one badge is shown, by severity: errors, then warnings, then informative. Example:
        // 2 errors and 5 warnings give a red badge of 2.
        if( countErrors > 0) {

            bottomBar.makeBadgeForTabAt(
                    index,
                    ContextCompat.getColor(this, R.color.red_400),
                    countErrors
            );
        }
        else if( countWarnings > 0)
        {
            bottomBar.makeBadgeForTabAt(
                    index,
                    ContextCompat.getColor(this, R.color.orange_400),
                    countWarnings
            );
        }
        else if( countInfos > 0)
        {
            bottomBar.makeBadgeForTabAt(
                    index,
                    ContextCompat.getColor(this, R.color.cyan_400),
                    countInfos
            );
        }

        if( ThemeHelper.isDarkTheme() ) {

            bottomBar.useDarkTheme();
        }

        bottomBar.setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {

                // Positions come from tabIndexes. The optional tabs 1 and 3 are null-checked
                // before unboxing, while 0, 2 and 4 are always present.
                if(tabIndexes.get(0) == position) {

                    SalvarPedidoResumoFragment.BuilderSalvar builder = SalvarPedidoResumoFragment.newBuilder();
                    builder.withSelectedCard(creditCard);

                    currentFragment = builder.build();
                }
                else if(tabIndexes.get(2) == position)
                {
                    currentFragment = PedidoItensScreen.builder().build();
                }
                else if(tabIndexes.get(1) != null && tabIndexes.get(1) == position)
                {
                    currentFragment = PedidoInvestimentoTiposScreen.builder().build();
                }
                else if(tabIndexes.get(3) != null && tabIndexes.get(3) == position)
                {
                    currentFragment = PedidoRecomendacoesProdutoFragment.newBuilder().build();
                }
                else if(tabIndexes.get(4) == position)
                {
                    currentFragment = PedidoAlertasScreen.builder().build();
                }

                // The fragment's simple class name is used as its tag when it is added to the
                // container.
                addFragmentIfAbsent(R.id.container, currentFragment, currentFragment.getClass().getSimpleName());
            }

            @Override
            public void onTabReSelected(int position) { }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set false so that intents arriving after the first resume build their reader with false.
        nfcEnabled = false;

        if( nfcAdapter != null) {

            nfcForegroundDispatcher.enable();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pairs with restoreState in onCreate, so the order survives recreation.
        PrintServiceProvider.getInstance().saveState(outState);

        if( bottomBar !=  null) {

            bottomBar.onSaveInstanceState(outState);
        }
    }

    @Override
    public String getScreenName() { return "PedidoSalvarActivity"; }

    public void setCreditCard(CartaoCredito creditCard) {
        this.creditCard = creditCard;
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked once the pin-pad payment is complete; otherwise the chosen card is
        // returned to the caller with RESULT_CANCELED.
        if(PrintServiceProvider.getInstance().getPedido().isPagamentoFinalizadoPinpad()) {
           Toast.makeText(this, R.string.pedido_com_pagamento_concluido, Toast.LENGTH_LONG).show();
        }
        else {
            Intent intent = getIntent();
            intent.putExtra(EXTRA_CREDIT_CARD, creditCard);
            setResult(RESULT_CANCELED, intent);
            super.onBackPressed();
        }
    }
}
