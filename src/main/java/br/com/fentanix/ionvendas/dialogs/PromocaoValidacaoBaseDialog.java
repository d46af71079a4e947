/*
 * Holds the promotion validation list, the result receiver and three views, which a subclass fills
 * in. showLoading shows the loading view and then immediately calls showPromocoes, which binds the
 * list and switches back to the content view. dismissWithResult sends code 0 with the receiver's
 * extras and then closes the dialog.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.ResultReceiver;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter4.PromocaoValidacaoAdapter;
import br.com.fentanix.ionvendas.entity.PromocaoValidacao;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.ShowableDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PromocaoValidacaoBaseDialog extends ShowableDialogFragment {
    ArrayList<PromocaoValidacao> promocaoValidacoes;
    ResultReceiver resultReceiver;

    View contentView;
    View loadingView;
    ListView listView;

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        showPromocoes(promocaoValidacoes);
    }

    void dismissWithResult() {
        // getResult casts the receiver to ResultReceiverIon, so the stored receiver must be of
        // that type.
        resultReceiver.send(0, getResult().getExtras());

        getDialog().dismiss();
    }

    void showPromocoes(List<PromocaoValidacao> promocaoValidacoes) {
        // Skipped when the fragment is not attached, so the views keep their current visibility.
        if (isAdded() && getActivity() != null) {

            PromocaoValidacaoAdapter adapter = new PromocaoValidacaoAdapter(getActivity(), promocaoValidacoes);
            listView.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public ResultReceiverIon getResult() {
        return (ResultReceiverIon) resultReceiver;
    }

    public void setResult(ResultReceiverIon resultReceiver) {
        this.resultReceiver = resultReceiver;
    }
}
