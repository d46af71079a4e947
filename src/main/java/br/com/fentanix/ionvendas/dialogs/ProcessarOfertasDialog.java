/*
 * Shows the outcome of offer processing: alerts held in an Integer-keyed TreeMap, listed in
 * ascending key order, with an optional title, message and notification. newInstance stores each
 * text resource id only when it is non-null. onCreate reads each id with a default of 0 and
 * applies it only when it is positive. fillAlerts hides the whole result container when there are
 * no alerts, and otherwise binds them to the adapter. setController stores nothing, so the
 * controller passed to newInstance has no effect in this class.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.ProcessarOfertaDinamicasAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProcessarOfertasDialog extends PedidoDialogBase {

    ViewGroupDynamic resultContainer;

    NotificationView_ notificationView;

    TextView dialogText;

    /**
     * A TreeMap iterates in ascending key order, so entries put in with keys 3, 1 and 2 are shown
     * in the order 1, 2, 3.
     */
    TreeMap<Integer, Message> alerts;
    ProcessarOfertaDinamicasAdapter adapter;

    View containerRetorno;

    void fillAlerts() {
        if (getActivity() != null) {
            // buildAlertList builds a fresh list on each call. When it is empty, the container is
            // hidden and no adapter is created.
            if (buildAlertList().isEmpty())
                containerRetorno.setVisibility(View.GONE);
            else {
                adapter = new ProcessarOfertaDinamicasAdapter(getActivity(), buildAlertList());
                resultContainer.setAdapter(adapter);
            }
        }
    }

    private List<Message> buildAlertList() {
        List<Message> list = new ArrayList<>();
        // Copies only the values and drops the keys, keeping the map's ascending key order.
        for (Map.Entry<Integer, Message> map : alerts.entrySet())
            list.add(map.getValue());

        return list;
    }

    public static ProcessarOfertasDialog newInstance(Message controller,
                                                     ResultReceiverIon resultReceiver,
                                                     TreeMap<Integer, Message> alerts,
                                                     Integer dialogTitle,
                                                     Integer dialogMessage,
                                                     Integer notificationTitle,
                                                     Integer notificationText) {

        ProcessarOfertasDialog frag = new ProcessarOfertasDialog();
        frag.setCancelable(false);
        frag.setArguments(new Bundle());
        frag.getArguments().putSerializable("alerts", alerts);
        frag.setController(controller);

        // Ids that are absent are left out of the arguments, so onCreate reads them as 0 and skips
        // them.
        if (dialogTitle != null)
            frag.getArguments().putInt("dialogTitleId", dialogTitle);

        if (dialogMessage != null)
            frag.getArguments().putInt("dialogMessageId", dialogMessage);

        if (notificationTitle != null)
            frag.getArguments().putInt("notificationViewTitleId", notificationTitle);

        if (notificationText != null)
            frag.getArguments().putInt("notificationViewTextId", notificationText);

        // The receiver, and its extras when it has any, are stored only when a receiver is given.
        if (resultReceiver != null) {
            frag.getArguments().putParcelable("result_receiver_key", resultReceiver);

            if (resultReceiver.getExtras() != null)
                frag.getArguments().putBundle("result_receiver_data_key", resultReceiver.getExtras());
        }

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null)
            return;

        tag = "PedidoProcessarDescontosDialogFragment";

        // A missing title id defaults to 0, and getString(0) is not a valid resource, so the
        // dialog is built with no title in that case.
        int dialogTitle = getArguments().getInt("dialogTitleId", 0);
        int notificationViewTitleId = getArguments().getInt("notificationViewTitleId", 0);
        int notificationViewTextId = getArguments().getInt("notificationViewTextId", 0);
        int dialogMessageId = getArguments().getInt("dialogMessageId", 0);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_processar_ofertas,
                dialogTitle > 0 ? getString(dialogTitle) : null,
                null,
                getString(R.string.entendi),
                null,
                ThemeHelper.isDarkTheme());

        LinearLayout containerPromocoes = (LinearLayout) dialogWrapper.findContentView(R.id.containerPromocoes);
        resultContainer = (ViewGroupDynamic) dialogWrapper.findContentView(R.id.viewGroupDynamicRetornoProcessamento);

        notificationView = (NotificationView_) dialogWrapper.findContentView(R.id.notificationViewProcessarOfertas);
        // The notification is shown only when both the title id and the text id are positive and
        // the view exists. With a title but no text, it stays as the layout defines it.
        if (notificationViewTextId > 0 && notificationViewTitleId > 0 && notificationView != null) {
            notificationView.setVisibility(View.VISIBLE);
            notificationView.setNotificationTitle(notificationViewTitleId);
            notificationView.setTextNotification(notificationViewTextId);
        }

        dialogText = (TextView) dialogWrapper.findContentView(R.id.dialogTextView);
        // The message text is set only when a positive id was passed.
        if (dialogMessageId > 0 && dialogText != null)
            dialogText.setText(dialogMessageId);

        containerRetorno = dialogWrapper.findContentView(R.id.containerRetornoProcessamento);
        // The alerts have to be read before fillAlerts, which iterates over them.
        alerts = (TreeMap<Integer, Message>) getArguments().getSerializable("alerts");
        setPedido(PrintServiceProvider.getInstance().getPedido());

        fillAlerts();
    }

    /**
     * The body is empty, so the controller given here is not kept.
     */
    public void setController(Message controller) {

    }
}
