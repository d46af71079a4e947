/*
 * Shows a client's credit figures, billing and payment-plan details, and the status of the
 * client's last credit-limit request, on one financial tab. getValidations fills the credit,
 * billing, plan and extra-term rows from getCliente(), hides the rows that don't apply, and sets
 * up the request button. loadLastRequest reads the last saved LimcredRequest from preferences and
 * posts it to the UI thread. There it is routed by status to one of five show*Status methods, each
 * of which paints the shared status panel through showStatus. The view fields are assigned by the
 * pager subclass before getValidations runs, and a status update event reloads the panel while the
 * fragment is on EventBus.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.activity.cliente.SolicitarLimiteActivity;
import br.com.fentanix.ionvendas.bll.CobrancaBll;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.filter.CobrancaClienteFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.IonButton;
import br.com.fentanix.ionvendas.webapi.models.clients.LimcredRequest;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import app.query.FilterSet;

import java.text.NumberFormat;
import java.util.Objects;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below are package-private and are set from outside this class. The methods here
 * dereference them without null checks, so they must only run while the view exists.
 */
public class ClienteFinanceiroFragment extends ClienteBaseFragment {

    /**
     * Value cells for the credit section. Amounts, dates and the e-mail go through setValue, while
     * plan and billing names are set as plain text from their toString.
     */
    TextViewIon limiteCredito;
    TextViewIon creditoSazonal;
    TextViewIon labelVencimentoCreditoSazonal;
    TextViewIon vencimentoCreditoSazonal;
    TextViewIon creditoDisponivel;
    TextViewIon creditoCliente;
    TextViewIon planoPagamento;
    TextViewIon planoPagamentoEtico;
    TextViewIon planoPagamentoGenerico;
    TextViewIon prazoAdicional;
    TextViewIon cobranca;
    TextViewIon emailCobranca;
    TextViewIon obsCredito;
    IonButton solicitarLimiteButton;

    /**
     * Whole rows, each holding a label and its value, so a row can be hidden as a unit.
     * getValidations hides the credit rows for new clients, and hides one of the two payment-plan
     * layouts depending on whether the medicine plan is enabled.
     */
    View linhaLimiteCredito, linhaCreditoDisponivel, linhaCreditoSazonal, linhaCreditoCliente,
            linhaObsCredito, linhaPlanoPagamento, linhaPlanoPagamentoEtico, linhaPlanoPagamentoGenerico;

    /**
     * Status panel for the last credit request. getValidations hides it at the start, and only
     * showStatus makes it visible again.
     */
    View contentStatusUltimaSolicitacao;
    MaterialIconView imgUltimaSolicitacao;
    TextViewIon txtUltimaSolicitacaoTitle, txtUltimaSolicitacaoMessage;

    /**
     * Single painter for the status panel. The message is parsed as HTML, so callers can embed <b>
     * and <br> tags. The title and icon take the colour as given, while the message takes
     * ColorUtil.blendWithWhite(color, 0.15f) of it.
     */
    private void showStatus(MaterialDrawableBuilder.IconValue icon, String title, String message, int background, int color) {
        contentStatusUltimaSolicitacao.setVisibility(View.VISIBLE);

        imgUltimaSolicitacao.setIcon(icon);
        txtUltimaSolicitacaoTitle.setText(title);
        txtUltimaSolicitacaoMessage.setText(Html.fromHtml(message));

        ClipboardHelper.setBackgroundResource(contentStatusUltimaSolicitacao, background);
        txtUltimaSolicitacaoTitle.setTextColor(color);
        txtUltimaSolicitacaoMessage.setTextColor(ColorUtil.blendWithWhite(color, 0.15f));
        imgUltimaSolicitacao.setColor(color);
    }

    /**
     * Looks up a billing record by code; CobrancaBll is closed by try-with-resources. If the
     * lookup throws, the error is logged and the freshly built, empty Cobranca is returned
     * instead.
     */
    private Cobranca buscarCobranca(final String codCob) {
        Cobranca cobranca = new Cobranca();

        try (CobrancaBll collectionBll = new CobrancaBll()) {
            FilterSet filter = new FilterSet();
            filter.addFilter(CobrancaClienteFilter.CODCOB(codCob));

            cobranca = collectionBll.findCobrancaOrDefault(filter);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        return cobranca;
    }

    private void showPendingStatus(final LimcredRequest request) {
        // This guard is repeated in every show*Status method. They run from a post made after a
        // background read, and by then the fragment may be gone or the client cleared.
        if (getContext() == null || !isFragmentAlive() || getCliente() == null) return;

        // While a request is pending or unsent, the button is hidden, so no new request can be
        // started from this screen.
        solicitarLimiteButton.setVisibility(View.GONE);

        String date = TextFormatter.dateTimeFormat.format(request.getDate());

        showStatus(MaterialDrawableBuilder.IconValue.CLOCK,
                "Aguardando aprovação",
                String.format("Sua solicitação de ajuste comercial, realizada em %s, deve ser aprovada.", date),
                ThemeHelper.isLightTheme() ? R.drawable.bkg_processing_dashed : R.drawable.bkg_processing_dashed_dark,
                ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
    }

    /**
     * Status "PE". Same panel as the pending status, differing only in icon and message text.
     */
    private void showSendingStatus(LimcredRequest request) {
        if (getContext() == null || !isFragmentAlive() || getCliente() == null) return;

        solicitarLimiteButton.setVisibility(View.GONE);

        String date = TextFormatter.dateTimeFormat.format(request.getDate());

        showStatus(MaterialDrawableBuilder.IconValue.SEND,
                "Aguardando envio",
                String.format("Sua solicitação de ajuste comercial, realizada em %s, será enviada assim que possível.", date),
                ThemeHelper.isLightTheme() ? R.drawable.bkg_processing_dashed : R.drawable.bkg_processing_dashed_dark,
                ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
    }

    /**
     * Builds the approved message in steps: amounts and date, optional note, billing codes,
     * payment plans, then the finance and supervisor notes. The Cobranca and Plpag objects are
     * inserted with %s, so their toString supplies the text.
     */
    private void showApprovedStatus(LimcredRequest request) {
        if (getContext() == null || !isFragmentAlive() || getCliente() == null) return;

        // Currency formatting uses the device's default locale.
        String limiteSugerido = NumberFormat.getCurrencyInstance().format(request.getLimiteSugerido());
        String limiteConcedido = NumberFormat.getCurrencyInstance().format(request.getLimiteConcedido());
        String date = TextFormatter.dateTimeFormat.format(request.getDate());

        String codCobSolicitado = request.getCodCobSolicitado();
        String codCobAprovado = request.getCodCobAprovado();

        Integer codPlpagSolicitado = request.getCodPlpagSolicitado();
        Integer codPlpagAprovado = request.getCodPlpagAprovado();

        // Starts as an empty string, so the trailing %s adds nothing when there is no note.
        String obs = "";
        if (!TextUtils.isEmpty(request.getObs()))
            obs = "<br></br><b>Obs.:</b> " + request.getObs();

        String messageStr;

        // Picks the wording by comparing amounts. With 5000 suggested and 5000 granted, it just
        // says approved; with 5000 suggested and 3000 granted, the second template also prints the
        // granted 3000.
        if (request.getLimiteSugerido() == request.getLimiteConcedido()) {
            messageStr = String.format("Sua última solicitação de limite adicional no valor de <b>%s</b> realizada em %s foi aprovada! %s", limiteSugerido, date, obs);
        } else {
            messageStr = String.format("Sua última solicitação de limite adicional no valor de <b>%s</b> realizada em %s foi aprovada, mas o valor concedido foi de %s! %s", limiteSugerido, date, limiteConcedido, obs);
        }

        // Billing is mentioned only when the request asked for one. Both codes are looked up even
        // when they match and only the approved one is printed.
        if (codCobSolicitado != null) {
            Cobranca cobrancaSolicitada = buscarCobranca(codCobSolicitado);
            Cobranca cobrancaAprovada = buscarCobranca(codCobAprovado);

            if (TextUtils.equals(codCobSolicitado, codCobAprovado)) {
                messageStr += String.format("<br></br>Cobrança Aprovada: <b>%s</b>", cobrancaAprovada);
            } else {
                messageStr += String.format("<br></br>Cobrança Solicitada: <b>%s</b>, Cobrança Aprovada: <b>%s</b>", cobrancaSolicitada, cobrancaAprovada);
            }
        }

        // Same pattern for payment plans. PlpagBll is released in finally because it is not used
        // with try-with-resources; if a lookup throws, the error is logged and the plan variables
        // keep their prior values.
        if (codPlpagSolicitado != null) {
            Plpag plpagSolicitado = null;
            Plpag plpagAprovado = null;

            PlpagBll plpagBll = new PlpagBll();
            try {
                plpagSolicitado = plpagBll.getPlpagFilial99(codPlpagSolicitado);
                plpagAprovado = plpagBll.getPlpagFilial99(codPlpagAprovado);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                plpagBll.dispose();
            }

            // Objects.equals compares the boxed codes without failing when the approved code is
            // null.
            if (Objects.equals(codPlpagSolicitado, codPlpagAprovado)) {
                messageStr += String.format("<br></br>Pl. Pag. Aprovado: <b>%s</b>", plpagAprovado);
            } else {
                messageStr += String.format("<br></br>Pl. Pag. Solicitado: <b>%s</b>, Pl. Pag. Aprovado: <b>%s</b>", plpagSolicitado, plpagAprovado);
            }
        }

        if (!TextUtils.isEmpty(request.getObsFinanceiro()))
            messageStr += "<br></br><b>Obs. Financeiro:</b> " + request.getObsFinanceiro();

        if (!TextUtils.isEmpty(request.getObsSupervisor()))
            messageStr += "<br></br><b>Obs. Supervisor:</b> " + request.getObsSupervisor();

        // Once a request is resolved, the user may open a new one if permitted.
        solicitarLimiteButton.setVisibility(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_106) ? View.VISIBLE : View.GONE);

        showStatus(MaterialDrawableBuilder.IconValue.CHECK_CIRCLE,
                "Solicitação aprovada",
                messageStr,
                R.drawable.bkg_stroke_positive,
                ContextCompat.getColor(getContext(), R.color.google_green));
    }

    /**
     * Status "E". The request's obs field supplies the error text appended to the message.
     */
    private void showErrorStatus(LimcredRequest request) {
        if (getContext() == null || !isFragmentAlive() || getCliente() == null) return;

        solicitarLimiteButton.setVisibility(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_106) ? View.VISIBLE : View.GONE);

        showStatus(MaterialDrawableBuilder.IconValue.ALERT_OCTAGON,
                "Ocorreu um erro",
                String.format("Um erro inesperado ocorreu ao tentar registrar sua solicitação: %s", request.getObs()),
                R.drawable.bkg_stroke_negative,
                ContextCompat.getColor(getContext(), R.color.google_red_light));
    }

    /**
     * Status "N". The general, finance and supervisor notes are each appended only when non-empty,
     * so obs may stay empty.
     */
    private void showDeniedStatus(LimcredRequest request) {
        if (getContext() == null || !isFragmentAlive() || getCliente() == null) return;

        solicitarLimiteButton.setVisibility(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_106) ? View.VISIBLE : View.GONE);

        String date = TextFormatter.dateTimeFormat.format(request.getDate());

        String obs = "";

        if (!TextUtils.isEmpty(request.getObs()))
            obs = "<br></br><b>Obs.:</b> " + request.getObs();

        if (!TextUtils.isEmpty(request.getObsFinanceiro()))
            obs += "<br></br><b>Obs. Financeiro:</b> " + request.getObsFinanceiro();

        if (!TextUtils.isEmpty(request.getObsSupervisor()))
            obs += "<br></br><b>Obs. Supervisor:</b> " + request.getObsSupervisor();

        showStatus(MaterialDrawableBuilder.IconValue.ALERT_CIRCLE,
                "Solicitação negada",
                String.format("Sua última solicitação de ajuste de comercial realizada em %s foi negada! %s", date, obs),
                R.drawable.bkg_stroke_negative,
                ContextCompat.getColor(getContext(), R.color.google_red_light));
    }

    /**
     * Fills every section from getCliente(). Rows are only ever hidden here and never shown again,
     * so a row hidden once stays hidden for the life of the view.
     */
    @Override
    public void getValidations() {
        if (!isFragmentAlive() || getCliente() == null) return;

        // Brackets the whole fill between setLoading(true) and setLoading(false).
        setLoading(true);
        contentStatusUltimaSolicitacao.setVisibility(View.GONE);

        // The request button is shown only to users with the CLIENT_106 permission.
        solicitarLimiteButton.setVisibility(PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_106) ? View.VISIBLE : View.GONE);

        // When the global setting blocks requests from clients with overdue titles and this client
        // has some, the button's click is replaced by a dialog explaining the block. This runs
        // after the subclass has set its own click listener, so the dialog listener wins.
        boolean showTitulosPendentesMessage = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_BLOQUEAR_SOLICITACAO_AJUSTE_COMERCIAL_COM_PENDENCIAS)
                && getCliente().hasTitulosVencidos();

        if (showTitulosPendentesMessage) {
            final StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(getString(R.string.pendencias_financeiras));

            solicitarLimiteButton.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setTitle(getString(R.string.cliente_bloqueado));
                builder.setMessage(Html.fromHtml(messageBuilder.toString()));

                builder.setPositiveButton("OK", null);
                builder.show();
            });
        }

        // Credit rows are hidden for new clients and filled when credit data exists. When neither
        // holds, the cells keep whatever they showed before.
        if (getCliente().isNovo()) {
            linhaCreditoCliente.setVisibility(View.GONE);
            linhaCreditoDisponivel.setVisibility(View.GONE);
            linhaCreditoSazonal.setVisibility(View.GONE);
            linhaLimiteCredito.setVisibility(View.GONE);
            linhaObsCredito.setVisibility(View.GONE);
        } else if (getCliente().getCreddisp() != null) {
            limiteCredito.setValue(getCliente().getCreddisp().getVllimite());
            creditoSazonal.setValue(getCliente().getCreddisp().getVlsazonal());

            // The due-date label and value are hidden together when the credit line has no due
            // date.
            if (getCliente().getCreddisp().getDtVencLimiteCredito() != null) {
                vencimentoCreditoSazonal.setValue(getCliente().getCreddisp().getDtVencLimiteCredito());
            } else {
                labelVencimentoCreditoSazonal.setVisibility(View.GONE);
                vencimentoCreditoSazonal.setVisibility(View.GONE);
            }

            creditoDisponivel.setValue(getCliente().getCreddisp().getSaldoDisponivelReal());
            creditoCliente.setValue(getCliente().getCreddisp().getVlcredito());

            // getParamFin() is dereferenced here and below without a check, so it must be
            // non-null.
            obsCredito.setValue(getCliente().getParamFin().getObscredito());
        }

        if (!TextUtils.isEmpty(getCliente().getParamFin().getEmailCobranca())) {
            emailCobranca.setValue(getCliente().getParamFin().getEmailCobranca());
        } else {
            emailCobranca.setText(R.string.indisponivel);
        }

        // With the medicine plan enabled, the ethical and generic plans replace the single plan.
        // They are filled only when both are set.
        if (PaymentPlanHelper.isMedicinePlanEnabled(getCliente())) {
            linhaPlanoPagamento.setVisibility(View.GONE);

            if (getCliente().getParamsComl().getPlpagEtico() != null &&
                    getCliente().getParamsComl().getPlpagGenerico() != null) {

                planoPagamentoEtico.setText(getCliente().getParamsComl().getPlpagEtico().toString());
                planoPagamentoGenerico.setText(getCliente().getParamsComl().getPlpagGenerico().toString());
            }

        } else {
            linhaPlanoPagamentoEtico.setVisibility(View.GONE);
            linhaPlanoPagamentoGenerico.setVisibility(View.GONE);

            if (getCliente().getPlpag() != null)
                planoPagamento.setText(getCliente().getPlpag().toString());
        }

        if (getCliente().getCobranca() != null)
            cobranca.setText(getCliente().getCobranca().toString());

        // Extra term is shown only when it is neither null nor zero; otherwise the cell keeps its
        // prior content.
        if (getCliente().getParamsComl() != null && NumberUtils2.isNullOrZero(getCliente().getParamsComl().getPrazoAdicional()) == false)
            prazoAdicional.setValue(getCliente().getParamsComl().getPrazoAdicional());

        setLoading(false);
    }

    /**
     * Sets the log tag before running the fill.
     */
    public void loadFinancialInfo() {
        logTag = "ClientDetalhesInformacoesFinanceirasPagerFragment";

        getValidations();
    }

    /**
     * Passes the client code under the "codcli" extra to the request screen.
     */
    void openSolicitarLimite() {
        Intent intent = new Intent(getContext(), SolicitarLimiteActivity.class);
        intent.putExtra("codcli", getCliente().getCodcli());
        startActivity(intent);
    }

    /**
     * Reads the saved request for this client; for client code 123 the key is
     * "request_lim_cred_123". If reading fails, the stored entry is removed so the same failure
     * doesn't repeat on the next load.
     */
    void loadLastRequest() {
        if (getContext() == null || !isFragmentAlive() || getCliente() == null) return;

        LimcredRequest lastRequest = null;
        String prefsKey = "request_lim_cred_" + getCliente().getCodcli();

        try {
            lastRequest = PreferenceUtils.getObject(getContext(), "ION_Vendas", prefsKey, null, LimcredRequest.class);
        } catch (Exception ex) {
            PreferenceUtils.remove(getContext(), "ION_Vendas", prefsKey);
        }

        final LimcredRequest finalLastRequest = lastRequest;

        // The read may happen off the main thread in the subclass, so all view work is posted back
        // with runOnUi. When nothing is saved, the panel stays as getValidations left it.
        runOnUi(() -> {
            if (finalLastRequest != null) {
                switch (finalLastRequest.getStatus()) {
                    case "A":
                        showApprovedStatus(finalLastRequest);
                        break;

                    case "N":
                        showDeniedStatus(finalLastRequest);
                        break;

                    case "PE":
                        showSendingStatus(finalLastRequest);
                        break;

                    case "E":
                        showErrorStatus(finalLastRequest);
                        break;

                    // any other status is still awaiting approval
                    default:
                        showPendingStatus(finalLastRequest);
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, registered again in onStart after each onStop, and
        // unregistered in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice on the first start after onCreate, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, and reloads the panel from preferences rather than reading
     * data from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusUpdatedEvent(LimcredRequest.StatusUpdatedEvent event) {
        loadLastRequest();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on each resume as well as on status events.
        loadLastRequest();
    }
}
