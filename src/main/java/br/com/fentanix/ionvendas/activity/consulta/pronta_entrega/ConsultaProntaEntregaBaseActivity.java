/*
 * Base for the ready-delivery screens that reports the end of a settlement. It always dismisses
 * the progress dialog. On failure it shows the exception message in an error dialog; on success it
 * shows a toast and posts an AcertoDoneEvent on the default EventBus.
 */
package br.com.fentanix.ionvendas.activity.consulta.pronta_entrega;

import android.annotation.SuppressLint;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Filial;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("Registered")
public abstract class ConsultaProntaEntregaBaseActivity extends ConsultaBaseActivity {

    /**
     * exception == null is what marks success, so callers pass null only when the whole settlement
     * completed.
     */
    void onAcertoFinished(Exception exception, Filial filial) {
        dismissProgressDialog();
        if (exception != null) {
            ErrorDialog.showMessage(this, "Algo deu errado ao tentar realizar o acerto. \n\nErro: " + exception.getMessage());
        } else {
            Toast.makeText(this, "Acerto realizado com sucesso", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new AcertoDoneEvent(filial));
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Consultas;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Consultas;
    }

    /**
     * Inner non-static class, so each event holds the posting activity. Subscribers can only react
     * to its type.
     */
    public class AcertoDoneEvent {

        // The branch is accepted but not kept on the event.
        public AcertoDoneEvent(Filial filial) {
        }
    }

    @Override
    public String getScreenName() {
        // Fully qualified name of this base class, returned whatever the runtime subclass is,
        // unless a subclass overrides it.
        return ConsultaProntaEntregaBaseActivity.class.getName();
    }
}
