package br.com.fentanix.libraries.ionviews;

import br.com.fentanix.ionvendas.R;

/**
 * Dimension resources of the ionviews widgets.
 */
public final class Dimens {
    public static final int fab_icon_size = R.dimen.fab_icon_size;
    public static final int fab_plus_icon_size = R.dimen.fab_plus_icon_size;
    public static final int fab_plus_icon_stroke = R.dimen.fab_plus_icon_stroke;

    private Dimens() {
    }
}
