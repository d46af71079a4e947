/*
 * Displays one ABC curve ranking entry: a description that depends on the curve type, the rank and
 * its change, the entry's share as a percentage, the current billing and, when available, the
 * previous billing and its variation. bindItem switches on getTipoCurva and casts the item to the
 * matching subclass, so an item whose type code does not match its class throws a
 * ClassCastException. Arrow direction and color follow the sign of the rank change, where a
 * negative change counts as an improvement. The view fields are assigned by CurvaABCRowView_ after
 * inflation.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABC;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCCliente;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCDepartamento;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCFornecedor;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCMarca;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCPraca;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCProduto;
import br.com.fentanix.ionvendas.entity.system.consultas.CurvaABCSecao;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class CurvaABCRowView extends RowView<CurvaABC> {

    TextViewIon textViewDescricao;

    TextViewIon textViewFantasia;

    TextViewIon textViewVarRnk;

    TextViewIon textViewRank;

    TextViewIon textViewFatAnterior;

    TextViewIon textViewFatAtual;

    TextViewIon textViewVariacaoFat;

    TextViewIon textViewRepresentatividade;

    TextViewIon textViewRnkAnterior;

    ImageViewIon imgRank;

    View viewFatAnterior;

    View viewFatVariacao;

    public CurvaABCRowView(Context context) {
        super(context);
    }

    public CurvaABCRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurvaABCRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindItem(CurvaABC curvaABC, int position) {
        super.bind(curvaABC, position);

        // The client and supplier curves show the fantasia line, and every other type hides it. A
        // type code with no matching case leaves both text views unchanged.
        switch (curvaABC.getTipoCurva()) {
            case CurvaABC.CURVA_ABC_CLIENTES:
                textViewFantasia.setVisibility(View.VISIBLE);

                CurvaABCCliente curvaABCCliente = (CurvaABCCliente) curvaABC;

                // The description is built from the integer-formatted code, a space and the name.
                textViewDescricao.setText(TextFormatter.integerFormat.format(curvaABCCliente.getCodCliente()) + " " + curvaABCCliente.getRazaoSocial());
                textViewFantasia.setText(curvaABCCliente.getFantasia());
                break;

            case CurvaABC.CURVA_ABC_FORNECEDORES:
                textViewFantasia.setVisibility(View.VISIBLE);

                CurvaABCFornecedor curvaABCFornecedor = (CurvaABCFornecedor) curvaABC;

                textViewDescricao.setText(TextFormatter.integerFormat.format(curvaABCFornecedor.getCodFornec()) + " " + curvaABCFornecedor.getFornecedor());
                textViewFantasia.setText(curvaABCFornecedor.getFantasia());
                break;

            case CurvaABC.CURVA_ABC_DEPARTAMENTOS:
                textViewFantasia.setVisibility(View.GONE);

                CurvaABCDepartamento curvaABCDepartamento = (CurvaABCDepartamento) curvaABC;

                textViewDescricao.setText(TextFormatter.integerFormat.format(curvaABCDepartamento.getCodepto()) + " " + curvaABCDepartamento.getDescricao());
                break;

            case CurvaABC.CURVA_ABC_SECOES:
                textViewFantasia.setVisibility(View.GONE);

                CurvaABCSecao curvaABCSecao = (CurvaABCSecao) curvaABC;

                textViewDescricao.setText(TextFormatter.integerFormat.format(curvaABCSecao.getCodSec()) + " " + curvaABCSecao.getDescricao());
                break;

            case CurvaABC.CURVA_ABC_PRODUTOS:
                textViewFantasia.setVisibility(View.GONE);

                CurvaABCProduto curvaABCProduto = (CurvaABCProduto) curvaABC;

                textViewDescricao.setText(TextFormatter.integerFormat.format(curvaABCProduto.getCodProd()) + " " + curvaABCProduto.getDescricao());
                break;

            case CurvaABC.CURVA_ABC_PRACAS:
                textViewFantasia.setVisibility(View.GONE);

                CurvaABCPraca curvaABCPraca = (CurvaABCPraca) curvaABC;

                textViewDescricao.setText(TextFormatter.integerFormat.format(curvaABCPraca.getCodPraca()) + " " + curvaABCPraca.getPraca());
                break;

            case CurvaABC.CURVA_ABC_MARCAS:
                textViewFantasia.setVisibility(View.GONE);

                CurvaABCMarca curvaABCMarca = (CurvaABCMarca) curvaABC;

                textViewDescricao.setText(TextFormatter.integerFormat.format(curvaABCMarca.getCodMarca()) + " " + curvaABCMarca.getMarca());
                break;
        }

        textViewVarRnk.setVisibility(View.VISIBLE);

        // multiplicador turns a negative change into a positive number so that the sign can be
        // written separately. For example, a change of -3 shows "+3" with a green up arrow, a
        // change of 2 shows "-2" with a red down arrow, and 0 shows a blue stop icon and hides the
        // text.
        int multiplicador = 1;
        int color;
        if (curvaABC.getVariacaoRank() < 0) {
            multiplicador = -1;
            imgRank.setImageResource(R.drawable.ic_arrow_drop_up_black_18dp);
            color = ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen);
        } else if (curvaABC.getVariacaoRank() > 0) {
            imgRank.setImageResource(R.drawable.ic_arrow_drop_down_black_18dp);
            color = ThemeHelper.getThemeColor(getContext(), R.attr.colorRed);
        } else {
            imgRank.setImageResource(R.drawable.ic_stop_black_18dp);
            color = getResources().getColor(R.color.blue_500);
            textViewVarRnk.setVisibility(View.GONE);
        }

        // The rank is shown with a degree sign, for example "5°".
        textViewRank.setText(curvaABC.getRank() + "°");
        textViewVarRnk.setText((curvaABC.getVariacaoRank() > 0 ? "-" : curvaABC.getVariacaoRank() < 0 ? "+" : "") + (curvaABC.getVariacaoRank() * multiplicador));
        textViewVarRnk.setTextColor(color);
        imgRank.setColorFilter(color);

        // The share is stored as a fraction and scaled to a percentage, so 0.125 is shown as 12.5.
        textViewRepresentatividade.setValue(curvaABC.getPercentualRepresentatividade() * 100);

        // A null variation hides both the previous-billing group and the variation group, so none
        // of the values in them are set.
        if (curvaABC.getVariacaoFaturamento() == null) {
            viewFatAnterior.setVisibility(View.GONE);
            viewFatVariacao.setVisibility(View.GONE);
        } else {
            viewFatAnterior.setVisibility(View.VISIBLE);
            viewFatVariacao.setVisibility(View.VISIBLE);

            textViewFatAnterior.setValue(curvaABC.getValorVendaFaturadaAnterior());

            // The color comes from comparing the current and previous amounts directly, not from
            // the sign of the variation value.
            if (curvaABC.getValorVendaFaturada() > curvaABC.getValorVendaFaturadaAnterior()) {
                textViewVariacaoFat.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
            } else if (curvaABC.getValorVendaFaturada() < curvaABC.getValorVendaFaturadaAnterior()) {
                textViewVariacaoFat.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            } else {
                textViewVariacaoFat.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
            }

            textViewVariacaoFat.setValue(curvaABC.getVariacaoFaturamento() * 100);
        }

        // The previous rank is hidden when it is 0 or when the rank did not change, for example
        // "(7°)" appears only when the rank moved from 7.
        if (curvaABC.getRankAnterior() == 0 || curvaABC.getVariacaoRank() == 0) {
            textViewRnkAnterior.setVisibility(View.GONE);
        } else {
            textViewRnkAnterior.setVisibility(View.VISIBLE);
            textViewRnkAnterior.setText("(" + curvaABC.getRankAnterior() + "°)");
        }

        // The current billing is set on every path, whatever the variation.
        textViewFatAtual.setValue(curvaABC.getValorVendaFaturada());
    }
}
