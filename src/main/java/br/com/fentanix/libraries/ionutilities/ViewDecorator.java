package br.com.fentanix.libraries.ionutilities;

import android.view.View;

public final class ViewDecorator {

    private ViewDecorator() {
    }

    /**
     * A purely decorative view (e.g. a separator): not clickable, not focusable and skipped by
     * accessibility services.
     */
    public static void decorate(View view) {
        view.setClickable(false);
        view.setFocusable(false);
        view.setContentDescription("");
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
