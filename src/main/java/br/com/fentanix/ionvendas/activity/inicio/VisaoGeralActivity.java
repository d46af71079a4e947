package br.com.fentanix.ionvendas.activity.inicio;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.VoiceCommandHelpActivity_;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.activity.pedido_ia.PedidoIAActivity;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.data.MessageRepository;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.CardWidgetView;
import br.com.fentanix.ionvendas.view.CheckingView;
import br.com.fentanix.ionvendas.view.TextViewIonMark;
import br.com.fentanix.ionvendas.view.charts.HistoricoVendaChartView;
import br.com.fentanix.ionvendas.view.charts.PedidoStatusPieChartView;
import br.com.fentanix.ionvendas.util.voice.VoiceRecognizer;
import br.com.fentanix.ionvendas.view.charts.ProjecaoVendaView;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.Invoice;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Home screen: shortcuts to a new order (plain or by AI), the unread counters of each area, the
 * date of the last synchronization, the sales charts and the drawer of the app.
 */
@SuppressLint("Registered")
public class VisaoGeralActivity extends BaseDrawerActivity {
  private static final int REQUEST_VOICE_COMMAND_HELP = 7001;
  private static final int REQUEST_VOICE_COMMAND = 7002;

  String mCurrentMessage;
  boolean syncrequestedByUser;
  Invoice mCurrentInvoice;

  TextViewIon textViewVersion;
  AppCompatButton buttonNovoPedido;
  AppCompatButton buttonNovoPedidoIA;
  NestedScrollView nestedScrollView;
  View viewMensagem;
  TextViewIon textViewMensagem;
  LinearLayout linearContentAlerts;
  TextViewIonMark textNumberUnreadClientes;
  TextViewIonMark textNumberUnreadPedidos;
  TextViewIonMark textNumberUnreadConsultas;
  TextViewIonMark textNumberUnreadMensagens;
  TextViewIonMark textNumberUnreadAtividades;
  TextViewIonMark textNumberUnredStatusSistema;
  CardView cardViewAlerts;
  View viewLastSync;
  View linearLayoutLastSync;
  TextViewIon textLastSync;
  ImageView imgLastSync;
  View viewLoadingMoreInfo;
  LinearLayout viewMoreInfo;
  View viewCommandHelp;
  View cardChecking;
  CardView cardImageVendedor;
  ImageView imageViewDiaVendedor;
  HistoricoVendaChartView historicoVendas;
  PedidoStatusPieChartView pedidosStatusChart;
  ProjecaoVendaView cardProjecaoVenda;

  private IniciarPedidoUtil novoPedidoHelper;
  private VoiceRecognizer voiceRecognizer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    novoPedidoHelper = new IniciarPedidoUtil(this, "VisaoGeralActivity");
    novoPedidoHelper.restaurarEstado(savedInstanceState);
    voiceRecognizer = new VoiceRecognizer(this, REQUEST_VOICE_COMMAND);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    initDrawerActivity();

    if (textViewVersion != null) {
      try {
        textViewVersion.setText("v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
      } catch (PackageManager.NameNotFoundException ex) {
        logWarn("Versão do aplicativo não encontrada");
      }
    }
    if (mCurrentMessage != null) {
      showMensagem(mCurrentMessage);
    }
    if (mCurrentInvoice != null) {
      showInvoice(mCurrentInvoice);
    }
    buttonNovoPedidoIA.setVisibility(LicenseChecks.hasIaPedidoAccess() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onResume() {
    super.onResume();
    novoPedidoHelper.retomar();
    loadDataInBackground();
    showCircularMessage();
    if (AttendanceManager.getInstance().isCheckingEnabled()) {
      cardChecking.setVisibility(View.VISIBLE);
      ((CheckingView) cardChecking).refreshView();
    }
    historicoVendas.reload();
    pedidosStatusChart.loadLastWeek();
    if (LicenseChecks.hasIaProjecaoAccess()) {
      cardProjecaoVenda.setVisibility(View.VISIBLE);
      loadSalesProjection(null, null, null);
    }
  }

  @Override
  protected void onPause() {
    novoPedidoHelper.pausar();
    super.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    novoPedidoHelper.salvarEstado(outState);
  }

  @Override
  protected void onDestroy() {
    novoPedidoHelper.destruir();
    super.onDestroy();
  }

  public IniciarPedidoUtil getNovoPedidoHelper() {
    return novoPedidoHelper;
  }

  /*
   * Clicks
   */

  void onExpandClicked() {
    viewMoreInfo.setVisibility(viewMoreInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }

  void onCommandHelpClicked() {
    VoiceCommandHelpActivity_.intentBuilder(this).startForResult(REQUEST_VOICE_COMMAND_HELP);
  }

  /**
   * The help screen's microphone closes it with OK, which starts listening; the speech result is
   * then run as a command.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_VOICE_COMMAND_HELP && resultCode == RESULT_OK) {
      voiceRecognizer.startListening();
    } else {
      voiceRecognizer.onActivityResult(requestCode, resultCode, data);
    }
  }

  void onLogoIonVendasClicked() {
    selectDrawerItem(11);
  }

  void onLogoIonClicked() {
    selectDrawerItem(11);
  }

  /**
   * The AI order needs its module and licence; without them the button is hidden and does nothing.
   */
  void onNovoPedidoIAClicked() {
    if (!LicenseChecks.hasIaPedidoAccess()) {
      return;
    }
    startActivityWithAnswerEvents(new Intent(this, PedidoIAActivity.class));
  }

  /**
   * An order starts from its client, so the clients list is opened.
   */
  void onNovoPedidoClicked() {
    selectDrawerItem(1);
  }

  /*
   * Data
   */

  void setSyncing(boolean syncing) {
    syncrequestedByUser = syncing;
    setLoadingState(syncing, false);
  }

  void loadDataInBackground() {
    MessageRepository repository = new MessageRepository();
    try {
      int notificationCount = repository.countUnreadMessages();
      TokenManager tokens = TokenManager.getInstance();
      long lastSync = AppPreferences.getLastSyncTimeMillis(this,
          tokens.buildDatabaseNameFromEntry(tokens.loadCurrentToken(), tokens.getCurrentCompany()) + ".s3db");
      showCards(new ArrayList<>(), notificationCount, 0, lastSync > 0 ? new DateTime(lastSync) : null);
    } catch (Exception ex) {
      showError(ex);
    } finally {
      repository.dispose();
    }
  }

  void loadSalesProjection(String date, Integer year, Integer month) {
    if (cardProjecaoVenda != null) {
      cardProjecaoVenda.refresh(true);
    }
  }

  void showCards(List<CardWidgetView> cards, int notificationCount, int dailyTips, DateTime lastSync) {
    if (isActivityDestroyed()) {
      return;
    }
    linearContentAlerts.removeAllViews();
    for (CardWidgetView card : cards) {
      linearContentAlerts.addView(card);
    }
    cardViewAlerts.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);

    textNumberUnreadMensagens.setText(String.valueOf(notificationCount));
    textNumberUnreadClientes.setText(String.valueOf(NotificationsManager.getCounter(this, "NUMBER_UNREAD_CLIENTES_ENVIADOS")));
    textNumberUnreadPedidos.setText(String.valueOf(NotificationsManager.getCounter(this, "NUMBER_UNREAD_PEDIDOS")));

    showLastSync(lastSync, syncrequestedByUser);
  }

  void showLastSync(DateTime dateTime, boolean isManualSync) {
    if (dateTime == null) {
      viewLastSync.setVisibility(View.GONE);
      return;
    }
    viewLastSync.setVisibility(View.VISIBLE);
    textLastSync.setText(getString(R.string.ultima_sincronizacao) + ": " + DateTimeFormat.forPattern("dd/MM/yyyy HH:mm").print(dateTime));
    if (isManualSync) {
      syncrequestedByUser = false;
    }
  }

  /**
   * A delivery invoice (pronta entrega) sent to this seller is offered for import.
   */
  void showInvoice(final Invoice invoice) {
    mCurrentInvoice = invoice;
    new AlertDialog.Builder(this)
        .setTitle(R.string.pronta_entrega)
        .setMessage("Importar a nota fiscal " + invoice.getNumNota() + "?")
        .setCancelable(false)
        .setPositiveButton(R.string.sim, (dialog, which) -> saveInvoice(invoice))
        .setNegativeButton(R.string.nao, (dialog, which) -> mCurrentInvoice = null)
        .show();
  }

  void saveInvoice(Invoice invoice) {
    ProntaEntregaService service = new ProntaEntregaService();
    try {
      service.importInvoice(invoice, (manifesto, importedInvoice) -> mCurrentInvoice = null);
    } catch (Exception ex) {
      showError(ex);
    } finally {
      service.dispose();
    }
  }

  void showError(Exception ex) {
    if (!isActivityDestroyed()) {
      ErrorDialog.showException(this, ex);
    }
  }

  /**
   * The company's circular message is shown on the home; a new or changed one also opens its
   * screen once.
   */
  private void showCircularMessage() {
    String message = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MENSAGEM_CIRCULAR);
    if (TextUtils.isEmpty(message)) {
      viewMensagem.setVisibility(View.GONE);
      return;
    }
    showMensagem(Html.fromHtml(message).toString());
    if (AppPreferences.isCircularMessageHashChanged(this)) {
      AppPreferences.setCircularMessageHash(this);
      AppPreferences.setCircularMessageAlertTimeNow(this);
      ViewMenagemCircularActivity_.intentBuilder(this).start();
    }
  }

  private void showMensagem(String message) {
    mCurrentMessage = message;
    viewMensagem.setVisibility(View.VISIBLE);
    textViewMensagem.setText(message);
  }

  @Override
  public int getToolbarColor() {
    return R.drawable.bkg_color_visao_geral;
  }

  @Override
  public int getStatusBarColor() {
    return R.color.color_theme_visao_geral_select;
  }

  @Override
  public int getAccountBackgroundColor() {
    return R.color.color_theme_visao_geral;
  }

  @Override
  public String getScreenName() {
    return "VisaoGeralActivity";
  }
}
