/*
 * Lets the user choose how discounts are reprocessed for the current order: automatically, with a
 * promotion picked from a list, or by removal. The radio group listener keeps the mode field in
 * step with the checked button. It also shows the promotion list or the info tip, and shows the
 * positive button only in automatic mode. Results go into the response extras map of the
 * controller Message: "opcao" always, plus "item" when a promotion row is tapped. The controller
 * lives in a field set by newInstance, not in the arguments bundle.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.consulta.PromocaoAdapter;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.ionvendas.view.row.ProcessarDescontoPromocaoRowView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

public class ProcessarDescontosDialog extends PedidoDialogBase implements RadioGroup.OnCheckedChangeListener {

    RadioGroup radioGroup;

    RadioButton radioAutomatico;

    RadioButton radioListaPromocoes;

    RadioButton radioRemover;

    LinearLayout containerPromocoes;

    ViewGroupDynamic promocoesList;

    NotificationView_ infoNotification;

    ArrayList<Promocao> promocoes;

    /**
     * The Message whose response extras map receives the chosen mode and promotion.
     */
    Message controller;

    PromocaoAdapter adapter;

    /**
     * The current choice. onCreate starts it at AUTOMATICO, and onCheckedChanged replaces it.
     */
    PedidoManagerBase.ModoAtualizacao modo;

    public static ProcessarDescontosDialog newInstance(Message controller,
                                                       ResultReceiverIon resultReceiver,
                                                       ArrayList<Promocao> promocoes) {

        ProcessarDescontosDialog frag = new ProcessarDescontosDialog();
        frag.setCancelable(false);
        frag.setArguments(new Bundle());
        // The promotions list is read back in onCreate under "promocoes", so both keys must stay
        // in step.
        frag.getArguments().putParcelable("result_receiver_key", resultReceiver);
        frag.getArguments().putSerializable("promocoes", promocoes);
        frag.setController(controller);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "PedidoProcessarDescontosDialogFragment";

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_processar_descontos,
                getString(R.string.processar_descontos),
                null,
                getString(R.string.continuar),
                getString(R.string.cancelar),
                ThemeHelper.isDarkTheme());

        radioGroup = (RadioGroup) dialogWrapper.findContentView(R.id.radioGroupModo);
        radioAutomatico = (RadioButton) radioGroup.findViewById(R.id.radioButtonAutomatico);
        radioListaPromocoes = (RadioButton) radioGroup.findViewById(R.id.radioButtonListaPromocoes);
        radioRemover = (RadioButton) radioGroup.findViewById(R.id.radioButtonRemover);
        containerPromocoes = (LinearLayout) dialogWrapper.findContentView(R.id.containerPromocoes);
        promocoesList = (ViewGroupDynamic) dialogWrapper.findContentView(R.id.viewGroupDynamic);
        infoNotification = (NotificationView_) dialogWrapper.findContentView(R.id.tipInformacoes);

        // Starts hidden to match the AUTOMATICO default that is set further down.
        containerPromocoes.setVisibility(View.GONE);
        // The listener is registered before any user interaction, so every later change of radio
        // button updates the mode and the visibility together.
        radioGroup.setOnCheckedChangeListener(this);


        setPedido(PrintServiceProvider.getInstance().getPedido());
        promocoes = (ArrayList<Promocao>) getArguments().getSerializable("promocoes");

        // Default mode, in effect until the user checks a radio button.
        modo = PedidoManagerBase.ModoAtualizacao.AUTOMATICO;

        fillPromocoes();
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Stores the mode under "opcao" before the base positive handling runs. Because the
        // positive button is visible only in automatic mode, this path normally records
        // AUTOMATICO.
        getController().getResponse().getExtras().getMap().put("opcao", modo);

        return super.keepOpenOnPositive();
    }

    public Message getController() {
        return controller;
    }

    void fillPromocoes() {
        // The list is not built while the fragment is detached.
        if (getActivity() != null) {
            adapter = new PromocaoAdapter(getActivity(), promocoes);

            adapter.setCallback(new ProcessarDescontoPromocaoRowView.OnPromocaoCallback() {
                @Override
                public void onSelect(Promocao item) {

                    // Choosing a row records the promotion and the current mode, then closes the
                    // dialog without the positive path.
                    getController().getResponse().getExtras().getMap().put("opcao", modo);
                    getController().getResponse().getExtras().getMap().put("item", item);

                    dismissQuietly();
                }
            });

            promocoesList.setAdapter(adapter);
        }
    }

    public void setController(Message controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // If no button is checked, the mode keeps its previous value.
        if (radioAutomatico.isChecked())
            modo = PedidoManagerBase.ModoAtualizacao.AUTOMATICO;
        else if (radioListaPromocoes.isChecked())
            modo = PedidoManagerBase.ModoAtualizacao.SELECIONADA;
        else if (radioRemover.isChecked())
            modo = PedidoManagerBase.ModoAtualizacao.REMOVER;

        // For example, checking Remover sets REMOVER: the promotion list appears, and the tip and
        // the positive button (-1 is DialogInterface.BUTTON_POSITIVE) are hidden. The user then
        // finishes by tapping a row or cancelling.
        containerPromocoes.setVisibility(modo == PedidoManagerBase.ModoAtualizacao.AUTOMATICO ? View.GONE : View.VISIBLE);
        infoNotification.setVisibility(modo == PedidoManagerBase.ModoAtualizacao.AUTOMATICO ? View.VISIBLE : View.GONE);
        dialogWrapper.getDialog().getButton(-1).setVisibility(modo == PedidoManagerBase.ModoAtualizacao.AUTOMATICO ? View.VISIBLE : View.GONE);
    }
}
