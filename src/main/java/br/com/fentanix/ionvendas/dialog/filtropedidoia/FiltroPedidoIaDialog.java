/*
 * Builds a filter dialog with one checkbox per TipoArquivoIA and per StatusIA, and offers static
 * readers that turn the stored checkbox states back into lists of active types and statuses. Each
 * checkbox is registered in the inherited entries list under a key from tipoPreferenceKey or
 * statusPreferenceKey, and the static readers look up those same keys in the "filtro_pedido_ia_"
 * preferences file, which getPreferencesName also returns. When no value is stored for a key, the
 * readers fall back to the constant's isDefaultFilter flag. applyButtonTheme colours the dialog
 * buttons at show time.
 */
package br.com.fentanix.ionvendas.dialog.filtropedidoia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader.StatusIA;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader.TipoArquivoIA;
import br.com.fentanix.ionvendas.view.CheckBoxGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltroPedidoIaDialog extends FiltroDialog
{

    /**
     * Filled in setupViews with one entry per enum constant, mapping the constant to the checkbox
     * built for it.
     */
    private Map<TipoArquivoIA, CheckBox> tipoCheckBoxes = new HashMap<>();
    private Map<StatusIA, CheckBox> statusCheckBoxes = new HashMap<>();

    /**
     * True when the key has any stored value, whatever that value is; this is what separates
     * "never saved" from "saved as false".
     */
    public static boolean hasSavedFilter(Context context, String key)
    {

        return context.getSharedPreferences("filtro_pedido_ia_", Context.MODE_PRIVATE).contains(key);

    }

    /**
     * The key is "PEDIDO_IA_STATUS_" plus getTipo(); setupViews registers the checkbox under it
     * and getActiveStatus reads it, so changing the format leaves values saved under the old key
     * unread.
     */
    private static String statusPreferenceKey(StatusIA status)
    {

        return "PEDIDO_IA_STATUS_" + status.getTipo();

    }

    /**
     * Walks StatusIA in declaration order, so the result keeps that order and can be empty. A
     * stored value always wins; with none stored, only defaults count. For example, a default
     * status the user unchecked has false stored and is left out, while a non-default status that
     * was never stored is also left out.
     */
    public static List<StatusIA> getActiveStatus(Context context)
    {

        List<StatusIA> result = new ArrayList<>();

        for (StatusIA status : StatusIA.values())
        {

            String key = statusPreferenceKey(status);

            // The contains check must come first because getSavedFilterValue returns true for a
            // missing key, which on its own would make every unsaved status active regardless of
            // isDefaultFilter.
            if (hasSavedFilter(context, key))
            {

                if (getSavedFilterValue(context, key))
                {

                    result.add(status);

                }

            }
            else if (status.isDefaultFilter())
            {

                result.add(status);

            }

        }

        return result;

    }

    /**
     * The prefix differs from the status prefix, so a type and a status with the same getTipo
     * value still get distinct keys.
     */
    private static String tipoPreferenceKey(TipoArquivoIA tipo)
    {

        return "PEDIDO_IA_TIPO_" + tipo.getTipo();

    }

    /**
     * Same rule as getActiveStatus, applied to TipoArquivoIA: the stored value wins, and otherwise
     * isDefaultFilter decides.
     */
    public static List<TipoArquivoIA> getActiveTipos(Context context)
    {

        List<TipoArquivoIA> result = new ArrayList<>();

        for (TipoArquivoIA t : TipoArquivoIA.values())
        {

            if (hasSavedFilter(context, tipoPreferenceKey(t)))
            {

                if (getSavedFilterValue(context, tipoPreferenceKey(t)))
                {

                    result.add(t);

                }

            }
            else if (t.isDefaultFilter())
            {

                result.add(t);

            }

        }

        return result;

    }

    /**
     * A missing key yields true; callers in this class check hasSavedFilter first so that the
     * default does not apply.
     */
    public static boolean getSavedFilterValue(Context context, String itemFilter)
    {

        return context.getSharedPreferences("filtro_pedido_ia_", Context.MODE_PRIVATE).getBoolean(itemFilter, true);

    }

    public static FiltroPedidoIaDialog newInstance()
    {

        FiltroPedidoIaDialog dialog = new FiltroPedidoIaDialog();

        return dialog;

    }

    /**
     * The tinting runs inside a show listener because the buttons are read from the AlertDialog
     * only at show time; each null check returns without tinting when the dialog, the context or a
     * button is absent.
     */
    private void applyButtonTheme()
    {

        dialogWrapper.setShowListener(dialogInterface ->
        {

            AlertDialog dialog = dialogWrapper.getDialog();

            if (dialog == null) return;

            Context ctx = getContext();

            if (ctx == null) return;

            int color = ContextCompat.getColor(ctx, R.color.color_theme_pedido_ia);

            Button buttonNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

            if (buttonNegative != null)
            {

                buttonNegative.setTextColor(color);
                buttonNegative.setBackgroundColor(Color.WHITE);

            }

            Button buttonPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

            if (buttonPositive != null)
            {

                buttonPositive.setTextColor(Color.WHITE);

                // A background tint list needs API 21 or later; older versions get a plain
                // background colour instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {

                    buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));

                }
                else
                {

                    buttonPositive.setBackgroundColor(color);

                }

            }

        });

    }

    @Override
    public void setupViews(Bundle savedInstanceState)
    {

        CheckBoxGroup cbGroupTipo = (CheckBoxGroup) findView(R.id.checkBoxGroupTipo);
        CheckBoxGroup cbGroupStatus = (CheckBoxGroup) findView(R.id.checkBoxGroupStatus);
        // A single LayoutParams instance, full width and wrap height, is shared by every checkbox
        // in both groups.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );

        applyButtonTheme();
        // Loaded once and applied as the box tint to every checkbox below.
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), R.color.color_theme_pedido_ia);

        for (TipoArquivoIA tipo : TipoArquivoIA.values())
        {

            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(tipo.toString());
            // The initial check state comes from isDefaultFilter, the same default the static
            // readers use when nothing is stored.
            checkBox.setChecked(tipo.isDefaultFilter());
            checkBox.setLayoutParams(layoutParam);

            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);

            cbGroupTipo.addView(checkBox);
            tipoCheckBoxes.put(tipo, checkBox);

            // The key must match tipoPreferenceKey as used by getActiveTipos, or the dialog and
            // the reader would disagree.
            entries.add(new Entry(tipoPreferenceKey(tipo), checkBox, true));

        }

        for (StatusIA status : StatusIA.values())
        {

            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(status.toString());
            checkBox.setChecked(status.isDefaultFilter());
            checkBox.setLayoutParams(layoutParam);

            androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);

            cbGroupStatus.addView(checkBox);
            statusCheckBoxes.put(status, checkBox);

            // Same pairing for status: the key matches what getActiveStatus reads.
            entries.add(new Entry(statusPreferenceKey(status), checkBox, true));

        }

    }

    /**
     * Must equal the file name hard-coded in hasSavedFilter and getSavedFilterValue.
     */
    @Override
    protected String getPreferencesName()
    {

        return "filtro_pedido_ia_";

    }

    @Override
    public int getLayoutRes()
    {

        return R.layout.dialog_filtro_pedido_ia;

    }
}
