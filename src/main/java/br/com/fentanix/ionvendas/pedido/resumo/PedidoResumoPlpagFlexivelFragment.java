/*
 * Binds the flexible payment plan summary layout onto the thirteen view fields of
 * PedidoResumoPlpagFragment. That class's loadContent fills the fields from the pedido's
 * PedidoFlexivel, its common payment plan and its incentive policy. onCreate makes this fragment's
 * OnViewChangedNotifier current while it registers, and onCreateView keeps the root view.
 * onViewCreated fires onViewChanged, which looks every field up in that root before calling
 * notifyDataLoaded. onDestroyView clears the root and all thirteen fields, and newInstance gives a
 * builder whose build returns this class typed as the base fragment.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoResumoPlpagFlexivelFragment extends PedidoResumoPlpagFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  private View rootView;

  public PedidoResumoPlpagFlexivelFragment() {
    new HashMap<>();
  }

  public static PlpagFlexivelBuilder newInstance() {
    return new PlpagFlexivelBuilder();
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init goes to whichever notifier is current, so the injector stays current
    // only until super.onCreate returns. The previous notifier is restored afterwards.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only when the superclass returns no view. The kept root backs
    // internalFindViewById.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_pedido_resumo_plpag_flexivel, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Each field is nulled so no reference to the destroyed layout's views stays on the fragment.
    // loadContent dereferences these fields without null checks, so it must not run between here
    // and the next onViewChanged.
    rootView = null;
      {
        numParcelasView = null;
      }
      {
        parcelasView = null;
      }
      {
        totalPedidoView = null;
      }
      {
        politicaView = null;
      }
      {
        intervaloView = null;
      }
      {
        maxParcelasIntervaloView = null;
      }
      {
        minParcelasIntervaloView = null;
      }
      {
        prazoAdicionalView = null;
      }
      {
        prazoTotalView = null;
      }
      {
        prazoConcedidoView = null;
      }
      {
        descAdicionalView = null;
      }
      {
        prazoContainerView = null;
      }
      {
        parcelasInfoGroup = null;
      }
  }

  @Override
  public void onViewChanged(HasViews finder) {
      {
        // The view with id textMaxParcelas is bound to numParcelasView, and loadContent fills it
        // with the plan's getNumParcelas value.
        View view = finder.internalFindViewById(R.id.textMaxParcelas);
        numParcelasView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textParcelas);
        parcelasView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textTotalPedido);
        totalPedidoView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textViewPolitica);
        politicaView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textIntervalo);
        intervaloView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textIntervaloMaxParcelas);
        maxParcelasIntervaloView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textIntervaloMinParcelas);
        minParcelasIntervaloView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textViewPrazoAdicional);
        prazoAdicionalView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textViewPrazoTotal);
        prazoTotalView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textViewPrazoConcedido);
        prazoConcedidoView = (TextViewIon) view;
      }
      {
        View view = finder.internalFindViewById(R.id.textViewDescAdicional);
        descAdicionalView = (TextViewIon) view;
      }
      {
        // Kept as a plain View with no cast, because loadContent only switches its visibility.
        View view = finder.internalFindViewById(R.id.containerPrazo);
        prazoContainerView = view;
      }
      {
        View view = finder.internalFindViewById(R.id.groupParcelasInfo);
        parcelasInfoGroup = (ViewGroupDynamic) view;
      }
    // Called only after all thirteen lookups, so loadContent sees every field it dereferences
    // already assigned.
    notifyDataLoaded();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  public static class PlpagFlexivelBuilder extends FragmentBuilder<PlpagFlexivelBuilder, PedidoResumoPlpagFragment> {
    @Override
    public PedidoResumoPlpagFragment build() {
      // The builder is typed on PedidoResumoPlpagFragment but always creates this subclass, so
      // callers get a fragment whose views get bound.
      PedidoResumoPlpagFragment fragment = new PedidoResumoPlpagFlexivelFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
