package br.com.fentanix.ionvendas.dialog3;

import android.app.Dialog;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaFaixaAdapter;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.oferta.OfertaFaixa;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog de Listagem de Faixas de uma Oferta
 *
 * Exibe as faixas (quantidades e descontos) de uma oferta, lidas da base fora da thread principal.
 */
public class OfertaFaixasDialog extends BaseDialogFragment
{
    private OfertaFaixaAdapter adapter;
    private String ofertaId;

    public static OfertaFaixasDialog newInstance( String ofertaId )
    {
        OfertaFaixasDialog dialog = new OfertaFaixasDialog( );
        Bundle bundle = new Bundle();
        bundle.putString( "arg_oferta_id", ofertaId );
        dialog.setArguments( bundle );
        return dialog;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        ofertaId = getArguments( ) != null ? getArguments( ).getString( "arg_oferta_id" ) : null;
        dialogWrapper = new DialogWrapper(
                requireActivity( ),
                R.layout.dialog_oferta_faixas,
                getString( R.string.faixas ),
                null,
                getString( R.string.ok ),
                null,
                ThemeHelper.isDarkTheme( )
        );
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        Dialog dialog = super.onCreateDialog( savedInstanceState );

        ViewGroupDynamic listView = (ViewGroupDynamic) dialogWrapper.findContentView( R.id.listView );
        adapter = new OfertaFaixaAdapter( (BaseActivityRoot) requireActivity( ), new ArrayList<>( ) );
        listView.setAdapter( adapter );
        loadFaixas( );

        return dialog;
    }

    private void loadFaixas()
    {
        new Thread( () ->
        {
            try ( OfertaBll oBll = new OfertaBll( ) )
            {
                FilterSet oFs = new FilterSet( );
                oFs.addFilter( OfertaFilter.OFERTA_ID( ofertaId ) );
                final List<OfertaFaixa> faixas = oBll.getFaixas( oFs );

                // The dialog may be gone when the query ends.
                if ( getActivity( ) != null )
                    getActivity( ).runOnUiThread( () -> adapter.replaceItems( faixas ) );
            }
            catch ( Exception ex )
            {
                ErrorLogger.logException( ex );
            }
        } ).start( );
    }
}
