package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.adapter.CampanhaGrupoAdapter;
import br.com.fentanix.ionvendas.bll.CampanhaDescontoBll;
import br.com.fentanix.ionvendas.entity.CampanhaGrupoAtivacao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

/**
 * Shows the campaign activation groups with a selection and manages its own adapter; setAdapter
 * from callers is rejected.
 */
public class GrupoCampanhasFilterView extends ViewGroupDynamic {

    CampanhaGrupoAdapter checkerAdapter;
    ArrayList<CampanhaGrupoAtivacao> selected = new ArrayList<>();
    ArrayList<CampanhaGrupoAtivacao> allGroups = new ArrayList<>();

    public CampanhaGrupoAdapter getmGrupoCampanhasCheckerAdapter() {
        return checkerAdapter;
    }

    public ArrayList<CampanhaGrupoAtivacao> getmSelected() {
        return selected;
    }

    public GrupoCampanhasFilterView(Context context) {
        super(context);
    }

    public GrupoCampanhasFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrupoCampanhasFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Loads the groups off the main thread and hands the result to the UI thread.
    public void loadGroups() {
        // Runs the group query on a background thread; any failure is only logged, so the view
        // simply keeps its previous contents.
        new Thread(() -> {
            try {
                // The groups are collected into a local list and published to allGroups on the UI
                // thread, so the UI never reads a list that is still being filled.
                ArrayList<CampanhaGrupoAtivacao> loadedGroups = new ArrayList<>();
                try (CampanhaDescontoBll campanhaBll = new CampanhaDescontoBll()) {
                    loadedGroups.addAll(campanhaBll.listarGruposAtivacao(PrintServiceProvider.getInstance().getPedido()));
                }

                new Handler(Looper.getMainLooper()).post(() -> {
                    allGroups = loadedGroups;
                    // The selection is copied on the UI thread before the loader runs, so the loader gets
                    // a snapshot that later changes to selected do not affect; a null selection becomes
                    // an empty list.
                    ArrayList<CampanhaGrupoAtivacao> tempSelected = new ArrayList<>();
                    if (selected != null) tempSelected.addAll(selected);
                    new GrupoCampanhasFilterLoader(this, tempSelected).run();
                });
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }).start();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Unwraps the Bundle written by onSaveInstanceState; any other state is passed to the
        // superclass unchanged.
        if (state instanceof Bundle) {
            ArrayList<CampanhaGrupoAtivacao> restored = (ArrayList<CampanhaGrupoAtivacao>) ((Bundle)state).getSerializable("list_group_selected");
            if (restored != null) selected = restored;
            super.onRestoreInstanceState(((Bundle)state).getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // The selection is saved under its own key and read back by onRestoreInstanceState.
        bundle.putSerializable("list_group_selected", selected);
        return bundle;

    }

    @Override
    public void setAdapter(ItemListAdapter adapter) {
        throw new RuntimeException("This view can not have any custom adapter because it manages its own adapter.");
    }

    // Lets the loader install the managed adapter, bypassing the override that rejects custom adapters.
    void setManagedAdapter(ItemListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // checkerAdapter is set only once the groups have loaded, so it may still be null here;
        // the loader applies the state to it then.
        if (checkerAdapter != null) checkerAdapter.setItemsEnabled(enabled);
    }

    public void setmSelected(ArrayList<CampanhaGrupoAtivacao> selected) {
        this.selected = selected;
    }
}
