/*
 * Lets the user apply or adjust the offer policies of one order item and shows running totals of
 * the applied discount and the offer balance. onCreate reads the item and its policy list from the
 * arguments, binds the totals views, computes the totals once and attaches a PoliticaOfertaAdapter
 * whose rows call back into this dialog. The adapter is filled from that same list in
 * onCreateDialog and onResume. Each row callback updates the policy object, marks it as changed by
 * the user, recomputes the totals and keeps the item's own policy list in step. The positive
 * button posts an event on the default EventBus and then dismisses.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.sales.events.GenericFailure;
import br.com.fentanix.ionvendas.util.SaleValueUtil;
import br.com.fentanix.ionvendas.view.row.OfertaConcessaoGenericoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaConcessaoSaldoRowView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.adapter5.PoliticaOfertaAdapter;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to both balance rows and on/off rows, so every policy change arrives in onSaldoChanged
 * or onAplicacaoChanged.
 */
public class OfertasConcessaoDialog extends BaseDialogFragment implements OfertaConcessaoSaldoRowView.OfertaSaldoListener, OfertaConcessaoGenericoRowView.OfertaConcessaoStatusListener {

    //----------------------------- ATRIBUTOS -----------------------------//

    private PoliticaOfertaAdapter adapter;
    /**
     * The callbacks mutate these same PoliticaOferta objects, and atualizarTotais reads them
     * afterwards to compute the totals.
     */
    private ArrayList<PoliticaOferta> politicasOfertas;
    private PedidoItem pedidoItem;

    /**
     * Chosen once in onCreate from configuration and used to format both balance totals.
     */
    private TextFormatter.FormatType tipoMoeda;

    private ProgressDialog progressDialog;
    private TextViewIon textViewDescAplicado;
    private TextViewIon textViewSaldoDisponivel;
    private TextViewIon textViewSaldoUtilizado;

    //----------------------------- METODOS -----------------------------//

    public static OfertasConcessaoDialog newInstance(PedidoItem item, ArrayList<PoliticaOferta> politicasOfertas) {
        OfertasConcessaoDialog fragment = new OfertasConcessaoDialog();

        Bundle args = new Bundle();
        args.putSerializable("pedidoItem", item);
        args.putSerializable("politicasOfertas", politicasOfertas);
        fragment.setArguments(args);

        return fragment;
    }

    private void atualizarTotais() {
        // The summed fraction is turned into a percentage before rounding, so 0.05 plus 0.025 is
        // shown as 7.5.
        textViewDescAplicado.setValue(SaleValueUtil.roundSaleValue(calcularDescontoAplicado() * 100));

        Double saldoDisponivel = 0d;
        Double saldoUtilizado = 0d;

        // Only balance-type policies with a positive discount count towards either balance total;
        // every other policy is skipped.
        for (PoliticaOferta politicaOferta : politicasOfertas) {
            if (politicaOferta.getTipo().equals(Oferta.TipoOferta.SALDO) && politicaOferta.getPercDesc() > 0) {
                saldoDisponivel += politicaOferta.getSaldoOferta();
                // Used balance is table price times applied discount times quantity: price 10.00,
                // applied 0.05 and quantity 4 give 2.00.
                saldoUtilizado += pedidoItem.getPrecoTabela() * politicaOferta.getPercDescAplicado() * pedidoItem.getQuantidade();
            }
        }

        // The colour flags the sign of the available balance: grey for zero, green for positive
        // and red for negative.
        if (saldoDisponivel == 0) {
            textViewSaldoDisponivel.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        } else if (saldoDisponivel > 0) {
            textViewSaldoDisponivel.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
        } else {
            textViewSaldoDisponivel.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        }

        if (saldoUtilizado == 0) {
            textViewSaldoUtilizado.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        } else {
            textViewSaldoUtilizado.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorAccent));
        }

        textViewSaldoDisponivel.setText(TextFormatter.format(getActivity(), tipoMoeda, saldoDisponivel));
        textViewSaldoUtilizado.setText(TextFormatter.format(getActivity(), tipoMoeda, saldoUtilizado));
    }

    /**
     * Sums the applied discount fraction of every applied policy. When the item is flagged to
     * ignore automatically applied offer discounts, only policies whose concession the user
     * changed are counted. For example, applied policies of 0.03 (automatic) and 0.02 (changed)
     * with the flag set give 0.02.
     */
    private Double calcularDescontoAplicado() {
        Double descontoAplicado = 0d;

        if (politicasOfertas != null) {
            for (PoliticaOferta po : politicasOfertas) {
                if (po.isAplicada()) {
                    if ((!pedidoItem.isIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente())
                            || po.isConcessaoAlterada()) {
                        descontoAplicado += po.getPercDescAplicado();
                    }
                }
            }
        }

        return descontoAplicado;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both fields are set only when onCreate passed its argument checks, so a dialog dismissed
        // early skips the refill.
        if (politicasOfertas != null && adapter != null) {
            adapter.replaceItems(politicasOfertas);
            adapter.notifyDataSetChanged();
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onAplicacaoChanged(PoliticaOferta item, boolean aplicada) {
        item.setAplicada(aplicada);
        // Marking the concession as changed lets this policy count in calcularDescontoAplicado
        // even when the item ignores automatic offer discounts.
        item.setConcessaoAlterada(true);
        atualizarTotais();

        // The item's own policy list mirrors the on/off choice made in the row.
        if (aplicada) {
            pedidoItem.getPoliticasOfertas().add(item);
        } else {
            pedidoItem.getPoliticasOfertas().remove(item);
        }
    }

    @Override
    public void onSaldoChanged(PoliticaOferta item, Double desconto, Double valorConsumido) {
        // A zero discount means the policy is treated as not applied, and further down it is
        // removed from the item.
        item.setAplicada(desconto > 0);
        item.setPercDescAplicado(desconto);
        // The consumed value is stored in the policy's balance field, which atualizarTotais sums
        // as the available balance.
        item.setSaldoOferta(valorConsumido);
        item.setConcessaoAlterada(true);
        atualizarTotais();

        if (item.isAplicada()) {
            // The contains check keeps repeated balance edits from adding the same policy to the
            // item more than once.
            if (!pedidoItem.getPoliticasOfertas().contains(item)) {
                pedidoItem.getPoliticasOfertas().add(item);
            }
        } else {
            pedidoItem.getPoliticasOfertas().remove(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity none of the views or resources below can be built, so the dialog
        // closes at once.
        if (getActivity() == null) {
            dismiss();
            return;
        }

        // Inicializar o dialog
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedidoitem_ofertas_concessoes,
                R.string.ok,
                ThemeHelper.isDarkTheme());

        // The positive button exists only once the dialog is shown, so its click handler is
        // replaced here; a click posts a GenericFailure event and dismisses.
        dialogWrapper.setShowListener(dialog -> {
            Button positive = dialogWrapper.getDialog().getButton(Dialog.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setOnClickListener(view -> {
                    EventBus.getDefault().post(new GenericFailure());
                    dismiss();
                });
            }
        });

        if (getArguments() == null) {
            dismiss();
            return;
        }

        // Capturar os argumentos do dialog
        pedidoItem = (PedidoItem) getArguments().getSerializable("pedidoItem");
        politicasOfertas = (ArrayList<PoliticaOferta>) getArguments().getSerializable("politicasOfertas");

        // Both values are needed by atualizarTotais and by the adapter, so if either is missing
        // the dialog closes before any view is bound.
        if (pedidoItem == null || politicasOfertas == null) {
            dismiss();
            return;
        }

        // Inicializar os atributos
        if (tipoMoeda == null) {
            // A true value selects the custom currency format; otherwise the standard currency
            // format is used.
            boolean casas = UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP);
            tipoMoeda = casas ? TextFormatter.FormatType.CurrencyCustom : TextFormatter.FormatType.Currency;
        }

        textViewDescAplicado = (TextViewIon) dialogWrapper.findContentView(R.id.textViewDescAplicado);
        textViewSaldoDisponivel = (TextViewIon) dialogWrapper.findContentView(R.id.textViewSaldoOfertaDisponivel);
        textViewSaldoUtilizado = (TextViewIon) dialogWrapper.findContentView(R.id.textViewSaldoOfertaUtilizado);
        // Runs only after the arguments and the three totals views are in place, because it reads
        // the list and item and writes to those views.
        atualizarTotais();

        // On Lollipop and newer the themed constructor picks the dark or light progress style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(getActivity(), ThemeHelper.getThemeBoolean(getActivity(), R.attr.darkTheme) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress);
        } else {
            progressDialog = new ProgressDialog(getActivity());
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.carregando));

        // Starts empty and is filled from politicasOfertas in onCreateDialog and onResume.
        adapter = new PoliticaOfertaAdapter((BaseActivityRoot) getActivity(), new ArrayList<>());
        // Rows report their changes back through this dialog's two callbacks and are given the
        // order item.
        adapter.setSaldoListener(this);
        adapter.setGenericoListener(this);
        adapter.setPedidoItem(pedidoItem);

        ListView listView = (ListView) dialogWrapper.findContentView(R.id.listView);
        listView.setAdapter(adapter);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Returns null when the fragment is detached from its activity.
        if (getActivity() != null) {
            return getActivity().getSupportFragmentManager();
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the rows from the current policy objects each time the dialog resumes.
        if (politicasOfertas != null) {
            adapter.replaceItems(politicasOfertas);
        }

        // Closes the progress dialog if it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
