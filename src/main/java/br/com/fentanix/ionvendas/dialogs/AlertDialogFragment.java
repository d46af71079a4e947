/*
 * Shows a non-cancelable alert dialog whose title, message, button labels and list visibility come
 * from an alert type chosen at creation. The static factories write these choices into the
 * fragment's argument Bundle, and onCreateView reads them back, checks the required keys, inflates
 * the layout and wires the buttons. The error list adapter is not stored in the arguments; it is
 * kept in a field and attached when the view is built or when setAdapter runs afterwards. The
 * positive button sends RESULT_OK and the negative button sends RESULT_CANCELED to the result
 * receiver, together with any extras stored at creation, and then the dialog is dismissed.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.adapter4.AlertaDialogAdapter;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.ShowableDialogFragment;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.List;

public class AlertDialogFragment extends ShowableDialogFragment {

    /**
     * Each constant sets the defaults in newInstance: ERRO shows a list with one button, WARNING
     * shows a list with two buttons, INFORMATIVE shows a list with one button, and QUESTION hides
     * the list, shows two buttons and takes its text from the given message.
     */
    public enum AlertType {
        ERRO,
        WARNING,
        INFORMATIVE,
        QUESTION
    }

    /**
     * Held only in this field and not in the arguments, so the list is filled only if setAdapter
     * ran on this instance before its view was destroyed.
     */
    private AlertaDialogAdapter adapter;
    private ListView listView;
    /**
     * Either set through setResultReceiver or replaced in onCreateView by the receiver stored in
     * the arguments.
     */
    protected ResultReceiver resultReceiver;
    private ResultReceiverIon resultReceiverIon;

    /**
     * alertType must not be null, because a switch on null throws. alert is read only for QUESTION
     * and must then be non-null. An adapter is created only when errors is non-empty and activity
     * is non-null.
     */
    public static AlertDialogFragment newInstance(BaseActivityRoot activity, List<Message> errors, AlertType alertType, Message alert, String positiveButton, String negativeButton, ResultReceiverIon resultReceiverIon) {
        final AlertDialogFragment dialogFragment = new AlertDialogFragment();

        dialogFragment.setCancelable(false);

        if (errors != null && !errors.isEmpty() && activity != null) {
            AlertaDialogAdapter mErrosAlertaDialogAdapter = new AlertaDialogAdapter(activity, errors);
            dialogFragment.setAdapter(mErrosAlertaDialogAdapter);
        }

        Bundle bundle = new Bundle();
        String defaultPositive;
        String defaultNegative;

        // The receiver's extras are stored under their own key so that both buttons can send them
        // back with the result code.
        if (resultReceiverIon != null) {
            bundle.putParcelable("result_receiver_key", resultReceiverIon);
            if (resultReceiverIon.getExtras() != null)
                bundle.putBundle("result_receiver_data_key", resultReceiverIon.getExtras());
        }

        // Every constant has its own case, so the default branch with empty labels is reached only
        // by a value outside the four listed.
        switch(alertType) {
            case ERRO:
                bundle.putBoolean("have_list_arg", true);
                bundle.putBoolean("question_arg", false);
                bundle.putInt("title_arg", R.string.oops);
                // List types store a string resource id under content_res_arg. QUESTION stores the
                // literal message under content_arg instead.
                bundle.putInt("content_res_arg", R.string.seguintes_erros_inicializacao_pedido);
                defaultPositive = IonApplication.getInstance().getString(R.string.ok);
                defaultNegative = IonApplication.getInstance().getString(R.string.cancelar);
                break;
            case WARNING:
                bundle.putBoolean("have_list_arg", true);
                bundle.putBoolean("question_arg", true);
                bundle.putInt("title_arg", R.string.confirme_antes_de_prosseguir);
                bundle.putInt("content_res_arg", R.string.confirmacao_inicio_pedido);
                defaultPositive = IonApplication.getInstance().getString(R.string.continuar);
                defaultNegative = IonApplication.getInstance().getString(R.string.cancelar);
                break;
            case INFORMATIVE:
                bundle.putBoolean("have_list_arg", true);
                bundle.putBoolean("question_arg", false);
                bundle.putInt("title_arg", R.string.confirme_antes_de_prosseguir);
                bundle.putInt("content_res_arg", R.string.informacoes_inicio_pedido);
                defaultPositive = IonApplication.getInstance().getString(R.string.continuar);
                defaultNegative = IonApplication.getInstance().getString(R.string.cancelar);
                break;
            case QUESTION:
                bundle.putBoolean("have_list_arg", false);
                bundle.putBoolean("question_arg", true);
                bundle.putInt("title_arg", R.string.confirme_antes_de_prosseguir);
                bundle.putString("content_arg", alert.getMessage());
                defaultPositive = IonApplication.getInstance().getString(R.string.sim);
                defaultNegative = IonApplication.getInstance().getString(R.string.nao);
                break;
            default:
                defaultPositive = "";
                defaultNegative = "";
                break;
        }

        // A caller label replaces the type's default only when it is non-empty. For example,
        // newQuestionInstance passes "", so a QUESTION dialog keeps the sim and nao strings.
        if (!TextUtils.isEmpty(positiveButton))
            defaultPositive = positiveButton;
        if (!TextUtils.isEmpty(negativeButton))
            defaultNegative = negativeButton;

        // Both labels are stored as already resolved strings, and onCreateView reads them with
        // getString.
        bundle.putString("positive_text_res_arg", defaultPositive);
        bundle.putString("negative_text_res_arg", defaultNegative);

        dialogFragment.setArguments(bundle);

        return dialogFragment;
    }

    /**
     * Passes a null alert and empty labels, so alertType must not be QUESTION, and each type keeps
     * its default button texts.
     */
    public static AlertDialogFragment newListInstance(BaseActivityRoot activity, List<Message> errors,
                                                  AlertType alertType, ResultReceiverIon resultReceiverIon) {
        return newInstance(activity, errors, alertType, null, "", "", resultReceiverIon);
    }

    /**
     * Passes no activity and no errors, so no adapter is set. A list type used here would leave
     * the list visible but empty.
     */
    public static AlertDialogFragment newQuestionInstance(AlertType alertType, Message alert, ResultReceiverIon resultReceiverIon) {
        return newInstance(null, null, alertType, alert, "", "", resultReceiverIon);
    }

    public static AlertDialogFragment newQuestionInstanceWithTexts(AlertType alertType, Message alert,
                                                   String positiveButton, String negativeButton, ResultReceiverIon resultReceiverIon) {
        return newInstance(null, null, alertType, alert, positiveButton, negativeButton, resultReceiverIon);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style follows the darkTheme attribute of the current context, with no title
        // bar.
        int theme = ThemeHelper.getThemeBoolean(getContext(), R.attr.darkTheme) ? R.style.AppTheme_AlertDialogTheme_Dark : R.style.AppTheme_AlertDialogTheme;
        setStyle(STYLE_NO_TITLE, theme);
    }

    /**
     * Works in either order relative to view creation. If the list already exists, the adapter is
     * attached immediately; otherwise onCreateView attaches it later.
     */
    public void setAdapter(AlertaDialogAdapter mAlertaDialogAdapter) {
        adapter = mAlertaDialogAdapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every factory sets question, list and title, plus one of the two content keys, so this
        // exception is thrown only for instances whose arguments were built some other way.
        if (getArguments() == null || !getArguments().containsKey("question_arg")
                || !getArguments().containsKey("have_list_arg")
                || !getArguments().containsKey("title_arg")
                || (!getArguments().containsKey("content_res_arg") && !getArguments().containsKey("content_arg")))
            throw new IonRuntimeException("Os argumentos para esse diálogo devem ser informados para que sua configuração seja realizada corretamente.");

        boolean shouldShowQuestion = getArguments().getBoolean("question_arg");
        boolean havelist = getArguments().getBoolean("have_list_arg");
        // A literal content_arg takes precedence over the resource id in content_res_arg.
        String content = getArguments().containsKey("content_arg") ? getArguments().getString("content_arg") : getArguments().containsKey("content_res_arg") ? getString(getArguments().getInt("content_res_arg")) : "";

        // Applied again here so that an instance not built through the factories is also
        // non-cancelable.
        setCancelable(false);

        View view = inflater.inflate(R.layout.dialog_alert_list_view, container, false);

        TextViewIon mTitleTextView = (TextViewIon) view.findViewById(R.id.textViewTitle);
        int title = getArguments().getInt("title_arg");
        mTitleTextView.setText(title);

        // Defaut values
        String positive = getString(R.string.continuar);
        String negative = getString(R.string.cancelar);

        if (getArguments().containsKey("positive_text_res_arg"))
            positive = getArguments().getString("positive_text_res_arg");
        if (getArguments().containsKey("negative_text_res_arg"))
            negative = getArguments().getString("negative_text_res_arg");

        // A receiver from the arguments overrides one given through setResultReceiver before this
        // point.
        if (getArguments().containsKey("result_receiver_key"))
            resultReceiver = getArguments().getParcelable("result_receiver_key");

        listView = (ListView) view.findViewById(R.id.listView);
        TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
        ButtonIon buttonPositive = (ButtonIon) view.findViewById(R.id.buttonPositive);
        ButtonIon buttonNegative = (ButtonIon) view.findViewById(R.id.buttonNegative);

        buttonPositive.setText(positive);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras Bundle is sent when it was stored, and null otherwise. The dialog is
                // dismissed whether or not a receiver exists.
                if (resultReceiver != null) {
                    Bundle data = null;
                    if (getArguments() != null && getArguments().containsKey("result_receiver_data_key"))
                        data = getArguments().getBundle("result_receiver_data_key");
                    resultReceiver.send(Activity.RESULT_OK, data);
                }
                getDialog().dismiss();
            }
        });

        // Only WARNING and QUESTION set question_arg, so only they get a working negative button.
        // The other types hide it.
        if (shouldShowQuestion) {

            buttonNegative.setText(negative);

            buttonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resultReceiver != null) {
                        Bundle data = null;
                        if (getArguments() != null && getArguments().containsKey("result_receiver_data_key"))
                            data = getArguments().getBundle("result_receiver_data_key");
                        resultReceiver.send(Activity.RESULT_CANCELED, data);
                    }
                    getDialog().dismiss();
                }
            });
        }
        else {
            buttonNegative.setVisibility(View.GONE);
        }


        // QUESTION hides the list. The other types attach the adapter only if one was set, and
        // otherwise leave the list visible and empty.
        if (!havelist)
            listView.setVisibility(View.GONE);
        else if (adapter != null)
            listView.setAdapter(adapter);

        textViewMessage.setText(content);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the adapter means a view rebuilt later shows an empty list unless setAdapter is
        // called again.
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Calls the callback only when both the resultReceiverIon field and its callback are
        // non-null, passing RESULT_CANCELED, no data and true.
        if (this.resultReceiverIon != null && this.resultReceiverIon.getCallback() != null) {
            this.resultReceiverIon.getCallback().onResultReceived(this.resultReceiverIon, Activity.RESULT_CANCELED, null, true);
        }
    }
}
