package br.com.fentanix.ionvendas.filter;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

/**
 * Chooses which product fields the order and query product searches look in, and how the typed
 * text is matched. The defaults come from the ION_FILTRO_PRODUTO bit setting; a saved preference
 * wins over the default.
 */
public class PedidoProdutoTabelaFilter extends FiltroDialog {

    // Maps a preference key to its bit in the ION_FILTRO_PRODUTO setting. Any unknown key returns 0.
    public static int getFilterFlag(String key) {
        switch (key) {
            case "departamento_pref_key": return 1;
            case "codigo_produto_pref_key": return 2;
            case "secao_pref_key": return 4;
            case "categoria_pref_key": return 8;
            case "subcategoria_pref_key": return 16;
            case "qualquer_parte_campo_pref_key": return 32;
            case "palavras_pref_key": return 64;
            case "descricao_pref_key": return 128;
            case "informacoes_tecnicas_pref_key": return 256;
            case "dados_adicionais_pref_key": return 512;
            case "linha_produto_pref_key": return 1024;
            case "fornecedor_codigo_pref_key": return 2048;
            case "fornecedor_razao_social_pref_key": return 4096;
            case "fornecedor_fantasia_pref_key": return 8192;
            case "principio_ativo_pref_key": return 16384;
            case "codigo_barras_pref_key": return 32768;
            case "embalagem_pref_key": return 65536;
            case "codfab_pref_key": return 131072;
            case "classe_pref_key": return 262144;
            case "marca_pref_key": return 524288;
            case "prod_principal_pref_key": return 1048576;
            case "prod_informacao_extra_pref_key": return 2097152;
            case "pesquisa_exata_val_num_pref_key": return 4194304;
        }

        return 0;
    }

    /**
     * Part 64 (words) is only available together with part 32 (any part of the field).
     */
    public static boolean isFilterPartEnabled(int flag) {
        boolean requiredPartEnabled = true;

        if (flag == 64) {
            requiredPartEnabled = GlobalConfig.getInstance().containsPart(GlobalConfig.ION_FILTRO_PRODUTO, 32);
        }

        return flag != 0 && GlobalConfig.getInstance().containsPart(GlobalConfig.ION_FILTRO_PRODUTO, flag) && requiredPartEnabled;
    }

    /**
     * A saved preference wins. Otherwise the default comes from the global setting. With a null
     * context only the global setting is used.
     */
    public static boolean readFilterPref(Context context, String pref) {
        if (context != null) {
            return context.getSharedPreferences("filtro_pedido_produto_tabela", Context.MODE_PRIVATE).getBoolean(pref, isFilterPartEnabled(getFilterFlag(pref)));
        } else {
            return isFilterPartEnabled(getFilterFlag(pref));
        }
    }

    public static PedidoProdutoTabelaFilter newInstance() {
        Bundle args = new Bundle();

        PedidoProdutoTabelaFilter dialog = new PedidoProdutoTabelaFilter();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected String getPreferencesName() {
        return "filtro_pedido_produto_tabela";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_pedido_produto_tabela_filter;
    }

    @Override
    public void setupViews(Bundle savedState) {
        CheckBox checkBoxEmQualquerParte = (CheckBox) findView(R.id.checkBoxEmQualquerParte);
        CheckBox checkBoxPalavras = (CheckBox) findView(R.id.checkBoxPalavras);

        entries.add(new Entry("departamento_pref_key", (CheckBox) findView(R.id.checkBoxDepartamento), isFilterPartEnabled(1)));
        entries.add(new Entry("secao_pref_key", (CheckBox) findView(R.id.checkBoxSecao), isFilterPartEnabled(4)));
        entries.add(new Entry("categoria_pref_key", (CheckBox) findView(R.id.checkBoxCategoria), isFilterPartEnabled(8)));
        entries.add(new Entry("subcategoria_pref_key", (CheckBox) findView(R.id.checkBoxSubcategoria), isFilterPartEnabled(16)));
        entries.add(new Entry("qualquer_parte_campo_pref_key", checkBoxEmQualquerParte, isFilterPartEnabled(32)));
        entries.add(new Entry("palavras_pref_key", checkBoxPalavras, isFilterPartEnabled(64)));

        // "Words" search depends on "anywhere" search. Unchecking "anywhere" also clears and
        // disables it.
        checkBoxEmQualquerParte.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkBoxPalavras.setEnabled(isChecked);
            if (!isChecked) {
                checkBoxPalavras.setChecked(false);
            }
        });
    }
}
