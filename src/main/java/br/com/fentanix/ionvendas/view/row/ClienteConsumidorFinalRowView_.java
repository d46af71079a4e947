/*
 * Gives ClienteConsumidorFinalRowView its layout and fields. The constructor registers this view
 * with its own viewsHolder. build then calls onFinishInflate, which inflates
 * row_cliente_consumidor_final once and notifies viewsHolder. That runs onViewChanged to look up
 * every child the parent uses, including both ViewGroupDynamic lists and the content and loading
 * views. bindCliente and setLoading depend on those fields, so they must not run before build has
 * returned.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteConsumidorFinalRowView_ extends ClienteConsumidorFinalRowView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewsHolder = new OnViewChangedNotifier();

    /**
     * Keeps repeated onFinishInflate calls from inflating the layout again and replacing the
     * fields with a second set of children.
     */
    private boolean inflated = false;

    public ClienteConsumidorFinalRowView_(Context context) {
        super(context);
        initTracker();
    }

    public static ClienteConsumidorFinalRowView build(Context context) {
        ClienteConsumidorFinalRowView_ view = new ClienteConsumidorFinalRowView_(context);
        // Created in code rather than from XML, so this call is what inflates the layout and fills
        // the fields.
        view.onFinishInflate();
        return view;
    }

    /**
     * Registers this view with OnViewChangedNotifier and then restores the state that was active before.
     */
    private void initTracker() {
        OnViewChangedNotifier viewInjectorSavedToRestore = OnViewChangedNotifier.replaceNotifier(viewsHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente_consumidor_final, this);
            viewsHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs after inflation. The emails list is stored from viewGroupDynamicEmails and the phones
     * list from viewGroupDynamicTelefones. An id missing from the layout leaves its field null,
     * which bindCliente or setLoading then dereference.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        textViewId = ((TextViewIon) finder.internalFindViewById(R.id.textViewId));
        textViewName = ((TextViewIon) finder.internalFindViewById(R.id.textViewName));
        textViewTrading = ((TextViewIon) finder.internalFindViewById(R.id.textViewTrading));
        textViewRegistrationNumber = ((TextViewIon) finder.internalFindViewById(R.id.textViewRegistrationNumber));
        textViewAddress1 = ((TextViewIon) finder.internalFindViewById(R.id.textViewAddress1));
        textViewAddress2 = ((TextViewIon) finder.internalFindViewById(R.id.textViewAddress2));
        viewGroupDynamicTelefones = ((ViewGroupDynamic) finder.internalFindViewById(R.id.viewGroupDynamicTelefones));
        emailsList = ((ViewGroupDynamic) finder.internalFindViewById(R.id.viewGroupDynamicEmails));
        selectButton = ((ButtonIon) finder.internalFindViewById(R.id.buttonSelecionar));
        linhaTelefone = finder.internalFindViewById(R.id.linhaTelefone);
        linhaEmail = finder.internalFindViewById(R.id.linhaEmail);
        viewContent = finder.internalFindViewById(R.id.viewContent);
        viewLoading = finder.internalFindViewById(R.id.viewLoading);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatch with the field type surfaces as ClassCastException at the
        // assignment.
        return ((T) findViewById(id));
    }
}
