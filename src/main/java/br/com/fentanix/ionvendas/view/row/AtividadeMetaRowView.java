/*
 * Fills one meta card from a VendedorMeta: its description as title, header cells and a stack of
 * metric sub-rows (sales, mix, client positivation, positivation percent, sales quantity, weight,
 * volume, profitability). bindMeta takes the meta type (DESAFIOS or CAMPANHAS) and uses it to
 * choose which header cells show and which target and label each sub-row gets. The meta's
 * configuration options decide which sub-rows appear. The read-only flag decides whether tapping a
 * sub-row opens CurvaAbcDesafiosActivity_ with dates and filiais taken from the
 * FiltroAttributesListener. Visible sub-rows then receive alternating backgrounds, and the open
 * and chart buttons forward clicks to listeners the caller supplies.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.atividade.CurvaAbcDesafiosActivity_;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AtividadeMetaRowView extends RowView<VendedorMeta>
{
    /**
     * Header label: cleared for DESAFIOS and set to the pontuacao string for CAMPANHAS. This and
     * the other view fields stay null until AtividadeMetaRowView_ inflates the layout and assigns
     * them by id.
     */
    TextViewIon textViewIonLabel;

    /**
     * Gets on filtro attibutes listener.
     *
     * @return the on filtro attibutes listener
     */
    public FiltroAttributesListener getOnFiltroAttibutesListener()
    {
        return filtroAttributesListener;
    }

    /**
     * Sets on filtro attibutes listener.
     *
     * @param filtroAttributesListener the filtro attributes listener
     */
    public void setOnFiltroAttibutesListener(FiltroAttributesListener filtroAttributesListener)
    {
        // The click handlers built in bindMeta read this field when the row is tapped, not when it
        // is bound. Setting a new listener later therefore also changes what already-bound rows
        // pass to the detail screen, and a listener has to be present before any clickable row is
        // tapped.
        this.filtroAttributesListener = filtroAttributesListener;
    }

    /**
     * The interface Filtro attributes listener.
     * Este listener é utilizado para obter alguns filtros (datas e filiais) usados ao abrir os detalhes da meta.
     */
    public interface FiltroAttributesListener
    {
        /**
         * Gets data inicio.
         *
         * @return the data inicio
         */
        Date getDataInicio();

        /**
         * Gets data fim.
         *
         * @return the data fim
         */
        Date getDataFim();

        /**
         * Gets filiais.
         *
         * @return the filiais
         */
        ArrayList<Filial> getFiliais();
    }

    private AtividadeMetaRowView.FiltroAttributesListener filtroAttributesListener;

    /**
     * Sets on clickOpenItem listener.
     *
     * @param onClickListener the on click listener
     */
    public void setOnClickOpenItem(View.OnClickListener onClickListener)
    {
        // bindMeta shows imageButtonOpen only for non-RCA metas that have children, so in practice
        // this listener fires only for those metas.
        this.imageButtonOpen.setOnClickListener(onClickListener);
    }

    /**
     * Sets the open chart button listener.
     *
     * @param onClickListener the on click listener
     */
    public void setOnButtonOpenChart(View.OnClickListener onClickListener)
    {
        // bindMeta never changes the chart button's visibility, so this listener applies whenever
        // the layout shows the button.
        this.imageButtonOpenChart.setOnClickListener(onClickListener);
    }

    /**
     * Header cells for planned value, difference and difference percent. They are shown for
     * DESAFIOS and hidden for CAMPANHAS; for any other type they keep whatever visibility an
     * earlier bind left.
     */
    TextViewIon previsto;

    TextViewIon diferenca;

    TextViewIon diferencaPerc;

    TextView textViewTitle;

    ImageButton imageButtonOpen, imageButtonOpenChart;

    /**
     * One sub-row per metric. A sub-row is made visible and added to the background list only when
     * its target appears in the meta's configuration options.
     */
    AtividadeMetaTableRowView tableRowVendas, tableRowMix, tableRowPosClientes, tableRowQtVendas,
            tableRowPosClientesPerc, tableRowPeso, tableRowVolume, tableRowLucratividade;

    /**
     * The constructors only delegate to RowView; child views are looked up later, when the layout
     * is inflated.
     */
    public AtividadeMetaRowView(Context context)
    {
        super(context);
    }

    public AtividadeMetaRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public AtividadeMetaRowView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // Escolhe o valor de desafios ou de campanhas conforme o tipo; null para outros tipos.
    private Integer getResByMetaType(VendedorMeta.TypeAtividadeMetas atividadesMetasType, int resVendas, int resCampanhas)
    {
        // The values are boxed with Integer.valueOf so that the conditional expression can yield
        // null for types other than DESAFIOS and CAMPANHAS. For example, (DESAFIOS,
        // R.string.vendas, R.string.por_vl_vendas_pontos_abrev) gives R.string.vendas.
        return atividadesMetasType == VendedorMeta.TypeAtividadeMetas.DESAFIOS ? Integer.valueOf(resVendas)
                : atividadesMetasType == VendedorMeta.TypeAtividadeMetas.CAMPANHAS ? Integer.valueOf(resCampanhas) : null;
    }

    /**
     * Picks the plain target for DESAFIOS and the points target for CAMPANHAS, or null for any
     * other type. With (CAMPANHAS, VENDAS, POR_VLVENDA_PONTOS) the result is POR_VLVENDA_PONTOS.
     * That value decides how the sub-row formats and strikes its numbers, and it is the quesito
     * sent to the detail screen.
     */
    private VendedorMeta.TypeTarget getTargetByMetaType(VendedorMeta.TypeAtividadeMetas atividadesMetasType, VendedorMeta.TypeTarget target, VendedorMeta.TypeTarget targetCampanhas)
    {
        if (atividadesMetasType == VendedorMeta.TypeAtividadeMetas.DESAFIOS)
        {
            return target;
        }
        else if (atividadesMetasType == VendedorMeta.TypeAtividadeMetas.CAMPANHAS)
        {
            return targetCampanhas;
        }
        else
        {
            return null;
        }
    }

    /**
     * Every sub-row branch sets both visibility and click listener, whichever way it goes, so a
     * view bound again for another meta keeps nothing from the earlier bind. defActividades is
     * passed as the strike flag only for the mix and client-positivation rows and also withholds
     * their click. The other rows pass true, which bindValues acts on only for positivation
     * targets, so it has no effect on them.
     */
    public void bindMeta(final VendedorMeta vendedorMeta, int position, boolean somenteLeitura, VendedorMeta.TypeAtividadeMetas atividadesMetasType, boolean defActividades)
    {
        // Hands the generic item and position to RowView before the card-specific fields are
        // filled.
        super.bind(vendedorMeta, position);
        this.textViewTitle.setText(vendedorMeta.getDescricao());
        // DESAFIOS shows planned and difference cells with no header label. CAMPANHAS hides those
        // cells and labels the column as points.
        if (atividadesMetasType == VendedorMeta.TypeAtividadeMetas.DESAFIOS)
        {
            this.textViewIonLabel.setText(null);
            this.previsto.setVisibility(View.VISIBLE);
            this.diferenca.setVisibility(View.VISIBLE);
            this.diferencaPerc.setVisibility(View.VISIBLE);
        }
        else if (atividadesMetasType == VendedorMeta.TypeAtividadeMetas.CAMPANHAS)
        {
            this.previsto.setVisibility(View.GONE);
            this.diferenca.setVisibility(View.GONE);
            this.diferencaPerc.setVisibility(View.GONE);
            this.textViewIonLabel.setText(R.string.pontuacao);
        }
        // The open button is shown only when the meta is not RCA and has children. An RCA meta
        // with children still hides it.
        this.imageButtonOpen.setVisibility(vendedorMeta.getTipoMeta() != VendedorMeta.TipoDesafio.RCA && vendedorMeta.isHaveChildren() ? View.VISIBLE : View.GONE);

        boolean somenteLeituraLocal = somenteLeitura;
        // An RCA meta is always read-only, whatever the caller passed. Its sub-rows therefore get
        // no click handlers and receive the non-selectable background.
        if (vendedorMeta.getTipoMeta() == VendedorMeta.TipoDesafio.RCA)
        {
            somenteLeituraLocal = true;
        }
        final boolean somenteLeituraLocalFinal = somenteLeituraLocal;

        // The options returned for this meta and type are the only thing deciding which sub-rows
        // are visible below.
        List<VendedorMeta.TypeTarget> configurationOptions = vendedorMeta.getConfigurationOptionsToMeta(atividadesMetasType);

        // Collects only the visible sub-rows, in display order, so the alternating background
        // counts shown rows only. If the mix row is hidden, the sales row and the
        // client-positivation row still alternate.
        List<AtividadeMetaTableRowView> rows = new ArrayList<>();

        // Either option shows the row, but the target used depends on the type, not on which
        // option matched. A CAMPANHAS meta listing VENDAS still binds POR_VLVENDA_PONTOS.
        if (configurationOptions.contains(VendedorMeta.TypeTarget.VENDAS) || configurationOptions.contains(VendedorMeta.TypeTarget.POR_VLVENDA_PONTOS))
        {
            tableRowVendas.setVisibility(View.VISIBLE);
            rows.add(tableRowVendas);

            final VendedorMeta.TypeTarget target = getTargetByMetaType(atividadesMetasType, VendedorMeta.TypeTarget.VENDAS, VendedorMeta.TypeTarget.POR_VLVENDA_PONTOS);

            final Integer res = getResByMetaType(atividadesMetasType, R.string.vendas, R.string.por_vl_vendas_pontos_abrev);

            // The strike flag is true here, but VENDAS and POR_VLVENDA_PONTOS are not positivation
            // targets. So readOnly alone decides whether the label is underlined as a link.
            tableRowVendas.bindWithResource(target, res, vendedorMeta.getMetaVenda(), vendedorMeta.getVenda(), somenteLeituraLocalFinal, atividadesMetasType, true);

            if (!somenteLeituraLocalFinal)
            {
                // Each field the detail screen needs is read at tap time. The dates and filiais
                // come from filtroAttributesListener, and the parent is the bound meta.
                tableRowVendas.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(target)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                // Clears any handler left by an earlier bind when the meta is read-only.
                tableRowVendas.setOnClickListener(null);
            }
        }
        else
        {
            // Hidden rows are not added to rows, so they do not take a background slot.
            tableRowVendas.setVisibility(View.GONE);
        }


        if (configurationOptions.contains(VendedorMeta.TypeTarget.POSITIVACAO_MIX))
        {
            tableRowMix.setVisibility(View.VISIBLE);
            rows.add(tableRowMix);
            // With defActividades true, bindValues strikes the mix values and forces the row
            // read-only, so the label loses its underline. The check below then leaves the row
            // without a click handler.
            tableRowMix.bindWithResource(VendedorMeta.TypeTarget.POSITIVACAO_MIX, R.string.mix, vendedorMeta.getMetaPositivacaoMix(), vendedorMeta.getPositivacaoMix(), somenteLeituraLocalFinal, atividadesMetasType, defActividades);

            if (!somenteLeituraLocalFinal && !defActividades)
            {
                tableRowMix.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(VendedorMeta.TypeTarget.POSITIVACAO_MIX)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                tableRowMix.setOnClickListener(null);
            }
        }
        else
        {
            tableRowMix.setVisibility(View.GONE);
        }

        // Uses the same type-based target choice as the sales row, paired with
        // POR_CLIENTE_POSITIVADO_PONTOS. It also handles defActividades the same way as the mix
        // row, so with that flag set the values are struck and the row cannot be tapped.
        if (configurationOptions.contains(VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES) || configurationOptions.contains(VendedorMeta.TypeTarget.POR_CLIENTE_POSITIVADO_PONTOS))
        {
            tableRowPosClientes.setVisibility(View.VISIBLE);
            rows.add(tableRowPosClientes);

            final VendedorMeta.TypeTarget target = getTargetByMetaType(atividadesMetasType, VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES, VendedorMeta.TypeTarget.POR_CLIENTE_POSITIVADO_PONTOS);

            final Integer res = getResByMetaType(atividadesMetasType, R.string.positivacao_clientes_abrev, R.string.por_cliente_positivado_pontos_abrev);

            tableRowPosClientes.bindWithResource(target, res, vendedorMeta.getMetaPositivacaoCliente(), vendedorMeta.getPositivacaoCliente(), somenteLeituraLocalFinal, atividadesMetasType, defActividades);

            if (!somenteLeituraLocalFinal && !defActividades)
            {
                tableRowPosClientes.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(target)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                tableRowPosClientes.setOnClickListener(null);
            }
        }
        else
        {
            tableRowPosClientes.setVisibility(View.GONE);
        }

        if (configurationOptions.contains(VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES_PERC))
        {
            tableRowPosClientesPerc.setVisibility(View.VISIBLE);
            rows.add(tableRowPosClientesPerc);

            // The target here is fixed regardless of type. bindValues formats this target as a
            // percentage and strikes it when defActividades is true.
            tableRowPosClientesPerc.bindWithResource(VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES_PERC, R.string.positivacao_clientes_perc_abrev, vendedorMeta.getMetaPositivacaoClientePerc(), vendedorMeta.getPositivacaoClientePerc(), somenteLeituraLocalFinal, atividadesMetasType, defActividades);
            if (!somenteLeituraLocalFinal && !defActividades)
            {
                tableRowPosClientesPerc.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES_PERC)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                tableRowPosClientesPerc.setOnClickListener(null);
            }
        }
        else
        {
            tableRowPosClientesPerc.setVisibility(View.GONE);
        }

        // Same pattern as the sales row. QUANTIDADE_VENDAS for DESAFIOS and POR_QUANTIDADE_PONTOS
        // for CAMPANHAS, and only the read-only flag decides clickability.
        if (configurationOptions.contains(VendedorMeta.TypeTarget.QUANTIDADE_VENDAS) || configurationOptions.contains(VendedorMeta.TypeTarget.POR_QUANTIDADE_PONTOS))
        {
            tableRowQtVendas.setVisibility(View.VISIBLE);
            rows.add(tableRowQtVendas);

            final Integer res = getResByMetaType(atividadesMetasType, R.string.quantidade_vendas_abrev, R.string.por_quantidade_pontos_abrev);
            final VendedorMeta.TypeTarget target = getTargetByMetaType(atividadesMetasType, VendedorMeta.TypeTarget.QUANTIDADE_VENDAS, VendedorMeta.TypeTarget.POR_QUANTIDADE_PONTOS);

            tableRowQtVendas.bindWithResource(target, res, vendedorMeta.getMetaQuantidadeVenda(), vendedorMeta.getQuantidadeVenda(), somenteLeituraLocalFinal, atividadesMetasType, true);
            if (!somenteLeituraLocalFinal)
            {
                tableRowQtVendas.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(target)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                tableRowQtVendas.setOnClickListener(null);
            }
        }
        else
        {
            tableRowQtVendas.setVisibility(View.GONE);
        }

        // Weight has a fixed target and is never struck, so only read-only status removes its
        // click handler.
        if (configurationOptions.contains(VendedorMeta.TypeTarget.PESO))
        {
            tableRowPeso.setVisibility(View.VISIBLE);
            rows.add(tableRowPeso);
            tableRowPeso.bindWithResource(VendedorMeta.TypeTarget.PESO, R.string.peso_total, vendedorMeta.getMetaPeso(), vendedorMeta.getPeso(), somenteLeituraLocalFinal, atividadesMetasType, true);
            if (!somenteLeituraLocalFinal)
            {
                tableRowPeso.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(VendedorMeta.TypeTarget.PESO)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                tableRowPeso.setOnClickListener(null);
            }
        }
        else
        {
            tableRowPeso.setVisibility(View.GONE);
        }

        // Volume follows the same rules as weight.
        if (configurationOptions.contains(VendedorMeta.TypeTarget.VOLUME))
        {
            tableRowVolume.setVisibility(View.VISIBLE);
            rows.add(tableRowVolume);

            tableRowVolume.bindWithResource(VendedorMeta.TypeTarget.VOLUME, R.string.volume, vendedorMeta.getMetaVolume(), vendedorMeta.getVolume(), somenteLeituraLocalFinal, atividadesMetasType, true);
            if (!somenteLeituraLocalFinal)
            {
                tableRowVolume.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(VendedorMeta.TypeTarget.VOLUME)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                tableRowVolume.setOnClickListener(null);
            }
        }
        else
        {
            tableRowVolume.setVisibility(View.GONE);
        }

        if (configurationOptions.contains(VendedorMeta.TypeTarget.LUCRATIVIDADE))
        {
            tableRowLucratividade.setVisibility(View.VISIBLE);
            rows.add(tableRowLucratividade);
            // The label comes from ProfitLabels rather than a fixed string. bindValues multiplies
            // LUCRATIVIDADE values by 100, so a stored 0.125 is shown as 12.5.
            tableRowLucratividade.bindWithResource(VendedorMeta.TypeTarget.LUCRATIVIDADE, ProfitLabels.getProfitPercentLabelRes(), vendedorMeta.getMetaLucratividade(), vendedorMeta.getLucratividade(), somenteLeituraLocalFinal, atividadesMetasType, true);
            if (!somenteLeituraLocalFinal)
            {
                tableRowLucratividade.setOnClickListener((view) -> {
                    CurvaAbcDesafiosActivity_
                            .intentBuilder(getContext())
                            .setQuesito(VendedorMeta.TypeTarget.LUCRATIVIDADE)
                            .setTypeAtividadeMetas(atividadesMetasType)
                            .setParent(vendedorMeta)
                            .setDateStart(filtroAttributesListener.getDataInicio())
                            .setDateEnd(filtroAttributesListener.getDataFim())
                            .setFiliais(filtroAttributesListener.getFiliais())
                            .start();
                });
            }
            else
            {
                tableRowLucratividade.setOnClickListener(null);
            }
        }
        else
        {
            tableRowLucratividade.setVisibility(View.GONE);
        }

        // n is passed through the helpers: each call receives the current value, and its return
        // value is handed to the next visible row.
        int n = 0;

        // Fundo alternado nas linhas exibidas; selecionável quando as linhas são clicáveis.
        for (AtividadeMetaTableRowView row : rows)
        {
            if (somenteLeituraLocalFinal)
            {
                n = ThemeHelper.applyAlternatingBackground(row, n);
            }
            else
            {
                n = ThemeHelper.applyAlternatingSelectableBackground(row, n);
            }
        }
    }
}
