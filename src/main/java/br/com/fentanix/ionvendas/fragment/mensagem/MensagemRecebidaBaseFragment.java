/*
 * Shared base for the message list screens. Once the base setup runs, it finds the list, the empty
 * view and an optional detail frame, and builds the subclass's adapter. A click on an item either
 * opens the message in an embedded detail fragment or starts the detail activity. MessagesManager
 * events are filtered by the tag from getRationale: progress is shown for actions in progress,
 * hidden on completion, an error dialog appears on exceptions, and the list is reloaded on save.
 * removeMessage drops a row from the adapter and lets MensagensActivity offer undo, while
 * deleteMessage sets the stored status to EXCLUIDA.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.mensagem.MensagemDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagensActivity;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.fragment2.PermissionFragment;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.Logger;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.EventReceiver;

public abstract class MensagemRecebidaBaseFragment extends PermissionFragment implements LoaderListAdapter.LoadListener {
    /**
     * Set only when the layout has a frame_detalhes container. While it is null, item clicks start
     * MensagemDetalhesActivity_ instead.
     */
    protected MessageDetailFragment detailFragment;
    protected ListView listView;
    protected EmptyView emptyView;
    protected FrameLayout detailFrame;
    /**
     * Created in onPermissionsResolved and null before that, which refreshAdapter and
     * reloadAdapter check for.
     */
    private LoaderListAdapter adapter;
    /**
     * Assigned by subclasses. onDestroy unregisters it from the application context if it is still
     * registered.
     */
    protected EventReceiver receiver;

    @Override
    protected String[] getPermissions() {
        // Event actions this fragment subscribes to. onPermissionResult handles each one, some
        // only by falling through to break.
        return new String[]{
                "ON_MESSAGE_CANCELED",
                "ON_MESSAGE_CANCELING_EXCEPTION",
                "ON_MESSAGE_CANCELLING",
                "ON_MESSAGE_CREATED",
                "ON_MESSAGE_CREATING",
                "ON_MESSAGE_CREATING_EXCEPTION",
                "ON_MESSAGE_DELETED",
                "ON_MESSAGE_DELETING",
                "ON_MESSAGE_DELETING_EXCEPTION",
                "ON_MESSAGE_LOADED",
                "ON_MESSAGE_LOADING",
                "ON_MESSAGE_LOADING_EXCEPTION",
                "ON_MESSAGE_SAVED",
                "ON_MESSAGE_SAVING",
                "ON_MESSAGE_SAVING_EXCEPTION"
        };
    }

    @Override
    protected void onPermissionResult(Context context, BroadcastEvent event) {
        // Events tagged for another list are ignored. Untagged events are handled by every list.
        if ((event.getTag() != null) && (!event.getTag().equals(getRationale())) ) {
            return;
        }
        switch (event.getAction()) {
            case "ON_MESSAGE_LOADING":
            case "ON_MESSAGE_SAVING":
            case "ON_MESSAGE_DELETING":
            case "ON_MESSAGE_CANCELLING":
                showProgress();
                break;
            case "ON_MESSAGE_LOADED":
            case "ON_MESSAGE_DELETED":
            case "ON_MESSAGE_CANCELED":
                hideProgressDialog();
                break;
            case "ON_MESSAGE_CREATING_EXCEPTION":
            case "ON_MESSAGE_SAVING_EXCEPTION" :
            case "ON_MESSAGE_LOADING_EXCEPTION":
            case "ON_MESSAGE_CANCELING_EXCEPTION":
            case "ON_MESSAGE_DELETING_EXCEPTION":
                hideProgressDialog();
                // The exception travels in the event extras under the key Exception.
                ErrorDialog.showException(getBaseActivityRoot(),
                        (Exception) event.getExtras().get("Exception"));
                break;
            case "ON_MESSAGE_SAVED":
                hideProgressDialog();
                // A save changes stored data, so the loader is restarted rather than just
                // redrawing the current rows.
                reloadAdapter();
                Toast.makeText(getActivity(), R.string.mensagem_salva, Toast.LENGTH_SHORT).show();
                break;
            case "ON_MESSAGE_CREATING":
            // Creation events need no UI here. MensagemBaseFragment handles ON_MESSAGE_CREATED in
            // its own override.
            case "ON_MESSAGE_CREATED":
            default:
                break;
        }
    }

    @Override
    protected void onPermissionsResolved() {
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        detailFrame = (FrameLayout) findViewById(R.id.frame_detalhes);
        adapter = createAdapter();
        // A detail fragment already restored in the frame by the child fragment manager is reused.
        // A new one is added only if none exists, so a recreated screen does not hold two.
        if (detailFrame != null) {
            detailFragment = (MessageDetailFragment) getChildFragmentManager()
                .findFragmentById(R.id.frame_detalhes);
            if (detailFragment == null) {
                detailFragment = MensagemDetalhesFragment_.builder().build();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame_detalhes, detailFragment);
                ft.commit();
            }
        }
        adapter.setLoadListener(this);
        adapter.setListener(new ClickableListAdapter.ItemClickListener<Message>() {
            @Override
            public void onItemClick(View itemView, Message item, int position) {
                // The mark-read flag is true only for MensagemRecebidaFragment instances, so other
                // lists open messages without changing their status.
                if (detailFragment != null)
                    // Exibe no painel de detalhes quando ele existe no layout
                    detailFragment.openMessage(item.getMessageID(),
                            MensagemRecebidaBaseFragment.this instanceof MensagemRecebidaFragment);
                else
                    MensagemDetalhesActivity_.builder(MensagemRecebidaBaseFragment.this).message(item)
                            .markAsRead(MensagemRecebidaBaseFragment.this instanceof MensagemRecebidaFragment)
                            .start();
            }
        });
        listView.setAdapter(adapter);
        // The ListView shows the empty view whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    /**
     * Asks MessagesManager to create a new message tagged with getRationale(). The outcome arrives
     * later as ON_MESSAGE_CREATING or ON_MESSAGE_CREATED events, and an exception here is only
     * logged.
     */
    protected void loadMessages() {
        try {
            MessagesManager.getInstance().createMessage(getRationale());
        } catch (Exception ex) {
            Logger.error(logTag, ex.getMessage(), ex.getCause());
        }
    }

    public LoaderListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Changes only the stored status. The list is not reloaded here.
     */
    public void deleteMessage(String messageID) {
        MessagesManager.getInstance().updateStatus(messageID, Message.MessageStatus.EXCLUIDA);
    }

    /**
     * Redraws the current rows without reloading. reloadAdapter below restarts the loader instead.
     * Both do nothing before the adapter exists or while the fragment is not added.
     */
    public void refreshAdapter() {
        if (getAdapter() == null)
            return;

        if (isAdded())
            getAdapter().notifyDataSetChanged();
    }

    public void reloadAdapter() {
        if (getAdapter() == null)
            return;

        if (isAdded())
            getAdapter().startLoader();
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, and clears the field so a second onDestroy skips this
        // block.
        if (receiver != null && receiver.isRegistered()) {
            receiver.unregister(IonApplication.getInstance());
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on each return to the foreground without restarting the loader.
        refreshAdapter();
    }

    @Override
    public void onLoadStarted() {
        // The adapter's loader start and finish drive the fragment's loading indicator through
        // these two callbacks.
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    abstract protected LoaderListAdapter createAdapter();

    /**
     * Ignored unless the fragment is resumed. activity.cancelUndo() is called first, then the
     * detail pane is emptied, the row is removed from the adapter by position, and the activity
     * offers undo for this message ID. The host must be a MensagensActivity because of the cast.
     */
    protected void removeMessage(Message item, int position) {
        if (!isResumed()) {
            return;
        }
        final MensagensActivity activity = (MensagensActivity) getActivity();
        activity.cancelUndo();
        if (detailFragment != null)
            detailFragment.showEmptyState();
        Logger.debug(logTag, "Delete mensagem posição " + position);
        getAdapter().remove(position);
        Logger.debug(logTag, "Mesangem removida do adapter");
        activity.showUndo(MensagemRecebidaBaseFragment.this, item.getMessageID());
    }

    /**
     * Restarts the loader, but only while the fragment is resumed.
     */
    public void refreshList() {
        if (!isResumed()) {
            return;
        }
        reloadAdapter();
    }
}
