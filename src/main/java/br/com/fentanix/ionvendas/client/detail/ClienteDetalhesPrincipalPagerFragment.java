/*
 * Inflates the main client-details layout when the parent supplies no view, then binds each widget
 * to an inherited field and calls setupListeners. onCreate makes lifecycleBinder the active
 * OnViewChangedNotifier, registers this fragment on it, runs super.onCreate and then restores the
 * previous notifier. onCreateView keeps the root view. onViewCreated asks lifecycleBinder to
 * notify its listeners, which leads to onViewChanged, and every lookup there resolves against that
 * root through internalFindViewById. onDestroyView drops the root and every bound field, so the
 * fragment holds nothing from a destroyed hierarchy until the next view is created.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.NotificationView;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.ionvendas.view.customer_resource.CustomerResourceCardView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.HashMap;

public final class ClienteDetalhesPrincipalPagerFragment extends ClienteDetalhesFragment
		implements org.androidannotations.api.view.HasViews,org.androidannotations.api.view.OnViewChangedListener
	{
		/**
		 * Set by onCreateView and cleared by onDestroyView; it is the only source
		 * internalFindViewById searches, so lookups work only while a view exists.
		 */
		private View rootView;

		/**
		 * Binder owned by this fragment; it is made the active binder only while onCreate runs, so
		 * registrations made then attach to it.
		 */
		private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleBinder = new org.androidannotations.api.view.OnViewChangedNotifier();

		public ClienteDetalhesPrincipalPagerFragment()
			{
				new HashMap<>();
			}

			/**
			 * Registers this fragment with whichever notifier is active at the moment of the call,
			 * which onCreate arranges to be lifecycleBinder.
			 */
			private void bindLifecycle(Bundle bundle)
				{
					org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
				}

		/**
		 * Each call returns a fresh builder, so arguments set on one builder never leak into
		 * another fragment.
		 */
		public static Builder newBuilder()
			{ return new Builder(); }

		/**
		 * Typed to ClienteDetalhesFragment so callers receive the base type, while the instance
		 * built is always this subclass.
		 */
		public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder,ClienteDetalhesFragment>
			{

				/**
				 * Each call creates a new fragment instance.
				 */
				public ClienteDetalhesFragment build()
					{
						ClienteDetalhesPrincipalPagerFragment f=new ClienteDetalhesPrincipalPagerFragment();
						// The builder's accumulated field args is handed to the new fragment before
						// it is returned, so it must be set before build() is called.
						f.setArguments(args);
						return f;
					}
			}

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
				// replaceNotifier returns the notifier that was active before, and it is kept here
				// so it can be put back once onCreate finishes.
				org.androidannotations.api.view.OnViewChangedNotifier binder=org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleBinder);

					// Must run after the swap and before super.onCreate, or the fragment registers with
					// the outer binder instead.
					bindLifecycle(savedInstanceState);

					// lifecycleBinder is still active here, so any registration the superclass
					// makes during its own onCreate also lands on this fragment's binder.
					super.onCreate(savedInstanceState);

					// The active notifier is reached through static calls, so leaving
					// lifecycleBinder in place would route registrations made elsewhere to this
					// fragment.
					org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder); /* Revert to previous active binder */
		}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
		{
			// The parent's view wins when it returns one; the layout is inflated only on null,
			// with attachToRoot false because the fragment manager adds the view to container
			// itself.
			this.rootView=super.onCreateView(inflater,container,savedInstanceState);
				if(rootView==null)
					 rootView=inflater.inflate(R.layout.fragment_cliente_detalhes_principal_pager,container,false);
			return rootView;
		}

	@Override
	public void onDestroyView()
		{
			// super runs first, so the parent finishes its teardown while these fields are still
			// set.
			super.onDestroyView();
			// Dropping the root makes internalFindViewById return null after the view is destroyed, so late lookups
			// yield null instead of stale views.
			this.rootView=null;

			// Every field bound in onViewChanged is nulled here, and onViewChanged assigns them
			// again the next time a view is created.
			codCliente=null;
			razaoSocial=null;
			nomeFantasia=null;
			dadosAdicionais=null;
			editarButton=null;
			coletaEstoqueButton=null;
			corrigirCoordenadaButton=null;
			cnpj=null;
			inscricaoEstadual=null;
			email=null;
			emailNfe=null;
			codigoCnae=null;
			ramoAtividade=null;
			rede=null;
			observacao=null;
			observacaoGerencial=null;
			simplesNacional=null;
			contribuinte=null;
			classeVenda=null;
			tipoEmpresa=null;
			roteiroPlaceholder=null;
			ultimoRoteiro=null;
			dataBloqueio=null;
			diasBloqueio=null;
			praca=null;
			regiao=null;
			iconeBloqueado=null;
			iconeAtivo=null;
			telefonesLayout=null;
			fantasiaLayout=null;
			dadosAdicionaisLayout=null;
			bloqueioLayout=null;
			roteiroLayout=null;
			customerResourceCard=null;
			vendedoresList=null;
			statusLayout=null;
			statusText=null;
			copiarButton=null;
			coordenadasNotification=null;
			ultimaCompraNotification=null;
			redeNotification=null;
			dataUltimaCompra=null;
			ultimaCompraLayout=null;
			percentDesconto=null;
			descontoLabel=null;
			descontoValue=null;
		}

		@Override
		public void onViewChanged(org.androidannotations.api.view.HasViews k)
			{
				// Each lookup calls internalFindViewById on k, which is this fragment, so an id
				// absent from the layout leaves its field null, while a widget of a different type
				// makes the cast throw ClassCastException.
				codCliente=(TextViewIon)k.internalFindViewById(R.id.textViewCodCli);
				razaoSocial=(TextViewIon)k.internalFindViewById(R.id.textViewRazaoSocial);
				nomeFantasia=(TextViewIon)k.internalFindViewById(R.id.textViewNomeFantasia);
				dadosAdicionais=(TextViewIon)k.internalFindViewById(R.id.textViewDadosAdicionais);
				editarButton=(ImageButtonIon)k.internalFindViewById(R.id.imageButtonEditar);
				coletaEstoqueButton=(ImageButtonIon)k.internalFindViewById(R.id.imageButtonColetaEstoque);
				corrigirCoordenadaButton=(ImageButtonIon)k.internalFindViewById(R.id.imageButtonEditarLocalizacao);
				cnpj=(TextViewIon)k.internalFindViewById(R.id.textViewCgc);
				inscricaoEstadual=(TextViewIon)k.internalFindViewById(R.id.textViewInscricaoEstadual);
				email=(ViewLabelValue)k.internalFindViewById(R.id.viewLabelValueEmail);
				emailNfe=(ViewLabelValue)k.internalFindViewById(R.id.viewLabelValueEmailNfe);
				codigoCnae=(TextViewIon)k.internalFindViewById(R.id.textViewCNAE);
				ramoAtividade=(TextViewIon)k.internalFindViewById(R.id.textViewRamoAtividade);
				rede=(TextViewIon)k.internalFindViewById(R.id.textViewRede);
				observacao=(TextViewIon)k.internalFindViewById(R.id.textViewObservacoes);
				observacaoGerencial=(TextViewIon)k.internalFindViewById(R.id.textViewObservacoesGerencial);
				simplesNacional=(TextViewIon)k.internalFindViewById(R.id.textViewSimplesNacional);
				contribuinte=(TextViewIon)k.internalFindViewById(R.id.textViewContribuinte);
				classeVenda=(TextViewIon)k.internalFindViewById(R.id.textViewClassificacao);
				tipoEmpresa=(TextViewIon)k.internalFindViewById(R.id.textViewTipoEmpresa);
				roteiroPlaceholder=(TextViewIon)k.internalFindViewById(R.id.textViewVip);
				ultimoRoteiro=(TextViewIon)k.internalFindViewById(R.id.textViewProximoCompromisso);
				dataBloqueio=(TextViewIon)k.internalFindViewById(R.id.textViewDataBloqueio);
				diasBloqueio=(TextViewIon)k.internalFindViewById(R.id.textDiasBloqueado);
				praca=(TextViewIon)k.internalFindViewById(R.id.textViewPraca);
				regiao=(TextViewIon)k.internalFindViewById(R.id.textViewNumRegiao);
				iconeBloqueado=(ImageView)k.internalFindViewById(R.id.imageViewAlerta01);
				iconeAtivo=(ImageView)k.internalFindViewById(R.id.imageViewAlerta02);
				telefonesLayout=(LinearLayout)k.internalFindViewById(R.id.linearLayoutTelefones);
				fantasiaLayout=(LinearLayout)k.internalFindViewById(R.id.linhaNomeFantasia);
				dadosAdicionaisLayout=(LinearLayout)k.internalFindViewById(R.id.linhaDadosAdicionais);
				// Fields assigned with no cast take their type from the generic T of
				// internalFindViewById, inferred from the field's declared type.
				bloqueioLayout=k.internalFindViewById(R.id.linhaDataBloqueio);
				roteiroLayout=k.internalFindViewById(R.id.contentProximoCompromisso);
				customerResourceCard=(CustomerResourceCardView)k.internalFindViewById(R.id.customerResourceCardView);
				vendedoresList=(ViewGroupDynamic)k.internalFindViewById(R.id.viewContainerVendedores);
				statusLayout=(LinearLayoutIon)k.internalFindViewById(R.id.linhaStatusBloqueio);
				statusText=(TextViewIon)k.internalFindViewById(R.id.textViewTipoBloqueio);
				copiarButton=k.internalFindViewById(R.id.buttonCopiarDadosCliente);
				coordenadasNotification=(NotificationView)k.internalFindViewById(R.id.notificationViewAlertaClieteCoord);
				ultimaCompraNotification=(NotificationView)k.internalFindViewById(R.id.notificationViewAlertaUltimaCompra);
				redeNotification=(NotificationView)k.internalFindViewById(R.id.notificationViewRede);
				dataUltimaCompra=(TextViewIon)k.internalFindViewById(R.id.textViewDataUltimaCompra);
				ultimaCompraLayout=(TextViewIon)k.internalFindViewById(R.id.linhaDtUltimaCompra);
				percentDesconto=(TextViewIon)k.internalFindViewById(R.id.textViewClienteDesconto);
				descontoLabel=k.internalFindViewById(R.id.linhaDadosClienteDesconto);
				descontoValue=k.internalFindViewById(R.id.separadorDadosClienteDesconto);

				// Runs only after every field above is assigned; moving it earlier would let
				// setupListeners see null views.
				setupListeners();
			}

		@Override
		public <T extends View> T internalFindViewById(int id)
			{
				// Returns null both before inflation and after onDestroyView, and also for ids missing from
				// the layout.
				return (rootView==null)?(null):((T)rootView.findViewById(id));
			}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState)
		{
			// By this point onCreateView has set rootView, so the lookups that notifyViewChanged
			// triggers through onViewChanged find the inflated widgets.
			super.onViewCreated(view,savedInstanceState);
				/* Fire View injection after Views are created */
				lifecycleBinder.notifyViewChanged(this);
		}

}
