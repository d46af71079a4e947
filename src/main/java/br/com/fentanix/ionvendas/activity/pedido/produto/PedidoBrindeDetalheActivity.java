/*
 * Hosts the detail screen for one Brinde. onCreate restores the shared PrimaryServiceProvider
 * state when needed, shows a snackbar with the item's name and puts the detail fragment into the
 * content area once. The back key and the toolbar home button both go through confirmCancel. It
 * either closes the fragment at once or, when SyncServiceProvider reports not cancelled, opens a
 * yes/no dialog whose answer comes back through onResultReceived. brinde must be set before
 * onCreate runs, which the subclass does from the intent.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.constants.CrudOperation;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.pedidobrinde.detalhe.PedidoBrindeDetalheFragment;
import br.com.fentanix.ionvendas.pedidobrinde.detalhe.PedidoBrindeDetalheViewPagerFragment;
import br.com.fentanix.ionvendas.service.PrimaryServiceProvider;
import br.com.fentanix.ionvendas.service.SyncServiceProvider;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

@SuppressLint("Registered")
public class PedidoBrindeDetalheActivity
    extends BaseActivity
    implements ResultReceiverIon.ResultCallback
{

    Brinde brinde;
    private PedidoBrindeDetalheFragment detalheFragment;

    private ErrorDialog confirmDialog;

    private void confirmCancel()
    {
        // The dialog carries a ResultReceiverIon whose arguments hold the tag "cancel"; the answer
        // arrives later in onResultReceived, not here.
        if (SyncServiceProvider.getInstance().isNotCancelled())
        {
            Bundle arguments = new Bundle();
            arguments.putSerializable("crud_operation", CrudOperation.None);
            arguments.putString("tag", "cancel");

            ResultReceiverIon resultReceiver = new ResultReceiverIon(arguments, this);

            confirmDialog = ErrorDialog.newInstance(getString(R.string.manipulacao_andamento),
                                                    SessionManager.getInstance().getCurrentUser().getUserFirstName() + ", você deseja cancelar a manipulação do brinde?",
                                                    getString(R.string.sim),
                                                    getString(R.string.nao),
                                                    R.drawable.ic_question_boy,
                                                    resultReceiver);
            confirmDialog.show(getSupportFragmentManager(), "cancel");
        }
        else
        {
            detalheFragment.close();
        }
    }

    @Override
    public void onBackPressed()
    {
        confirmCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only on recreation, and only when the provider has no status, so a provider that still
        // holds state is not overwritten by the saved bundle.
        if (savedInstanceState != null && PrimaryServiceProvider.getInstance().getStatus() == null)
            PrimaryServiceProvider.getInstance().restoreState(savedInstanceState);

        setToolbarElevation(0.0F);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // brinde must be non-null here; its name is upper-cased for the snackbar, so "caneta"
            // shows as "CANETA".
            showSuccessSnackbar(brinde.getNome().toUpperCase());
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_content_clear);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of adding a second copy; either way detalheFragment ends up set, which
        // confirmCancel and onResultReceived rely on.
        detalheFragment = (PedidoBrindeDetalheFragment) fragmentManager.findFragmentByTag("TAG_PEDIDO_BRINDE_DETALHE");

        if (detalheFragment == null)
        {
            PedidoBrindeDetalheViewPagerFragment.Builder builder = PedidoBrindeDetalheViewPagerFragment.builder();
            builder.brinde(brinde);

            detalheFragment = builder.build();
            addFragmentIfAbsent(android.R.id.content,
                                detalheFragment,
                                "TAG_PEDIDO_BRINDE_DETALHE");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                logInfo("Clicou no botão HOME da Actionbar");
                confirmCancel();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getDarkThemeRes()
    {
        return R.style.AppTheme_Dark_Produtos;
    }

    @Override
    public String getScreenName()
    {
        return "PedidoBrindeDetalheActivity";
    }

    @Override
    public void onResultReceived(ResultReceiverIon receiver, int resultCode, Bundle note, boolean finished)
    {
        // Only a finished result with a note closes the fragment, and only when the note's tag is
        // "cancel", the tag that confirmCancel puts in the receiver's arguments.
        if (finished && note != null)
        {
            String tag = note.getString("tag");

            if (tag.equals("cancel"))
                detalheFragment.close();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Pairs with the restoreState call in onCreate, saving the provider's state into the same
        // bundle.
        PrimaryServiceProvider.getInstance().saveState(outState);
    }

    @Override
    protected int getThemeRes()
    {
        return R.style.AppTheme_Produtos;
    }
}
