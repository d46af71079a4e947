/*
 * Turns a list of VendedorMeta records into two MPAndroidChart Entry series for one selected
 * metric: one series holds the target and the other the achieved value. builDataToChart asks the
 * DataChart base for each record's slot index and writes the pair from
 * VendedorMeta.getValuesToTarget into both series at that slot. When the base requests an adapted
 * list, it also fills skipped and trailing slots with zeroed placeholder records, keeping that
 * list aligned with the series. A metric set with setTypeTarget takes effect on the next build.
 */
package br.com.fentanix.ionvendas.entity;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class VendedorMetaDataChart extends DataChart<VendedorMeta> {

    /**
     * Defaults to VENDAS, which the two-argument constructor keeps.
     */
    private VendedorMeta.TypeTarget mTypeTarget = VendedorMeta.TypeTarget.VENDAS;
    private ArrayList<Entry> mChartDataPrevisto;
    private ArrayList<Entry> mChartDataAlcancado;

    /**
     * Builds a placeholder for an empty slot: same parent as the given record, depth 0, code 0,
     * the given date, and every metric field left at zero.
     */
    private VendedorMeta newVendedorMeta(VendedorMeta prevision, Date date) {
        VendedorMeta vendedorMeta = new VendedorMeta(prevision.getParent(), 0);
        vendedorMeta.setCodigo(0);
        vendedorMeta.setDate(date);
        vendedorMeta.setHaveChildren(false);
        vendedorMeta.setMetaPeso(0d);
        vendedorMeta.setPeso(0d);
        vendedorMeta.setMetaVenda(0d);
        vendedorMeta.setVenda(0d);
        vendedorMeta.setMetaVolume(0d);
        vendedorMeta.setVolume(0d);
        vendedorMeta.setMetaPositivacaoCliente(0d);
        vendedorMeta.setPositivacaoCliente(0d);
        vendedorMeta.setMetaQuantidadeVenda(0d);
        vendedorMeta.setPositivacaoCliente(0d);
        vendedorMeta.setMetaPositivacaoMix(0d);
        vendedorMeta.setPositivacaoMix(0d);
        vendedorMeta.setPositivacaoMix(0d);
        return vendedorMeta;
    }

    @Override
    public void builDataToChart() {

        mChartDataPrevisto = newInstanceArrayListEntryes();
        mChartDataAlcancado = newInstanceArrayListEntryes();

        getDataAdapted().clear();

        int indexData = 0;
        for (VendedorMeta vendedorMeta : this.getData()) {

            int index = getIndex(vendedorMeta.getDate());

            // fill the gap before this entry with empty placeholders
            if (isCreateDataAdapted() && index > indexData) {

                // Placeholders are dated backwards from the record. With indexData 2, a record at
                // index 5 dated the 10th gets placeholders in slots 2, 3 and 4, dated the 7th, 8th
                // and 9th. Only their labels are set; their Y values stay as created.
                DateTime date = new DateTime(vendedorMeta.getDate())
                        .minusDays(index - indexData);

                while (index > indexData) {
                    VendedorMeta previsionAux = newVendedorMeta(vendedorMeta, date.toDate());
                    getDataAdapted().add(indexData, previsionAux);
                    mChartDataPrevisto.get(indexData).setData(getDescriptionFormatted(previsionAux.getDate()));
                    mChartDataAlcancado.get(indexData).setData(getDescriptionFormatted(previsionAux.getDate()));
                    indexData ++;
                    date = date.plusDays(1);
                }
            }

            if (isCreateDataAdapted()){
                // After any gap filling, the record's own index equals indexData, so it lands
                // right after the placeholders.
                getDataAdapted().add(index, vendedorMeta);
                indexData ++;
            }

            String description = getDescriptionFormatted(vendedorMeta.getDate());
            float[] values = VendedorMeta.getValuesToTarget(vendedorMeta, getTypeTarget());
            mChartDataPrevisto.get(index).setY(values[0]);
            mChartDataPrevisto.get(index).setData(description);
            mChartDataAlcancado.get(index).setY(values[1]);
            mChartDataAlcancado.get(index).setData(description);
        }

        // pad the remaining days after the last entry
        if (isCreateDataAdapted() && !getDataAdapted().isEmpty() && indexData < getStandardDays()) {

            long maxIndex = getStandardDays();
            DateTime date = new DateTime(getDataAdapted().get(indexData - 1).getDate())
                    .plusDays(1);

            VendedorMeta vendedorMeta = getDataAdapted().get(indexData - 1);
            while (indexData <= maxIndex) {
                VendedorMeta prevision = newVendedorMeta(vendedorMeta, date.toDate());
                getDataAdapted().add(indexData, prevision);

                mChartDataPrevisto.get(indexData).setData(getDescriptionFormatted(prevision.getDate()));
                mChartDataAlcancado.get(indexData).setData(getDescriptionFormatted(prevision.getDate()));
                indexData ++;
                date = date.plusDays(1);
            }
        }
    }

    public VendedorMetaDataChart(Interval intervaloConsulta, List<VendedorMeta> dtCurValOperacao) {
        super(intervaloConsulta, dtCurValOperacao);
    }

    public VendedorMetaDataChart(Interval intervaloConsulta, List<VendedorMeta> data, VendedorMeta.TypeTarget typeTerget) {
        super(intervaloConsulta, data);
        mTypeTarget = typeTerget;
    }

    /**
     * Both series are null until builDataToChart has run once.
     */
    public ArrayList<Entry> getChartDataPrevisto() {
        return mChartDataPrevisto;
    }

    public ArrayList<Entry> getChartDataAlcancado() {
        return mChartDataAlcancado;
    }

    public VendedorMeta.TypeTarget getTypeTarget() {
        return mTypeTarget;
    }

    public void setTypeTarget(VendedorMeta.TypeTarget mTypeTarget) {
        this.mTypeTarget = mTypeTarget;
    }


}
