package br.com.fentanix.libraries.ionviews;

import br.com.fentanix.ionvendas.R;

/**
 * Theme attributes that the ionviews widgets read.
 */
public final class Attrs {
    public static final int indicatorImageColor = R.attr.indicatorImageColor;

    private Attrs() {
    }
}
