/*
 * Loads sent messages from MessageService through a loader-backed list adapter. Each message is
 * shown as a MensagemEnviadaRowView wired to the listener given at construction. Any loading
 * failure is rethrown wrapped in IonRuntimeException, not turned into an empty list. The service
 * is disposed in every case, and tapping a row does nothing.
 */
package br.com.fentanix.ionvendas.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.view.row.MensagemEnviadaRowView;
import br.com.fentanix.ionvendas.view.row.MensagemEnviadaRowView_;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;
import java.util.List;

public class SentMessageAdapter extends LoaderListAdapter<Message>
{
    private MensagemEnviadaRowView.MensagemEnviadaListener actionListener;

    public SentMessageAdapter(final BaseActivityRoot context, final LoaderManager loaderManager, final int loaderId, final MensagemEnviadaRowView.MensagemEnviadaListener actionListener)
    {
        // Starts empty until loadData has run.
        super(context, loaderManager, loaderId, new ArrayList<Message>());

        this.actionListener = actionListener;
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent, final Message item)
    {
        MensagemEnviadaRowView view;

        if (convertView == null)
        {
            // The listener is attached only at creation, and recycled rows keep it.
            view = MensagemEnviadaRowView_.build(getContext(), actionListener);
        }
        else
        {
            view = (MensagemEnviadaRowView) convertView;
        }

        view.bind(item, position);

        return view;
    }

    /**
     * The empty body means selecting a row triggers nothing here.
     */
    @Override
    public void onRowSelected(final View v, final Message item, final int position)
    {
    }

    @Override
    protected List<Message> loadData()
    {
        // Assigned only inside the try. The return below is reachable only on success, because the
        // catch always throws.
        final List<Message> mensagens;
        final MessageService service = new MessageService();

        try
        {
            mensagens = service.listSentMessages();
        }
        catch (Exception e)
        {
            // Wraps the checked or unchecked cause so loadData need not declare it and the
            // original exception stays attached.
            throw new IonRuntimeException(e);
        }
        finally
        {
            // Runs whether or not listSentMessages throws.
            service.dispose();
        }

        return mensagens;
    }
}
