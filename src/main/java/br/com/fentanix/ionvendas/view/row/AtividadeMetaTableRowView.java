package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

/**
 * The type Atividade meta table row view.
 */
public class AtividadeMetaTableRowView extends LinearLayout
{
    /**
     * The Label.
     */
    TextViewIon textViewIonLabel;

    /**
     * The Previsto.
     */
    TextViewIon textViewPrevisto;

    /**
     * The Alcancado.
     */
    TextViewIon textViewAlcancado;

    /**
     * The Diferenca.
     */
    TextViewIon textViewDiferenca;

    /**
     * The Diferenca perc.
     */
    TextViewIon textViewDiferencaPerc;

    /**
     * The Previsto acumulado.
     */
    TextViewIon textViewPrevistoAcumulado;

    /**
     * The Alcancado acumulado.
     */
    TextViewIon textViewAlcancadoAcumulado;

    /**
     * The Diferenca acumulado.
     */
    TextViewIon textViewDiferencaAcumulado;

    /**
     * The Diferenca perc acumulado.
     */
    TextViewIon textViewDiferencaPercAcumulado;

    /**
     * The Linear acumulado.
     */
    View linearAcumulado;

    /**
     * Instantiates a new Atividade meta table row view.
     *
     * @param context the context
     */
    public AtividadeMetaTableRowView(Context context)
    {
        super(context);
        configureLayout();
    }

    /**
     * Instantiates a new Atividade meta table row view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public AtividadeMetaTableRowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        configureLayout();
    }

    /**
     * Instantiates a new Atividade meta table row view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public AtividadeMetaTableRowView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        configureLayout();
    }

    /**
     * Shared by every constructor so padding and orientation do not depend on the caller.
     */
    private void configureLayout()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int smallSpace = (int) getResources().getDimension(R.dimen.android_space_small);
        int mediumSpace = (int) getResources().getDimension(R.dimen.android_space_medium);
        setPadding(smallSpace, mediumSpace, smallSpace, mediumSpace);
    }

    /**
     * Bind with resource.
     *
     * @param target          the target
     * @param stringResource  the string resource
     * @param previsto        the previsto
     * @param alcancado       the alcancado
     * @param readOnly        the read only
     * @param atividadeMeta   the atividade meta
     * @param underlineDesporativo risca os valores dos alvos de positivação e deixa a linha somente leitura
     */
    public void bindWithResource(VendedorMeta.TypeTarget target, int stringResource, double previsto, double alcancado, boolean readOnly, VendedorMeta.TypeAtividadeMetas atividadeMeta, boolean underlineDesporativo)
    {
        // stringResource must be a valid string id; the accumulated values are passed as null, so
        // the accumulated block is hidden.
        bindValues(target, getResources().getString(stringResource), previsto, alcancado, null, null, readOnly, atividadeMeta, underlineDesporativo);
    }

    /**
     * Bind values.
     *
     * @param target           the target
     * @param label            the label
     * @param previsto         the previsto
     * @param alcancado        the alcancado
     * @param previstoAcum     the previsto acum
     * @param alcancadoAcum    the alcancado acum
     * @param readOnly         the read only
     * @param atividadeMeta    the atividade meta
     * @param underlineDesporativo risca os valores dos alvos de positivação e deixa a linha somente leitura
     */
    public void bindValues(VendedorMeta.TypeTarget target, String label, double previsto, double alcancado, Double previstoAcum, Double alcancadoAcum, boolean readOnly, VendedorMeta.TypeAtividadeMetas atividadeMeta, boolean underlineDesporativo)
    {
        // Types other than DESAFIOS and CAMPANHAS keep whatever visibility the columns had before.
        if (atividadeMeta == VendedorMeta.TypeAtividadeMetas.DESAFIOS)
        {
            textViewPrevisto.setVisibility(View.VISIBLE);
            textViewDiferenca.setVisibility(View.VISIBLE);
            textViewDiferencaPerc.setVisibility(View.VISIBLE);
            textViewPrevistoAcumulado.setVisibility(View.VISIBLE);
            textViewDiferencaAcumulado.setVisibility(View.VISIBLE);
            textViewDiferencaPerc.setVisibility(View.VISIBLE);
            textViewDiferencaPercAcumulado.setVisibility(View.VISIBLE);
        }
        else if (atividadeMeta == VendedorMeta.TypeAtividadeMetas.CAMPANHAS)
        {
            textViewPrevisto.setVisibility(View.GONE);
            textViewDiferenca.setVisibility(View.GONE);
            textViewDiferencaPerc.setVisibility(View.GONE);
            textViewPrevistoAcumulado.setVisibility(View.GONE);
            textViewDiferencaAcumulado.setVisibility(View.GONE);
            textViewDiferencaPerc.setVisibility(View.GONE);
            textViewDiferencaPercAcumulado.setVisibility(View.GONE);
        }

        // Profitability comes as a fraction and is shown as a percentage, e.g. 0.125 becomes 12.5;
        // accumulated values scale too, unless they are null.
        if (target == VendedorMeta.TypeTarget.LUCRATIVIDADE)
        {
            previsto *= 100;
            alcancado *= 100;
            previstoAcum = previstoAcum != null ? Double.valueOf(previstoAcum * 100) : null;
            alcancadoAcum = alcancadoAcum != null ? Double.valueOf(alcancadoAcum * 100) : null;
        }

        // Positive means still short of target: planned 200, achieved 150 gives 50.
        double diferenca = previsto - alcancado;
        double diferencaPerc;

        // With no planned value the ratio would divide by zero, so it is shown as 100.
        if (previsto == 0)
        {
            diferencaPerc = 100;
        }
        else
        {
            // Despite the name this is the achieved ratio, e.g. 150 / 200 * 100 = 75.
            diferencaPerc = alcancado / previsto * 100;
        }

        // Strike-through and forced read-only apply only to positivação targets; other targets
        // ignore underlineDesporativo.
        if (underlineDesporativo && (target == VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES
                || target == VendedorMeta.TypeTarget.POR_CLIENTE_POSITIVADO_PONTOS
                || target == VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES_PERC
                || target == VendedorMeta.TypeTarget.POSITIVACAO_MIX))
        {
            textViewPrevisto.setPaintFlags(textViewPrevisto.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // All these flags are built from textViewPrevisto's paint flags, so each field takes
            // on that view's flags plus the strike.
            textViewAlcancado.setPaintFlags(textViewPrevisto.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.textViewDiferenca.setPaintFlags(textViewPrevisto.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.textViewDiferencaPerc.setPaintFlags(textViewPrevisto.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.textViewDiferencaAcumulado.setPaintFlags(textViewPrevisto.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.textViewDiferencaPercAcumulado.setPaintFlags(textViewPrevisto.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            readOnly = true;
        }

        // An empty or null label hides the label view; otherwise editable rows underline it to
        // show it can be tapped.
        if (label != null && label.length() != 0)
        {
            textViewIonLabel.setVisibility(View.VISIBLE);

            if (!readOnly)
            {
                textViewIonLabel.setPaintFlags(textViewIonLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            else
            {
                textViewIonLabel.setPaintFlags(textViewIonLabel.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }


            textViewIonLabel.setText(label);
        }
        else
        {
            textViewIonLabel.setVisibility(View.GONE);
        }

        // The percentage format applies only to client-positivação percent; the difference-percent
        // fields keep their own format.
        if (target == VendedorMeta.TypeTarget.POSITIVACAO_CLIENTES_PERC)
        {
            textViewPrevisto.setFormat(TextFormatter.FormatType.Percent);
            textViewAlcancado.setFormat(TextFormatter.FormatType.Percent);
            textViewDiferenca.setFormat(TextFormatter.FormatType.Percent);
            textViewPrevistoAcumulado.setFormat(TextFormatter.FormatType.Percent);
            textViewAlcancadoAcumulado.setFormat(TextFormatter.FormatType.Percent);
            textViewDiferencaAcumulado.setFormat(TextFormatter.FormatType.Percent);
        }
        else
        {
            textViewPrevisto.setFormat(TextFormatter.FormatType.Decimal);
            textViewAlcancado.setFormat(TextFormatter.FormatType.Decimal);
            textViewDiferenca.setFormat(TextFormatter.FormatType.Decimal);
            textViewPrevistoAcumulado.setFormat(TextFormatter.FormatType.Decimal);
            textViewAlcancadoAcumulado.setFormat(TextFormatter.FormatType.Decimal);
            textViewDiferencaAcumulado.setFormat(TextFormatter.FormatType.Decimal);
        }

        textViewPrevisto.setValue(previsto);
        textViewAlcancado.setValue(alcancado);
        // Absolute values are shown; colour alone tells over from under target.
        textViewDiferenca.setValue(diferenca < 0 ? diferenca * -1 : diferenca);
        textViewDiferencaPerc.setValue(diferencaPerc < 0 ? diferencaPerc * -1 : diferencaPerc);

        // Green when achieved is at or above planned; red when still short.
        int textColor = diferenca <= 0 ? getResources().getColor(R.color.green_500) : getResources().getColor(R.color.red_500);

        textViewDiferenca.setTextColor(textColor);
        textViewDiferencaPerc.setTextColor(textColor);

        // The accumulated block shows only when both accumulated values are given.
        if (previstoAcum == null || alcancadoAcum == null)
        {
            linearAcumulado.setVisibility(View.GONE);
        }
        else
        {
            linearAcumulado.setVisibility(View.VISIBLE);

            double diferencaAcum = previstoAcum - alcancadoAcum;
            double diferencaPercAcum;

            if (previstoAcum == 0)
            {
                diferencaPercAcum = 100;
            }
            else
            {
                diferencaPercAcum = alcancadoAcum / previstoAcum * 100;
            }

            textViewPrevistoAcumulado.setValue(previstoAcum);
            textViewAlcancadoAcumulado.setValue(alcancadoAcum);
            textViewDiferencaAcumulado.setValue(diferencaAcum < 0 ? diferencaAcum * -1 : diferencaAcum);
            textViewDiferencaPercAcumulado.setValue(diferencaPercAcum < 0 ? diferencaPercAcum * -1 : diferencaPercAcum);

            // Same rule as the non-accumulated colour: an exact accumulated hit shows green.
            int textColorAcum = diferencaAcum <= 0 ? getResources().getColor(R.color.green_500) : getResources().getColor(R.color.red_500);

            textViewDiferencaAcumulado.setTextColor(textColorAcum);
            textViewDiferencaPercAcumulado.setTextColor(textColorAcum);
        }
    }
}
