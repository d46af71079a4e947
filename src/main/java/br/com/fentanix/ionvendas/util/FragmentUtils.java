/*
 * Removes a fragment found by its tag from a FragmentManager in one transaction.
 */
package br.com.fentanix.ionvendas.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.libraries.ionutilities.Logger;

public class FragmentUtils {

    /**
     * Verifica se o fragmento existe no FragmentManager e o remove daqui
     *
     * @param pNomeFragment
     */
    public static void removeFragment(FragmentManager pFragmentManager, String pNomeFragment) {
        // Any failure, such as committing after state was saved, is logged at debug level and not
        // rethrown.
        try {
            FragmentTransaction lFragmentTransaction = pFragmentManager.beginTransaction();
            Fragment lFragment = pFragmentManager.findFragmentByTag(pNomeFragment);
            if (lFragment != null) {
                lFragmentTransaction.remove(lFragment);
            }
            // The transaction is put on the back stack and committed even when no fragment had
            // that tag.
            lFragmentTransaction.addToBackStack(null);
            lFragmentTransaction.commit();
        } catch (Exception e) {
            Logger.debug("FragmentUtils", "Erro ao tentar remover um fragment do FragmentManager. " + pNomeFragment, e);
        }
    }
}
