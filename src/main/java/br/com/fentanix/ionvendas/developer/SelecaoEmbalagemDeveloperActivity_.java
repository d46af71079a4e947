package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that reads the product extra, binds views, moves some calls to other threads and saves
 * progress and query state.
 */
@SuppressLint("Registered")
public final class SelecaoEmbalagemDeveloperActivity_
    extends SelecaoEmbalagemDeveloperActivity
    implements a, b_2
{


    private final p.a.a.d.c_2 viewHelper = new p.a.a.d.c_2();

    public SelecaoEmbalagemDeveloperActivity_() {
        // The map is created and dropped at once; nothing keeps it.
        new HashMap<>();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        // Read before super.onCreate, so produto is set by the time onPostCreate passes it to the
        // adapter.
        loadProdutoExtra();
        restoreState(savedInstanceState);
    }

    private void loadProdutoExtra() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "produto" key, the field keeps its current value rather than being
        // cleared.
        if (extras_ != null) {
            if (extras_.containsKey("produto")) {
                // The extra must be a Serializable Produto; any other type fails this cast.
                produto = ((Produto) extras_.getSerializable("produto"));
            }
        }
    }

    public static EmbalagemIntentBuilder intentBuilder(Context context) {
        return new EmbalagemIntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // First launch has no saved state, so the defaults stay.
        if (savedInstanceState == null) {
            return ;
        }
        // The keys must match the ones written in onSaveInstanceState exactly.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    // Runs on the UI thread
    @Override
    public void setLoading(final boolean loading) {
        // Posted to the UI thread with zero delay, so it runs on a later pass of the loop.
        p.a.a.b_2.d("" , new Runnable() {


            @Override
            public void run() {
                SelecaoEmbalagemDeveloperActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        p.a.a.b_2.d("" , new Runnable() {


            @Override
            public void run() {
                SelecaoEmbalagemDeveloperActivity_.super.setLoadingState(loading, state);
            }

        }
        , 0L);
    }

    // Runs in the background
    @Override
    protected void processVacations() {
        // Runs off the UI thread; throwables are sent to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("" , 0L , "") {


            @Override
            public void g() {
                try {
                    SelecaoEmbalagemDeveloperActivity_.super.processVacations();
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
                    SelecaoEmbalagemDeveloperActivity_.super.checkBusinessHours();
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
                SelecaoEmbalagemDeveloperActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("" , new Runnable() {


            @Override
            public void run() {
                SelecaoEmbalagemDeveloperActivity_.super.showResult(result);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current helper and puts it back after base setup, limiting the swap to
        // super.onCreate.
        p.a.a.d.c_2 previuosViewInjector = p.a.a.d.c_2.c(viewHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previuosViewInjector);
        // Shares the product selection layout, which must hold listView and emptyView.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the product whenever the intent is replaced; the adapter already built keeps the
        // earlier product until setProduto is called again.
        loadProdutoExtra();
    }

    @Override
    public void u1(a finder) {
        // Unchecked casts; a missing id leaves the field null.
        listView = ((ListView) finder.v(R.id.listView));
        emptyView = ((EmptyView) finder.v(R.id.emptyView));
        initList();
    }

    @Override
    public < T extends View > T v(int id) {
        // Unchecked generic cast; the caller picks the type.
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
     * Builds the launch intent; pass the product through produto before calling k.
     */
    public static class EmbalagemIntentBuilder
        extends p.a.a.c.a<EmbalagemIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public EmbalagemIntentBuilder(Context context) {
            super(context, SelecaoEmbalagemDeveloperActivity_.class);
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
                        // Started without a result from a non-activity context, so no packaging
                        // comes back.
                        context.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

        public EmbalagemIntentBuilder produto(Produto produto) {
            // Stored under the "produto" key that loadProdutoExtra reads.
            super.e("produto", produto);
            return this;
        }

    }
}
