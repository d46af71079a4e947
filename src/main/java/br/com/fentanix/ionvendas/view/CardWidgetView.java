package br.com.fentanix.ionvendas.view;

import android.content.Context;

import androidx.cardview.widget.CardView;

/**
 * A card of the home screen's alert list (VisaoGeralActivity.showCards adds each one to the list).
 */
public class CardWidgetView extends CardView {

    public CardWidgetView(Context context) {
        super(context);
    }
}
