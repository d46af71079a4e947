/*
 * Lets the seller enter competitors' prices for one product and packaging code, then queues them
 * as a quotation. onPostCreate restores or creates the itens list, fills the header views and
 * starts a CotacaoConcorrenteAdapter. The adapter reports load progress through onLoadStarted and
 * onLoadFinished, and reports price edits through onPrecoChanged, which keeps itens up to date.
 * The send menu action asks for confirmation, then sendCotacao builds a CotacaoConcorrentes from
 * the current order, the seller and itens and passes it to RestSchedulerManager. itens is kept
 * across recreation under the key "cotacoes".
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter5.CotacaoConcorrenteAdapter;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.entity.CotacaoConcorrenteItem;
import br.com.fentanix.ionvendas.entity.CotacaoConcorrentes;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.CotacaoConcorrenteRowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import app.query.FilterSet;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.UUID;

import org.joda.time.LocalDateTime;

@SuppressLint("Registered")
public class CotacaoConcorrenteActivity extends BaseActivity implements LoaderListAdapter.LoadListener, CotacaoConcorrenteRowView.CotacaoConcorrenteListener {

    private CotacaoConcorrenteAdapter adapter;

    TextView produtoText;

    TextView codEmbalagemText;

    TextViewIon precoText;

    ListView listView;

    EmptyView emptyView;

    Produto produto;

    String codEmbalagem;

    /**
     * Holds only the competitors that currently have a positive price; this list is both what gets
     * sent and what is saved in the instance state.
     */
    private ArrayList<CotacaoConcorrenteItem> itens;

    @Override
    public void onPrecoChanged(final CotacaoConcorrenteItem item, final double preco) {
        // The item is removed first and added back only when its new price is above zero. Entering
        // 5.0 and then 0 for the same competitor therefore leaves it out of the list, and entering
        // 5.0 twice leaves a single entry.
        if (itens != null) {
            itens.remove(item);
            if (preco > 0 && item != null) {
                itens.add(item);
            }
        }
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Returns true once the quotation has been handed to the scheduler. Any exception while
     * building or queueing it is logged and returns false, and the seller lookup is disposed in
     * either case.
     */
    boolean sendCotacao() {
        final VendedorBll vendedorBll = new VendedorBll();
        try {
            final Vendedor vendedor = vendedorBll.findVendedor(new FilterSet(), 1);

            // The current order supplies the branch, the region, the client and, together with the
            // product, the payment plan code stored in the quotation.
            final Pedido pedido = PrintServiceProvider.getInstance().getPedido();

            final CotacaoConcorrentes cotacao = new CotacaoConcorrentes(
                    UUID.randomUUID().toString(),
                    produto.getCodprod(),
                    produto.getApresentacao().getPrecoVenda(),
                    codEmbalagem,
                    LocalDateTime.now().toDate(),
                    pedido.getFilial().getCodFilial(),
                    PaymentPlanHelper.getProductPlan(pedido, produto).getCodplpag(),
                    pedido.getRegiao().getNumregiao(),
                    pedido.getCliente().getCodcli(),
                    vendedor.getCodvendedor(),
                    itens
            );

            // The quotation is queued under the key "ENVIAR_COTACAO_CONCORRENTE"; whether it was
            // sent is judged only by whether this call threw.
            RestSchedulerManager.getInstance().saveJson("ENVIAR_COTACAO_CONCORRENTE", cotacao);
        } catch (final Exception e) {
            ErrorLogger.logException(e);
            return false;
        } finally {
            vendedorBll.dispose();
        }
        return true;
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_cotacao_concorrente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_enviar) {
            // An empty list means no competitor has a positive price, so a warning is shown in
            // place of the send confirmation.
            if (!itens.isEmpty()) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Enviar cotação?");
                dialog.setMessage("Essa cotação será enviada para sua empresa.");
                dialog.setPositiveButton(R.string.enviar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (sendCotacao()) {
                            Toast.makeText(CotacaoConcorrenteActivity.this, "Cotação enviada com sucesso", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CotacaoConcorrenteActivity.this, "Erro ao enviar cotação", Toast.LENGTH_SHORT).show();
                        }
                        // The screen closes after either outcome, so after a failed send only the
                        // toast reports the error.
                        finish();
                    }
                });
                dialog.setNegativeButton(R.string.cancelar, null);
                dialog.show();
            } else {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.atencao);
                dialog.setMessage("Você precisa informar o preço cobrado por pelo menos um concorrente");
                dialog.setPositiveButton(R.string.ok, null);
                dialog.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Prices entered before recreation are restored from the saved state. The list falls back
        // to an empty one when there is no state or no saved list.
        itens = savedInstanceState != null ? (ArrayList<CotacaoConcorrenteItem>) savedInstanceState.getSerializable("cotacoes") : null;
        if (itens == null) {
            itens = new ArrayList<>();
        }

        // produto and codEmbalagem must already hold values, and the views must already be bound,
        // by the time this runs; the subclass sets all of these during onCreate.
        produtoText.setText(produto.toString());
        codEmbalagemText.setText(codEmbalagem);
        precoText.setValue(produto.getApresentacao().getPrecoVenda());

        // The adapter gets the same itens instance, so the prices it shows and the list this
        // activity sends stay the same list.
        adapter = new CotacaoConcorrenteAdapter(this, getSupportLoaderManager(), 1, produto, itens);
        adapter.setLoadListener(this);
        adapter.setOnCotacaoConcorrenteListener(this);

        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        // The loader starts only after both listeners are attached, so onLoadStarted and
        // onLoadFinished reach this activity.
        adapter.initLoader();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onPostCreate reads back.
        outState.putSerializable("cotacoes", itens);
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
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
    public String getScreenName() {
        return "CotacaoConcorrenteActivity";
    }

}
