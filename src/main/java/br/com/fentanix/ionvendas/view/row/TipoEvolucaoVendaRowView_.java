/*
 * Subclass that inflates row_tipo_evolucao_venda_cliente into the row and fills its three view
 * fields. Each constructor registers this view with its own notifier. Inflation then triggers
 * onViewChanged, which looks the children up by id. Rows built in code must go through build,
 * because that is what calls onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipoEvolucaoVendaRowView_ extends TipoEvolucaoVendaRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when onFinishInflate runs more than once, for example through
     * both build and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TipoEvolucaoVendaRowView_(Context context) {
        super(context);
        init_();
    }

    public TipoEvolucaoVendaRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TipoEvolucaoVendaRowView_(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view constructed in code does not get onFinishInflate from the framework, so it is called
     * here; using the bare constructor leaves the view fields null.
     */
    public static TipoEvolucaoVendaRowView build(Context context) {
        TipoEvolucaoVendaRowView_ instance = new TipoEvolucaoVendaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Installs this instance's notifier as the current one just long enough to register this view
     * on it, then restores the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            LinearLayout.inflate(getContext(), R.layout.row_tipo_evolucao_venda_cliente, this);
            // Runs after inflation so onViewChanged can find the child views it assigns.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewTitulo = hasViews.internalFindViewById(R.id.textViewTitulo);
        colorImageView = hasViews.internalFindViewById(R.id.colorImageView);
        circleLayout = hasViews.internalFindViewById(R.id.circleLayout);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
