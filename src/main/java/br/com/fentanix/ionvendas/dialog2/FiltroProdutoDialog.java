/*
 * Presents a product filter with three buttons for supplier, department and section, each showing
 * the current choice. A click starts the matching selection activity for a result with request
 * code 1, 2 or 3. onActivityResult then stores the object returned under that code and relabels
 * its button. The three choices live in fields seeded from the arguments that newInstance writes,
 * kept across recreation through onSaveInstanceState, and copied into the result receiver data
 * bundle when the positive button is pressed.
 */
package br.com.fentanix.ionvendas.dialog2;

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

public class FiltroProdutoDialog extends BaseDialogFragment implements View.OnClickListener
{

    private Fornecedor fornecedor;

    private ProdutoDepartamento departamento;
    private ProdutoSecao secao;

    private Button btnFornecedor, btnDepto, btnSecao;

    /**
     * Builds the arguments with empty texts plus the receiver, then adds the three current choices
     * under "fornec", "dep" and "sec". It also puts an empty bundle under
     * "result_receiver_data_key", which keepOpenOnPositive fills later. Any of the three choices
     * may be null; the rest of the class handles a null as "no choice".
     */
    public static FiltroProdutoDialog newInstance(ResultReceiverIon resultReceiverIon, Fornecedor categoria, ProdutoDepartamento departamento, ProdutoSecao secao)
    {
        FiltroProdutoDialog objectExample = new FiltroProdutoDialog();
        objectExample.setArguments(createArguments("", "", "", "", resultReceiverIon));
        objectExample.getArguments().putSerializable("fornec", categoria);
        objectExample.getArguments().putSerializable("dep", departamento);
        objectExample.getArguments().putSerializable("sec", secao);
        objectExample.getArguments().putBundle("result_receiver_data_key", new Bundle());
        return objectExample;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed selection leaves both the stored choice and the button text
        // unchanged.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        // These request codes must match the ones onClick passes to startForResult: 1 for
        // supplier, 2 for department, 3 for section.
        switch (requestCode)
        {

            case 1:
                fornecedor = (Fornecedor) data.getSerializableExtra("RESULT_CATEGORIA");
                if (fornecedor == null)
                {
                    btnFornecedor.setText(R.string.todos);
                }
                else
                {
                    btnFornecedor.setText(fornecedor.toString());
                }
                break;

            case 2:
                departamento = (ProdutoDepartamento) data.getSerializableExtra("RESULT_DEPTO");
                if (departamento == null)
                {
                    btnDepto.setText(R.string.todos);
                }
                else
                {
                    btnDepto.setText(departamento.toString());
                }
                break;

            case 3:
                secao = (ProdutoSecao) data.getSerializableExtra("RESULT_SECAO");
                if (secao == null)
                {
                    btnSecao.setText(R.string.todos);
                }
                else
                {
                    btnSecao.setText(secao.toString());
                }
                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(),
                R.layout.dialog_filtro_curva_abc_produtos,
                getString(R.string.filtro),
                null,
                getString(R.string.filtrar),
                getString(R.string.cancelar_upper),
                ThemeHelper.isDarkTheme());


        // Restoring is decided by key presence, not value. onSaveInstanceState writes all three
        // keys even when a value is null, so a recreated dialog takes this branch. A choice the
        // user cleared therefore stays cleared and is not brought back from the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("fornec"))
        {
            fornecedor = (Fornecedor) savedInstanceState.get("fornec");
            departamento = (ProdutoDepartamento) savedInstanceState.get("dep");
            secao = (ProdutoSecao) savedInstanceState.get("sec");
        }
        else
        {
            fornecedor = (Fornecedor) getArguments().get("fornec");
            departamento = (ProdutoDepartamento) getArguments().get("dep");
            secao = (ProdutoSecao) getArguments().get("sec");
        }


        btnFornecedor = findView(R.id.buttonFornecedor);
        btnDepto = findView(R.id.buttonDepto);
        btnSecao = findView(R.id.buttonSecao);

        btnFornecedor.setOnClickListener(this);
        btnDepto.setOnClickListener(this);
        btnSecao.setOnClickListener(this);

        if (fornecedor != null)
        {
            btnFornecedor.setText(fornecedor.toString());
        }

        if (departamento != null)
        {
            btnDepto.setText(departamento.toString());
        }

        if (secao != null)
        {
            btnSecao.setText(secao.toString());
        }

    }

    @Override
    public boolean keepOpenOnPositive()
    {

        // The three choices are written into the bundle that newInstance created, so a positive
        // press leaves the final values there. The null check skips this step if that bundle is
        // absent from the arguments.
        if (getArguments().getBundle("result_receiver_data_key") != null)
        {
            getArguments().getBundle("result_receiver_data_key").putSerializable("fornec", fornecedor);
            getArguments().getBundle("result_receiver_data_key").putSerializable("dep", departamento);
            getArguments().getBundle("result_receiver_data_key").putSerializable("sec", secao);
        }

        return super.keepOpenOnPositive();
    }

    @Override
    public void onClick(View v)
    {
        // Each selection screen is given the current value of its own field; the section screen
        // also receives the current department.
        if (v == btnFornecedor)
        {
            // Seleciona o fornecedor
            SelecionarFornecedorActivity_.builder(this)
                    .withFornecedor(fornecedor)
                    .startForResult(1);
        }
        else if (v == btnDepto)
        {
            // Seleciona o departamento
            SelecionarDeptoActivity_.intentBuilder(this)
                    .departamento(departamento)
                    .startForResult(2);
        }
        else if (v == btnSecao)
        {
            // Seleciona a seção
            SelecionarSecaoActivity_.builder(this)
                    .withDepartamento(departamento)
                    .withSecao(secao)
                    .startForResult(3);
        }
    }

    /**
     * Null values are written too, which is what lets onCreate recognise a saved state through the
     * "fornec" key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("fornec", fornecedor);
        outState.putSerializable("dep", departamento);
        outState.putSerializable("sec", secao);
    }

}
