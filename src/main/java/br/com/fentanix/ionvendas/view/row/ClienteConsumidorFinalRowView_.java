package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.ButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Inflates row_cliente_consumidor_final and fills the fields declared in the parent class.
 */
public final class ClienteConsumidorFinalRowView_ extends ClienteConsumidorFinalRowView
    implements a, b_2
{

    private final c_2 viewsHolder = new c_2();

    private boolean inflated = false;

    public ClienteConsumidorFinalRowView_(Context context) {
        super(context);
        initTracker();
    }

    /**
     * Use this factory for views built in code; it runs onFinishInflate so the fields are filled
     * before bindCliente.
     */
    public static ClienteConsumidorFinalRowView build(Context context) {
        ClienteConsumidorFinalRowView_ view = new ClienteConsumidorFinalRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Registers this view with c_2 and then restores the state that was active before.
     */
    private void initTracker() {
        c_2 viewInjectorSavedToRestore = c_2.c(viewsHolder);
        c_2.b(this);
        c_2.c(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and field lookup happen only once per instance.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente_consumidor_final, this);
            viewsHolder.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Each id must exist in the layout; emailsList comes from viewGroupDynamicEmails.
     */
    @Override
    public void u1(a finder) {
        textViewId = ((TextViewIon) finder.v(R.id.textViewId));
        textViewName = ((TextViewIon) finder.v(R.id.textViewName));
        textViewTrading = ((TextViewIon) finder.v(R.id.textViewTrading));
        textViewRegistrationNumber = ((TextViewIon) finder.v(R.id.textViewRegistrationNumber));
        textViewAddress1 = ((TextViewIon) finder.v(R.id.textViewAddress1));
        textViewAddress2 = ((TextViewIon) finder.v(R.id.textViewAddress2));
        viewGroupDynamicTelefones = ((ViewGroupDynamic) finder.v(R.id.viewGroupDynamicTelefones));
        emailsList = ((ViewGroupDynamic) finder.v(R.id.viewGroupDynamicEmails));
        selectButton = ((ButtonIon) finder.v(R.id.buttonSelecionar));
        linhaTelefone = finder.v(R.id.linhaTelefone);
        linhaEmail = finder.v(R.id.linhaEmail);
        viewContent = finder.v(R.id.viewContent);
        viewLoading = finder.v(R.id.viewLoading);

    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }
}
