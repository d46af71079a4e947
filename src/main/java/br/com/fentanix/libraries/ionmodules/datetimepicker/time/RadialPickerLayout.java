package br.com.fentanix.libraries.ionmodules.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The view of a TimePickerFragment, holding its time picker.
 */
public class RadialPickerLayout extends FrameLayout {

    final TimePicker timePicker;

    RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(is24HourMode);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        addView(timePicker);
    }
}
