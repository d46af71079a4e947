/*
 * Loads one of seven ABC-curve rankings from ConsultaService and shows each entry through a
 * recycled CurvaABCRowView. Callers pick the ranking with tipoConsulta, either in the constructor
 * or through the setter. Before a load they also set the date range and, for the product ranking
 * only, the supplier, department, section and brand filters. loadData reads these fields when it
 * runs, so a change affects the next load, not rows already shown. A failed query is logged and
 * yields an empty list.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.bll.ConsultaService;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABC;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.view.row.CurvaABCRowView;
import br.com.fentanix.ionvendas.view.row.CurvaABCRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;
import java.util.List;

public class CurvaABCLoader extends LoaderListAdapter<CurvaABC> {

    /**
     * Selects the query in loadData; a value that matches none of the CurvaABC constants falls
     * through the switch and produces an empty list.
     */
    private int tipoConsulta;
    /**
     * The dates are passed to the service as strings without parsing, and every query kind uses
     * both of them.
     */
    private String dataInicial;
    private String dataFinal;
    /**
     * Used only by the product ranking; the other kinds ignore it along with departamento, marca
     * and secao.
     */
    private Fornecedor fornecedor;
    private ProdutoDepartamento departamento;
    private ProdutoMarca marca;
    private ProdutoSecao secao;

    public CurvaABCLoader(Context context,
                          LoaderManager loaderManager,
                          int loaderId,
                          int tipoConsulta) {
        super(context, loaderManager, loaderId, new ArrayList<CurvaABC>());
        this.tipoConsulta = tipoConsulta;
    }

    @Override
    public View createRowView(final int position, View convertView, final ViewGroup parent, CurvaABC item) {
        CurvaABCRowView view;
        // A null convertView means there is no view to recycle, so a new row is created; otherwise
        // the recycled row is rebound to the new item and position.
        if (convertView == null) {
            view = CurvaABCRowView_.create(getContext());
        }
        else {
            view = (CurvaABCRowView) RowView.cast(convertView);
        }
        view.bindItem(item, position);
        return view;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setDataInicial(String dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setDepartamento(ProdutoDepartamento departamento) {
        this.departamento = departamento;
    }

    public void setMarca(ProdutoMarca marca) {
        this.marca = marca;
    }

    public void setSecao(ProdutoSecao secao) {
        this.secao = secao;
    }

    public void setDataFinal(String dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setTipoConsulta(int tipoConsulta) {
        this.tipoConsulta = tipoConsulta;
    }

    @Override
    protected List<CurvaABC> loadData() {
        List<CurvaABC> lista = new ArrayList<>();
        ConsultaService cs = new ConsultaService();
        // lista is replaced only after the service call returns, so an exception leaves the empty
        // list created above.
        try {
            switch (tipoConsulta) {
                case CurvaABC.CURVA_ABC_CLIENTES:
                    lista = new ArrayList<>(cs.curvaAbcClientes(dataInicial, dataFinal));
                    break;
                case CurvaABC.CURVA_ABC_FORNECEDORES:
                    lista = new ArrayList<>(cs.curvaAbcFornecedores(dataInicial, dataFinal));
                    break;
                case CurvaABC.CURVA_ABC_DEPARTAMENTOS:
                    lista = new ArrayList<>(cs.curvaAbcDepartamentos(dataInicial, dataFinal));
                    break;
                case CurvaABC.CURVA_ABC_SECOES:
                    lista = new ArrayList<>(cs.curvaAbcSecoes(dataInicial, dataFinal));
                    break;
                case CurvaABC.CURVA_ABC_PRODUTOS:
                    // Only the product ranking receives the four optional filters, and each may
                    // still be null if its setter was never called.
                    lista = new ArrayList<>(cs.curvaAbcProdutos(dataInicial, dataFinal, fornecedor, departamento, secao, marca));
                    break;
                case CurvaABC.CURVA_ABC_PRACAS:
                    lista = new ArrayList<>(cs.curvaAbcPracas(dataInicial, dataFinal));
                    break;
                case CurvaABC.CURVA_ABC_MARCAS:
                    lista = new ArrayList<>(cs.curvaAbcMarcas(dataInicial, dataFinal));
                    break;
            }
        }
        catch (Exception ex) {
            Logger.error("ConsultaAsyncTaskLoader", ex.getMessage(), ex.getCause());
        }
        finally {
            // Runs whether the query succeeded or threw, so the service is released on both paths.
            cs.dispose();
        }
        return lista;
    }
}
