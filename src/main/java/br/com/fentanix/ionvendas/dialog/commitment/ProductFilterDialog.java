package br.com.fentanix.ionvendas.dialog.commitment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarDeptoActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarFornecedorActivity_;
import br.com.fentanix.ionvendas.activity.consulta.filtro_produto.SelecionarSecaoActivity_;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;

public class ProductFilterDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Current choices; null means nothing is chosen for that field.
     */
    private Fornecedor supplier;
    private ProdutoDepartamento department;
    private ProdutoSecao section;
    private Button supplierButton;
    private Button deptoButton;
    private Button sectionButton;

    /**
     * Puts the initial choices into the arguments under "fornec", "dep" and "sec", and adds an
     * empty bundle under the result data key for keepOpenOnPositive to fill later. createArguments
     * receives the receiver and empty strings for its other parameters.
     */
    public static ProductFilterDialog newInstance(final ResultReceiverIon resultReceiver, final Fornecedor fornecedor, final ProdutoDepartamento depto, final ProdutoSecao secao) {
        ProductFilterDialog fields = new ProductFilterDialog();

        fields.setArguments(createArguments("", "", "", "", resultReceiver));
        fields.getArguments().putSerializable("fornec", fornecedor);
        fields.getArguments().putSerializable("dep", depto);
        fields.getArguments().putSerializable("sec", secao);
        fields.getArguments().putBundle("result_receiver_data_key", new Bundle());

        return fields;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request codes match the ones passed to startForResult in onClick, and each
                // activity returns its choice under its own extra key.
                case 1:
                    Fornecedor fornecedor = (Fornecedor) data.getSerializableExtra("RESULT_CATEGORIA");
                    this.supplier = fornecedor;

                    if (fornecedor == null) {
                        supplierButton.setText(R.string.todos);
                    }
                    else {
                        supplierButton.setText(fornecedor.toString());
                    }

                    break;

                case 2:
                    ProdutoDepartamento departamento = (ProdutoDepartamento) data.getSerializableExtra("RESULT_DEPTO");
                    this.department = departamento;

                    if (departamento == null) {
                        deptoButton.setText(R.string.todos);
                    }
                    else {
                        deptoButton.setText(departamento.toString());
                    }

                    break;

                case 3:
                    ProdutoSecao secao = (ProdutoSecao) data.getSerializableExtra("RESULT_SECAO");
                    this.section = secao;

                    if (secao == null) {
                        sectionButton.setText(R.string.todos);
                    }
                    else {
                        sectionButton.setText(secao.toString());
                    }

                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_filtro_coleta_estoque, getString(R.string.filtro_avancado), null, getString(R.string.filtrar), getString(R.string.cancelar_upper), ThemeHelper.isDarkTheme());

        // The saved state wins over the arguments, so choices made before a recreation are not
        // lost. The "fornec" key marks that the state was saved by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("fornec")) {
            this.supplier = (Fornecedor) savedInstanceState.get("fornec");
            this.department = (ProdutoDepartamento) savedInstanceState.get("dep");
            this.section = (ProdutoSecao) savedInstanceState.get("sec");
        }
        else {
            this.supplier = (Fornecedor) getArguments().get("fornec");
            this.department = (ProdutoDepartamento) getArguments().get("dep");
            this.section = (ProdutoSecao) getArguments().get("sec");
        }

        // A button keeps its layout text while its choice is null; only a set choice overwrites it
        // here.
        supplierButton = (Button) findView(R.id.buttonFornecedor);
        deptoButton = (Button) findView(R.id.buttonDepto);
        sectionButton = (Button) findView(R.id.buttonSecao);

        supplierButton.setOnClickListener(this);
        deptoButton.setOnClickListener(this);
        sectionButton.setOnClickListener(this);

        if (supplier != null) {
            supplierButton.setText(supplier.toString());
        }

        if (department != null) {
            deptoButton.setText(department.toString());
        }

        if (section != null) {
            sectionButton.setText(section.toString());
        }
    }

    @Override
    public boolean keepOpenOnPositive() {

        if (getArguments().getBundle("result_receiver_data_key") != null) {
            getArguments().getBundle("result_receiver_data_key").putSerializable("fornec", supplier);
            getArguments().getBundle("result_receiver_data_key").putSerializable("dep", department);
            getArguments().getBundle("result_receiver_data_key").putSerializable("sec", section);
        }

        return super.keepOpenOnPositive();
    }

    @Override
    public void onClick(View v) {
        // The section chooser receives the current department as well as the section, while the
        // supplier and department choosers receive only their own value.
        if (v == supplierButton) {
            SelecionarFornecedorActivity_.builder(this).withFornecedor(this.supplier).startForResult(1);
        }
        else if (v == deptoButton) {
            SelecionarDeptoActivity_.intentBuilder(this).departamento(this.department).startForResult(2);
        }
        else if (v == sectionButton) {
            SelecionarSecaoActivity_.builder(this).withDepartamento(this.department).withSecao(this.section).startForResult(3);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("fornec", supplier);
        outState.putSerializable("dep", department);
        outState.putSerializable("sec", section);
    }
}
