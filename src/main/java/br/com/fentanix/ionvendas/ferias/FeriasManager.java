/*
 * Keeps track of the user's vacation record (Ferias) by combining a REST endpoint with the local
 * FeriasBll store. The currentFerias field is the shared state. refreshFerias fills it from local
 * storage and hasNoRemoteFerias fills it from the remote current-vacation endpoint, and either
 * path then runs markPending, which turns a record in ENVIADO status into PENDENTE and cancels it
 * locally. syncFerias pulls the full remote list and cancels or saves each record. A preference
 * timestamp, written by saveLastCheck and reset by clearLastCheck, lets callers decide when
 * another sync is due.
 */
package br.com.fentanix.ionvendas.ferias;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.users.FeriasService;
import br.com.fentanix.ionvendas.bll.FeriasBll;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.ferias.Ferias;
import br.com.fentanix.ionvendas.entity.ferias.enums.FeriasStatus;
import br.com.fentanix.ionvendas.json.adapter.DateWithZoneAdapter;
import br.com.fentanix.ionvendas.json.adapter.FeriasStatusAdapterFactory;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.google.common.base.Objects;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;

import retrofit2.Call;

public class FeriasManager {

    /**
     * Last vacation loaded locally or received remotely; null when there is none, and replaced
     * only by loadFerias or by a non-empty remote answer.
     */
    Ferias currentFerias;

    public FeriasManager() {
        init();
    }

    private void init() {
    }


    /**
     * Obtém o usuário atual da sessão.
     *
     * @return Usuário atual.
     */
    private User getCurrentUser() {
        return SessionManager.getInstance().getCurrentUser();
    }



    /**
     * Builds a new Retrofit client on every call, with Gson adapters for zoned dates and
     * FeriasStatus, the stored token and company, and API version 3. It then runs either the
     * current-only request or the full-list request, passing 3 to RetrofitClient.execute.
     */
    private List<Ferias> fetchFerias(boolean currentOnly) throws Exception {
        List<Ferias> feriasList = null;
        try {

            final TokenManager tokenManager = TokenManager.getInstance();

            GsonBuilder gson = new GsonBuilder();
            gson.registerTypeAdapter(Date.class, new DateWithZoneAdapter());
            gson.registerTypeAdapterFactory(new FeriasStatusAdapterFactory());

            RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
            builder.gson(gson.create());
            builder.token(tokenManager.loadCurrentToken());
            builder.company(tokenManager.getCurrentCompany());
            builder.apiVersion(RetrofitClient.ApiVersion.V3);

            FeriasService service = builder.build().create(FeriasService.class);

            Call<List<Ferias>> request;

            if (currentOnly) {
                request = service.getCurrentFerias();
            } else {
                request = service.getFerias();
            }

            feriasList = RetrofitClient.execute(request, 3);

            return feriasList;
        } catch (Exception ex) {
            // Any failure is rethrown wrapped in a new Exception, so callers see the original as
            // its cause. An unauthorized error on the full-list request also posts an auth event
            // on the main thread, while the current-only request does not.
            if (LoginUtil.isUnauthorized(ex)) {
                if (!currentOnly) {
                    IonApplication.getInstance().getMainHandler().post(() -> {
                        BroadcastHelper.getInstance().getEvents().onAuthAvailable("FeriasManager", null);
                    });
                }
            }
            throw new Exception(ex);
        }
    }

    private void loadFerias() {
        try (FeriasBll bll = new FeriasBll()) {
            currentFerias = bll.getFeriasAtuais();
        }
    }

    /**
     * Only a record in ENVIADO status is touched: its in-memory status is set to PENDENTE before
     * cancelarFerias receives it with the session user. A null record or any other status does
     * nothing.
     */
    private void markPending() {
        try (FeriasBll bll = new FeriasBll()) {
            if (currentFerias != null && Objects.equal(currentFerias.getStatus(),
                    FeriasStatus.ENVIADO)) {
                currentFerias.setStatus(FeriasStatus.PENDENTE);
                bll.cancelarFerias(currentFerias, getCurrentUser());
            }
        }
    }

    /**
     * Returns true when the current-only endpoint answers with an empty list, leaving
     * currentFerias as it was; otherwise the first element becomes currentFerias and goes through
     * markPending.
     */
    public boolean hasNoRemoteFerias() throws Exception {
        boolean noFerias = true;
        List<Ferias> feriasRemotas = fetchFerias(true);
        if (!feriasRemotas.isEmpty()) {
            noFerias = false;
            currentFerias = feriasRemotas.get(0);

            markPending();
        }

        return noFerias;
    }

    public void saveLastCheck() {
        // Stores the current time in milliseconds, which isFeriasDateInFuture later compares
        // against.
        AppPreferences.setLastVacationUpdate(IonApplication.getInstance().getBaseContext(), LocalDateTime.now().toDateTime().getMillis());
    }

    public void clearLocal() {
        try (FeriasBll bll = new FeriasBll()) {
            bll.atualizarUsuario(getCurrentUser());
        }
    }

    public Ferias getFerias() {
        return currentFerias;
    }

    /**
     * Returns -1 when the store has no vacation period; otherwise it returns the day count from
     * the start of today in UTC to the period's date, as computed by DateUtil.daysBetween.
     */
    public int getDaysUntilFerias() {
        try (FeriasBll bll = new FeriasBll()) {
            DateTime ultimoDia = bll.getPeriodoFerias();
            if (ultimoDia == null) return -1;

            return DateUtil.daysBetween(DateTime.now(DateTimeZone.UTC).withTimeAtStartOfDay(), ultimoDia);
        }
    }

    public boolean isFeriasNear() {
        int dias = getDaysUntilFerias();
        int qtdeAlerta = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_NUMERO_DIAS_ALERTAR_FERIAS_PROXIMA).intValue();
        // Example: with an alert setting of 5, 3 days left gives true and 7 gives false, while -1
        // (no period) is excluded explicitly so it never counts as near.
        return (dias != -1 && dias <= qtdeAlerta);
    }

    /**
     * True when more than one whole day separates the last check from now, so at least two days
     * must pass. After clearLastCheck the stored 0 is the epoch, so the result is true.
     */
    public boolean isFeriasDateInFuture() {
        return Days.daysBetween(
                new LocalDateTime(AppPreferences.getLastVacationUpdate(IonApplication.getInstance().getBaseContext())),
                LocalDateTime.now()).getDays() > 1;
    }


    public void refreshFerias() {
        // Without a current company nothing is loaded, so currentFerias keeps whatever it held.
        if (TokenManager.getInstance().getCurrentCompany() == null) return; // Não logado

        loadFerias();
        markPending();
    }

    /**
     * Each remote record is cancelled when validarFerias accepts it for the session user and saved
     * otherwise; one FeriasBll serves the whole loop.
     */
    public void syncFerias() throws Exception{
        try {
            try (FeriasBll bll = new FeriasBll()) {
                List<Ferias> feriasList = fetchFerias(false);
                for (Ferias f : feriasList) {
                    if (bll.validarFerias(f, getCurrentUser())) {
                        bll.cancelarFerias(f, getCurrentUser());
                    } else
                        bll.salvarFerias(f, getCurrentUser());
                }
            }
        }catch (Exception e){
            ErrorLogger.logException(e);
            // Writes 0 as the last-check time, so after any failure isFeriasDateInFuture reports
            // true and a new sync is due.
            FeriasManagerSingleton.getInstance().clearLastCheck();
            LogManager.error("Erro durante o processamento do FeriasRequest: " + e.getMessage());
            throw e;
        }
    }

    public void clearLastCheck() {
        AppPreferences.setLastVacationUpdate(IonApplication.getInstance().getBaseContext(), 0);
    }

    public boolean hasFerias() {
        // Reloads from local storage first, so the answer reflects the store rather than an
        // earlier remote fetch.
        this.refreshFerias();
        return currentFerias != null;
    }
}
