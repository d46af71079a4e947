/*
 * Wraps DetailPhotoActivity with AndroidAnnotations wiring. It copies the product and start
 * position from the launching intent into the parent's fields and restores progress state from a
 * saved bundle. Once the layout is set, it binds views and click handlers, and it moves several
 * parent methods onto the UI thread or a background executor. onCreate fixes the order: inject
 * extras and restore state, run the parent's onCreate, then set the layout, which fires
 * onViewChanged. The nested builder lets callers start this screen with exactly the extras that
 * injectExtras reads.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;
import br.com.fentanix.ionvendas.util.ProductCandidate;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class DetailPhotoActivity_
    extends DetailPhotoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a view-changed listener from onCreate on, and calls onViewChanged
     * each time any setContentView overload finishes.
     */
    private final OnViewChangedNotifier stateHelper = new OnViewChangedNotifier();

    public DetailPhotoActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate so the parent already sees photoArgs, currentPosition and the
     * restored progress fields when its own onCreate executes.
     */
    private void initInjection(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        restoreState(savedInstanceState);
    }

    private void injectExtras() {
        // A key that is absent leaves its field at the current value, so an intent without it
        // keeps the old product or position; a value of another type under "sharedInfoProdutoUtil"
        // fails the cast with ClassCastException.
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("sharedInfoProdutoUtil")) {
                photoArgs = ((ProductCandidate) extras_.getSerializable("sharedInfoProdutoUtil"));
            }
            if (extras_.containsKey("positionCurrentItem")) {
                // Example: withPositionCurrentItem(2) on the builder puts 2 under this key, so
                // currentPosition becomes 2 here.
                currentPosition = extras_.getInt("positionCurrentItem");
            }
        }
    }

    public static DetailPhotoIntentBuilder intentBuilder(Context context) {
        return new DetailPhotoIntentBuilder(context);
    }

    private void restoreState(android.os.Bundle savedInstanceState) {
        // A null bundle means a first launch, so the progress fields keep their defaults; the keys
        // read below must match those written in onSaveInstanceState.
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Hands the parent call to the UI thread, so a background task such as loadPhotos or
        // shareAt can toggle the loading state without touching views off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoActivity_.super.setLoading(loading);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean isMaster) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoActivity_.super.setLoadingState(loading, isMaster);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs the parent's work off the UI thread; any Throwable goes to the default
        // uncaught-exception handler instead of vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailPhotoActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailPhotoActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // checkWorkingDay and showHoursResult are moved to the UI thread, while processVacations
        // and checkBusinessHours run in the background.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    @Override
    void showPhotos(final List<ImageData> imageData) {
        // Delivers the photo list to the parent on the UI thread, so callers on a background
        // thread can pass in a loaded list.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoActivity_.super.showPhotos(imageData);
            }

        }, 0L);
    }

    @Override
    void shareAt(final int position) {
        // Sharing runs off the UI thread, while finishShare below returns to it, so a background
        // share can report its outcome there.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailPhotoActivity_.super.shareAt(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void finishShare(final int requestCode, final String contents) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DetailPhotoActivity_.super.finishShare(requestCode, contents);
            }

        }, 0L);
    }

    @Override
    void loadPhotos() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DetailPhotoActivity_.super.loadPhotos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes registerOnViewChangedListener in
        // initInjection attach to stateHelper; the previous notifier is put back afterwards so
        // later registrations elsewhere are not caught here.
        OnViewChangedNotifier previousStateHelper = OnViewChangedNotifier.replaceNotifier(stateHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousStateHelper);
        // The layout is set only after super.onCreate returns, so viewPager, backgroundView and
        // pageIndicator are bound here through onViewChanged, not during the parent's onCreate.
        setContentView(R.layout.activity_detail_photo);
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the three progress fields under the same keys restoreState reads; the key strings
        // must stay identical in both places.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload ends by notifying stateHelper, which re-runs onViewChanged
        // and rebinds fields and click listeners to the new view tree.
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates photoArgs and currentPosition; keys
        // missing from the new intent leave the previous values.
        injectExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever findViewById returns, so a layout lacking one of these ids
        // leaves that field null.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        backgroundView = ((View) hasViews.internalFindViewById(R.id.viewBackground));
        pageIndicator = ((RoundCornerIndicaor) hasViews.internalFindViewById(R.id.indicator_square_stroke));
        View shareButton = hasViews.internalFindViewById(R.id.buttonShare);
        View backButton = hasViews.internalFindViewById(R.id.buttonVoltar);
        // The share and back buttons are optional: a missing view just gets no listener, and
        // clicks route to the parent's buttonShare and buttonBack.
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    buttonShare();
                }

            });
        }
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(android.view.View view) {
                    buttonBack();
                }

            });
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        stateHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        stateHelper.notifyViewChanged(this);
    }

    public static class DetailPhotoIntentBuilder
        extends ActivityIntentBuilder<DetailPhotoActivity_.DetailPhotoIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public DetailPhotoIntentBuilder(Context context) {
            super(context, DetailPhotoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an activity
            // context. A context that is not an activity cannot receive a result, so it gets a
            // plain startActivity and requestCode is dropped.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The key names in these two methods must match the ones injectExtras reads, or the values
         * never reach the activity.
         */
        public DetailPhotoActivity_.DetailPhotoIntentBuilder withPositionCurrentItem(int positionCurrentItem) {
            return super.extra("positionCurrentItem", positionCurrentItem);
        }

        public DetailPhotoActivity_.DetailPhotoIntentBuilder withProductInfo(ProductCandidate productInfo) {
            return super.extra("sharedInfoProdutoUtil", productInfo);
        }

    }

}
