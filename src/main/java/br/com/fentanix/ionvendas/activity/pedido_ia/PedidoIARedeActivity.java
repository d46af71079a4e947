/*
 * Shows PedidoIaRedeFilhosFragment for a parent order-request header. Callers build the intent
 * with createIntent, which stores the parent under "PEDIDO_IA_REDE_PAI_EXTRA", and onCreate reads
 * it back when creating the fragment.
 */
package br.com.fentanix.ionvendas.activity.pedido_ia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido_ia.base.PedidoIAActivityBase;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.pedidoia.ui.PedidoIaRedeFilhosFragment;

public class PedidoIARedeActivity extends PedidoIAActivityBase {

    public static Intent createIntent(Context context, SolicitacaoPedidoHeader pai) {
        Intent i = new Intent(context, PedidoIARedeActivity.class);
        // The cast selects the Parcelable overload, so addRedeFragment can read the header back
        // with getParcelableExtra.
        i.putExtra("PEDIDO_IA_REDE_PAI_EXTRA", (Parcelable) pai);
        return i;
    }

    private void addRedeFragment() {
        PedidoIaRedeFilhosFragment redeFragment = (PedidoIaRedeFilhosFragment) getSupportFragmentManager().findFragmentByTag("pedido_ia_rede_frag");
        // The intent is read only when no fragment is found by tag; after recreation the restored
        // fragment is kept, not duplicated.
        if(redeFragment == null) {
            Intent intent = getIntent();
            SolicitacaoPedidoHeader header = intent.getParcelableExtra("PEDIDO_IA_REDE_PAI_EXTRA");
            addFragmentIfAbsent(R.id.viewContent, PedidoIaRedeFilhosFragment.newInstance(header), "pedido_ia_rede_frag");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_ia_rede);
        setupToolbar();
        addRedeFragment();
    }

    @Override
    public String getScreenName() {
        return "PedidoIARedeActivity";
    }
}
