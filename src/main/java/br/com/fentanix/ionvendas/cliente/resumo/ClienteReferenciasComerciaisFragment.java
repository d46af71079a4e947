/*
 * Lists the client's commercial references and lets the user add, edit and delete them, with undo
 * for deletion. setupList wraps getCliente().getRefscomerciais() in a ReferenciaComercialAdapter
 * with this fragment as the row listener, so row actions arrive in onEdit and onDelete. Adding and
 * editing both start ClienteCadastroNovaRefComercialActivity_ for a result. onActivityResult then
 * either builds the list for the first time or refreshes it.
 */
package br.com.fentanix.ionvendas.cliente.resumo;

import android.content.Intent;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroNovaRefComercialActivity_;
import br.com.fentanix.ionvendas.adapter.cliente.ReferenciaComercialAdapter;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import br.com.fentanix.ionvendas.util.UndoOperationUtil;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.ReferenciaComercialRowView;

import java.util.ArrayList;
import java.util.List;

public class ClienteReferenciasComerciaisFragment extends ClienteFragmentBase implements ReferenciaComercialRowView.OnReferenciaComercialListener, UndoOperationUtil.UndoListener {

	ListView listViewReferenciasComerciais;

	EmptyView emptyView;

	ReferenciaComercialAdapter referenciasAdapter;

	UndoOperationUtil<String> undoSnackbar;
	private List<ClienteRefCom> referenciasSnapshot;

	/**
	 * Returns early when there is no client or the client has no reference list, which leaves
	 * referenciasAdapter null.
	 */
	void setupList() {
		if (getCliente() == null || 
			getCliente().getRefscomerciais() == null) {
			return;
		}

		referenciasAdapter = new ReferenciaComercialAdapter(getBaseActivityRoot(), getCliente().getRefscomerciais(), false);
		referenciasAdapter.setReferenciaListener(this);
		listViewReferenciasComerciais.setAdapter(referenciasAdapter);

		emptyView.setImage(R.drawable.ic_not_found);
		emptyView.setText(R.string.nenhum_referencia_comerical_cadastrada);
		listViewReferenciasComerciais.setEmptyView(emptyView);
	}

	void openNewReferencia() {
		ClienteCadastroNovaRefComercialActivity_.intentBuilder(this).startForResult(1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A null adapter means an earlier setupList returned early, so it is tried again now that
		// data may exist; otherwise a refresh is enough.
		if (referenciasAdapter == null) {
			setupList();
		} else {
			referenciasAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDelete(ClienteRefCom refcom, int position) {
		// The undo snackbar is created once and reused. The snapshot is copied before removeItem,
		// so onUndo can restore the removed reference.
		if (undoSnackbar == null) {
    		undoSnackbar = new UndoOperationUtil<String> (getBaseActivityRoot(), findActivityView(android.R.id.content), R.string.referencia_excluida, this);
    	}
		
		referenciasSnapshot = new ArrayList<ClienteRefCom>(getCliente().getRefscomerciais()); 
		referenciasAdapter.removeItem(position);
		undoSnackbar.show();
	}
	
	@Override
	public void onUndo(Object param) {
		referenciasAdapter.replaceItems(referenciasSnapshot);
	}

	/**
	 * Nothing more happens when undo is not used, so the removal stands.
	 */
	@Override
	public void onExecute(Object param) {
	}

	@Override
	public void onEdit(ClienteRefCom refcom, int position) {
		ClienteCadastroNovaRefComercialActivity_
			.intentBuilder(this)
			.refCom(refcom)
			.position(position)
			.startForResult(1);
	}

}
