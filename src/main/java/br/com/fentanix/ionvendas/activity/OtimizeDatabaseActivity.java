/*
 * Hosts the database optimization fragment. addOptimizeFragment places one
 * OptimizeDatabaseFragment in fragmentContainer under a fixed tag, reusing an existing one when
 * the fragment manager already holds it. The screen uses the same theme in light and dark mode and
 * ignores back presses.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.fragment.OptimizeDatabaseBaseFragment;
import br.com.fentanix.ionvendas.fragment.OptimizeDatabaseFragment;

@SuppressLint({"Registered","NonConstantResourceId"})
public class OtimizeDatabaseActivity extends BaseActivity {

    // Typed as the base fragment class, so an instance found by tag is accepted as long as it
    // extends that base.
    OptimizeDatabaseBaseFragment optimizeFragment;


    @Override
    public String getScreenName() {
        return "OtimizeDatabaseActivity";
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_CompanyIngress;
    }
    @Override
    protected int getDarkThemeRes() {
        // Dark mode uses the same style as the light theme.
        return R.style.AppTheme_CompanyIngress;
    }
    public void addOptimizeFragment() {
        // Looking up by tag first keeps a fragment that the fragment manager restored after
        // recreation from getting a second copy.
        optimizeFragment = (OptimizeDatabaseBaseFragment) getSupportFragmentManager().findFragmentByTag("mOptimizeDatabaseFragment");
        if (optimizeFragment == null) {
            // Create and add if it doesn't exist.
            optimizeFragment = OptimizeDatabaseFragment.builder().build();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The tag must match the lookup above, or every call would add a fresh fragment.
            ft.replace(R.id.fragmentContainer, optimizeFragment, "mOptimizeDatabaseFragment");
            // commit() is asynchronous, so a lookup made right after this call can still return
            // null until the transaction runs.
            ft.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this screen.
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
