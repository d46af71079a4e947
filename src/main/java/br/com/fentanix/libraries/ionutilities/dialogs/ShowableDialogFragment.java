/*
 * Adds the dialog in a transaction committed with commitAllowingStateLoss, so showing after the
 * activity saved its state does not throw, though the addition may be lost on restore.
 */
package br.com.fentanix.libraries.ionutilities.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ShowableDialogFragment extends DialogFragment {

    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
