/*
 * Shows the restrictions of one Oferta in a list inside a DialogWrapper layout, loading them
 * through OfferRestrictionViewModel. onCreate reads the Oferta from the fragment arguments,
 * obtains the view model and builds both the dialog wrapper and a progress dialog. onCreateDialog
 * then binds an initially empty adapter to the layout's list, subscribes to the view model's
 * restrictions, loading and error data, and asks it to load restrictions for the offer's id. The
 * loading flag drives the progress dialog, new lists replace the adapter's items, and errors open
 * an ErrorDialog.
 */
package br.com.fentanix.ionvendas.dialog3;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaRestricaoAdapter;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.viewmodel.OfferRestrictionViewModel;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

/**
 * Dialog de Listagem de Restrições de uma Oferta
 *
 * Exibe a lista de restrições vinculadas a uma oferta específica.
 */
public class OfertaRestricoesDialog extends BaseDialogFragment
{
    /**
     * Starts empty; its items are replaced each time the view model publishes a non-null list.
     */
    private OfertaRestricaoAdapter adapter;
    /**
     * Scoped to this fragment through ViewModelProvider(this) in onCreate.
     */
    private OfferRestrictionViewModel viewModel;
    private Oferta oferta;
    /**
     * Not cancelable; closed by the loading observer or, if still showing, in onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * Stores the offer as a Serializable argument under "arg_oferta", the key readArguments looks
     * up.
     */
    public static OfertaRestricoesDialog newInstance( Oferta oferta )
    {
        OfertaRestricoesDialog dialog = new OfertaRestricoesDialog( );
        Bundle bundle = new Bundle();
        bundle.putSerializable( "arg_oferta", oferta );
        dialog.setArguments( bundle );
        return dialog;
    }

    private void readArguments()
    {
        // Without the "arg_oferta" argument dismiss() is called and oferta stays null.
        if ( getArguments( ) != null && getArguments( ).containsKey( "arg_oferta" ) )
        {
            this.oferta = (Oferta) getArguments( ).getSerializable( "arg_oferta" );
        }
        else
        {
            dismiss( );
        }
    }

    private void createRestricoesDialog()
    {
        // Builds the inherited dialogWrapper from dialog_oferta_restricoes, whose R.id.listView
        // setupAdapter later binds, passing the restricoes and OK strings and the dark-theme flag.
        dialogWrapper = new DialogWrapper(
                requireActivity( ),
                R.layout.dialog_oferta_restricoes,
                getString( R.string.restricoes ),
                null,
                getString( R.string.ok ),
                null,
                ThemeHelper.isDarkTheme( )
        );
    }

    private void initProgressDialog()
    {
        // Uses the same ThemeHelper flag as the dialog wrapper to pick the dark or light progress
        // style.
        int themeProgress = ThemeHelper.isDarkTheme( ) ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress;
        progressDialog = new ProgressDialog( requireContext( ), themeProgress );
        progressDialog.setCancelable( false );
        progressDialog.setMessage( getString( R.string.carregando ) );
    }

    private void setupAdapter()
    {
        ViewGroupDynamic listView = (ViewGroupDynamic) dialogWrapper.findContentView( R.id.listView );
        // The host returned by requireActivity() must be a BaseActivityRoot, or this cast throws.
        adapter = new OfertaRestricaoAdapter( (BaseActivityRoot) requireActivity( ), new ArrayList<>( ) );
        listView.setAdapter( adapter );
    }

    private void observeViewModel()
    {
        // Null lists are skipped, so the adapter keeps whatever it showed before.
        viewModel.getRestrictions( ).observe( this, restricoes ->
        {
            if ( restricoes != null )
            {
                adapter.replaceItems( restricoes );
            }
        } );

        // A true value shows the progress dialog and a false value dismisses it.
        viewModel.getLoading( ).observe( this, loading ->
        {
            if ( loading )
            {
                progressDialog.show( );
            }
            else
            {
                progressDialog.dismiss( );
            }
        } );

        // Appending "" turns the message into a String; a null message becomes the text "null".
        viewModel.getError( ).observe( this, ex -> ErrorDialog.showMessage( (BaseActivityRoot) requireActivity( ), ex.getMessage( ) + "" ) );
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = super.onCreateDialog( savedInstanceState );

        // This runs after super.onCreateDialog, and it relies on dialogWrapper created in onCreate.
        setupAdapter( );
        observeViewModel( );
        // Requests the restrictions for the offer read in onCreate; results arrive through the
        // observers registered just above.
        viewModel.loadRestrictions( oferta.getId( ) );

        return dialog;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Arguments are read first because onCreateDialog later uses oferta's id.
        readArguments( );
        viewModel = new ViewModelProvider( this ).get( OfferRestrictionViewModel.class );
        createRestricoesDialog( );
        initProgressDialog( );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy( );

        // Dismisses a still-visible progress window so it does not outlive the fragment.
        if ( progressDialog != null && progressDialog.isShowing() )
        {
            progressDialog.dismiss();
        }
    }
}
