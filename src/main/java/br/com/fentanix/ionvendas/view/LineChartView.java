/*
 * Shows an MPAndroidChart line chart in a card with a title, a description, an options menu and a
 * button that opens a details screen. initViews inflates view_line_chart, keeps its child views
 * and wires up the menu and the open button. setUp must then receive a ChartDataSource, and it
 * styles the axes, legend and marker once. refreshChart asks the source for the description and
 * the LineData, then styles every data set from the menu's saved checked states. Menu clicks
 * either change the data sets already on the chart or save the chart as an image. The open button
 * copies the chart and its texts into a LineChartSettings for LineChartDetailsActivity_.
 */
package br.com.fentanix.ionvendas.view;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.LineChartDetailsActivity_;
import br.com.fentanix.ionvendas.entity.system.chart.LineChartSettings;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.FileOpener;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import permission.callbacks.PermissionManager;

public class LineChartView extends FrameLayout
{

    /**
     * Supplies the chart contents; refreshChart calls both methods, passing this view, each time
     * it runs.
     */
    public interface ChartDataSource
    {
        LineData createChartData(View chartView_);

        String getDescription(View chartView_);

    }


    /**
     * Set by setUp; refreshChart throws while it is still null.
     */
    private ChartDataSource dataSource;

    private LineChart lineChart;

    private ButtonNavigationMore navigationButton;

    private ImageButton openButton;

    private TextViewIon titleView;

    private TextViewIon descriptionView;

    /**
     * Log tag used when the saved image cannot be opened.
     */
    public static String TAG = LineChartView.class.getSimpleName();

    public LineChartView(Context context)
    {
        super(context);

        initViews();
    }

    private void initViews()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent and added through addView at the end of this method.
        View view = layoutInflater.inflate(R.layout.view_line_chart, null);
        lineChart = LineChart.class.cast(view.findViewById(R.id.lineChart));
        navigationButton = ButtonNavigationMore.class.cast(view.findViewById(R.id.buttonNavigationMore));
        openButton = ImageButton.class.cast(view.findViewById(R.id.imgageButtonOpen));

        titleView = TextViewIon.class.cast(view.findViewById(R.id.textViewTitle));
        descriptionView = TextViewIon.class.cast(view.findViewById(R.id.textViewDescription));


        navigationButton.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                // Always reports the click as handled.
                handleMenuItem(lineChart, menuItem);
                return true;
            }
        });

        openButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // The settings carry the chart, the menu's preference prefix, the title and the
                // description, so the details screen can rebuild the same chart with the same
                // options.
                LineChartSettings lineChartSettings = new LineChartSettings(lineChart);
                lineChartSettings.setButtonNavigationPrefixSharedPreferences(navigationButton.getPrefixSharedPreferences());
                lineChartSettings.setTitle(titleView.getText().toString());
                lineChartSettings.setDescription(descriptionView.getText().toString());
                LineChartDetailsActivity_.intent(getContext()).setLineChartSettings(lineChartSettings).start();
            }
        });


        addView(view);

    }

    private void handleMenuItem(LineChart chart, MenuItem menuItem)
    {

        // Before refreshChart has set data, or when the source gave none, there are no lines to
        // change; the menu has saved the option, and refreshChart applies it to the data it sets.
        List<ILineDataSet> datasets = chart.getData() == null ? Collections.<ILineDataSet>emptyList() : ((LineData) chart.getData()).getDataSets();

        switch (menuItem.getItemId())
        {

            case R.id.action_suave:
            {
                for (ILineDataSet set : datasets)
                {
                    // Assumes every data set is a LineDataSet; any other ILineDataSet type would
                    // throw ClassCastException.
                    LineDataSet lineDataSet = (LineDataSet) set;

                    // A checked item switches the lines to horizontal bezier curves; an unchecked
                    // one goes back to straight segments.
                    lineDataSet.setMode(menuItem.isChecked() ? LineDataSet.Mode.HORIZONTAL_BEZIER : LineDataSet.Mode.LINEAR);
                }
                // Redraws so the change shows without loading new data.
                chart.invalidate();
                break;
            }

            case R.id.action_mostrar_valores:
            {
                for (ILineDataSet set : datasets)
                {
                    set.setDrawValues(menuItem.isChecked());
                }
                chart.invalidate();
                break;
            }
            case R.id.action_mostrar_ciruclos:
            {

                for (ILineDataSet set : datasets)
                {
                    LineDataSet lineDataSet = (LineDataSet) set;
                    lineDataSet.setDrawCircles(menuItem.isChecked());
                    // When circles are shown they have no hole, so the hole flag is always the
                    // opposite of the circle flag; refreshChart sets the same pair.
                    lineDataSet.setDrawCircleHole(!menuItem.isChecked());
                }
                chart.invalidate();
                break;

            }
            case R.id.action_preencher:
            {
                for (ILineDataSet set : datasets)
                {
                    set.setDrawFilled(menuItem.isChecked());
                }
                chart.invalidate();
                break;

            }
            case R.id.action_salvar_imagem:
            {
                // Writing the PNG needs external storage permission; without it, a permission
                // request with an explanation is raised and nothing is saved.
                if (PermissionManager.getInstance(IonApplication.getInstance()).hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    String path = "/" +  getString(R.string.app_name) + "/" + getString(R.string.graficos);
                    // Builds the file name from the title and the description. Spaces become
                    // underscores, and slashes in the description become hyphens so that the name
                    // creates no subfolder: "Vendas Mensais" with "Loja A/B" gives
                    // "Vendas_Mensais_Loja_A-B".
                    String title = titleView.getText().toString().replace(" ", "_") + "_" + descriptionView.getText().toString().replace(" ", "_").replace("/", "-");

                    File dir = ResourcesUtil.getExternalDirectory(path);
                    // saveToPath writes title plus ".png" under external storage at path, and
                    // returns false if writing fails.
                    boolean success = chart.saveToPath(title, path);

                    if (success)
                    {
                        Toast.makeText(getContext(), R.string.salvo_com_sucesso, Toast.LENGTH_SHORT).show();

                        // Opens the file with the same name in the directory that ResourcesUtil
                        // returns for the same path.
                        File file = new File(dir, title + ".png");

                        try
                        {
                            FileOpener.open(getContext(), file);
                        }
                        catch (IOException e)
                        {
                            // A failure to open the file is only logged; the saved image stays in
                            // place.
                            Logger.error(TAG, "Não foi possível abrir a imagem salva", e.getCause());
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), R.string.falha_ao_salvar, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    PermissionManager.getInstance(IonApplication.getInstance()).getCallbacks().onPermissionRequestWithMessage(null, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.motivo_permissao_escrever_memoria_externa);

                }
                break;
            }
        }
    }

    public LineChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }


    public String getString(int resId)
    {
        return getContext().getString(resId);
    }


    public void refreshChart()
    {
        if (dataSource == null) throw new IonRuntimeException("You must call setUp method before of  notifyDataSetChanged");

        ButtonNavigationMore b = navigationButton;


        // Reads the saved checked state of each option, with off as the default, so a new chart
        // starts plain and a redraw keeps the user's choices.
        boolean mostrarValores = b.isMenuItemChecked(R.id.action_mostrar_valores, false);

        boolean preencher = b.isMenuItemChecked(R.id.action_preencher, false);
        boolean suave = b.isMenuItemChecked(R.id.action_suave, false);
        boolean mostrarCirculos = b.isMenuItemChecked(R.id.action_mostrar_ciruclos, false);

        int color = ThemeHelper.getThemeColor(getContext(), R.attr.chartValuesColor);


        // Makes sure the chart is visible in case it was hidden before.
        lineChart.setVisibility(VISIBLE);
        descriptionView.setText(dataSource.getDescription(this));
        YoYo.with(Techniques.SlideInUp).playOn(descriptionView);


        // The source may return null, and then all the styling below is skipped.
        lineChart.setData(dataSource.createChartData(this));


        if (lineChart.getData() != null)
        {

            // Gives every data set the same style: a dashed highlight line (dash 10, gap 5), the
            // theme's value color, line width 1.8 and circle radius 2.2, plus the four menu
            // options.
            for (int i = 0; i < ((LineData) lineChart.getData()).getDataSetCount(); i++)
            {
                LineDataSet set1 = (LineDataSet) ((LineData) lineChart.getData()).getDataSetByIndex(i);

                set1.enableDashedHighlightLine(10, 5f, 0f);
                set1.setValueTextColor(color);
                set1.setLineWidth(1.8f);
                set1.setDrawValues(mostrarValores);
                set1.setDrawFilled(preencher);
                set1.setMode(suave ? LineDataSet.Mode.HORIZONTAL_BEZIER : LineDataSet.Mode.LINEAR);
                set1.setDrawCircles(mostrarCirculos);
                set1.setDrawCircleHole(!mostrarCirculos);
                set1.setCircleRadius(2.2f);


            }

            // Animates both axes over 2000 ms each time the chart is refreshed.
            lineChart.animateXY(2000, 2000);
        }
    }

    public void clickOpenButton()
    {
        // Clicks only while the button is shown, so a hidden button never opens the details
        // screen.
        if(openButton != null && openButton.getVisibility() == VISIBLE)
        openButton.performClick();
    }

    public void setButtonNavigationMorePrefixSharedPreference(int resId)
    {
        // The prefix is the key under which the menu saves its options, so charts with different
        // prefixes keep separate settings.
        this.navigationButton.setPrefixSharedPreferences(resId);
    }

    public void setButtonNavigationMorePrefixSharedPreference(String s)
    {
        this.navigationButton.setPrefixSharedPreferences(s);
    }

    public void setButtonNavigationMoreVisible(boolean visible)
    {
        this.navigationButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setButtonOpenVisible(boolean visible)
    {
        this.openButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setChartLayoutParams(LinearLayout.LayoutParams layoutParams)
    {
        lineChart.setLayoutParams(layoutParams);

    }

    public void setTextTitleCard(int resId)
    {
        setTextTitleCard(getString(resId));
    }

    /**
     * Must run before refreshChart; it stores the source and applies the styling that does not
     * depend on the data.
     */
    public void setUp(ChartDataSource dataSource)
    {

        this.dataSource = dataSource;

        lineChart.setDrawGridBackground(false);


        // Hides the chart's own description text, since the card's description view shows it
        // instead.
        lineChart.getDescription().setEnabled(false);


        // Turns off pinch zoom here and double-tap zoom on the next line.
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);


        int color = ThemeHelper.getThemeColor(getContext(), R.attr.colorGrey);
        int legendColor = ThemeHelper.getThemeColor(getContext(), R.attr.chartLegendColor);



        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getXAxis().setAxisLineColor(color);
        lineChart.getXAxis().setTextColor(legendColor);
        // Keeps the first and last x labels inside the chart's bounds.
        lineChart.getXAxis().setAvoidFirstLastClipping(true);


        lineChart.getAxisLeft().setTextColor(legendColor);
        // Only the left y axis is drawn.
        lineChart.getAxisRight().setEnabled(false);


        lineChart.getLegend().setTextColor(legendColor);


        lineChart.getLegend().setForm(Legend.LegendForm.LINE);

        // The marker shows the touched value, and it needs the chart to place itself.
        MarkerView mv = new MarkerViewIon(getContext());
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);


    }

    public void setTextTitleCard(String s)

    {
        titleView.setText(s);

    }


}
