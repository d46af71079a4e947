/*
 * Lists the delivery schedules for the route of the current order's client and returns the one
 * picked to the caller. The order comes from the shared manager; without it, setupList closes the
 * screen, and otherwise the result stays RESULT_CANCELED until an item or the remove button sets
 * RESULT_OK. loadAgendamentos queries the service with the route code and any previously chosen
 * date and turno, stores the list and hands it to showAgendamentoList. That method fills the route
 * label, configures the remove button and builds the adapter.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.bll.PedidoAgendamentoEntregaService;
import br.com.fentanix.ionvendas.entity.PedidoAgendamentoEntrega;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.adapter4.PedidoAgendamentoEntregaAdapter;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;

@SuppressLint("Registered")
public class PedidoSelecionarAgendamentoEntregaActivity
    extends BaseSearchFilterActivity<PedidoAgendamentoEntrega, PedidoAgendamentoEntregaAdapter>{

    /**
     * Stays null until loaded or restored from saved state. createAdapter returns null while it
     * is, and onPostCreate uses null to decide whether to load.
     */
    protected ArrayList<PedidoAgendamentoEntrega> agendamentos;

    TextViewIon rotaText;

    ButtonIon removeButton;

    /**
     * Resolved once when the activity object is constructed, so a later replacement of the shared
     * instance is not seen here.
     */
    private PedidoManagerBase controller = PrintServiceProvider.getInstance();

    @Override
    protected void setupList() {
        super.setupList();

        if (controller.getPedido() == null) {
            finish();
        } else {
            setResult(RESULT_CANCELED);
        }
    }
    @Override
    protected PedidoAgendamentoEntregaAdapter createAdapter() {
        if (agendamentos != null)
            return new PedidoAgendamentoEntregaAdapter(this, agendamentos);
        return null;
    }

    void loadAgendamentos(){
        final PedidoAgendamentoEntrega selectedItem = controller.getPedido().getAgendamentoEntrega();
        PedidoAgendamentoEntregaService pedidoAgendamentoEntregaService = new PedidoAgendamentoEntregaService();

        // With no schedule chosen yet, date and turno are passed as null; otherwise the chosen
        // schedule's date and turno are passed.
        final java.util.Date data = selectedItem == null ? null : selectedItem.getData();
        final String turno = selectedItem == null ? null : selectedItem.getTurno();
        final int codRota = controller.getPedido().getCliente().getPraca().getCodRota();
        agendamentos = pedidoAgendamentoEntregaService.listAgendamentos(codRota,data, turno);
        pedidoAgendamentoEntregaService.dispose();
        showAgendamentoList();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A list restored from saved state is shown again without reloading after rotation, and a
        // screen that setupList closed for want of an order loads nothing.
        if (agendamentos == null && !isFinishing()){
            setLoading(true);
            loadAgendamentos();
        } else if (!isFinishing()) {
            showAgendamentoList();
        }
    }

    /**
     * The selection goes into the activity's own intent, which then serves as the result data
     * under RESULT_AGENDAMENTO_ENTREGA.
     */
    @Override
    public void onItemClick(final View itemView, final PedidoAgendamentoEntrega selectedItem, int position) {
        super.onItemClick(itemView, selectedItem, position);
        getIntent().putExtra("RESULT_AGENDAMENTO_ENTREGA", selectedItem);
        setResult(RESULT_OK,getIntent());
        finish();
    }

    void showAgendamentoList() {
        // The route's name comes from its first schedule; a route without schedules leaves it unset.
        if (!agendamentos.isEmpty())
            rotaText.setText(agendamentos.get(0).getNome());
        // When the configuration flag is true, the remove button is hidden, so the schedule cannot
        // be cleared from here.
        if (controller.getPedido().getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue()){
            removeButton.setVisibility(View.GONE);
        } else{
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal still answers RESULT_OK with the extra set. It carries a new
                    // schedule whose codRota of -1 is what differs from a picked one.
                    final PedidoAgendamentoEntrega selectedItem = new PedidoAgendamentoEntrega();
                    selectedItem.setCodRota(-1);
                    getIntent().putExtra("RESULT_AGENDAMENTO_ENTREGA",selectedItem);
                    setResult(RESULT_OK,getIntent());
                    finish();
                }
            });
        }
        // The adapter is built only once agendamentos exists, and loading is cleared after it.
        setupAdapter();
        setLoading(false);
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
