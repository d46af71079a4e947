/*
 * Adds to BaseFragment a loading/content toggle, a blocking progress dialog, document picking, UI
 * logging and an analytics trail. In onViewCreated it adopts the activity's shared event list and
 * wires the loading views: the child with id viewContent is the content, and a viewLoading child
 * is found or inflated from view_loading and appended to the root. setLoading then swaps
 * visibility between those two views. openFilePicker starts the system picker with one of two
 * request codes, and onActivityResult turns the returned URIs into DocumentFile objects for the
 * pick hooks. onDestroyView drops every view reference and the dialog so the next view is wired
 * from scratch.
 */
package br.com.fentanix.ionvendas.fragment2;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.filechooser.FileChooserUtils;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.ConfigItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.log.Analytics;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public abstract class IonFragment extends BaseFragment {

    /**
     * Tag is the runtime subclass's full class name, not IonFragment's.
     */
    protected String logTag = getClass().getName();
    /**
     * Replaced in onViewCreated by the activity's list when the host is a BaseActivityRoot, so all
     * fragments of that activity append to one trail.
     */
    protected List<AnswerEvent> events = new ArrayList<>();

    private ViewGroup contentView;
    private View loadingView;
    private TextView messageView;
    private ProgressWheel loadingWheel;
    private ProgressDialog progressDialog;

    public ViewGroup getContentRoot() {
        // Falls back to the fragment's root view when no viewContent child was found or the
        // references were cleared.
        return contentView == null ? (ViewGroup) getView() : contentView;
    }

    /**
     * These pick hooks are empty; subclasses override them to receive the results dispatched by
     * onActivityResult.
     */
    protected void onMultiplePickCancelled() {

    }

    protected void onMultiplePicked(DocumentFile[] documentFiles) {
    }

    protected void onSinglePicked(DocumentFile documentFile) {
    }

    protected void onSinglePickCancelled() {
    }

    public final <T> T getGlobalValue(ConfigItem<T> item) {
        return GlobalConfig.getInstance().getValue(item);
    }

    public final <T> T getSettingValue(ConfigItem<T> item) {
        return UiConfig.getInstance().getValue(item);
    }

    public void onIntentReceived(Intent intent) {

    }

    @SuppressLint("InflateParams")
    private void setupLoadingViews(View rootView) {
        // Wiring needs a container, since the loading view may have to be added as a child.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        ViewGroup view = (ViewGroup) rootView;
        // Each view is looked up only while its field is null, so repeated calls keep what was
        // found; onDestroyView resets them.
        if (contentView == null) {
            contentView = (ViewGroup) view.findViewById(R.id.viewContent);
        }
        // Without a content view there is nothing to toggle, so the loading view is neither looked
        // up nor created.
        if (contentView == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = view.findViewById(R.id.viewLoading);
            if (loadingView == null) {
                // Inflated without a parent and then appended as the root's last child.
                loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null);
                loadingView.setId(R.id.viewLoading);
                view.addView(loadingView);
            }
        }
        if (loadingWheel == null) {
            loadingWheel = (ProgressWheel) loadingView.findViewById(R.id.progressBar);
            if (loadingWheel != null) {
                // Tints the wheel with the theme's colorAccent.
                loadingWheel.setBarColor(ThemeHelper.getThemeColor(getActivity(), R.attr.colorAccent));
            }
        }
        if (messageView == null) {
            messageView = (TextView) loadingView.findViewById(R.id.textViewMessage);
            if (messageView != null) {
                messageView.setText(getLoadingTextId());
            }
        }

        // Starts hidden so the content shows until setLoading(true) is called.
        loadingView.setVisibility(View.GONE);
    }

    public void openFilePicker(String[] mimeTypes, boolean selectMultiple) {
        Intent intent = FileChooserUtils.createOpenDocumentIntent(mimeTypes, null, selectMultiple);
        // 32766 is the multiple-file request code and 32767 the single-file code, both handled in
        // the activity result callback.
        startActivityForResult(intent, selectMultiple ? 32766 : 32767);
    }

    public final void setProgressMessage(String message) {
        // No-op when no dialog exists; showProgressWithMessage creates it.
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    public final View getContentView() {
        return contentView;
    }

    public final View getLoadingView() {
        return loadingView;
    }

    protected <T extends BaseDialogFragment> T findReceiverFragment(String tag, ResultReceiverIon resultReceiver) {
        // Re-attaches the receiver to a dialog already in the child manager under this tag and
        // returns null if there is none; the cast to T is unchecked, so a mismatched type fails
        // where the caller assigns it.
        BaseDialogFragment rf = (BaseDialogFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (rf != null) {
            rf.setResultReceiver(resultReceiver);
        }
        return (T) rf;
    }

    public void showError(final Exception error) {
        // Posted to the main handler so it can be called from any thread; the progress dialog is
        // hidden before the error dialog is shown.
        IonApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                ErrorDialog.showException(getBaseActivityRoot(), error);
            }
        });
    }

    @Override
    public void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    public final void refreshOptionsMenu() {
        if (isFragmentAlive()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public final boolean isLoading() {
        // False before the views are wired or after onDestroyView, since loadingView is then null.
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed directly, without the liveness check that hideProgressDialog applies.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Clearing these lets setupLoadingViews look the views up again in the next view
        // hierarchy.
        progressDialog = null;
        loadingWheel = null;
        loadingView = null;
        contentView = null;
        messageView = null;
    }

    public void replaceFragment(Fragment newFragment, int container, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(container, newFragment, tag);
        // commit is asynchronous, so the new child is not findable by tag until the transaction
        // runs.
        transaction.commit();
    }

    public void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * logUiMessage, logUiEvent and logUiState write the same "[UI]"-prefixed text and are all
     * skipped when the fragment is not alive.
     */
    public final void logUiMessage(String message) {
        if (!isFragmentAlive()) {
            return;
        }
        ErrorLogger.logMessage("[UI] " + message);
    }

    public final void logError(Throwable t, String methodName) {
        if (!isFragmentAlive()) {
            return;
        }
        // A null throwable is logged as "Unknown", e.g. logError(null, "save") writes "[UI] save -
        // Unknown".
        ErrorLogger.logMessage("[UI] " + methodName + " - " + (t != null ? t.getMessage() : "Unknown"));
    }

    public final void logUiEvent(String message) {
        if (!isFragmentAlive()) {
            return;
        }
        ErrorLogger.logMessage("[UI] " + message);
    }

    public final void logUiState(String message) {
        if (!isFragmentAlive()) {
            return;
        }
        ErrorLogger.logMessage("[UI] " + message);
    }

    public Fragment getFragmentByTag(String tag) {
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Define se irá mostrar o loading ou o content
     *
     * @param loading se visible será true mostra o loading ou false mostra o content
     */
    public final void setLoading(boolean loading) {
        setLoadingAnimated(loading, false);
    }

    /**
     * showAnimated only changes how the content is hidden; the loading view is always hidden with
     * GONE.
     */
    public final void setLoadingAnimated(boolean loading, boolean showAnimated) {
        if (!isFragmentAlive()) {
            return;
        }

        View view = getView();
        if (view == null || !(view instanceof ViewGroup)) {
            return;
        }

        // Wired here too, so the toggle works even when onViewCreated skipped wiring because the
        // fragment was not alive at that moment.
        setupLoadingViews(view);

        Logger.info(logTag, "setLoading = " + loading);

        final View visibleView, hideView;
        visibleView = loading ? loadingView : contentView;
        hideView = (loading ? contentView : loadingView);

        // A missing content view throws, telling the developer the root layout needs a child with
        // id viewContent.
        if (visibleView == null || hideView == null) {
            //noinspection ConstantConditions
            if (contentView == null) {
                throw new IonRuntimeException("setLoading não funciona: ViewContent está nulo, verifique se View principal do Fragment possui ID igual a viewContent.");
            }
            if (loadingView == null) {
                throw new IonRuntimeException("setLoading não funciona: ViewLoading está nulo.");
            }
            return;
        }


        // Already in the requested state, so nothing is changed.
        if (visibleView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Example: setLoadingAnimated(true, true) leaves the content INVISIBLE, keeping its layout
        // space, and the loading view VISIBLE; with showAnimated false the content becomes GONE.
        hideView.setVisibility(showAnimated && hideView == contentView ? View.INVISIBLE : View.GONE);
        visibleView.setVisibility(View.VISIBLE);
    }

    public final void setLoadingColor(int color) {
        if (loadingWheel != null) {
            loadingWheel.setBarColor(color);
        }
    }

    public final void setToolbarElevation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getActionBar() != null) {
                // 8 is in pixels, as both ActionBar.setElevation and ViewCompat.setElevation take
                // pixel values.
                getActionBar().setElevation(8f);
            }
        }
    }

    public final void elevateView(View view) {
        setViewElevation(view, 8f);
    }

    public final void setViewElevation(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }

    public final void showProgress() {
        showProgressWithMessage(null);
    }

    public final void showProgressById(int stringResId) {
        showProgressWithMessage(getString(stringResId));
    }

    public final void hideProgressDialog() {
        // Skipped entirely when the fragment is not alive, leaving any dialog as it is.
        if (!isFragmentAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            Logger.debug("PROGRESS_DIAOG_FRAG", "dismissProgressDialog()");
        }

        // Also dismisses the host activity's own progress dialog, so one call clears both.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public final void showProgressWithMessage(String message) {
        if (!isFragmentAlive()) {
            return;
        }
        // A visible dialog is dismissed first so only one is shown; the field is then replaced by
        // the new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A null or empty message falls back to getDefaultLoadingId, which subclasses can
        // override.
        if (message == null || message.length() <= 0) {
            message = getString(getDefaultLoadingId());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the dialog style follows the theme's darkTheme attribute.
            boolean darkTheme = ThemeHelper.getThemeBoolean(getContext(), R.attr.darkTheme);
            progressDialog = new ProgressDialog(getActivity(), darkTheme ? R.style.AppTheme_AlertDialogTheme_Dark_Progress : R.style.AppTheme_AlertDialogTheme_Progress);
        } else {
            progressDialog = new ProgressDialog(getActivity());
        }
        // The message is parsed as HTML, so markup such as bold tags renders and literal angle
        // brackets must be escaped.
        progressDialog.setMessage(Html.fromHtml(message));
        // Not cancelable: it stays until hideProgressDialog or onDestroyView dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        Logger.debug("PROGRESS_DIAOG_FRAG", "showProgressDialog()");
    }

    public void recordEvent(AnswerEvent event) {
        try {
            event.setScreen("IonFragment");
            // The router lists the categories of earlier events, built before this one is added;
            // after events with categories A then B it is "=>A=>B".
            StringBuilder router = new StringBuilder();
            for (AnswerEvent ev : events) {
                router.append("=>").append(ev.getCategory().toString());
            }
            event.setRouter(router.toString());
            events.add(event);
            Analytics.logEvent(event);
        } catch (Exception exc) {
            // Any failure here, such as a null category, is logged and never reaches the caller.
            ErrorLogger.logException(exc);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // If the host is not a BaseActivityRoot the cast throws and the fragment keeps its own
            // list.
            events = ((BaseActivityRoot) getActivity()).getAnswerEvents();
        } catch (Exception exc) {
            // do none
        }

        if (!isFragmentAlive()) {
            return;
        }

        setupLoadingViews(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 32767: seleção de um único arquivo; 32766: seleção de vários arquivos
        if (requestCode == 32767) {
            Uri[] uris = FileChooserUtils.getSelectedUris(requestCode, resultCode, data, 32767);

            // Exactly one URI counts as a pick; null, empty or several URIs go to
            // onSinglePickCancelled.
            if (uris != null && uris.length == 1) {
                DocumentFile file = DocumentFile.fromSingleUri(getContext(), uris[0]);
                onSinglePicked(file);
            } else {
                onSinglePickCancelled();
            }
            return;

        } else if (requestCode == 32766) {
            Uri[] uris = FileChooserUtils.getSelectedUris(requestCode, resultCode, data, 32766);

            // A non-null array, even an empty one, is delivered as a pick; only null means
            // cancelled.
            if (uris != null) {
                DocumentFile[] files = new DocumentFile[uris.length];
                for (int i = 0; i < uris.length; ++i) {
                    DocumentFile file = DocumentFile.fromSingleUri(getContext(), uris[i]);
                    files[i] = file;
                }

                onMultiplePicked(files);
            } else {
                onMultiplePickCancelled();
            }

            return;
        }

        // Other request codes get the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void showActivityMessage(String message) {
        if (!isFragmentAlive()) {
            return;
        }
        // Only a BaseActivity host shows the message; other hosts ignore it.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingMessage(message);
        }
    }

    /**
     * Final, so subclasses cannot change the loading view's text; the overridable
     * getDefaultLoadingId only affects the progress dialog.
     */
    public final int getLoadingTextId() {
        return R.string.aguarde;
    }

    public int getDefaultLoadingId() {
        return R.string.aguarde;
    }
}
