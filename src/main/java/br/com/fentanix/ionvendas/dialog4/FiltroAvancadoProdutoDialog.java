/*
 * Lets the user build an advanced product filter (suppliers, department, section, category,
 * subcategory, brand, product line and a spinner position) and passes the choices back through a
 * result bundle. newInstance seeds the arguments, and onCreate loads them, or the saved state,
 * into fields. onCreate also fills the buttons and registers one result launcher per picker. A
 * click in onClick launches the matching picker activity, and that launcher's callback replaces
 * the field and the button text. keepOpenOnPositive copies every field into the result bundle
 * under the same keys used for arguments and saved state, then defers to the base class.
 */
package br.com.fentanix.ionvendas.dialog4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarCategoriaActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarDeptoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarFornecedorActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarLinhaProdActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarMarcaActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSecaoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSubategoriaActivity_;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;

/**
 * Holds the current filter in fields that three bundles mirror under identical keys: the creation
 * arguments, the saved instance state and the result bundle.
 */
public class FiltroAvancadoProdutoDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button buttonFornecedor;
    private Button buttonDepto;
    private Button buttonSecao;
    private Button buttonCategoria;
    private Button buttonSubcategoria;
    private Button buttonMarca;
    private Button buttonLinhaProd;

    /**
     * Null leaves the supplier button with its layout text; a non-null list is rendered by
     * atualizarTextoFornecedores.
     */
    private ArrayList<Fornecedor> fornecedores;
    private ProdutoDepartamento departamento;
    private ProdutoSecao secao;
    private ProdutoCategoria categoria;
    private ProdutoSubcategoria subcategoria;
    private LinhaProd linhaProd;
    private ProdutoMarca marca;
    /**
     * Index of the item chosen in spinnerPositivacao, stored under "pos" in every bundle this
     * class writes.
     */
    private int posicaoPositivacao;

    private ActivityResultLauncher<Intent> fornecedorLauncher;
    private ActivityResultLauncher<Intent> deptoLauncher;
    private ActivityResultLauncher<Intent> secaoLauncher;
    private ActivityResultLauncher<Intent> categoriaLauncher;
    private ActivityResultLauncher<Intent> subcategoriaLauncher;
    private ActivityResultLauncher<Intent> linhaProdLauncher;
    private ActivityResultLauncher<Intent> marcaLauncher;

    /**
     * Any of the filter objects may be null; they are stored as-is and read back by onCreate under
     * the same keys.
     */
    public static FiltroAvancadoProdutoDialog newInstance(final ResultReceiverIon resultReceiver, final ArrayList<Fornecedor> fornecedores, final ProdutoDepartamento departamento, final ProdutoSecao secao, final ProdutoCategoria categoria, final ProdutoSubcategoria subcategoria, final LinhaProd linhaProd, final ProdutoMarca marca, final int posicaoPositivacao) {
        final FiltroAvancadoProdutoDialog dialog = new FiltroAvancadoProdutoDialog();
        Bundle args = BaseDialogFragment.createArguments("", "", "", "", resultReceiver);
        dialog.setArguments(args);
        dialog.getArguments().putSerializable("fornecs", fornecedores);
        dialog.getArguments().putSerializable("dep", departamento);
        dialog.getArguments().putSerializable("sec", secao);
        dialog.getArguments().putSerializable("cat", categoria);
        dialog.getArguments().putSerializable("subcat", subcategoria);
        dialog.getArguments().putSerializable("marca", marca);
        dialog.getArguments().putSerializable("linha", linhaProd);
        dialog.getArguments().putInt("pos", posicaoPositivacao);
        // This empty bundle is the one keepOpenOnPositive fills. Without it the chosen filters
        // are never written and the receiver gets nothing.
        dialog.getArguments().putBundle("result_receiver_data_key", new Bundle());
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_filtro_avancado_produto_tabela, getString(R.string.filtro_avancado), null, getString(R.string.filtrar), getString(R.string.cancelar), ThemeHelper.isDarkTheme());

        // Saved state is used only when it holds "fornecs", the key onSaveInstanceState always writes. Otherwise
        // the values come from the creation arguments. The containsKey check decides which source
        // wins, since "fornecs" may be present with a null value.
        if (savedInstanceState != null && savedInstanceState.containsKey("fornecs")) {
            fornecedores = (ArrayList<Fornecedor>) savedInstanceState.get("fornecs");
            this.departamento = (ProdutoDepartamento) savedInstanceState.get("dep");
            this.secao = (ProdutoSecao) savedInstanceState.get("sec");
            this.categoria = (ProdutoCategoria) savedInstanceState.get("cat");
            this.subcategoria = (ProdutoSubcategoria) savedInstanceState.get("subcat");
            this.marca = (ProdutoMarca) savedInstanceState.get("marca");
            this.linhaProd = (LinhaProd) savedInstanceState.get("linha");
            posicaoPositivacao = savedInstanceState.getInt("pos");
        } else {
            fornecedores = (ArrayList<Fornecedor>) getArguments().get("fornecs");
            this.departamento = (ProdutoDepartamento) getArguments().get("dep");
            this.secao = (ProdutoSecao) getArguments().get("sec");
            this.categoria = (ProdutoCategoria) getArguments().get("cat");
            this.subcategoria = (ProdutoSubcategoria) getArguments().get("subcat");
            this.marca = (ProdutoMarca) getArguments().get("marca");
            this.linhaProd = (LinhaProd) getArguments().get("linha");
            posicaoPositivacao = getArguments().getInt("pos");
        }

        // The label is kept only so it can be hidden together with the supplier button when the
        // permission check fails.
        TextView labelFornecedor = (TextViewIon) findView(R.id.labelFornecedor);
        buttonFornecedor = (Button) findView(R.id.buttonFornecedor);
        buttonDepto = (Button) findView(R.id.buttonDepto);
        buttonSecao = (Button) findView(R.id.buttonSecao);
        buttonCategoria = (Button) findView(R.id.buttonCategoria);
        buttonSubcategoria = (Button) findView(R.id.buttonSubcategoria);
        buttonMarca = (Button) findView(R.id.buttonMarca);
        buttonLinhaProd = (Button) findView(R.id.buttonLinhaProd);
        Spinner spinnerPolitica = (Spinner) findView(R.id.spinnerPositivacao);

        // Without ORDER_220 the supplier button gets no listener and is hidden, so the onClick
        // supplier branch cannot run. The fornecedores value from the arguments still reaches the
        // result bundle unchanged.
        if (PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_220)) {
            buttonFornecedor.setOnClickListener(this);
        } else {
            buttonFornecedor.setVisibility(View.GONE);
            labelFornecedor.setVisibility(View.GONE);
        }
        buttonDepto.setOnClickListener(this);
        buttonSecao.setOnClickListener(this);
        buttonCategoria.setOnClickListener(this);
        buttonSubcategoria.setOnClickListener(this);
        buttonMarca.setOnClickListener(this);
        buttonLinhaProd.setOnClickListener(this);

        // Only non-null selections overwrite the button text, so an empty field keeps whatever
        // text the layout defines.
        atualizarTextoFornecedores();
        if (departamento != null) buttonDepto.setText(departamento.toString());
        if (secao != null) buttonSecao.setText(secao.toString());
        if (categoria != null) buttonCategoria.setText(categoria.toString());
        if (subcategoria != null) buttonSubcategoria.setText(subcategoria.toString());
        if (linhaProd != null) buttonLinhaProd.setText(linhaProd.toString());
        if (marca != null) buttonMarca.setText(marca.toString());

        // The selection is applied from the loaded position before the listener is attached. Each
        // later pick updates posicaoPositivacao, which keepOpenOnPositive and onSaveInstanceState
        // read.
        spinnerPolitica.setSelection(posicaoPositivacao);
        spinnerPolitica.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posicaoPositivacao = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // All launchers are registered here and released in onDestroy, so onClick must only run after
        // this method has finished. A result code of -1 means RESULT_OK. A cancelled picker or one
        // with no data leaves the current value untouched.
        fornecedorLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null) {
                fornecedores = (ArrayList<Fornecedor>) result.getData().getSerializableExtra("RESULT_FORNECEDORES");
                if (fornecedores == null) {
                    buttonFornecedor.setText(R.string.todos);
                } else {
                    atualizarTextoFornecedores();
                }
            }
        }));

        deptoLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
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
        linhaProdLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null) {
                linhaProd = (LinhaProd) result.getData().getSerializableExtra("RESULT_LINHA_PROD");
                if (linhaProd == null) {
                    buttonLinhaProd.setText(R.string.todas);
                } else {
                    buttonLinhaProd.setText(linhaProd.toString());
                }
            }
        }));
        marcaLauncher = (registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == -1 && result.getData() != null) {
                marca = (ProdutoMarca) result.getData().getSerializableExtra("RESULT_MARCA");
                if (marca == null) {
                    buttonMarca.setText(R.string.todas);
                } else {
                    buttonMarca.setText(marca.toString());
                }
            }
        }));
    }

    /**
     * Builds the supplier button text from at most four names, each followed by a comma and
     * newline. The loop stops as soon as an entry with code 0 appears. A null list leaves the
     * button untouched, and an empty list sets its text to an empty string.
     */
    private void atualizarTextoFornecedores() {
        if (fornecedores != null) {
            StringBuilder texto = new StringBuilder();
            int contador = 0;
            for (Fornecedor fornecedor : fornecedores) {
                // codfornec 0 stands for the "all suppliers" option
                if (fornecedor.getCodfornec() == 0) {
                    texto.append(getString(R.string.todos));
                    break;
                }
                texto.append(fornecedor.getFornecedor()).append(",\n");
                contador++;
                if (contador == 4) break;
            }
            String textoS = texto.toString();
            // Trims the trailing ",\n" (2 characters) left by the last name. Example with six
            // suppliers A to F: "A,\nB,\nC,\nD,\n" becomes "A,\nB,\nC,\nD", and because 4 were
            // shown out of 6 it gets " e mais 2" appended.
            if (contador != 0) {
                textoS = textoS.substring(0, textoS.length() - 2);
                if (contador == 4 && fornecedores.size() > 4) textoS += " e mais " + (fornecedores.size() - 4);
            }
            buttonFornecedor.setText(textoS);
        }
    }

    /**
     * Writes the current fields into the bundle that newInstance placed under
     * "result_receiver_data_key". If the arguments or that bundle are missing, nothing is written.
     * The return value comes from the base class unchanged.
     */
    @Override
    public boolean keepOpenOnPositive() {
        Bundle bundle = null;
        if (getArguments() != null) {
            bundle = getArguments().getBundle("result_receiver_data_key");
        }
        if (bundle != null) {
            bundle.putSerializable("fornecs", fornecedores);
            bundle.putSerializable("dep", departamento);
            bundle.putSerializable("sec", secao);
            bundle.putSerializable("cat", categoria);
            bundle.putSerializable("subcat", subcategoria);
            bundle.putSerializable("linha", linhaProd);
            bundle.putSerializable("marca", marca);
            bundle.putInt("pos", posicaoPositivacao);
        }

        return super.keepOpenOnPositive();
    }

    /**
     * Releases all seven launchers from onCreate before the base teardown; each launcher field
     * must already be assigned by onCreate when this runs.
     */
    @Override
    public void onDestroy() {
        categoriaLauncher.unregister();
        deptoLauncher.unregister();
        secaoLauncher.unregister();
        subcategoriaLauncher.unregister();
        linhaProdLauncher.unregister();
        marcaLauncher.unregister();
        fornecedorLauncher.unregister();
        super.onDestroy();
    }

    /**
     * Views are matched by identity against the button fields, and each branch hands the current
     * selection to its picker so the picker can show it.
     */
    @Override
    public void onClick(final View v) {
        if (v == buttonFornecedor) {
            Intent intent = SelecionarFornecedorActivity_.builder(this).withFornecedores(fornecedores).withOpcaoTodos(true).get();
            fornecedorLauncher.launch(intent);
        } else if (v == buttonDepto) {
            Intent intent = SelecionarDeptoActivity_.intentBuilder(this).departamento(departamento).get();
            deptoLauncher.launch(intent);
        } else if (v == buttonSecao) {
            Intent intent = SelecionarSecaoActivity_.builder(this).withDepartamento(departamento).withSecao(secao).get();
            secaoLauncher.launch(intent);
        } else if (v == buttonCategoria) {
            // Unselected parents are sent as -1. For example, with section 12 chosen but no
            // department, the picker gets codSecao 12 and codepto -1.
            Intent intent = SelecionarCategoriaActivity_.intentBuilder(this).categoria(categoria).opcaoTodos(true).codSecao(secao == null ? -1 : secao.getCodsec()).codepto(departamento == null ? -1 : departamento.getCodepto()).get();
            categoriaLauncher.launch(intent);
        } else if (v == buttonSubcategoria) {
            // A subcategory can be picked only after a category with a non-zero code is set.
            // Otherwise a toast is shown and no picker opens.
            if (categoria != null && categoria.getCodcategoria() != 0) {
                Intent intent = SelecionarSubategoriaActivity_.intentBuilder(this).setSubcategoria(subcategoria).setOpcaoTodos(true).setCodCategoria(categoria == null ? -1 : categoria.getCodcategoria()).setCodSec(secao == null ? -1 : secao.getCodsec()).setCodepto(departamento == null ? -1 : departamento.getCodepto()).get();
                subcategoriaLauncher.launch(intent);
            } else {
                Toast.makeText(getActivity(), "Selecionar uma categoria primeiro.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == buttonMarca) {
            Intent intent = SelecionarMarcaActivity_.builder(this).withOpcaoTodos(true).get();
            marcaLauncher.launch(intent);
        } else if (v == buttonLinhaProd) {
            Intent intent = SelecionarLinhaProdActivity_.builder(this).withLinhaProd(linhaProd).get();
            linhaProdLauncher.launch(intent);
        }
    }

    /**
     * These keys must match the ones read in onCreate. "fornecs" is required for the restore branch to
     * be taken.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The base state is saved first, then the filter fields are added to the same outState.
        super.onSaveInstanceState(outState);

        outState.putSerializable("fornecs", fornecedores);
        outState.putSerializable("dep", departamento);
        outState.putSerializable("sec", secao);
        outState.putSerializable("cat", categoria);
        outState.putSerializable("subcat", subcategoria);
        outState.putSerializable("linha", linhaProd);
        outState.putSerializable("marca", marca);
        outState.putInt("pos", posicaoPositivacao);
    }
}
