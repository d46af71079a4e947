/*
 * Login screen variant that, after authentication, runs the follow-up named by pendingError with
 * passwordHint as its data and announces it on the EventBus; it also forces reauthRequired on once
 * created.
 */
package br.com.fentanix.ionvendas.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.label.Label;
import br.com.fentanix.ionvendas.analyzeconsistency.AnalyzeConsistencyManager;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.services.util.AnalyzeConsistencyService;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("Registered")
public class LoginApiActivity extends LoginActivity {

    @Override
    protected void afterAuthentication() throws Exception {
        // A null tag runs no action and posts no event; an unknown tag skips the switch but still
        // posts the event.
        if (pendingError != null) {
            switch (pendingError) {
                case "AnalyzeConsistencyService":
                    AnalyzeConsistencyService.schedule(this);
                    break;
                case "FeriasManager":
                    FeriasManagerSingleton.getInstance().syncFerias();
                    break;
                case "AnalyzeConsistencyManager":
                    AnalyzeConsistencyManager.getInstance().processRequest(passwordHint);
                    break;
                case "iniciarPedido":
                    // passwordHint must hold an integer, for example "15"; otherwise parseInt
                    // throws NumberFormatException, which leaves afterAuthentication before the
                    // event is posted.
                    PrintServiceProvider.getInstance().iniciarPedido(Integer.parseInt(passwordHint), null);
                    break;
            }

            // Tells listeners that the request with this tag was handled
            EventBus.getDefault().post(new Label(pendingError));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it overrides any "autenticarApi3" extra, yet the parent's
        // onCreate already ran with the extra's value.
        reauthRequired = true;
    }
}
