package br.com.fentanix.libraries.ionviews;

import br.com.fentanix.ionvendas.R;

/**
 * Layout resources of the ionviews widgets.
 */
public final class Layouts {
    public static final int view_date_range = R.layout.view_date_range;
    public static final int view_search_ion = R.layout.view_search_ion;

    private Layouts() {
    }
}
