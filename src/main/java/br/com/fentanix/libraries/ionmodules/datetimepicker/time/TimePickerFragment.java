package br.com.fentanix.libraries.ionmodules.datetimepicker.time;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Time picker dialog (for devices without the platform's material dialog): the chosen hour and
 * minute are given to the listener when confirmed.
 */
public class TimePickerFragment extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;

    /**
     * vibrate is accepted for the callers' signature; the platform picker gives its own feedback.
     */
    public static TimePickerFragment newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode, boolean vibrate) {
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("hourOfDay", hourOfDay);
        args.putInt("minute", minute);
        args.putBoolean("is24HourMode", is24HourMode);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final RadialPickerLayout layout = new RadialPickerLayout(requireContext(), args.getInt("hourOfDay"), args.getInt("minute"), args.getBoolean("is24HourMode"));
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null)
                        listener.onTimeSet(layout, layout.timePicker.getHour(), layout.timePicker.getMinute());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
