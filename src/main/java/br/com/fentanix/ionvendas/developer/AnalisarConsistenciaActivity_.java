package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Produto;

import java.util.List;
import java.util.TreeMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the extras, binds the views and clicks of the analysis screen, runs loadData
 * once the views are bound, and sends the @UiThread methods and the base checks to their threads.
 * Intents must target this class.
 */
@SuppressLint("Registered")
public final class AnalisarConsistenciaActivity_
    extends AnalisarConsistenciaActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier contextHolder = new OnViewChangedNotifier();

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousContextHolder = OnViewChangedNotifier.replaceNotifier(contextHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextHolder);
        // Binds the views through onViewChanged, which then runs loadData.
        setContentView(R.layout.activity_analisar_consistencia);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * A key that the intent does not carry leaves its field as it was.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("executionType")) {
            this.executionType = (AnalyzeConsistency.TypeExecution) extras_.getSerializable("executionType");
        }
        if (extras_.containsKey("analyzeType")) {
            this.analyzeType = (AnalyzeConsistency.TypeAnalyze) extras_.getSerializable("analyzeType");
        }
        if (extras_.containsKey("subAnalyzeType")) {
            this.subAnalyzeType = (AnalyzeConsistency.TypeSubAnalyze) extras_.getSerializable("subAnalyzeType");
        }
        if (extras_.containsKey("cliente")) {
            this.cliente = (Cliente) extras_.getSerializable("cliente");
        }
        if (extras_.containsKey("produto")) {
            this.produto = (Produto) extras_.getSerializable("produto");
        }
        if (extras_.containsKey("campanha")) {
            this.campanha = (CampanhaDesconto) extras_.getSerializable("campanha");
        }
        if (extras_.containsKey("brinde")) {
            this.brinde = (Brinde) extras_.getSerializable("brinde");
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        selectionLabel = (TextView) finder.internalFindViewById(R.id.code_labelSelection);
        clienteButton = (Button) finder.internalFindViewById(R.id.code_labelClient);
        analyzeSpinner = (Spinner) finder.internalFindViewById(R.id.code_spinAnalysis);
        subAnalyzeSpinner = (Spinner) finder.internalFindViewById(R.id.code_spinAnalysisSub);
        subAnalyzeLabel = (TextView) finder.internalFindViewById(R.id.code_labelSub);
        filialSpinner = (Spinner) finder.internalFindViewById(R.id.code_spinFiliais);
        selectionButton = (Button) finder.internalFindViewById(R.id.code_btnAnalyse);
        filterLayout = (RelativeLayout) finder.internalFindViewById(R.id.code_filtroSelection);
        filialLabel = (TextView) finder.internalFindViewById(R.id.code_labelFilial);
        resultList = (ListView) finder.internalFindViewById(R.id.code_listResultados);
        packagingLabel = (TextView) finder.internalFindViewById(R.id.code_labelEmbalagem);
        packagingButton = (Button) finder.internalFindViewById(R.id.code_btnUnit);
        analyzeButton = (Button) finder.internalFindViewById(R.id.code_btnClient);
        // A listener is attached only to the buttons present in the layout.
        if (analyzeButton != null) {
            analyzeButton.setOnClickListener(view -> AnalisarConsistenciaActivity_.this.startAnalysis());
        }
        if (selectionButton != null) {
            selectionButton.setOnClickListener(view -> AnalisarConsistenciaActivity_.this.openSelection());
        }
        if (clienteButton != null) {
            clienteButton.setOnClickListener(view -> AnalisarConsistenciaActivity_.this.openClienteSelection());
        }
        if (packagingButton != null) {
            packagingButton.setOnClickListener(view -> AnalisarConsistenciaActivity_.this.openEmbalagemSelection());
        }
        loadData();
    }

    @Override
    void updateClienteButton() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.updateClienteButton();
            }
        }, 0L);
    }

    @Override
    void loadData() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.loadData();
            }
        }, 0L);
    }

    @Override
    void startAnalysis() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.startAnalysis();
            }
        }, 0L);
    }

    @Override
    void executeAnalysis() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.executeAnalysis();
            }
        }, 0L);
    }

    @Override
    void showResults(final List<TreeMap<Integer, Message>> alerts) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.showResults(alerts);
            }
        }, 0L);
    }

    @Override
    void setupFilialSpinner(final List<Filial> filiais, final Exception e) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.setupFilialSpinner(filiais, e);
            }
        }, 0L);
    }

    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean hideContent) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.setLoadingState(loading, hideContent);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AnalisarConsistenciaActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AnalisarConsistenciaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AnalisarConsistenciaActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, AnalisarConsistenciaActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder executionType(AnalyzeConsistency.TypeExecution executionType) {
            return super.extra("executionType", executionType);
        }

        public IntentBuilder analyzeType(AnalyzeConsistency.TypeAnalyze analyzeType) {
            return super.extra("analyzeType", analyzeType);
        }

        public IntentBuilder subAnalyzeType(AnalyzeConsistency.TypeSubAnalyze subAnalyzeType) {
            return super.extra("subAnalyzeType", subAnalyzeType);
        }

        public IntentBuilder cliente(Cliente cliente) {
            return super.extra("cliente", cliente);
        }

        public IntentBuilder produto(Produto produto) {
            return super.extra("produto", produto);
        }

        public IntentBuilder campanha(CampanhaDesconto campanha) {
            return super.extra("campanha", campanha);
        }

        public IntentBuilder brinde(Brinde brinde) {
            return super.extra("brinde", brinde);
        }
    }
}
