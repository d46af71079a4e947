/*
 * Binds ClienteTitulosPendentesFragment to its layout and moves its work between threads.
 * getValidations and showTitulos run their parent versions through UiThreadExecutor, and
 * fetchTitulos runs its parent version as a BackgroundExecutor task. The view setup matches the
 * other pager fragments: onCreate registers this fragment on its own notifier, onCreateView keeps
 * the root, and onViewCreated triggers onViewChanged. onViewChanged finds the list and the empty
 * view and then calls initFragment. As a result, a background query hands its result back to the
 * UI thread, because the parent fetchTitulos calls the overridden showTitulos.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;
import java.util.List;

public final class ClienteTitulosPendentesPagerFragment extends ClienteTitulosPendentesFragment
		implements org.androidannotations.api.view.HasViews,org.androidannotations.api.view.OnViewChangedListener
	{
		/**
		 * Set by onCreateView and cleared by onDestroyView; internalFindViewById searches only
		 * this view.
		 */
		private View rootView;

		/**
		 * Made the active notifier only during onCreate, so this fragment's registration attaches
		 * to it.
		 */
		private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

		public ClienteTitulosPendentesPagerFragment()
			{
				new HashMap<>();
			}

			/**
			 * Registers this fragment with whichever notifier is active, which onCreate arranges
			 * to be lifecycleBinder.
			 */
			private void bindLifecycle(Bundle bundle)
				{
					org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
				}

		public static Builder newBuilder()
			{ return new Builder(); }

		/**
		 * The builder is typed to the parent class, but build always creates this subclass.
		 */
		public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder,ClienteTitulosPendentesFragment>
			{

				public ClienteTitulosPendentesFragment build()
					{
						ClienteTitulosPendentesPagerFragment f=new ClienteTitulosPendentesPagerFragment();
						f.setArguments(args);
						return f;
					}
			}

	/**
	 * The lambda calls super.getValidations, so the parent's checks and adapter setup run on the
	 * UI thread whatever thread calls this.
	 */
	@Override
	public void getValidations()
		{
			// Work is handed to the UiThreadExecutor scheduler with no delay rather than run inline.
			org.androidannotations.api.UiThreadExecutor.runTask("", () -> { super.getValidations(); },0L);
		}

	@Override
	void fetchTitulos()
		{
			// Fetching runs as a BackgroundExecutor task so the query does not run on the caller's thread.
			org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0L,"")
				{
					@Override
					public void execute()
						{
							try
								{
									// The parent catches Exception itself, so this handler sees
									// mainly Errors and failures thrown by dispose in the parent's
									// finally block.
									ClienteTitulosPendentesPagerFragment.super.fetchTitulos();
								}
							catch(Throwable throwable) 
								{
									Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
								}
						}
				});
		}

	@Override
	void showTitulos(List<ClienteTitulo> result)
		{
			// The lambda captures result, and the parent then replaces the adapter items and sets
			// the subtitle on the UI thread.
			org.androidannotations.api.UiThreadExecutor.runTask("", () -> { super.showTitulos(result); },0L);
		}

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
				// The previous active notifier is kept so it can be restored after super.onCreate.
				org.androidannotations.api.view.OnViewChangedNotifier binder=org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleBinder);

					bindLifecycle(savedInstanceState);

					super.onCreate(savedInstanceState);

					org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder); /* Revert to previous active binder */
		}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
		{
			// The layout is inflated only when the parent returns no view.
			this.rootView=super.onCreateView(inflater,container,savedInstanceState);
				if(rootView==null)
					 rootView=inflater.inflate(R.layout.fragment_cliente_detalhes_titulos_pendentes_pager,container,false);
			return rootView;
		}

	@Override
	public void onDestroyView()
		{
			super.onDestroyView();
			// Clearing the root and both bound fields leaves no reference to the destroyed
			// hierarchy, and onViewChanged rebinds them on the next view.
			this.rootView=null;

			listTitulos=null;
			emptyView=null;
		}

		@Override
		public void onViewChanged(org.androidannotations.api.view.HasViews k)
			{
				// Both views are looked up before initFragment, because getValidations sets the
				// adapter and the empty view on them.
				listTitulos=(ListView)k.internalFindViewById(R.id.listView);
				emptyView=(EmptyView)k.internalFindViewById(R.id.emptyView);

				initFragment();
			}

		@Override
		public <T extends View> T internalFindViewById(int id)
			{
				// Returns null before inflation, after onDestroyView and for ids missing from the
				// layout.
				return (rootView==null)?(null):((T)rootView.findViewById(id));
			}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState)
		{
			// rootView is already set here, so the lookups triggered by the notification resolve.
			super.onViewCreated(view,savedInstanceState);
				/* Fire View injection after Views are created */
				lifecycleBinder.notifyViewChanged(this);
		}

}
