/*
 * Shows order suggestions as a list of PedidoSugestao read from the alert's "items" extra, in one
 * of two modes chosen by the first item's isError. In error mode it lists items that must be added
 * before the order can be saved, passes ok as the only button label and posts ResultEvent("ER")
 * from the positive hook. Otherwise it shows recommendations with continue and check-items labels
 * and posts ResultEvent("WN") from the negative hook. Events go through the default EventBus, and
 * both hooks still return the PedidoDialogBase result.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsDialog extends PedidoDialogBase {
    private Message alert;
    private boolean isError;

    /**
     * Carries the short code string posted by the button hooks below.
     */
    public static class ResultEvent {
        public final String message;

        public ResultEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Posted on the default EventBus to filter the order product table by a suggestion type.
     */
    public static class SuggestionTypeEvent {
        public final String suggestionType;

        public SuggestionTypeEvent(String suggestionType) {
            this.suggestionType = suggestionType;
        }
    }

    /**
     * Not cancelable; the alert and receiver go into the arguments for onCreate.
     */
    public static SuggestionsDialog newInstance(Message alert, final ResultReceiverIon result) {
        SuggestionsDialog fragment = new SuggestionsDialog();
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
        // Each guard returns before the dialog is built: missing activity, arguments, alert or
        // extras, or a null or empty item list.
        if (getActivity() == null || getArguments() == null) return;
        alert = (Message) getArguments().get("alert");
        if (alert == null || alert.getExtras() == null) return;
        ArrayList<PedidoSugestao> items = (ArrayList<PedidoSugestao>) alert.getExtras().get("items");
        if (items == null || items.isEmpty()) return;

        // Only the first item decides the mode; the isError flags of later items are not read.
        isError = items.get(0).isError();

        // In error mode the last label is null, so DialogWrapper receives only the ok label; in
        // suggestion mode it gets both the continue and the check-items labels.
        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_pedido_sugestoes, getString(R.string.pedido_sugerido), null, getString(isError ? R.string.ok : R.string.continuar), isError ? null : getString(R.string.conferir_itens), ThemeHelper.isDarkTheme());

        TextView textMessage = (TextView) findView(R.id.textMessage);
        textMessage.setText(isError ? "Você precisa inserir os itens abaixo no pedido para que seja possível salva-lo." : "Abaixo estão algumas recomendações de itens que poderiam estar neste pedido.");

        ClickableListAdapter<PedidoSugestao> itemsAdapter = new SuggestionAdapter(getActivity(), items);
        ((ViewGroupDynamic)findView(R.id.listView)).setAdapter(itemsAdapter);
    }

    /**
     * Posts "WN" only outside error mode, then returns whatever the base class decides.
     */
    @Override
    public boolean keepOpenOnNegative() {
        if (!isError)
            EventBus.getDefault().post(new SuggestionsDialog.ResultEvent("WN"));
        return super.keepOpenOnNegative();
    }

    /**
     * Posts "ER" only in error mode, before returning the base class result.
     */
    @Override
    public boolean keepOpenOnPositive() {
        if (isError)
            EventBus.getDefault().post(new SuggestionsDialog.ResultEvent("ER"));
        return super.keepOpenOnPositive();
    }

    /**
     * Binds one suggestion per row: product text from the item's toString, its packaging code, and
     * quantity and unit price blocks that show only when set.
     */
    class SuggestionAdapter extends ClickableListAdapter<PedidoSugestao> {

        SuggestionAdapter(Context context, List<PedidoSugestao> list) {
            super(context, list);
        }

        private View bindView(View convertView, PedidoSugestao item, int position) {
            TextView textProduto = (TextView) convertView.findViewById(R.id.textProduto);
            TextView textCodEmbalagem = (TextView) convertView.findViewById(R.id.textCodEmbalagem);
            TextViewIon textPrecoSugerido = (TextViewIon) convertView.findViewById(R.id.textPrecoSugerido);
            TextViewIon textQtSugerida = (TextViewIon) convertView.findViewById(R.id.textQtSugerida);
            View contentQtde = convertView.findViewById(R.id.contentQtde);
            View contentPreco = convertView.findViewById(R.id.contentPreco);
            View viewSeparator = convertView.findViewById(R.id.viewSeparator);

            textProduto.setText(item.toString());
            textCodEmbalagem.setText(item.getCodEmbalagem());

            // A null or non-positive quantity hides the whole block: null or 0.0 hides it, while
            // 3.0 shows 3.0.
            if (item.getQuantidade() != null && item.getQuantidade() > 0.0) {
                textQtSugerida.setValue(item.getQuantidade());
                contentQtde.setVisibility(View.VISIBLE);
            } else {
                contentQtde.setVisibility(View.GONE);
            }

            // Unit price follows the same rule, so a suggestion with only a price shows just the
            // price block.
            if (item.getpUnit() != null && item.getpUnit() > 0.0) {
                textPrecoSugerido.setValue(item.getpUnit());
                contentPreco.setVisibility(View.VISIBLE);
            } else {
                contentPreco.setVisibility(View.GONE);
            }

            // The last row hides its separator; both branches are needed because a recycled row
            // keeps its old visibility.
            if (position == getCount() - 1) {
                viewSeparator.setVisibility(View.GONE);
            } else {
                viewSeparator.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @SuppressLint("InflateParams")
        private View createView() {
            LayoutInflater li = LayoutInflater.from(getContext());
            return li.inflate(R.layout.row_pedido_sugestao, null);
        }

        @Override
        public View createRowView(int position, View convertView, ViewGroup parent, PedidoSugestao item) {
            // A new row is inflated only when no view is offered for reuse; bindView then
            // overwrites its contents.
            if (convertView == null) {
                convertView = createView();
            }
            bindView(convertView, item, position);
            return convertView;
        }
    }

}
