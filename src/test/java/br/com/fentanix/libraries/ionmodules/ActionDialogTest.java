package br.com.fentanix.libraries.ionmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;

/**
 * The confirmation dialogs that DialogUtils shows: title, message and button, the callback on a
 * button, and the callback deciding whether the dialog stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionDialogTest {

    @Test
    public void buttonCallsBackAndClosesUnlessTheCallbackKeepsItOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        final boolean[] keepOpen = {true};

        ActionDialog dialog = DialogUtils.showWithListener(activity, false, "Atenção", "Excluir o item?", "Sim",
                new ActionDialog.AlertDialogCallback() {
                    @Override
                    public boolean onPositiveClick() {
                        calls.add("positivo");
                        return keepOpen[0];
                    }

                    @Override
                    public boolean onNegativeClick() {
                        calls.add("negativo");
                        return false;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("Excluir o item?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Sim", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With a callback the dialog is not cancelable, so the callback always gets an answer.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("positivo"), calls);
        assertTrue(dialog.isShowing());

        keepOpen[0] = false;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("positivo", "positivo"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutCallbackTheButtonClosesAndTheDialogIsCancelable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActionDialog dialog = DialogUtils.showOk(activity, true, "Aviso", "Sincronização concluída");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
