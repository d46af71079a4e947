/*
 * Shows the detail chart for a single seller goal in a full-screen activity. The fields hold the
 * goal, the chart description, the date range, the branch list and the goal type. The subclass
 * AtividadeLineChartDetailsMetaActivity_ fills them from Intent extras during onCreate.
 * onPostCreate then hands all of them to one LineChartDetailsMetaFragment, which covers the whole
 * content area.
 */
package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.atividades.fragments.metas.LineChartDetailsMetaFragment;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("Registered")
public class AtividadeLineChartDetailsMetaActivity extends BaseActivity {

    VendedorMeta mVendedorMeta;

    /**
     * These defaults survive only when the matching extra is absent: an empty description, and the
     * activity's construction time for both dates. mFiliais and mTypeAtividadeMetas stay null in
     * that case and reach the fragment as null.
     */
    String mChartDescription = "";

    Date mDateStart = new Date();

    Date mDateEnd = new Date();

    ArrayList<Filial> mFiliais;

    VendedorMeta.TypeAtividadeMetas mTypeAtividadeMetas;

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Atividades;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Atividades;
    }

    @Override
    public String getScreenName() {
        return AtividadeLineChartDetailsMetaActivity.class.getSimpleName();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Checking the tag first matters on recreation. The FragmentManager restores the earlier
        // fragment under this tag, and building another would stack a second chart over it.
        Fragment f = getSupportFragmentManager().findFragmentByTag("atividadeLineChartDetailsMetaFragment");
        if (f == null) {
            LineChartDetailsMetaFragment.ArgsBuilder fb = LineChartDetailsMetaFragment.builder();
            fb.dateStart(mDateStart);
            fb.dateEnd(mDateEnd);
            fb.filiais(mFiliais);
            fb.chartDescription(mChartDescription);
            fb.vendedorMeta(mVendedorMeta);
            fb.typeAtividadeMetas(mTypeAtividadeMetas);

            f = fb.build();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Replacing android.R.id.content puts the fragment straight into the window's root
            // content view, so this activity needs no layout resource of its own.
            ft.replace(android.R.id.content, f, "atividadeLineChartDetailsMetaFragment");
            ft.commit();
        }
    }

    // Called by the generated subclass once the extras have been read.
    void checkMeta() {
        // Because this runs right after the extras are read, a missing goal throws
        // IonRuntimeException before onPostCreate can build a fragment with a null goal.
        if (mVendedorMeta == null)
            throw new IonRuntimeException("Uma meta deve ser informada para essa Activity para que ela exiba seus detalhes.");
    }
}
