/*
 * Turns alert responses about an order item into dialogs and sends the user's answers on for
 * processing. onAlertsReceived stores the alerts it shows and picks the dialogs. Errors stop
 * everything else. Informative messages and warnings share one list dialog. A custom dialog is
 * chosen by the id of its first message. Some dialogs report straight to
 * processAlertsInBackground. Others go through onResultReceived, which writes the answer into the
 * first stored alert's response extras before processing. The constructor finds dialogs that the
 * fragment manager kept under the same tags and hooks up their receivers again.
 */
package br.com.fentanix.ionvendas.alert.pedidoitem;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter4.AlertaDialogAdapter;
import br.com.fentanix.ionvendas.core.listener.alert.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.dialogs.AlertDialogFragment;
import br.com.fentanix.ionvendas.dialogs.MotivoTrocaDialog;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import java.util.ArrayList;
import java.util.List;

public final class PedidoItemAlertManager extends BaseAlertManager {

    /**
     * May be null, since the three-argument constructor passes null, so every call is guarded.
     */
    private AlertListener alertListener;
    /**
     * The tags given to show() in onAlertsReceived must match the tags the constructor looks up,
     * or restored dialogs are not found again.
     */
    private AlertDialogFragment
            erroDialog,
            wrngInfoDialog,
            questionDialog;
    private MotivoTrocaDialog itemReasonDialog;

    public PedidoItemAlertManager(BaseActivity hostActivity, FragmentManager fragmentManager, String tag) {
        this(hostActivity, fragmentManager, null, tag);
    }

    public PedidoItemAlertManager(BaseActivity hostActivity, FragmentManager fragmentManager, AlertListener alertListener, String tag) {
        super(hostActivity, fragmentManager, tag);
        this.alertListener = alertListener;
        // Each lookup returns null when no dialog with that tag is present.
        this.erroDialog = (AlertDialogFragment) super.findFragment("dialog_erro");
        this.wrngInfoDialog = (AlertDialogFragment) super.findFragment("wrng_info_dialog");
        // A restored warning/info dialog processes getAlerts(), the list held by the base class,
        // not a captured list. Its flags match those used in onAlertsReceived: yes confirms with
        // false/false, no aborts with true/false.
        if(this.wrngInfoDialog != null)
            this.wrngInfoDialog.setResultReceiver(
                    new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
                        @Override
                        public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle bundle, boolean sim) {
                            if(sim)
                                processAlertsInBackground(getAlerts(),
                                        ResponseStatus.PROCESSED_CONFIRM, false, false);
                            else
                                processAlertsInBackground(getAlerts(),
                                        ResponseStatus.PROCESSED_ABORT, true, false);
                        }
                    }));

        // Only one question dialog is held. The 10004 tag is tried first, then 10008. Either way,
        // answers reach this class's onResultReceived.
        this.questionDialog = (AlertDialogFragment) super.findFragment("question_dialog_10004");
        if(this.questionDialog == null)
            this.questionDialog = (AlertDialogFragment) super.findFragment("question_dialog_10008");
        if(this.questionDialog != null)
            this.questionDialog.setResultReceiver(
                    this.getResultReceiver());


        // The reason dialog also reports to onResultReceived, which passes code 10025 to the base
        // class.
        this.itemReasonDialog = (MotivoTrocaDialog) super.findFragment("question_dialog_10025");
        if(this.itemReasonDialog != null) {
            this.itemReasonDialog.setResultReceiver(
                    this.getResultReceiver());
        }
    }

    @Override
    protected String getLogTag() {
        return "PedidoItemAlertManagerUtil";
    }

    @Override
protected String getAlertManagerId() {
    return "AlertManagerID_PedidoItemManagerBase";
  }

  @Override
  public void onAlertsReceived(final int serviceRequest, final AlertsResult responseObject) {
      // Stored alerts are cleared first, so an early return below leaves no alerts from an earlier
      // response for onResultReceived to act on.
      setAlerts(new ArrayList<>());
    if(super.getFragmentManager().isDestroyed()){ // Aborta tudo, caso o aplicativo esteja sendo Destuído
        Log.d(getLogTag(), "FragmentManager is destroyed");
        return;
    }
    Log.d(getLogTag(), "Current activity: " + getActivity().getClass().getName());
    // This always logs false, because the destroyed case has already returned.
    Log.d(getLogTag(), "FragmentManager is destroyed: " + super.getFragmentManager().isDestroyed());


    // Informative and warning lists are typed as Message. Errors and custom dialogs are raw lists,
    // so their elements are cast to Message where they are read.
    final ArrayList<Message>
            dporque         = responseObject.getInformative(),
            checkitem       = responseObject.getWarnings();
    final ArrayList
             answersMessage  = responseObject.getErrors(),
             happytime       = responseObject.getCustomDialogs();
    List<Message> wrngAndQuestion;
        int simpCode;

            // Errors take priority. When any exist, only the error dialog is shown, and the
            // informative, warning and custom entries of the same response are ignored.
            if (answersMessage != null && !answersMessage.isEmpty()) {
            if (this.alertListener != null)
                this.alertListener.onAlert("Não foi possível realizar essa operação. Consulte o Atlas Gestão para mais informações.");

            this.setAlerts(new ArrayList<>(answersMessage));

            // Whatever the user taps, the error list is processed as PROCESSED_CONFIRM with both
            // flags true. The back argument is not read.
            this.erroDialog = AlertDialogFragment.newListInstance(
                    getActivity(),
                    answersMessage,
                    AlertDialogFragment.AlertType.ERRO,
                    new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
                        @Override
                        public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle bundle, boolean back) {
                            processAlertsInBackground(
                                    answersMessage,
                                    ResponseStatus.PROCESSED_CONFIRM, true, true);
                        }
                    }));
            this.erroDialog.show(getFragmentManager(), "dialog_erro");

            return;
        }

        // ---------------------- Informacação
        wrngAndQuestion = new ArrayList<>();
        // Informative messages come first, then warnings. For example, 2 informative messages and
        // 1 warning become a 3-item list shown in one dialog.
        if(dporque != null && !dporque.isEmpty())
            wrngAndQuestion.addAll(dporque);
        if(checkitem != null && !checkitem.isEmpty())
            wrngAndQuestion.addAll(checkitem);
        if(!wrngAndQuestion.isEmpty()){
            if (this.alertListener != null)
                this.alertListener.onAlert("O Atlas Gestão deve ser consultado, pois uma ação do vendedor é necessária.");

            this.setAlerts(new ArrayList<>(wrngAndQuestion));
            AlertDialogFragment.AlertType t;
            // A single warning makes the whole dialog WARNING. Only a list with no warnings is
            // shown as INFORMATIVE, so the example above shows as WARNING.
            if(checkitem != null && !checkitem.isEmpty())
                t = AlertDialogFragment.AlertType.WARNING;
            else
                t = AlertDialogFragment.AlertType.INFORMATIVE;


            // The callback uses the local wrngAndQuestion list, which stays fixed even if
            // setAlerts is called again later.
            this.wrngInfoDialog = AlertDialogFragment.newListInstance(
                    getActivity(),
                    wrngAndQuestion,
                    t,
                    new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {
                        @Override
                        public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle bundle, boolean sim) {
                            if(sim)
                                processAlertsInBackground(wrngAndQuestion,
                                        ResponseStatus.PROCESSED_CONFIRM, false, false);
                            else
                                processAlertsInBackground(wrngAndQuestion,
                                        ResponseStatus.PROCESSED_ABORT, true, false);

                        }
                    }));
            this.wrngInfoDialog.show(getFragmentManager(), "wrng_info_dialog");


        }

        // ---------------------- Custom Alert of Dialog
        if(happytime != null && !happytime.isEmpty()){
            if (this.alertListener != null)
                this.alertListener.onAlert("O Atlas Gestão deve ser consultado, pois uma ação do vendedor é necessária.");

            // The custom block is not an else of the warning block, so one response can open both
            // dialogs. Only the first custom message's id selects the dialog. Ids other than
            // 10004, 10008 and 10025 show nothing and leave the stored alerts as set above (the
            // warning list, or empty).
            simpCode = ((Message)happytime.get(0)).getId();
            switch(simpCode){
                case 10004: // Local de Retirada
                    setAlerts(new ArrayList<>(happytime));
                    // Uses the entrega_upper and retirada_upper strings as button texts.
                    // onResultReceived stores the boolean answer under TIPOTROCA.
                    this.questionDialog = AlertDialogFragment.newQuestionInstanceWithTexts(AlertDialogFragment.AlertType.QUESTION,
                            ((Message) happytime.get(0)),
                            getActivity().getString(R.string.entrega_upper),getActivity().getString(R.string.retirada_upper),
                            this.getResultReceiver());
                    this.questionDialog.show(getFragmentManager(), "question_dialog_10004");
                    break;
                case 10008: // Aplicação de política
                    getActivity().logInfo("Questionando usuário sobre aplicação de política");
                    setAlerts(new ArrayList<>(happytime));
                    // Uses the sim/nao strings as button texts. onResultReceived stores the answer
                    // under SIM.
                    this.questionDialog = AlertDialogFragment.newQuestionInstanceWithTexts(AlertDialogFragment.AlertType.QUESTION,
                            ((Message)happytime.get(0)),
                            getActivity().getString(R.string.sim),getActivity().getString(R.string.nao),
                            this.getResultReceiver());
                    this.questionDialog.show(getFragmentManager(), "question_dialog_10008");
                    break;
                case 10025: // Motivo da Troca

                    getActivity().logInfo("Exibindo diálogo de seleção de motivo de troca");
                    setAlerts(new ArrayList<>(happytime));
                    // The answer goes to onResultReceived, which hands code 10025 to the base
                    // class.
                    this.itemReasonDialog = MotivoTrocaDialog.newInstance(
                            ((Message)happytime.get(0)),
                            this.getResultReceiver()
                    );
                    this.itemReasonDialog.show(getFragmentManager(), "question_dialog_10025");
                    break;
            }

        }
    }

  /**
   * Needs at least one stored alert. With an empty list, get(0) throws IndexOutOfBoundsException.
   * Only the first alert's id and extras are used.
   */
  @Override
  public void onResultReceived(final ResultReceiverIon resultReceiver, final int resultCode, final Bundle resultData,
                               final boolean sim) {
      // Guarda a resposta do usuário no alerta antes de processá-lo
    final int simpcode = ((Message)getAlerts().get(0)).getId();
    switch(simpcode){
        // The answer is written into the alert's response extras before processing, so it travels
        // with the processed alert. The options menu is then invalidated so the activity rebuilds
        // it.
        case 10004: // Local de Retirada
            ((Message) getAlerts().get(0)).getResponse().getExtras().putBoolean(
                    "TIPOTROCA",
                    sim);
            getActivity().invalidateOptionsMenu();
            break;
        case 10008:
    ((Message) getAlerts().get(0)).getResponse().getExtras().putBoolean("SIM", sim);
    break;
            case 10025: // Motivo da troca
            // Returns right after the base class call, so this method does not call
            // processAlertsInBackground for 10025.
            super.onResultReceived(resultReceiver, resultCode, resultData, sim);
            return;
    }
    // Reached for 10004, 10008 and any other id. The status is always PROCESSED_CONFIRM, even when
    // sim is false, so a "no" answer is carried only by the extras flag.
    processAlertsInBackground(
            getAlerts(),
            ResponseStatus.PROCESSED_CONFIRM,
            false, false);
}

  @Override
  public void onRestoreInstanceState(final Bundle savedInstanceState) {
    // The base class restores its state first, which is what fills getAlerts() before the adapter
    // is built.
    super.onRestoreInstanceState(savedInstanceState);

    // Only a restored error dialog gets its adapter rebuilt over the restored alerts. The other
    // dialogs are reconnected in the constructor.
    if(hasSavedList(savedInstanceState)) {
      if(erroDialog != null) {
        final AlertaDialogAdapter adapter = new AlertaDialogAdapter(getActivity(), this.getAlerts());
        erroDialog.setAdapter(adapter);
      }
    }

  }

}
