/*
 * Lists received messages within a chosen date range through a ReceivedMessageAdapter and handles
 * read, reply and delete actions on rows, plus bulk menu actions. After permissions resolve,
 * onPermissionsResolved clears the unread notification, registers a broadcast receiver that
 * reloads the list, restores the period from an activity-scoped PeriodViewModel into the
 * DateRangeView, copies the range into the adapter and starts its loader. Replies go through
 * pendingMessage: onReplyClicked stores it and loadMessages runs, and onPermissionResult consumes
 * it on ON_MESSAGE_CREATED. Bulk operations call MessagesManager and report through
 * onOperationFinished, which hides progress, restarts the loader, shows a toast and updates the
 * navigation drawer.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.mensagem.EnviarMensagemActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagensActivity;
import br.com.fentanix.ionvendas.adapter.message.ReceivedMessageAdapter;
import br.com.fentanix.ionvendas.callback.RefreshListener;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.MensagemRecebidaRowView;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import app.events.broadcast.BroadcastManager;

import java.util.ArrayList;

import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class MensagemRecebidaFragment extends MensagemRecebidaBaseFragment implements MensagemRecebidaRowView.OnMessageActionListener {

    /**
     * Optional listener; when null the ON_MESSAGE_SAVED event is ignored.
     */
    RefreshListener callback;
    /**
     * Must be bound before onPermissionsResolved runs, since that method uses it without a null
     * check.
     */
    DateRangeView dateRangeView;

    /**
     * Assigned in onCreate, so it is available to onPermissionsResolved and the date listeners.
     */
    private PeriodViewModel viewModel;


    @Override
    protected String getRationale() {
        // The same value is passed as the origin when the reply composer is opened.
        return "recebidas";
    }

    @Override
    protected ReceivedMessageAdapter createAdapter() {
        // Passes this fragment as the row action listener, which routes row clicks to
        // onMessageClicked, onReplyClicked and onDeleteClicked.
        return new ReceivedMessageAdapter(getBaseActivity(), getLoaderManager(), 1, this);
    }

    public void setCallback( RefreshListener callback ) {
        this.callback = callback;
    }

    @Override
    protected void onPermissionResult(Context context, app.events.broadcast.BroadcastEvent event) {
        super.onPermissionResult(context, event);

        // The switch on the action string throws if event.getAction() returns null.
        String actionRcv = event.getAction();
        switch (actionRcv) {
            case "ON_MESSAGE_SAVED":
                if (callback != null)
                    callback.refresh();
                break;

            case "ON_MESSAGE_CREATED":
                // Reply flow: onReplyClicked stores the message and creates a new one, and the
                // reply composer opens only when ON_MESSAGE_CREATED arrives with a message still
                // pending.
                if (pendingMessage != null) {
                    // Example: an original subject "Pedido" becomes "Res.: Pedido"; the manager
                    // must already hold a current message or this throws.
                    MessagesManager.getInstance().getCurrentMessage().setSubject("Res.: " + pendingMessage.getSubject());

                    ArrayList<MessageAddress> messageAddressList = new ArrayList<>();
                    // The reply goes to exactly one recipient, the sender of the original message.
                    messageAddressList.add(pendingMessage.getFrom());

                    MessagesManager.getInstance().getCurrentMessage().setTo(messageAddressList);

                    EnviarMensagemActivity_.builder(this).withOrigin(getRationale()).reply(true).start();
                    // Cleared after the composer starts so a later ON_MESSAGE_CREATED not caused
                    // by a reply does not open it again.
                    pendingMessage = null;
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity requireActivity(), so the chosen period is shared with other fragments of that
        // activity and outlives this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(PeriodViewModel.class);
    }

    @Override
    protected void onPermissionsResolved() {
        setHasOptionsMenu(true);
        super.onPermissionsResolved();

        // Assigned after the superclass call returns, so it applies only from this point on.
        logTag = "MensagemRecebidaFragment";

        // The same notification id is locked in onResume and unlocked in onPause.
        NotificationsManager.cancelNotification( getActivity(), 4);
        NotificationsManager.resetCounter( getActivity(), "NUMBER_UNREAD_MESSAGES" );

        app.events.broadcast.EventReceiver receiver = BroadcastManager.newReceiver();
        receiver.addAction( "BROADCAST_COMM_MESSAGE_RECEIVED_NOTIFY" );
        receiver.addAction( "BROADCAST_COMM_MESSAGE_STATUS_CHANGED" );
        receiver.setCallback(new app.events.broadcast.ReceiverCallback() {
            @Override
            public void onEvent(Context context, app.events.broadcast.BroadcastEvent event) {

                if ( isFragmentAlive() )
                {
                    // Reloads unless an undo is pending and the event is a status change: undo
                    // pending with STATUS_CHANGED skips, undo pending with RECEIVED_NOTIFY
                    // reloads. The cast happens before the instanceof check on the next branch, so
                    // a host other than MensagensActivity throws here.
                    if (!(((MensagensActivity) getActivity()).isUndoPending()) || !event.getAction().equals("BROADCAST_COMM_MESSAGE_STATUS_CHANGED")) {
                        reloadAdapter();

                        if (event.getAction().equals("BROADCAST_COMM_MESSAGE_RECEIVED_NOTIFY") && getActivity() instanceof MensagensActivity) {
                            ((MensagensActivity) getActivity()).updateNavigationClick();
                        }
                    }
                }
            }
        });
        // Kept in the inherited receiver field, and registered on the application instance rather
        // than on the activity.
        this.receiver = receiver;
        receiver.register( IonApplication.getInstance() );


        // Limits a selected range to 180 days.
        dateRangeView.setMaximumRangeDays(180);
        dateRangeView.setFragmentManager(getChildFragmentManager());

        // Restores a range chosen earlier; because the view model is activity-scoped, the range
        // survives recreation of this fragment.
        if (viewModel.hasPeriod())
            dateRangeView.setInterval(viewModel.getInterval());

        // Both callbacks do the same steps: save the period, turn off unread-first ordering and
        // refresh the menu so its checkbox matches, copy the range into the adapter, then reload.
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int days, Interval interval) {
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());

                com.pixplicity.easyprefs.library.Prefs.putBoolean(ORDER_UNREAD_FIRST, false);
                refreshOptionsMenu();

                getAdapter().setFromDate(dateRangeView.getStart().toDate());
                getAdapter().setToDate(dateRangeView.getEnd().toDate());

                reloadAdapter();
            }

            @Override
            public void onRangeEdgeChanged(View v, DateRangeView.RangeEdge edge, LocalDateTime dateTime) {
                viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());

                com.pixplicity.easyprefs.library.Prefs.putBoolean(ORDER_UNREAD_FIRST, false);
                refreshOptionsMenu();

                getAdapter().setFromDate(dateRangeView.getStart().toDate());
                getAdapter().setToDate(dateRangeView.getEnd().toDate());

                reloadAdapter();
            }
        });

        // In a test environment a fixed range replaces any period restored above.
        if (IonApplication.getInstance().isTestEnvironment())
            dateRangeView.setInterval(new LocalDateTime(2015, 7, 1, 0, 0, 0), new LocalDateTime(2015, 7, 31, 23, 59, 59));

        // The adapter takes whatever range the view holds after the steps above, and does so
        // before initLoader so the first load uses it.
        getAdapter().setFromDate(dateRangeView.getStart().toDate());
        getAdapter().setToDate(dateRangeView.getEnd().toDate());

        getAdapter().initLoader();
    }

    @Override
    public ReceivedMessageAdapter getAdapter() {
        // The cast holds as long as the base adapter is the one built by createAdapter.
        return (ReceivedMessageAdapter) super.getAdapter();
    }

    @Override
    public void onMessageClicked(MensagemRecebidaRowView view, int position, Message message) {
        // onMessageClicked sets LIDA in place so the row updates at once, then sends the same
        // status to the manager.
        message.setStatus(Message.MessageStatus.LIDA);
        refreshAdapter();
        markAsRead(message.getMessageID());
    }

    /**
     * Set by onReplyClicked and consumed on ON_MESSAGE_CREATED; null means no reply is waiting.
     */
    private Message pendingMessage;

    @Override
    public void onReplyClicked(MensagemRecebidaRowView view, int position, Message message) {
        pendingMessage = message;
        loadMessages();
    }

    @Override
    public void onDeleteClicked(MensagemRecebidaRowView view, int position, Message message) {
        // The row position is passed along with the message so the adapter row can be removed.
        this.removeMessage(message, position);
    }

    /**
     * The menu passes false for deleting read messages, true for unread ones and null for all of
     * them.
     */
    void deleteMessages( Boolean unreadOnly )
    {
        try
        {
            MessagesManager.getInstance().purgeMessages( unreadOnly );

            // Failures from the purge are not thrown to the caller but reported through
            // onOperationFinished with the exception.
            onOperationFinished( null );
        }
        catch ( Exception e )
        {
            onOperationFinished( e );
        }
    }

    void onOperationFinished( Exception ex )
    {
        // If the fragment is gone or has no adapter when the work ends, nothing runs: no toast, no
        // reload and the progress dialog is not hidden.
        if ( isFragmentAlive() && this.getAdapter() != null )
        {
            hideProgressDialog();

            getAdapter().startLoader();

            if ( ex != null )
            {
                Toast.makeText( getActivity(), R.string.erro, Toast.LENGTH_SHORT).show();

                ErrorLogger.logException( ex );
            }
            else
            {
                Toast.makeText( getActivity(), R.string.feito, Toast.LENGTH_SHORT).show();
            }

            // Sent on both success and failure, so the drawer refreshes even after an error.
            BroadcastHelper.getInstance().getEvents().onNavDrawerMessageUpdate( null );
        }
    }

    /**
     * Shared by the menu checkbox and the date listeners; when no value is stored the checkbox
     * reads true.
     */
    private static final String ORDER_UNREAD_FIRST = "mensagens_nao_lidas_primeiro";

    void markAllAsRead() {
        try {
            MessagesManager.getInstance().markAllAsRead();

            onOperationFinished(null);
        }
        catch (Exception ex)
        {
            onOperationFinished( ex );
        }
    }

    void markAsRead(String messageID) {
        // Changes one message's status only; unlike the bulk actions it shows no toast and does
        // not restart the loader.
        MessagesManager.getInstance().updateStatus(messageID, Message.MessageStatus.LIDA);
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_mensagens_recebida, menu);

        MenuItem itemExcluir = menu.findItem(R.id.action_excluir_options);

        // Delete options appear only when permission MESSAGE_402 is granted, and mark-all only
        // with MESSAGE_403.
        itemExcluir.setVisible(PermissionsManager.getInstance().isAllowed( PermissionsManager.MESSAGE_402 ));

        MenuItem itemMarcarTodas = menu.findItem( R.id.action_marcar_todas );

        itemMarcarTodas.setVisible(PermissionsManager.getInstance().isAllowed( PermissionsManager.MESSAGE_403 ));

        MenuItem itemListarNaoLidas = menu.findItem( R.id.action_sempre_listar_nao_lidas );
        itemListarNaoLidas.setChecked(com.pixplicity.easyprefs.library.Prefs.getBoolean(ORDER_UNREAD_FIRST, true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sempre_listar_nao_lidas:
                // Checkable menu items do not toggle themselves, so the state is flipped here,
                // saved, and the loader is restarted to apply the new order.
                item.setChecked(!item.isChecked());
                com.pixplicity.easyprefs.library.Prefs.putBoolean(ORDER_UNREAD_FIRST, item.isChecked());

                getAdapter().startLoader();
                return true;

            case R.id.action_marcar_todas:
                DialogFactory.create(getActivity(),
                        getString(R.string.so_uma_coisa),
                        getString(R.string.confirmar_marcar_todas_lidas),
                        getString(R.string.marcar_todas_como_lidas),
                        getString(R.string.cancelar),
                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                // Progress is shown before the operation starts, and
                                // onOperationFinished hides it.
                                showProgress();
                                markAllAsRead();
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }
                ).show();
                return true;

            case R.id.action_excluir_lidas:
                DialogFactory.create(getActivity(),
                        getString(R.string.so_uma_coisa),
                        getString(R.string.confirmar_excluir_lidas),
                        getString(R.string.excluir),
                        getString(R.string.cancelar),
                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                showProgressById( R.string.excluindo );
                                // false selects deleting read messages.
                                deleteMessages( false );

                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }
                        ).show();
                return true;
            case R.id.action_excluir_nao_lidas:
                DialogFactory.create(getActivity(),
                        getString(R.string.so_uma_coisa),
                        getString(R.string.confirmar_excluir_nao_lidas),
                        getString(R.string.excluir),
                        getString(R.string.cancelar),
                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                showProgressById( R.string.excluindo );
                                // true selects deleting unread messages.
                                deleteMessages( true );

                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }
                ).show();
                return true;

            case R.id.action_excluir_todas:
                DialogFactory.create(getActivity(),
                        getString(R.string.so_uma_coisa),
                        getString(R.string.confirmar_excluir_todas_mensagens),
                        getString(R.string.excluir),
                        getString(R.string.cancelar),
                        new ActionDialog.AlertDialogCallback() {
                            @Override
                            public boolean onPositiveClick() {
                                showProgressById( R.string.excluindo );
                                // null selects deleting every message.
                                deleteMessages( null );

                                return false;
                            }

                            @Override
                            public boolean onNegativeClick() {
                                return false;
                            }
                        }
                ).show();
                return true;
        }

        // Items not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unlocked when the screen leaves the foreground, reversing the lock set in onResume.
        NotificationsManager.getInstance().unlockNotification( 4 );
    }

    @Override
    public void onResume() {
        super.onResume();

        // Locked while this list is in the foreground.
        NotificationsManager.getInstance().lockNotification(4);
    }
}
