/*
 * Loads received messages for a date range through a loader-backed list adapter and shows them as
 * MensagemRecebidaRowView rows. loadData passes fromDate, toDate and a boolean preference (default
 * false) to MessageService. setFromDate and setToDate change the range used by the next load.
 * Tapping a row does nothing, and row actions go to the listener given at construction.
 */
package br.com.fentanix.ionvendas.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.MensagemRecebidaRowView;
import br.com.fentanix.ionvendas.view.row.MensagemRecebidaRowView_;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceivedMessageAdapter extends LoaderListAdapter<Message>
{
    private MensagemRecebidaRowView.OnMessageActionListener actionListener;
    /**
     * Both dates default to the moment of construction, so until the setters are called the range
     * is a single instant.
     */
    private Date                                            fromDate = new Date();
    private Date                                            toDate   = new Date();

    public ReceivedMessageAdapter(final BaseActivityRoot context, final LoaderManager loaderManager, final int loaderId, final MensagemRecebidaRowView.OnMessageActionListener actionListener)
    {
        // Starts empty. Rows appear only once loadData has returned data.
        super(context, loaderManager, loaderId, new ArrayList<Message>());

        this.actionListener = actionListener;
    }

    @Override
    public View createRowView(final int position, final View convertView, final ViewGroup parent, final Message item)
    {
        MensagemRecebidaRowView view;

        if (convertView == null)
        {
            // The listener is attached only when a row is created. Recycled rows keep the one they
            // were built with, which is this same listener.
            view = MensagemRecebidaRowView_.build(getContext(), actionListener);
        }
        else
        {
            view = (MensagemRecebidaRowView) convertView;
        }

        view.bind(item, position);

        return view;
    }

    /**
     * The empty body means selecting a row triggers nothing here.
     */
    @Override
    public void onRowSelected(final View view, final Message item, final int position)
    {
    }

    /**
     * @param toDate the toDate to set
     */
    public void setToDate(Date toDate)
    {
        this.toDate = toDate;
    }

    /**
     * @param fromDate the fromDate to set
     */
    public void setFromDate(Date fromDate)
    {
        this.fromDate = fromDate;
    }

    @Override
    protected List<Message> loadData()
    {
        List<Message> mensagens = new ArrayList<Message>();
        final MessageService service = new MessageService();

        try
        {
            // On any exception the error is logged and the empty list created above is returned
            // instead.
            mensagens = service.findMessagesByDate(fromDate, toDate, com.pixplicity.easyprefs.library.Prefs.getBoolean("mensagens_nao_lidas_primeiro", false));
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }

        // Reached after a successful load or a caught exception, so the service is released in
        // both cases.
        service.dispose();

        return mensagens;
    }
}
