/*
 * Row view that shows one JornadaTrabalho: the date and time of its entry punch, plus the exit
 * time and worked period once an exit punch exists. The view fields are filled by the subclass
 * after inflation, so bind needs them set first.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.ponto_eletronico.JornadaTrabalho;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.joda.time.LocalDateTime;

public class JornadaRowView extends RowView<JornadaTrabalho> {

    TextViewIon dateView;
    TextViewIon entryView;
    TextViewIon exitView;
    TextViewIon durationView;

    public JornadaRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(JornadaTrabalho item, int position) {
        super.bind(item, position);

        dateView.setValue(item.getPontoEntrada().getData());
        entryView.setText(DateUtils2.timeFormat.format(item.getPontoEntrada().getData()));

        // No exit punch yet: exit and duration both show "---" instead of formatting a null date.
        if (item.getPontoSaida() == null) {
            exitView.setText("---");
            durationView.setText("---");
        } else {
            exitView.setText(DateUtils2.timeFormat.format(item.getPontoSaida().getData()));
            // Both Date values become Joda LocalDateTime in the default time zone before
            // DateUtil.formatPeriod measures the entry-to-exit span.
            durationView.setText(DateUtil.formatPeriod(LocalDateTime.fromDateFields(item.getPontoEntrada().getData()), LocalDateTime.fromDateFields(item.getPontoSaida().getData())));

        }
    }
}
