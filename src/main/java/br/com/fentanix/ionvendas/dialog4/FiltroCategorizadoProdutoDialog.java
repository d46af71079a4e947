/*
 * Collects a four-level product filter (department, section, category, subcategory) and passes it
 * back through a result bundle. onCreate loads the values from saved state or arguments, shows
 * them on the buttons and registers one launcher per level. onClick opens the picker for the
 * tapped level, and the launcher callback stores the pick. A configuration value read from
 * PrintServiceProvider sets how strict the order is: when it equals 2, a section needs a
 * department, a category needs a section, and confirming needs all four. keepOpenOnPositive then
 * writes the four values and defers to the base class.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarCategoriaActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarDeptoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSecaoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSubategoriaActivity_;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class FiltroCategorizadoProdutoDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button buttonDepto;
    private Button buttonSecao;
    private Button buttonCategoria;
    private Button buttonSubcategoria;

    private ProdutoDepartamento departamento;
    private ProdutoSecao secao;
    private ProdutoCategoria categoria;
    private ProdutoSubcategoria subcategoria;

    private ActivityResultLauncher<Intent> departamentoLauncher;
    private ActivityResultLauncher<Intent> secaoLauncher;
    private ActivityResultLauncher<Intent> categoriaLauncher;
    private ActivityResultLauncher<Intent> subcategoriaLauncher;

    /**
     * Uses the same keys ("dep", "sec", "cat", "subcat") as onCreate, onSaveInstanceState and
     * keepOpenOnPositive; null values are stored as-is.
     */
    public static FiltroCategorizadoProdutoDialog newInstance(final ResultReceiverIon resultReceiver, final ProdutoDepartamento departamento, final ProdutoSecao secao, final ProdutoCategoria categoria, final ProdutoSubcategoria subcategoria) {
        final FiltroCategorizadoProdutoDialog dialog = new FiltroCategorizadoProdutoDialog();
        Bundle args = BaseDialogFragment.createArguments("", "", "", "", resultReceiver);
        dialog.setArguments(args);
        dialog.getArguments().putSerializable("dep", departamento);
        dialog.getArguments().putSerializable("sec", secao);
        dialog.getArguments().putSerializable("cat", categoria);
        dialog.getArguments().putSerializable("subcat", subcategoria);
        // Empty result bundle that keepOpenOnPositive fills before the base class sends it.
        dialog.getArguments().putBundle("result_receiver_data_key", new Bundle());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_filtro_categorizado_produto_tabela, getString(R.string.filtro_categorizado), null, getString(R.string.filtrar), getString(R.string.cancelar), ThemeHelper.isDarkTheme());

        // Restores from saved state only when "dep" is present, since onSaveInstanceState always writes it, even as
        // null.
        if (savedInstanceState != null && savedInstanceState.containsKey("dep")) {
            this.departamento = (ProdutoDepartamento) savedInstanceState.get("dep");
            this.secao = (ProdutoSecao) savedInstanceState.get("sec");
            this.categoria = (ProdutoCategoria) savedInstanceState.get("cat");
            this.subcategoria = (ProdutoSubcategoria) savedInstanceState.get("subcat");
        } else {
            this.departamento = (ProdutoDepartamento) getArguments().get("dep");
            this.secao = (ProdutoSecao) getArguments().get("sec");
            this.categoria = (ProdutoCategoria) getArguments().get("cat");
            this.subcategoria = (ProdutoSubcategoria) getArguments().get("subcat");
        }

        buttonDepto = (Button) findView(R.id.buttonDepto);
        buttonSecao = (Button) findView(R.id.buttonSecao);
        buttonCategoria = (Button) findView(R.id.buttonCategoria);
        buttonSubcategoria = (Button) findView(R.id.buttonSubcategoria);

        buttonDepto.setOnClickListener(this);
        buttonSecao.setOnClickListener(this);
        buttonCategoria.setOnClickListener(this);
        buttonSubcategoria.setOnClickListener(this);

        // Null fields leave the button with its layout text.
        if (departamento != null) buttonDepto.setText(departamento.toString());
        if (secao != null) buttonSecao.setText(secao.toString());
        if (categoria != null) buttonCategoria.setText(categoria.toString());
        if (subcategoria != null) buttonSubcategoria.setText(subcategoria.toString());

        departamentoLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null) {
                departamento = (ProdutoDepartamento) result.getData().getSerializableExtra("RESULT_DEPTO");

                if (departamento == null) {
                    buttonDepto.setText(R.string.todos);
                } else {
                    buttonDepto.setText(departamento.toString());
                }
            }
        }));
        secaoLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null) {
                secao = (ProdutoSecao) result.getData().getSerializableExtra("RESULT_SECAO");
                if (secao == null) {
                    buttonSecao.setText(R.string.todas);
                } else {
                    buttonSecao.setText(secao.toString());
                }
            }
        }));
        categoriaLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null) {
                categoria = (ProdutoCategoria) result.getData().getSerializableExtra("RESULT_CATEGORIA");
                if (categoria == null) {
                    buttonCategoria.setText(R.string.todas);
                } else {
                    buttonCategoria.setText(categoria.toString());
                }
            }
        }));
        subcategoriaLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null) {
                subcategoria = (ProdutoSubcategoria) result.getData().getSerializableExtra("RESULT_SUBCATEGORIA");
                if (subcategoria == null) {
                    buttonSubcategoria.setText(R.string.todas);
                } else {
                    buttonSubcategoria.setText(subcategoria.toString());
                }
            }
        }));
    }

    @Override
    public boolean keepOpenOnPositive() {
        // mode 2 requires every filter to be selected
        if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO.getValue().intValue() == 2) {
            // Returns true early, before the result bundle is filled and before the base class is
            // called.
            if (departamento == null || secao == null || categoria == null || subcategoria == null) {
                Toast.makeText(getActivity(), "Selecione todos os filtros.", Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        // Fills the bundle placed by newInstance; if the arguments or that bundle are missing, the
        // values are not written.
        Bundle bundle = null;
        if (getArguments() != null) {
            bundle = getArguments().getBundle("result_receiver_data_key");
        }
        if (bundle != null) {
            bundle.putSerializable("dep", departamento);
            bundle.putSerializable("sec", secao);
            bundle.putSerializable("cat", categoria);
            bundle.putSerializable("subcat", subcategoria);
        }

        return super.keepOpenOnPositive();
    }

    /**
     * Releases the launchers registered in onCreate before the base teardown.
     */
    @Override
    public void onDestroy() {
        categoriaLauncher.unregister();
        departamentoLauncher.unregister();
        secaoLauncher.unregister();
        subcategoriaLauncher.unregister();
        super.onDestroy();
    }

    /**
     * Each call reads the configuration again, so a change in its value applies from the next
     * click on.
     */
    @Override
    public void onClick(final View v) {
        try {
            // The button is disabled only while this method runs; the finally block enables it
            // again once the launch or toast call returns.
            v.setEnabled(false);
            // True only when the configured mode equals 2. In that mode section and category are
            // gated on their parent level; in other modes those pickers open freely.
            boolean modoObrigatoriedade = PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO.getValue().intValue() == 2;
            if (v == buttonDepto) {
                Intent intent = SelecionarDeptoActivity_.intentBuilder(this).departamento(departamento).get();
                departamentoLauncher.launch(intent);
            } else if (v == buttonSecao) {
                if (modoObrigatoriedade && departamento == null) {
                    Toast.makeText(getActivity(), "Selecionar um departamento primeiro.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = SelecionarSecaoActivity_.builder(this).withDepartamento(departamento).withSecao(secao).get();
                    secaoLauncher.launch(intent);
                }
            } else if (v == buttonCategoria) {
                if (modoObrigatoriedade && secao == null) {
                    Toast.makeText(getActivity(), "Selecionar uma seção primeiro.", Toast.LENGTH_SHORT).show();
                } else {
                    // Missing parents are sent as -1. For example, with department 3 chosen and no
                    // section, the picker gets codSecao -1 and codepto 3.
                    Intent intent = SelecionarCategoriaActivity_.intentBuilder(this).categoria(categoria).opcaoTodos(true).codSecao(secao == null ? -1 : secao.getCodsec()).codepto(departamento == null ? -1 : departamento.getCodepto()).get();
                    categoriaLauncher.launch(intent);
                }
            } else if (v == buttonSubcategoria) {
                // This check applies in every mode: the subcategory picker needs a category with a
                // non-zero code.
                if (categoria != null && categoria.getCodcategoria() != 0) {
                    Intent intent = SelecionarSubategoriaActivity_.intentBuilder(this).setSubcategoria(subcategoria).setOpcaoTodos(true).setCodCategoria(categoria == null ? -1 : categoria.getCodcategoria()).setCodSec(secao == null ? -1 : secao.getCodsec()).setCodepto(departamento == null ? -1 : departamento.getCodepto()).get();
                    subcategoriaLauncher.launch(intent);
                } else {
                    Toast.makeText(getActivity(), "Selecionar uma categoria primeiro.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any exception in the config lookup or the launch is logged and swallowed, and the
            // button is still re-enabled.
            ErrorLogger.logException(e);
        } finally {
            v.setEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always writes "dep", even when it is null, so onCreate takes the restore branch after
        // recreation.
        super.onSaveInstanceState(outState);

        outState.putSerializable("dep", departamento);
        outState.putSerializable("sec", secao);
        outState.putSerializable("cat", categoria);
        outState.putSerializable("subcat", subcategoria);
    }
}
