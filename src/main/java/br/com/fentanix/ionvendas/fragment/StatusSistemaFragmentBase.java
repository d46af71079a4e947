/*
 * Shows synchronization status for a chosen date period: counts of orders, messages and clients by
 * status, the last sync time, and which network type is active. setupViews wires a date-range
 * picker whose period is shared through an activity-scoped PeriodViewModel. Initial setup and
 * every period change go through refreshSyncData to loadSyncData, which queries SyncDataService
 * and hands lists and counts to updateCounters for display. Pull-to-refresh calls requestSync,
 * which starts SynchronizationService, shows the spinner and marks the host activity as syncing.
 * setRefreshing toggles the spinner and may reveal a one-time tip. View fields are package-visible
 * so a subclass can bind them before setupViews runs.
 */
package br.com.fentanix.ionvendas.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.status_sistema.StatusSistemaActivity;
import br.com.fentanix.ionvendas.bll.SyncDataService;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.entity.SyncData;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.MultiSwipeRefreshLayout;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.Date;
import java.util.List;

import org.joda.time.base.AbstractInstant;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class StatusSistemaFragmentBase extends IonFragment
{
    //
    // View components
    //
    MultiSwipeRefreshLayout swipeRefresh;

    /**
     * Each shows one value; updateCounters writes the last-sync time, three totals and one value
     * per status, and resets the status counters to 0 first.
     */
    TextViewIon lastSyncText, text2G, text3G, text4G, textWifi, sentTodayText, savedOrdersText, pendingSendText, sentOrdersText, pendingOrdersText, assembledText,
                releasedText, invoicedText, refusedText, canceledText, unknownText, blockedText, sentClientsText, pendingClientsText, refusedClientsText,
                sentMessagesText, pendingMessagesText, receivedMessagesText;

    DateRangeView dateRange;

    View autoSyncInfoView ;

    /**
     * Loaded lazily by updateCounters on its first run and reused afterwards.
     */
    private IonToken token;
    /**
     * Set in setupViews; together with token it names the database whose last-sync time is read.
     */
    private IonCompanyEntry company ;

    //
    // Période
    //
    private PeriodViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Obtained from the host activity's provider, so every fragment of that activity shares
        // one period, and a period chosen elsewhere is restored in setupViews.
        super.onCreate(savedInstanceState);

        // Shared ViewModel
        viewModel = new ViewModelProvider(requireActivity()).get(PeriodViewModel.class);
    }

    void setupViews()
    {
        // Returns before touching any view when the fragment is not alive; past this point all
        // bound views are assumed non-null.
        if( !isFragmentAlive() ) return ;

        setToolbarElevation();

        // No début on n'affiche pas ce bloc de dialogue d'info sur la sincronisation auto
        autoSyncInfoView.setVisibility(View.GONE);

        company = TokenManager.getInstance().getCurrentCompany() ;

        dateRange.setFragmentManager(getFragmentManager());
        // Limits the selectable span to 180 days, which also bounds the period passed to the
        // queries.
        dateRange.setMaximumRangeDays(180) ;

        // Period : reprendre la période déjà choisie
       if( viewModel.hasPeriod() ) {
            // Without a stored period, dateRange keeps its own default interval.
            dateRange.setInterval(viewModel.getInterval());
        }

        // Callback de notification de la mise à jour de la période
        dateRange.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            // The interval argument is not read; the period is taken from dateRange itself, as in
            // onRangeEdgeChanged, so both callbacks store and query the same bounds.
            @Override
            public void onRangeSelected(int resCode, Interval interval) {

                // Mettre à jour la période partout
                viewModel.setPeriod(dateRange.getStart().toDateTime(), dateRange.getEnd().toDateTime());

                // Rafraichir les données
                refreshSyncData();
            }

            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge edge, LocalDateTime date) {

                // Mettre à jour la période de date de partout
                viewModel.setPeriod(dateRange.getStart().toDateTime(), dateRange.getEnd().toDateTime());

                // Rafraichir les données
                refreshSyncData();
            }
        });

        // Couleur pour les recharger
        swipeRefresh.setColorSchemeResources(R.color.color_theme_sincronizar, R.color.color_theme_sincronizar, R.color.color_theme_sincronizar, R.color.color_theme_sincronizar, R.color.color_theme_sincronizar);

        // Callback de rafraichissement
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
            public void onRefresh() {

                // Records the pull-to-refresh gesture before starting synchronization.
                trackClick(AnswerEvent.Category.STATUS_SISTEMA, "Clicou para sincronizar puxando para baixo no layout");

                // On the subclass this returns at once, and synchronization starts on a background
                // thread.
                requestSync() ;
            }
        });

        // Rafraichir les informations de synchronisation
        refreshSyncData();
    }

    /**
     * Hides the tip and stores tip_auto_sync_info as true; setRefreshing checks that flag, so the
     * tip is not shown again.
     */
    void buttonCloseDicaSync()
    {
        // Cacher
        autoSyncInfoView.setVisibility(View.GONE);

        // Désormais ne plus afficher cette info
        PreferenceUtils.putDefaultBoolean(getActivity(), "tip_auto_sync_info", true);
    }

    /**
     * Recharger les données de synchronisation pour la période sélectionnée.
     */
    public void refreshSyncData()
    {
        // dateRange must be bound here, since its start and end give the period.
        if( !isFragmentAlive() ) return ;

        // On rafraichi les infos de sync data
        loadSyncData(dateRange.getStart().toDate(), dateRange.getEnd().toDate()) ;
    }

    /**
     * Charger les données depuis le service de synchronisation.
     */
    void loadSyncData(Date startDate, Date endDate) {

        // Checked again because on the subclass this runs later on a background thread, by which
        // time the fragment may be gone.
        if( !isFragmentAlive() ) return ;

        // Données persistées dans la base de données locale
        SyncDataService service = new SyncDataService();

        // Requête en `background`
        List<SyncData> orders = service.findRetryByPeriodo(startDate, endDate, false) ;
        // Three lists feed the per-status counters: orders, messages and clients; each row carries
        // a status and a quantity.
        List<SyncData> messages = service.findEnviadosByPeriodo(startDate, endDate) ;
        List<SyncData> clients = service.findByPeriodo(startDate, endDate) ;

        // The three counts are passed on, in this order, as sentClients, sentOrders and received;
        // only countByPeriodo depends on the period.
        int sentClients = service.countPendentes() ;
        int sentOrders = service.countEnviados() ;
        int received = service.countByPeriodo(startDate, endDate) ;

        // Fermer
        service.dispose();

        // The service is disposed before this call, so updateCounters works only with the values
        // already fetched.
        updateCounters(clients, orders, messages, sentClients, sentOrders, received) ;
    }

    /**
     * Mettre à jour les informations de l'écran.
     */
    void updateCounters(List<SyncData> clients, List<SyncData> orders, List<SyncData> messages, int sentClients, int sentOrders, int received)
    {
        // Guards the view writes below, which on the subclass run on a later main-thread turn.
        if( !isFragmentAlive() ) return ;

        // Charger le token
        if( token == null ) this.token = TokenManager.getInstance().loadCurrentToken() ;

        // Date et heure de la dernière mise à jour
        AbstractInstant lastSyncTime = new org.joda.time.DateTime(AppPreferences.getLastSyncTimeMillis(getActivity(), TokenManager.getInstance().buildDatabaseNameFromEntry(token, company) + ".s3db")) ;
        // The time comes from preferences keyed by the database name built from token and company,
        // plus the .s3db suffix.
        lastSyncText.setValue(lastSyncTime.toDate());

        // Nombre de clients envoyés aujourd'hui
        sentClientsText.setValue(sentClients);

        // Nombre de pédidos envoyés aujourd'hui
        sentTodayText.setValue(sentOrders);

        // Nombre de messages reçus
        receivedMessagesText.setValue(received);


        // Fichage des pédidos
        savedOrdersText.setValue(0);
        // Every order counter is zeroed first, so a status missing from orders shows 0 rather than
        // the previous period's value.
        pendingSendText.setValue(0);
        sentOrdersText.setValue(0);
        pendingOrdersText.setValue(0);
        assembledText.setValue(0);
        releasedText.setValue(0);
        invoicedText.setValue(0);
        refusedText.setValue(0);
        canceledText.setValue(0);
        unknownText.setValue(0);
        blockedText.setValue(0);
        // Each row overwrites its status's counter, so when two rows share a status the later
        // quantity wins; rows (PENDENTE, 3) then (PENDENTE, 5) display 5. A status with no case
        // here changes nothing.
        for (int i = 0; i < orders.size(); i++) {
            switch (orders.get(i).getStatusPedido()) {
                case ENVIADO:
                    sentOrdersText.setValue(orders.get(i).getQuantidade());
                    break;
                case PENDENTE:
                    pendingOrdersText.setValue(orders.get(i).getQuantidade());
                    break;
                case BLOQUEIO_ENVIO:
                    savedOrdersText.setValue(orders.get(i).getQuantidade());
                    break;
                case PENDENTE_ENVIO:
                    pendingSendText.setValue(orders.get(i).getQuantidade());
                    break;
                case BLOQUEADO:
                    blockedText.setValue(orders.get(i).getQuantidade());
                    break;
                case CANCELADO:
                    canceledText.setValue(orders.get(i).getQuantidade());
                    break;
                case FATURADO:
                    invoicedText.setValue(orders.get(i).getQuantidade());
                    break;
                case LIBERADO:
                    releasedText.setValue(orders.get(i).getQuantidade());
                    break;
                case MONTADO:
                    assembledText.setValue(orders.get(i).getQuantidade());
                    break;
                case RECUSADO:
                    refusedText.setValue(orders.get(i).getQuantidade());
                    break;
            }
        }
        //Fileiro de mensagens
        sentMessagesText.setValue(0);
        pendingMessagesText.setValue(0);
        // Same rule for messages: only ENVIADO and PENDENTE rows are shown, each overwriting the
        // counter reset to 0 just above.
        for (int i = 0; i < messages.size(); i++) {
            switch (messages.get(i).getMessageStatus()) {
                case ENVIADO:
                    sentMessagesText.setValue(messages.get(i).getQuantidade());
                    break;
                case PENDENTE:
                    pendingMessagesText.setValue(messages.get(i).getQuantidade());
                    break;
            }
        }
        // Filtro de clientes
        pendingClientsText.setValue(0);
        refusedClientsText.setValue(0);
        // Only PENDENTE_ENVIO and RECUSADO client rows are shown; the other statuses keep the 0
        // set above.
        for (int i = 0; i < clients.size(); i++) {
            switch (clients.get(i).getStatusCliente()) {
                case PENDENTE_ENVIO:
                    pendingClientsText.setValue(clients.get(i).getQuantidade());
                    break;
                case RECUSADO:
                    refusedClientsText.setValue(clients.get(i).getQuantidade());
                    break;
            }
        }
        // type de connection au réseau
        ConnectivityHelper.ConnectionType connType = ConnectivityHelper.getInstance().getConnectionType();
        // Par défaut
        text2G.setTextColor(getResources().getColor(R.color.grey_400)) ;
        // All four labels start grey so the previous highlight is cleared; the switch then
        // highlights at most one, and any other connection type leaves all four grey.
        text3G.setTextColor(getResources().getColor(R.color.grey_400)) ;
        text4G.setTextColor(getResources().getColor(R.color.grey_400)) ;
        textWifi.setTextColor(getResources().getColor(R.color.grey_400)) ;

        switch (connType)
        {
            // The active type gets the highlight colour and its label is rewritten in bold.
            case G2 :
                // Mettre à jour
                text2G.setTextColor(getResources().getColor(R.color.color_theme_sincronizar_select));
                text2G.setText(Html.fromHtml("<b>2G</b>"));
                break ;
            case G3 :
                // Mettre à jour
                text3G.setTextColor(getResources().getColor(R.color.color_theme_sincronizar_select));
                text3G.setText(Html.fromHtml("<b>3G</b>"));
                break ;
            case G4 :
                text4G.setTextColor(getResources().getColor(R.color.color_theme_sincronizar_select));
                text4G.setText(Html.fromHtml("<b>4G/5G</b>"));
                break ;
            case WiFi :
                textWifi.setTextColor(getResources().getColor(R.color.color_theme_sincronizar_select));
                textWifi.setText(Html.fromHtml("<b>WiFi</b>"));
                break ;
        }
    }

    /**
     * Demander l'exécution immédiate du travail de synchronisation.
     */
    public void requestSync()
    {
        // Returns early when the fragment is not active. The markSyncing step at the end requires
        // the host to be a StatusSistemaActivity whenever getActivity is non-null.
        if( isNotActive() ) return ;

        // Noter que la synchronisation a été demandée par l'utilisateur
        com.pixplicity.easyprefs.library.Prefs.putBoolean("sync_requested_by_user", true);

        // L'action qui peut déclencher le service de synchronisation
        TokenManager tkm = TokenManager.getInstance() ;
        // Requires a current user and a current company to build the name of the database to
        // synchronize.
        String databaseName = tkm.buildDatabaseName(SessionManager.getInstance().getCurrentUser().getCustomerID(), SessionManager.getInstance().getCurrentUser().getUserID(), tkm.getCurrentCompany().getCompanyID()) ;

        // Demande de synchronisation / sychronniser les données
        SynchronizationService.startSynchronization(IonApplication.getInstance(), databaseName, SynchronizationService.Priority.HIGH);

        // `Refresh`
        if (swipeRefresh != null) {
            // Goes through runOnUi because this method may run on a background thread;
            // swipeRefresh is read again into a local inside, since onDestroyView may have cleared
            // it in between.
            runOnUi(() -> {

                // Mettre à jour
                SwipeRefreshLayout layout = swipeRefresh;
                if( layout != null ) layout.setRefreshing(true);
            });
        }

        // Marquer comme étant en phase de synchronisation
        if( getActivity() != null ) {
            ((StatusSistemaActivity)getActivity()).markSyncing();
        }
    }

    /**
     * Indiquer si la synchronisation est en cours.
     */
    public void setRefreshing(boolean running)
    {
        // Returns early when the fragment is not alive; after that, swipeRefresh and
        // autoSyncInfoView must be bound.
        if( !isFragmentAlive() ) return ;

        // Indicateur de rafraîchissement
        swipeRefresh.setRefreshing(running);

        // Afficher le bloc d'informations, à partir du moment que la synchronisation est finie
        // réellement.
        if( !PreferenceUtils.getDefaultBoolean(getActivity(), "tip_auto_sync_info", false) && !running ) {
            // The tip appears only when running is false and tip_auto_sync_info is still false;
            // buttonCloseDicaSync sets that flag to true for good.
            if( autoSyncInfoView.getVisibility() != View.VISIBLE )
                autoSyncInfoView.setVisibility(View.VISIBLE) ;
        }
    }
}
