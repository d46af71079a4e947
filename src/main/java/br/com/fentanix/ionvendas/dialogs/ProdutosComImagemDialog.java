/*
 * Lists order items that require a photo, with two buttons. The positive button opens the camera
 * through PedidoActivity, and the negative button reports cancellation to the result receiver. The
 * arguments carry the receiver and the items. onCreate reads them, onCreateView inflates the
 * layout, and onViewCreated finds the views, wires both buttons and loads the list. The positive
 * path dismisses without sending anything to the receiver.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.adapter4.PedidoItemFotoObrigatoriaAdapter;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.libraries.ionutilities.dialogs.ShowableDialogFragment;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Objects;

public class ProdutosComImagemDialog extends ShowableDialogFragment implements View.OnClickListener {

    private ArrayList<PedidoItem> items;

    private ViewGroupDynamic produtosContainer;

    private MaterialButton positiveButton, negativeButton;

    private ResultReceiver receiver;

    private void loadProdutos() {
        if (getActivity() == null)
            return;

        // Binding is posted to the UI thread, and it is skipped if the container view is not
        // available.
        getActivity().runOnUiThread(() -> {
            PedidoItemFotoObrigatoriaAdapter adapterWrapper = new PedidoItemFotoObrigatoriaAdapter(getActivity(), items);

            ViewGroupDynamic container = produtosContainer;
            if (container != null) {
                container.setAdapter(adapterWrapper);
            }
        });
    }

    public static ProdutosComImagemDialog newInstance(ResultReceiver resultReceiver, ArrayList<PedidoItem> items2) {
        ProdutosComImagemDialog frag = new ProdutosComImagemDialog();
        frag.setCancelable(false);
        frag.setArguments(new Bundle());
        // requireNonNull cannot fail here, because the arguments bundle was set on the line above.
        Objects.requireNonNull(frag.getArguments()).putParcelable("RESULT_RECEIVER_ION_ARG", resultReceiver);
        Objects.requireNonNull(frag.getArguments()).putSerializable("ITEM_ARG", items2);

        return frag;
    }

    /**
     * newInstance always stores the receiver key, even with a null value, so onCreate replaces any
     * receiver set here earlier with the one from the arguments.
     */
    public void setReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys are checked first, so arguments without them leave the fields unchanged.
        if (getArguments() != null && getArguments().containsKey("ITEM_ARG"))
            items = (ArrayList<PedidoItem>) getArguments().getSerializable("ITEM_ARG");

        if (getArguments() != null && getArguments().containsKey("RESULT_RECEIVER_ION_ARG"))
            receiver = getArguments().getParcelable("RESULT_RECEIVER_ION_ARG");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pedido_produtos_com_imagem_obrigatoria, container, false);
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing view ids with the two buttons found in onViewCreated.
        if (view.getId() == positiveButton.getId()) {
            // The camera opens only when the host is a PedidoActivity. With any other host, the
            // dialog just closes.
            if (getActivity() instanceof PedidoActivity) {
                ((PedidoActivity) getActivity()).openCamera();
            }
            dismiss();
        } else if (view.getId() == negativeButton.getId()) {
            // Cancellation is reported as RESULT_CANCELED with no data bundle.
            receiver.send(Activity.RESULT_CANCELED, null);
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        produtosContainer = view.findViewById(R.id.viewGroupProdutos);
        positiveButton = view.findViewById(R.id.buttonPositive);
        negativeButton = view.findViewById(R.id.buttonNegative);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // Runs after the container lookup, because loadProdutos binds to produtosContainer.
        loadProdutos();
    }
}
