package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that binds the views, moves calls to the UI or background thread, and saves progress
 * and query state.
 */
@SuppressLint("Registered")
public final class SelecaoProdutoDeveloperActivity_
    extends SelecaoProdutoDeveloperActivity
    implements a, b_2
{


    private final p.a.a.d.c_2 viewHelper = new p.a.a.d.c_2();

    public SelecaoProdutoDeveloperActivity_() {
        // The map is created and dropped at once; nothing keeps it.
        new HashMap<>();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        // Runs before super.onCreate so restored fields are ready for base setup.
        p.a.a.d.c_2.b(this);
        restoreState(savedInstanceState);
    }

    public static ProdutoIntentBuilder intentBuilder(Context context) {
        return new ProdutoIntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // The keys must match those written in onSaveInstanceState.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    // Runs on the UI thread
    @Override
    public void setLoading(final boolean loading) {
        // Posted to the UI thread with zero delay, so it runs on a later loop pass.
        p.a.a.b_2.d("" , new Runnable() {


            @Override
            public void run() {
                SelecaoProdutoDeveloperActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        p.a.a.b_2.d("" , new Runnable() {


            @Override
            public void run() {
                SelecaoProdutoDeveloperActivity_.super.setLoadingState(loading, state);
            }

        }
        , 0L);
    }

    // Runs in the background
    @Override
    protected void processVacations() {
        // Runs in the background; throwables go to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("" , 0L , "") {


            @Override
            public void g() {
                try {
                    SelecaoProdutoDeveloperActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("" , 0L , "") {


            @Override
            public void g() {
                try {
                    SelecaoProdutoDeveloperActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("" , new Runnable() {


            @Override
            public void run() {
                SelecaoProdutoDeveloperActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("" , new Runnable() {


            @Override
            public void run() {
                SelecaoProdutoDeveloperActivity_.super.showResult(result);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the previous helper and restores it after super.onCreate.
        p.a.a.d.c_2 previuosViewInjector = p.a.a.d.c_2.c(viewHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previuosViewInjector);
        // The layout must hold listView and emptyView for binding.
        setContentView(R.layout.dev_activity_selecionar_produto);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.a(this);
    }

    @Override
    public void u1(a finder) {
        // Unchecked casts; a missing id leaves the field null before initList.
        listView = ((ListView) finder.v(R.id.listView));
        emptyView = ((EmptyView) finder.v(R.id.emptyView));
        initList();
    }

    @Override
    public < T extends View > T v(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a(this);
    }

    /**
     * Builds the launch intent; k starts it for a result when an activity or fragment is
     * available.
     */
    public static class ProdutoIntentBuilder
        extends p.a.a.c.a<ProdutoIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ProdutoIntentBuilder(Context context) {
            super(context, SelecaoProdutoDeveloperActivity_.class);
        }

        // Starts from the attached fragment if any, else from the context
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            androidx.fragment.app.Fragment currentSupportFragment = supportFragment;
            // Support fragment first, then platform fragment, then the context.
            if (currentSupportFragment != null) {
                currentSupportFragment.startActivityForResult(b, requestCode);
            } else {
                Fragment currentFragment = fragment;
                if (currentFragment != null) {
                    currentFragment.startActivityForResult(b, requestCode, c);
                } else {
                    Context context = a;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, b, requestCode, c);
                    } else {
                        // A non-activity context gets no result, so the chosen product is not
                        // returned.
                        context.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

    }
}
