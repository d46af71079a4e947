/*
 * Lists the delivery schedule groups for the praça of the current order's client and records the
 * picked group directly on that shared order rather than in the result intent. The order is read
 * from the shared manager on each access, and setupList closes the screen when there is none. On
 * first entry onPostCreate loads the groups; when they are already present, it only refreshes the
 * label and remove button. loadGrupos fetches them using the selected group's date and turno, then
 * binds views and builds the adapter.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.PedidoGrupoAgendamentoEntregaService;
import br.com.fentanix.ionvendas.entity.PedidoGrupoAgendamentoEntrega;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.adapter4.GrupoAgendamentoEntregaAdapter;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;

@SuppressLint("Registered")
public class PedidoSelecionarGrupoAgendamentoEntregaActivity
    extends BaseSearchFilterActivity<PedidoGrupoAgendamentoEntrega,GrupoAgendamentoEntregaAdapter>{

    protected ArrayList<PedidoGrupoAgendamentoEntrega> grupoAgendamentos;

    TextViewIon agendamentoText;

    ButtonIon removeButton;

    /**
     * Read fresh from the order on every call, with no cached copy, so the label and button
     * reflect any change made to the order.
     */
    private PedidoGrupoAgendamentoEntrega getSelectedGrupo(){
       return getController().getPedido().getPedidoGrupoAgendamentoEntrega();
    }

    private PedidoManagerBase getController() {
        return PrintServiceProvider.getInstance();
    }
    @Override
    protected void setupList() {
        super.setupList();
        PedidoManagerBase controller = getController();
        if (controller.getPedido() == null) {
            finish();
        } else {
            setResult(RESULT_CANCELED);
        }
    }
    @Override
    protected GrupoAgendamentoEntregaAdapter createAdapter() {
        if (grupoAgendamentos != null)
            return new GrupoAgendamentoEntregaAdapter(this, grupoAgendamentos);
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A screen that setupList closed for want of an order loads nothing.
        if (grupoAgendamentos == null && !isFinishing()){
            setLoading(true);
            loadGrupos();
        } else if (getController().getPedido() != null) {
            bindViews();
        }
    }

    void loadGrupos(){
        // The service is closed by try-with-resources before any view work, including when the
        // query throws.
        try(PedidoGrupoAgendamentoEntregaService grupoAgendamentoEntregaService = new PedidoGrupoAgendamentoEntregaService()) {
            // The query keys on the client's praça code, where the schedule screen uses the route
            // code.
            final int codigoPraça = getController().getPedido().getCliente().getPraca().getCodpraca();
            final java.util.Date data = getSelectedGrupo() == null ? null : getSelectedGrupo().getData();
            final String turno = getSelectedGrupo() == null ? null : getSelectedGrupo().getTurno();
            grupoAgendamentos = grupoAgendamentoEntregaService.listGruposAgendamento(codigoPraça, data, turno);
        }
        bindViews();
        showGrupoList();
    }

    /**
     * The group is stored on the shared order, and no extra is added to the result intent, which
     * is the activity's own.
     */
    @Override
    public void onItemClick(final View itemView, final PedidoGrupoAgendamentoEntrega selectedItem, final int position) {
        super.onItemClick(itemView, selectedItem, position);
        getController().getPedido().setPedidoGrupoAgendamentoEntrega(selectedItem);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    void showGrupoList() {
        setupAdapter();
        setLoading(false);
    }

    void bindViews(){
        // The label shows the selected group's name and is hidden when none is selected.
        if (getSelectedGrupo() != null) {
            agendamentoText.setText(getSelectedGrupo().getNome());
            agendamentoText.setVisibility(View.VISIBLE);
        }else{
            agendamentoText.setVisibility(View.GONE);
        }
        if (getController().getPedido().getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue()){
            removeButton.setVisibility(View.GONE);
        } else{
            // With the flag off, the button still appears only when a group is selected. Removing
            // sets the order's group to null and returns RESULT_OK.
            removeButton.setVisibility((getSelectedGrupo() == null)?View.GONE:View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getController().getPedido().setPedidoGrupoAgendamentoEntrega(null);
                    setResult(RESULT_OK,getIntent());
                    finish();
                }
            });


        }
    }
    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    public String getScreenName() {
        return "PedidoSelecionarAgendamentoEntregaActivity";
    }
}
