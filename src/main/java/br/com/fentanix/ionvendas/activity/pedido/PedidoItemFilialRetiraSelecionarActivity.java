/*
 * Lets the user pick the pickup branch for the current order item from the session's list of
 * available branches, and returns the choice to the caller. setupList reads the order's
 * configuration to decide whether picking is allowed. createAdapter builds the list from the
 * session's current item, and onItemClick hands the picked entry back through the activity's own
 * intent. When there is no current order, each of these entry points finishes the activity.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchFilterActivity;
import br.com.fentanix.ionvendas.adapter4.PedidoFilialRetiraAdapter;
import br.com.fentanix.ionvendas.entity.FilialRetiraProduto;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;

import java.util.ArrayList;

@SuppressLint("Registered")
public class PedidoItemFilialRetiraSelecionarActivity extends BaseSearchFilterActivity<FilialRetiraProduto, PedidoFilialRetiraAdapter> {

    @Override
    protected void setupList() {
        // Picking is disabled only when the setting equals "EX"; with no order the flag stays as
        // the base class holds it.
        if (PrintServiceProvider.getInstance().getPedido() != null) {
            setFilterEnabled(!PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_PERMITIR_ESCOLHA_FILIAL_RETIRA.getValue().equals("EX"));
        }
        super.setupList();
        if (!isSessionValid()) {
            return;
        }
        if (!isFilterEnabled())
            Toast.makeText(this, Html.fromHtml(getString(R.string.listagem_apenas_visualizacao)), Toast.LENGTH_LONG).show();

        // Default result, so leaving without a tap reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected PedidoFilialRetiraAdapter createAdapter() {
        if (!isSessionValid()) {
            return null;
        }
        // The branch list is copied into a new ArrayList, so the adapter works on its own list
        // rather than the item's.
        return new PedidoFilialRetiraAdapter(this,
                new ArrayList<>(SessionServiceProvider.getInstance().getItemAtual().getFiliaisRetiraDisponiveis()),
                isFilterEnabled());
    }

    @Override
    public void onItemClick(View view, FilialRetiraProduto filialRetiraProduto, int position) {
        super.onItemClick(view, filialRetiraProduto, position);

        // The entry is added to the intent that started this screen under the key
        // RESULT_FILIAL_RETIRA, and that same intent is sent back as the result.
        getIntent().putExtra("RESULT_FILIAL_RETIRA", filialRetiraProduto);

        setResult(RESULT_OK, getIntent());

        finish();
    }

    /**
     * Finishes the activity as a side effect when no order is present, so callers only need to
     * return on false.
     */
    private boolean isSessionValid() {
        if (PrintServiceProvider.getInstance().getPedido() == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return PedidoItemFilialRetiraSelecionarActivity.class.getSimpleName();
    }


}
