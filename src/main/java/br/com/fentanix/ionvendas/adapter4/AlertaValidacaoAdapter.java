/*
 * Shows each policy validation entry as a warning row whose text is the entry's title in bold plus
 * a tap prompt. Tapping a row opens a dialog with that entry's full HTML validation message.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivoValidacao;
import br.com.fentanix.ionvendas.view.row.AlertaRowView;
import br.com.fentanix.ionvendas.view.row.AlertaRowView_;

import java.util.List;

public class AlertaValidacaoAdapter extends FilterableListAdapter<PoliticaIncentivoValidacao> {
    public AlertaValidacaoAdapter(BaseActivityRoot activity, List<PoliticaIncentivoValidacao> data) {
        super(activity, data);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, final PoliticaIncentivoValidacao item) {
        AlertaRowView view;
        // A recycled row is reused only if it is an AlertaRowView, because the cast fails for any
        // other view type.
        if (convertView == null) {
            view = AlertaRowView_.build(getContext());
        } else {
            view = (AlertaRowView) convertView;
        }

        // A fresh Message is built on every bind. Its id is the verification type, and every row
        // is marked WARNING whatever the entry holds.
        Message m = new Message();
        m.setId(item.getTipoVerificacao());
        m.setMessage(String.format("<b>%s: (Toque para exibir todos os produtos)</b>",item.getTitulo()));
        m.setType(MessageType.WARNING);
        view.bind(m, position);

        return view;
    }

    @Override
    public void onRowSelected(View view, PoliticaIncentivoValidacao item, int position) {
        // The base class handles the selection first, then the dialog is shown. The OK button has
        // a null listener, so pressing it just closes the dialog.
        super.onRowSelected(view, item, position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(item.getTitulo() + ": ");
        // Html.fromHtml turns the stored message into styled text, so its markup appears as
        // formatting instead of raw tags.
        builder.setMessage(Html.fromHtml(item.getMsgValidacao()));
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
