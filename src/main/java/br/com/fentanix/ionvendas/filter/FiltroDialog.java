/*
 * Base class for checkbox filter dialogs whose choices persist in SharedPreferences. onCreate
 * builds the DialogWrapper from the subclass's layout and title, then calls setupViews, where
 * subclasses register Entry objects pairing a preference key, a checkbox and a default.
 * onCreateDialog runs after onCreate and sets each checkbox from the preferences. The positive
 * button writes every checkbox state back. Both steps are skipped when getPreferencesName is null
 * or empty. onLoadPreferences and onSavePreferences extend these steps, and an optional Listener
 * is told about each load and save.
 */
package br.com.fentanix.ionvendas.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class FiltroDialog extends BaseDialogFragment {

    /**
     * Subclasses fill this list in setupViews; its order only decides the order of the reads and
     * writes.
     */
    protected final List<Entry> entries = new ArrayList<Entry>();
    private Listener listener;

    public interface Listener {
        void onFilterSaved(DialogFragment dialog);
        void onFilterLoaded(DialogFragment dialog);
    }

    /**
     * defaultValue is used only while the key has never been saved; after that, the stored boolean
     * wins.
     */
    public class Entry {
        private String prefKey;
        private CheckBox checkBox;
        private boolean defaultValue;

        public Entry(String prefKey, CheckBox checkBox, boolean defaultValue) {
            this.prefKey = prefKey;
            this.checkBox = checkBox;
            this.defaultValue = defaultValue;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public String getKey() {
            return prefKey;
        }

        public boolean getDefaultValue() {
            return defaultValue;
        }
    }

    public int getTitleRes() {
        return R.string.configurar_pesquisa;
    }

    public abstract void setupViews(Bundle savedInstanceState);

    public abstract int getLayoutRes();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(getPreferencesName())) {
            SharedPreferences prefs = getActivity().getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);

            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                boolean selected = prefs.getBoolean(entry.getKey(), entry.getDefaultValue());
                entry.getCheckBox().setChecked(selected);
            }

            // This hook runs after every checkbox has been set, so it sees the loaded states.
            onLoadPreferences(prefs);

            if (listener != null) {
                listener.onFilterLoaded(this);
            }
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public <T extends View> T findView(int resId) {
        // Returns null until onCreate has built dialogWrapper, so views can only be looked up from
        // setupViews onward.
        if (dialogWrapper == null) {
            return null;
        }

        return (T) dialogWrapper.findContentView(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(), getLayoutRes(), getString(getTitleRes()), null, getString(R.string.filtrar), getString(R.string.cancelar), ThemeHelper.isDarkTheme());

        setupViews(savedInstanceState);
    }

    protected String getPreferencesName() {
        return null;
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Without an activity or a preferences name, nothing is written and no listener is called,
        // though the inherited positive handling still runs.
        if (getActivity() != null && !TextUtils.isEmpty(getPreferencesName())) {
            SharedPreferences prefs = getActivity().getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                editor.putBoolean(entry.getKey(), entry.getCheckBox().isChecked());
            }

            onSavePreferences(editor);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the listener below already reads the new values.
            editor.apply();

            if (listener != null) {
                listener.onFilterSaved(this);
            }
        }

        return super.keepOpenOnPositive();
    }

    public void onLoadPreferences(SharedPreferences prefs) {

    }

    public void onSavePreferences(SharedPreferences.Editor editor) {

    }

    public BaseActivityRoot getBaseActivity() {
        if (getActivity() != null && getActivity() instanceof BaseActivityRoot) {
            return (BaseActivityRoot) getActivity();
        }

        return null;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public FiltroDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
