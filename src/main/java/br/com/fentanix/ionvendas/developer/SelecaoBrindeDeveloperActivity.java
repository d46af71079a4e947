package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.developer.lookup.BrindeLookupAdapter;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;

/**
 * Developer picker for a Brinde. The chosen one is returned to the caller under the extra
 * "brinde".
 */
@SuppressLint("Registered")
public class SelecaoBrindeDeveloperActivity extends BaseSearchActivity<BrindeLookupAdapter> {

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Developer;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Developer;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void onCreateSearchMenu(Menu menu) {
        super.onCreateSearchMenu(menu);
        // This suffix names the preference that stores the search field's initial input type.
        searchView.setSufixoSharedPreferenceInitialInputType("selecao_dev");
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // Each query change resets the adapter's text filter.
        getAdapter().setSearchText(query);
    }

    @Override
    protected BrindeLookupAdapter createAdapter() {
        return new BrindeLookupAdapter(this, getSupportLoaderManager(), 1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Turns loading on before the loader starts. Turning it off again is not done here.
        setLoading(true);

        getAdapter().setListener(new ClickableListAdapter.ItemClickListener<Brinde>() {
            @Override
            public void onItemClick(View view, Brinde item, int position) {
                // Reuses the launching Intent as the result, so the caller's original extras come
                // back too.
                Intent i = getIntent();
                i.putExtra("brinde", item);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        // The listener is set before loading so items are clickable as soon as they appear.
        getAdapter().initLoader();
    }

}
