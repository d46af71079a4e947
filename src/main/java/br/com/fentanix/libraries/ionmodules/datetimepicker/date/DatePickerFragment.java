package br.com.fentanix.libraries.ionmodules.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Date picker dialog (for devices without the platform's material dialog): the chosen date is
 * given to the listener when confirmed. Months count from 0.
 */
public class DatePickerFragment extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerFragment dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;

    public static DatePickerFragment newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        args.putInt("day", dayOfMonth);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final DatePicker picker = new DatePicker(requireContext());
        picker.init(args.getInt("year"), args.getInt("month"), args.getInt("day"), null);
        return new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null)
                        listener.onDateSet(this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
