/*
 * Lists Critica records of one type that match a search text, loaded through CriticaService by the
 * LoaderListAdapter base. Selecting a row opens CriticaDetalhesActivity with a shared-element
 * transition. Type and search text are private and fixed at construction, so a different search
 * needs a new adapter.
 */
package br.com.fentanix.ionvendas.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.CriticaDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.bll.CriticaService;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.CriticaRowView;
import br.com.fentanix.ionvendas.view.row.CriticaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class CriticaAdapter extends LoaderListAdapter<Critica> {
    private Critica.CriticaTipo tipo;
    private String searchText;
    private BaseActivityRoot activity;

    public CriticaAdapter(BaseActivityRoot activity,
                          androidx.loader.app.LoaderManager loaderManager, int loaderId, Critica.CriticaTipo tipo, String searchText) {
        super(activity, loaderManager, loaderId, new ArrayList<Critica>());

        this.searchText = searchText;
        this.tipo = tipo;
        this.activity = activity;
    }

    @Override
    protected List<Critica> loadData() {
        List<Critica> list = new ArrayList<>();

        // An empty or null search text returns an empty list without opening the service, so the
        // screen stays empty until a search text is given.
        if(!TextUtils.isEmpty(searchText)) {
            CriticaService criticaService = new CriticaService();

            // A failed query is logged and leaves the empty list; the service is disposed either
            // way.
            try {
                list = criticaService.listCriticas(tipo, searchText);
            }
            catch (Exception ex) {
                Logger.error("CriticaAsyncTaskLoader", ex.getMessage(), ex.getCause());
            }
            finally {
                criticaService.dispose();
            }
        }

        return list;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Critica critica) {
        CriticaRowView criticaRow;
        if (convertView == null) {
            // Rows come from CriticaRowView_.create instead of build, and recycled views are
            // unwrapped through RowView.cast.
            criticaRow = CriticaRowView_.create(getContext());
        } else {
            criticaRow = (CriticaRowView) RowView.cast(convertView);
        }

        criticaRow.bindItem(critica, position);

        return criticaRow;
    }

    @Override
    public void onRowSelected(View view, Critica value, int position) {
        Intent cameraIntent = CriticaDetalhesActivity_.intentBuilder(activity)
                .setCritica(value)
                .get();

        // The selected row view is paired with the transition name share_critica; the detail
        // screen must give its matching view that name for the animation to connect.
        ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                Pair.create(view, "share_critica"));

        ContextCompat.startActivity(activity, cameraIntent, transitionOptions.toBundle());
    }
}
