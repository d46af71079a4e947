// Stand-in for BottomSheetBuilder (com.github.rubensousa:bottomsheetbuilder), which no package
// registry serves: the dialog that BottomSheetBuilder.createDialog() returns.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetMenuDialog extends BottomSheetDialog {

    public BottomSheetMenuDialog(Context context, int theme) {
        super(context, theme);
    }
}
