/*
 * ItemCampanhaSqpRowView_ inflates row_item_campanha_sqp into the row and wires the parent's view
 * fields. Each of the three constructors registers the row with its private notifier. The first
 * onFinishInflate inflates the layout and notifies, which runs onViewChanged to fill the fields.
 * build does this at once for rows made in code, while rows made from XML get it when the
 * framework calls onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemCampanhaSqpRowView_ extends ItemCampanhaSqpRowView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Rows created in code are inflated immediately, so bindItemCampanhaSqp can run right after
     * build returns.
     */
    public static ItemCampanhaSqpRowView build(Context context) {
        ItemCampanhaSqpRowView_ instance = new ItemCampanhaSqpRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public ItemCampanhaSqpRowView_(Context context) {
        super(context);
        init_();
    }

    public ItemCampanhaSqpRowView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public ItemCampanhaSqpRowView_(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init_();
    }

    /**
     * The private notifier is current only during registration, and the previous one is restored
     * afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout a second time on later calls.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_item_campanha_sqp, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Ids that are absent from the layout leave their fields null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        descricaoText = hasViews.internalFindViewById(R.id.textViewDesc);
        qtInicioText = hasViews.internalFindViewById(R.id.txtQtInicio);
        qtFinalText = hasViews.internalFindViewById(R.id.txtQtFinal);
        maskGroup = hasViews.internalFindViewById(R.id.maskGroupView);
        percDescText = hasViews.internalFindViewById(R.id.txtPercDesc);
        checkView = hasViews.internalFindViewById(R.id.check);
        menuButton = hasViews.internalFindViewById(R.id.buttonNavMore);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
