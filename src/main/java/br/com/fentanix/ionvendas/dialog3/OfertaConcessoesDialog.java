package br.com.fentanix.ionvendas.dialog3;

import android.app.Dialog;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaConcessaoItemAdapter;
import br.com.fentanix.ionvendas.bll.OfertaBll2;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog de Listagem de Concessões de uma Oferta
 *
 * Exibe os itens concedidos por uma oferta, lidos da base fora da thread principal.
 */
public class OfertaConcessoesDialog extends BaseDialogFragment
{
    private OfertaConcessaoItemAdapter adapter;
    private Oferta oferta;

    public static OfertaConcessoesDialog newInstance( Oferta oferta )
    {
        OfertaConcessoesDialog dialog = new OfertaConcessoesDialog( );
        Bundle bundle = new Bundle();
        bundle.putSerializable( "arg_oferta", oferta );
        dialog.setArguments( bundle );
        return dialog;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if ( getArguments( ) != null && getArguments( ).containsKey( "arg_oferta" ) )
            oferta = (Oferta) getArguments( ).getSerializable( "arg_oferta" );
        else
            dismiss( );
        dialogWrapper = new DialogWrapper(
                requireActivity( ),
                R.layout.dialog_oferta_concessoes,
                getString( R.string.concessoes ),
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
        adapter = new OfertaConcessaoItemAdapter( (BaseActivityRoot) requireActivity( ), new ArrayList<>( ) );
        listView.setAdapter( adapter );
        loadConcessoes( );

        return dialog;
    }

    private void loadConcessoes()
    {
        final String ofertaId = oferta.getId( );
        new Thread( () ->
        {
            try ( OfertaBll2 oBll = new OfertaBll2( ) )
            {
                FilterSet oFs = new FilterSet( );
                oFs.addFilter( OfertaFilter.OFERTA_ID( ofertaId ) );
                final List<OfertaConcessaoItem> itens = oBll.findConcessoesItem( oFs );

                // The dialog may be gone when the query ends.
                if ( getActivity( ) != null )
                    getActivity( ).runOnUiThread( () -> adapter.replaceItems( itens ) );
            }
            catch ( Exception ex )
            {
                ErrorLogger.logException( ex );
            }
        } ).start( );
    }
}
