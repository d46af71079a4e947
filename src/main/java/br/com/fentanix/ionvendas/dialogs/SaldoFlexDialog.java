/*
 * Shows the virtual current-account balances produced for an order, one row per PedidoSaldoFlex,
 * with a detail page listing the discount bands of a tapped row. onCreate reads the balance list
 * and a saving flag from the alert's extras, flags any negative balance, and wires the master list
 * so that a row click calls showFlexDetail with that row, which slides the detail page in. The
 * neutral button calls showFlexDetail(null) to slide back. The button fields are assigned only in
 * the show listener, and when saving, keepOpenOnNegative writes continuar_pedido=true into the
 * alert's response extras.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFlex;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFlexItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;
import java.util.List;

public class SaldoFlexDialog extends PedidoDialogBase {
    private ViewGroupDynamic listViewDetail;
    private Button voltarButton;
    private Button salvarButton;
    private Button continuarButton;
    private View masterView;
    private TextView textMessageDetail;
    private View detailView;
    private Message alert;
    /**
     * Read from the alert extras; decides whether the continue button can appear and whether
     * keepOpenOnNegative writes the continue flag.
     */
    private boolean saving;
    /**
     * Set in onCreate when any balance is below zero; it shows the warning banner and keeps the
     * continue button hidden even when saving.
     */
    private boolean hasNegativeSaldo = false;

    /**
     * Sets the given view GONE only when its slide-out ends, so the outgoing page stays visible
     * while it animates and stops taking space afterwards.
     */
    private Animation.AnimationListener hideOnAnimationEnd(View view) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        };
    }

    /**
     * A non-null balance fills the detail list with its bands and slides detail in from the right
     * while master slides out to the left; null slides master back from the left and detail out to
     * the right. Both directions use 250 ms animations and rely on the button fields set by the
     * show listener.
     */
    @SuppressLint("SetTextI18n")
    private void showFlexDetail(PedidoSaldoFlex saldoFlex) {
        if (saldoFlex != null) {
            textMessageDetail.setText("Faixas para " + saldoFlex.getDescricao());
            SaldoFlexItemAdapter itemAdapter = new SaldoFlexItemAdapter(getContext(), saldoFlex);
            listViewDetail.setAdapter(itemAdapter);

            voltarButton.setVisibility(View.VISIBLE);
            salvarButton.setVisibility(View.GONE);
            continuarButton.setVisibility(View.GONE);

            Animation slide_in = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_right_to_center);
            slide_in.setDuration(250);
            Animation slide_out = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_center_to_left);
            slide_out.setDuration(250);
            // The detail view must be VISIBLE before its slide-in starts, since onCreate leaves it
            // GONE.
            detailView.setVisibility(View.VISIBLE);
            detailView.startAnimation(slide_in);
            slide_out.setAnimationListener(hideOnAnimationEnd(masterView));
            masterView.startAnimation(slide_out);
        } else {
            voltarButton.setVisibility(View.GONE);
            salvarButton.setVisibility(View.VISIBLE);
            // Back on the master page the buttons return to their first state, with continue shown
            // only for saving without negative balances, as in the show listener.
            continuarButton.setVisibility((saving && !hasNegativeSaldo) ? View.VISIBLE : View.GONE);

            Animation slideIn = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_left_to_center);
            slideIn.setDuration(250);
            Animation slideOut = AnimationUtils.loadAnimation(getActivity(),R.anim.slide_center_to_right);
            slideOut.setDuration(250);
            masterView.startAnimation(slideIn);
            masterView.setVisibility(View.VISIBLE);
            slideOut.setAnimationListener(hideOnAnimationEnd(detailView));
            detailView.startAnimation(slideOut);
        }
    }

    /**
     * Not cancelable; the alert and receiver go into the arguments under the keys read back in onCreate.
     */
    public static SaldoFlexDialog newInstance(Message alert, final ResultReceiverIon result) {
        SaldoFlexDialog fragment = new SaldoFlexDialog();
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alert", alert);
        bundle.putParcelable("result_receiver_key", result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each guard returns without building dialogWrapper: no activity or arguments, no alert or
        // extras, or a null or empty balance list.
        if (getActivity() == null || getArguments() == null) return;
        alert = (Message) getArguments().get("alert");
        if (alert == null || alert.getExtras() == null) return;
        ArrayList<PedidoSaldoFlex> saldoFlexList = (ArrayList<PedidoSaldoFlex>) alert.getExtras().get("saldos");
        // The saving flag is read before the empty-list check, so it is set even when the method
        // returns early there.
        saving = (boolean) alert.getExtras().get("saving");
        if (saldoFlexList == null || saldoFlexList.isEmpty()) return;

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_saldo_faixas_valor, R.string.conta_corrente_virtual, -1, R.string.ok, -1, ThemeHelper.isDarkTheme());

        listViewDetail = (ViewGroupDynamic) findView(R.id.listViewDetail);
        textMessageDetail = (TextView) findView(R.id.textMessageDetail);

        // Stops at the first negative balance: for balances 10, -5 and 3 the flag is set on the
        // second and the third is never read.
        for (PedidoSaldoFlex saldo : saldoFlexList) {
            if (saldo.getSaldo() < 0) {
                hasNegativeSaldo = true;
                break;
            }
        }
        View notificationSaldoNegativo = findView(R.id.notificationSaldoNegastivo);
        notificationSaldoNegativo.setVisibility((hasNegativeSaldo) ? View.VISIBLE : View.GONE);

        TextView textMessage = (TextView) findView(R.id.textMessage);
        textMessage.setText(R.string.info_saldo_virtual_gerado);

        // The three button fields are assigned only inside this show listener, so code using them,
        // such as showFlexDetail, works only after the dialog has appeared.
        dialogWrapper.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                salvarButton = dialogWrapper.getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
                continuarButton = dialogWrapper.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE);

                continuarButton.setText(R.string.continuar_pedido);
                // With saving true and no negative balance the negative button becomes "continue"
                // and the positive one is relabelled "save"; otherwise the negative button is
                // hidden and the positive one keeps its label.
                continuarButton.setVisibility((saving && !hasNegativeSaldo) ? View.VISIBLE : View.GONE);
                if (continuarButton.getVisibility() == View.VISIBLE) {
                    salvarButton.setText(R.string.salvar_pedido);
                }

                // The neutral button acts as back; it starts hidden and appears only while the
                // detail page is shown.
                voltarButton = dialogWrapper.getDialog().getButton(DialogInterface.BUTTON_NEUTRAL);
                voltarButton.setText(R.string.voltar_anterior);
                voltarButton.setVisibility(View.GONE);
                voltarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFlexDetail(null);
                    }
                });
            }
        });

        masterView = findView(R.id.masterView);
        detailView = findView(R.id.detailView);
        // The detail page starts hidden so that only the master list shows at first.
        detailView.setVisibility(View.GONE);

        ClickableListAdapter<PedidoSaldoFlex> itemsAdapter = new SaldoFlexAdapter(getActivity(), saldoFlexList);
        itemsAdapter.setListener(new ClickableListAdapter.ItemClickListener<PedidoSaldoFlex>() {
            @Override
            public void onItemClick(View view, PedidoSaldoFlex item, int position) {
                showFlexDetail(item);
            }
        });
        ((ViewGroupDynamic)findView(R.id.listView)).setAdapter(itemsAdapter);
    }

    /**
     * When saving, replaces the response extras with a new Extras holding continuar_pedido=true
     * and returns false; otherwise returns true and leaves the response untouched.
     */
    @Override
    public boolean keepOpenOnNegative() {
        if (saving) {
            alert.getResponse().setExtras(new Extras());
            alert.getResponse().getExtras().putBoolean("continuar_pedido", true);
            return false;
        }
        return true;
    }

    @Override
    public boolean keepOpenOnPositive() {
        return super.keepOpenOnPositive();
    }

    /**
     * Lists the discount bands (getFaixasCC) of one balance, keeping the balance to compute each
     * band's generated amount from its table price.
     */
    class SaldoFlexItemAdapter extends ClickableListAdapter<PedidoSaldoFlexItem> {
        private PedidoSaldoFlex saldoFlex;

        SaldoFlexItemAdapter(Context context, PedidoSaldoFlex saldoFlex) {
            super(context, saldoFlex.getFaixasCC());
            this.saldoFlex = saldoFlex;
        }

        private View bindItemView(View convertView, PedidoSaldoFlexItem item, int position) {
            View itemAtivadoIcon = convertView.findViewById(R.id.itemAtivadoIcon);
            View viewSeparator = convertView.findViewById(R.id.viewSeparator);
            TextViewIon textQtMinima = (TextViewIon) convertView.findViewById(R.id.textQtMinima);
            TextViewIon textQtMaxima = (TextViewIon) convertView.findViewById(R.id.textQtMaxima);
            TextViewIon textPercentual = (TextViewIon) convertView.findViewById(R.id.textPercentual);
            TextViewIon textSaldoGeradoItem = (TextViewIon) convertView.findViewById(R.id.textSaldoGeradoItem);

            textQtMinima.setValue(item.getQuantidadeMinima());
            textQtMaxima.setValue(item.getQuantidadeMaxima());
            // The percentage is the fraction times 100, and the generated amount is the table
            // price times the fraction: with precoTabela 200.0 and percDesc 0.05 the row shows 5.0
            // and 10.0.
            textPercentual.setValue(item.getPercDesc() * 100.0);
            textSaldoGeradoItem.setValue(saldoFlex.getPrecoTabela() * item.getPercDesc());
            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout
            // whether or not the band is active.
            if (item.isAtiva()) {
                itemAtivadoIcon.setVisibility(View.VISIBLE);
            } else {
                itemAtivadoIcon.setVisibility(View.INVISIBLE);
            }
            // Only the last row hides its separator; both branches are set because a recycled row
            // keeps its earlier visibility.
            if (position == getCount() - 1) {
                viewSeparator.setVisibility(View.GONE);
            } else {
                viewSeparator.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @SuppressLint("InflateParams")
        private View createItemView() {
            LayoutInflater li = LayoutInflater.from(getContext());
            return li.inflate(R.layout.row_pedido_saldo_virtual_item, null);
        }

        @Override
        public View createRowView(int position, View convertView, ViewGroup parent, PedidoSaldoFlexItem item) {
            // A row is inflated only when no view is offered for reuse; bindItemView then sets all
            // of its views.
            if (convertView == null) {
                convertView = createItemView();
            }
            bindItemView(convertView, item, position);
            return convertView;
        }
    }

    class SaldoFlexAdapter extends ClickableListAdapter<PedidoSaldoFlex> {
        SaldoFlexAdapter(Context context, List<PedidoSaldoFlex> list) {
            super(context, list);
        }

        /**
         * Returns false, yet bindView attaches its own click listener to each row that forwards to
         * the listener set in onCreate, so row clicks still reach showFlexDetail.
         */
        @Override
        protected boolean isClickable() {
            return false;
        }

        private View bindView(View convertView, final PedidoSaldoFlex item, final int position) {
            TextView textDescricao = (TextView) convertView.findViewById(R.id.textDescricao);
            View viewSeparator = convertView.findViewById(R.id.viewSeparator);
            TextViewIon textQtPositivada = (TextViewIon) convertView.findViewById(R.id.textQtPositivada);
            TextViewIon textSaldoGerado = (TextViewIon) convertView.findViewById(R.id.textSaldoGerado);
            TextViewIon textTotalPromocao = (TextViewIon) convertView.findViewById(R.id.textTotalPromocao);
            TextViewIon textSaldoAceleradorGerado = (TextViewIon) convertView.findViewById(R.id.textSaldoAceleradorGerado);
            TextViewIon textSaldoUtilizado = (TextViewIon) convertView.findViewById(R.id.textSaldoUtilizado);
            TextViewIon textSaldo = (TextViewIon) convertView.findViewById(R.id.textSaldo);

            textDescricao.setText(item.getDescricao());
            textQtPositivada.setValue(item.getQuantidadeAtingida());
            textSaldoGerado.setValue(item.getSaldoGerado());
            textTotalPromocao.setValue(item.getPrecoTabela());
            textSaldoAceleradorGerado.setValue(item.getSaldoAcelerador());
            textSaldoUtilizado.setValue(item.getSaldoUsado());
            textSaldo.setValue(item.getSaldo());

            // Negative balances use the theme's red; the color is reset otherwise because a
            // recycled row would keep red from an earlier negative balance.
            if (item.getSaldo() < 0.0)
                textSaldo.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            else
                textSaldo.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.textPrimaryColor));

            if (position == getCount() - 1) {
                viewSeparator.setVisibility(View.GONE);
            } else {
                viewSeparator.setVisibility(View.VISIBLE);
            }

            // Rebuilt on each bind so the captured item and position match the row's current data;
            // with no listener set the click is ignored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null)
                        getListener().onItemClick(view, item, position);
                }
            });

            return convertView;
        }

        @SuppressLint("InflateParams")
        private View createView() {
            LayoutInflater li = LayoutInflater.from(getContext());
            return li.inflate(R.layout.row_pedido_saldo_virtual, null);
        }

        @Override
        public View createRowView(int position, View convertView, ViewGroup parent, PedidoSaldoFlex item) {
            if (convertView == null) {
                convertView = createView();
            }
            bindView(convertView, item, position);
            return convertView;
        }
    }
}
