package br.com.fentanix.libraries.ionviews;

import br.com.fentanix.ionvendas.R;

/**
 * Animation resources of the ionviews widgets.
 */
public final class Anims {
    public static final int scale_fab_anim_in = R.anim.scale_fab_anim_in;
    public static final int scale_fab_anim_out = R.anim.scale_fab_anim_out;

    private Anims() {
    }
}
