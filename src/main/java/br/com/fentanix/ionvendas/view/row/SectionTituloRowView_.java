/*
 * Inflates R.layout.row_section_consulta_titulo into a SectionTituloRowView and assigns the
 * container, the four TextViewIon fields and the juros line from its children. The constructor
 * registers this view with a private notifier. The first onFinishInflate inflates the layout and
 * fires that notifier to run onViewChanged. create performs both steps, so views it returns can be
 * bound at once.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionTituloRowView_ extends SectionTituloRowView implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public SectionTituloRowView_(Context context) {
        super(context);
        setupHelpers();
    }

    public static SectionTituloRowView create(Context context) {
        SectionTituloRowView_ viewInstance = new SectionTituloRowView_(context);
        viewInstance.onFinishInflate();
        return viewInstance;
    }

    private void setupHelpers() {
        // The notifier that was current before the swap is put back, so the registration goes only
        // to helper.
        OnViewChangedNotifier oldHelper = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the row twice if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_section_consulta_titulo, this);
            helper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // rowSectionConsultaTitulo must be a LinearLayout and linhaJurosDia a LinearLayoutIon in
        // the layout, or these casts throw.
        this.rowSectionConsultaTitulo = (LinearLayout) finder.internalFindViewById(R.id.rowSectionConsultaTitulo);
        this.textViewCliente = (TextViewIon) finder.internalFindViewById(R.id.textViewCliente);
        this.textViewAberto = (TextViewIon) finder.internalFindViewById(R.id.textViewAberto);
        this.textViewVencido = (TextViewIon) finder.internalFindViewById(R.id.textViewVencido);
        this.textViewJuros = (TextViewIon) finder.internalFindViewById(R.id.textViewJuros);
        this.linhaJurosDia = (LinearLayoutIon) finder.internalFindViewById(R.id.linhaJurosDia);
    }
}
