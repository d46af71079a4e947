/*
 * Sets up the product-table filter checkboxes, whose defaults come from parts of the
 * ION_FILTRO_PRODUTO global setting rather than a fixed true. Static helpers map a key to its part
 * and test whether that part is on. They also read a saved choice from the
 * "filtro_pedido_produto_tabela_customizado" preferences, and fall back to the part test when
 * nothing is saved or no Context is given.
 */
package br.com.fentanix.ionvendas.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

public class PedidoProdutoFilterDialog extends FiltroDialog {

    // Maps a preference key to its bit in the ION_FILTRO_PRODUTO setting
    public static int getFilterFlag(String key) {

        // Only the four field keys have a part. Any other key, including the two match-mode keys
        // registered in setupViews, yields 0.
        switch (key) {
            case "filtro_departamento_pref_key": return 1;
            case "filtro_secao_pref_key": return 4;
            case "filtro_categoria_pref_key": return 8;
            case "filtro_subcategoria_pref_key": return 16;

        }

        return 0;
    }


    public static boolean isFilterPartEnabled(int flag) {

        // Part 64 is only available together with part 32
        boolean requiredPartEnabled = true;

        if(flag == 64) {
            // Example: if part 64 is set but part 32 is not, this is false and the method returns
            // false.
            requiredPartEnabled = GlobalConfig.getInstance().containsPart(GlobalConfig.ION_FILTRO_PRODUTO, 32);
        }

        return GlobalConfig.getInstance().containsPart(GlobalConfig.ION_FILTRO_PRODUTO, flag) && requiredPartEnabled;
    }

    public static boolean isFilterEnabled(Context context, String pref) {
        if(context != null) {
            // A saved value wins. Otherwise the default comes from the setting; for example,
            // filtro_secao_pref_key falls back to whether part 4 is on.
            return context.getSharedPreferences("filtro_pedido_produto_tabela_customizado", Context.MODE_PRIVATE).getBoolean(pref, isFilterPartEnabled(getFilterFlag(pref)));
        } else {
            // With no Context, the saved choice is skipped and only the setting decides.
            return isFilterPartEnabled(getFilterFlag(pref));
        }
    }


    @Override
    protected String getPreferencesName() {
        // Matches the file name used by isFilterEnabled.
        return "filtro_pedido_produto_tabela_customizado";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_pedido_produto_tabela_filter;
    }

    @Override
    public void setupViews(Bundle savedState) {
        // The default checked state follows the ION_FILTRO_PRODUTO bits: 8, 1, 4, 16 as getFilterFlag maps them, then 32 and 64.
        entries.add(new Entry("filtro_categoria_pref_key", (CheckBox) findView(R.id.checkBoxCategoria), isFilterPartEnabled(8)));
        entries.add(new Entry("filtro_departamento_pref_key", (CheckBox) findView(R.id.checkBoxDepartamento), isFilterPartEnabled(1)));
        entries.add(new Entry("filtro_secao_pref_key", (CheckBox) findView(R.id.checkBoxSecao), isFilterPartEnabled(4)));
        entries.add(new Entry("filtro_subcategoria_pref_key", (CheckBox) findView(R.id.checkBoxSubcategoria), isFilterPartEnabled(16)));

        CheckBox checkBoxEmQualquerParte = (CheckBox) findView(R.id.checkBoxEmQualquerParte);
        CheckBox checkBoxPalavras = (CheckBox) findView(R.id.checkBoxPalavras);
        entries.add(new Entry("qualquer_parte_campo_pref_key", checkBoxEmQualquerParte, isFilterPartEnabled(32)));
        entries.add(new Entry("palavras_pref_key", checkBoxPalavras, isFilterPartEnabled(64)));

        // Unchecking checkBoxEmQualquerParte disables and clears checkBoxPalavras. Checking it
        // again only re-enables checkBoxPalavras and leaves it unchecked.
        checkBoxEmQualquerParte.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkBoxPalavras.setEnabled(isChecked);
            if(!isChecked) {
                checkBoxPalavras.setChecked(false);
            }
        });
    }

    @Override
    public void onLoadPreferences(SharedPreferences preferences) {

    }

    @Override
    public void onSavePreferences(SharedPreferences.Editor edit) {

    }

}
