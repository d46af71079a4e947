/*
 * Displays one validation result: its date, its time as hours and minutes, a preview of its data,
 * and a status label and icon colored by the result. bindItem needs a non-null critica with a
 * non-null date and result. The view fields are assigned by CriticaRowView_ after inflation.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.Locale;

import org.joda.time.LocalDateTime;

public class CriticaRowView extends RowView<Critica> {

    TextViewIon textViewData;

    TextViewIon textViewHora;

    TextViewIon textPrevia;

    TextViewIon textViewStatus;

    ImageView imageStatus;

    public CriticaRowView(Context context) {
        super(context);
    }

    public CriticaRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CriticaRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindItem(Critica critica, int position) {
        super.bind(critica, position);

        textViewData.setValue(critica.getCriticaDate());

        // Converts the date into a Joda LocalDateTime and copies only the hour and minute into an
        // android Time, so "%H:%M" renders, for example, "09:05".
        LocalDateTime dateTime = LocalDateTime.fromDateFields(critica.getCriticaDate());
        Time time = new Time();
        time.hour = dateTime.getHourOfDay();
        time.minute = dateTime.getMinuteOfHour();

        textViewHora.setText(time.format("%H:%M"));

        textPrevia.setText(critica.getCriticaData());

        // The value -1 is an opaque white ARGB value. It stays in place only if the result matches
        // none of the three cases, and then the label and icon keep their earlier text and image.
        int color = -1;

        // Switching on a null result throws a NullPointerException, which is standard Java enum
        // switch behavior.
        switch (critica.getCriticaResult()) {
            case SUCESS:
                color = ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen);
                imageStatus.setImageResource(R.drawable.ic_tick_done);
                textViewStatus.setText(R.string.sucesso_upper);
                break;

            case WARNING:
                color = ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange);
                imageStatus.setImageResource(R.drawable.ic_tick_warning);
                // The warning and error labels are upper-cased with the device's default locale,
                // while the success label uses its own upper-case string resource.
                textViewStatus.setText(getContext().getString(R.string.alerta).toUpperCase(Locale.getDefault()));
                break;

            case ERROR:
                color = ThemeHelper.getThemeColor(getContext(), R.attr.colorRed);
                imageStatus.setImageResource(R.drawable.ic_tick_error);
                textViewStatus.setText(getContext().getString(R.string.erro).toUpperCase(Locale.getDefault()));
                break;
        }

        textViewStatus.setTextColor(color);
        imageStatus.setColorFilter(color);
    }
}
