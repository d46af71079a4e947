/*
 * Keeps the branch code picked through ConsultaProntaEntregaActivity.FilialSelectedEvent and
 * passes each pick on to subclasses. The fragment is registered on the default EventBus from
 * onCreate to onDestroy. Each event first stores the code in codFilial and then calls
 * onFilialSelected, which does nothing here.
 */
package br.com.fentanix.ionvendas.ui.consulta.filial;

import android.os.Bundle;

import br.com.fentanix.ionvendas.activity.consulta.pronta_entrega.ConsultaProntaEntregaActivity;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFilialFragment extends IonFragment
{
	protected String codFilial;

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public final void onEvent (ConsultaProntaEntregaActivity.FilialSelectedEvent event)
	{
		codFilial = event.filial.getCodFilial();
		onFilialSelected(event.filial);
	}

	protected void onFilialSelected (Filial filial)
	{
	}
}
