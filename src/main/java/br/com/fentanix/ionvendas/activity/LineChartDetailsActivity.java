/*
 * Full-screen screen showing one line chart described by a LineChartSettings object. setUpChart
 * configures the LineChartView from the settings and refreshes it. The activity also serves as the
 * chart's data source, returning the line data and description taken from the settings. The
 * lineChartView and settings fields must be filled before setUpChart is called.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.system.chart.LineChartSettings;
import br.com.fentanix.ionvendas.view.LineChartView;

import com.github.mikephil.charting.data.LineData;

@SuppressLint("Registered")
public class LineChartDetailsActivity extends BaseActivity implements LineChartView.ChartDataSource
{

    LineChartView lineChartView;

    LineChartSettings settings;

//    -------- RESOURCES AND FORMATTING -----------

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Atividades;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Atividades;
    }

    @Override
    public String getScreenName() {
        return "LineChartDetailsActivity";
    }

//    -------- DATA -----------
    void setUpChart(){
        // With no settings, or when the activity is already finishing, there is nothing to draw,
        // so the screen closes instead.
        if(settings != null && !isFinishing()){
            // -1 by -1 is MATCH_PARENT in both directions, so the chart fills its parent.
            lineChartView.setChartLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            // Hands the chart this activity, which implements ChartDataSource through the two
            // methods at the bottom of the class.
            lineChartView.setUp(this);
            lineChartView.setButtonNavigationMorePrefixSharedPreference(settings.getButtonNavigationPrefixSharedPreferences());
            lineChartView.setTextTitleCard(settings.getTitle());
            lineChartView.setButtonOpenVisible(false);
            lineChartView.refreshChart();
        } else {
            finish();
        }
    }

//    ActivityLifeCycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag hides the status bar while the chart is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

//    Chart Data Source

    @Override
    public LineData createChartData(View chartView) {
        // Relies on settings being non-null. When it is null, setUpChart finishes the screen
        // instead of setting up the chart.
        return settings.parseToLineData();
    }

    @Override
    public String getDescription(View chartView) {
        return settings.getDescription();
    }

}
