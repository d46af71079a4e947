/*
 * Shows a one-button summary dialog that lists storage alerts for the database currently in use.
 * onCreate builds the DialogWrapper and finds the dynamic container, then updateAdapter turns the
 * result of buildAlerts into an AlertaAdapter on that container. buildAlerts asks the optimize
 * manager whether the current database path has no free space. If it has none, it adds one error
 * message; otherwise the list stays empty.
 */
package br.com.fentanix.ionvendas.dialog.optimize;

import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapters.alerta.AlertaAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.optimize.OptimizeManagerHolder;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.List;

public class OptimizeDatabaseDialog extends BaseDialogFragment {

    AlertaAdapter adapter;

    ViewGroupDynamic resultContainer;

    private List<Message> buildAlerts() {
        List<Message> alerts = new ArrayList<>();

        String path = TokenManager.getInstance().getCurrentDbPath();

        if (OptimizeManagerHolder.getInstance().hasNoFreeSpace(path)) {
            // The free-space figure is negated before formatting, so a shortfall reported as -250
            // is shown as 250 in the message.
            alerts.add(new Message(100,
                    MessageType.ERROR,
                    getString(R.string.optimize_database_mensagem_sem_espaco_disponivel,
                            TextFormatter.format(getActivity(),
                                    TextFormatter.FormatType.Integer,
                                    OptimizeManagerHolder.getInstance().freeSpaceMb(path) * -1.0)
                    )));
        }

        return alerts;
    }

    public static OptimizeDatabaseDialog newInstance() {
        return new OptimizeDatabaseDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "PedidoProcessarDescontosDialogFragment";

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_resumo_otimizacao,
                getString(R.string.optimize_database_titulo),
                null,
                getString(R.string.entendi),
                null,
                ThemeHelper.isDarkTheme());
        // The container has to be found before updateAdapter runs, because updateAdapter sets the
        // adapter on it.
        resultContainer = (ViewGroupDynamic) dialogWrapper.findContentView(R.id.viewGroupDynamicRetornoProcessamento);

        updateAdapter();
    }

    void updateAdapter() {
        // Does nothing while the fragment is detached, since buildAlerts needs the activity for
        // getString and formatting.
        if (getActivity() != null) {
            adapter = new AlertaAdapter(getActivity(), buildAlerts());

            resultContainer.setAdapter(adapter);
        }
    }
}
