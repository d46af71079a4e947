/*
 * Base for the app's fragments: it resolves the host activity as BaseActivity, BaseActivityRoot or
 * AppCompatActivity, holds a FragmentListener set from outside, removes child fragments by tag and
 * sends analytics events. The analytics helpers check isFragmentAlive first, so events raised
 * after detach or while the activity is finishing are dropped instead of touching a dead context.
 */
package br.com.fentanix.ionvendas.fragment2;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.util.log.Analytics;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Logger;

public abstract class BaseFragment extends Fragment {

    /**
     * Only stored and returned here; callers set it with setListener and subclasses invoke its
     * callbacks.
     */
    private FragmentListener listener;

    public interface FragmentListener {
        void onSelected(int itemId);

        void onConfirm();

        void onItemLoading();

        void onItemLoaded(int position);
    }

    public View findViewById(int id) {
        // Null before the fragment's view exists or after it is destroyed, so callers must check
        // the result.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    public final BaseActivity getBaseActivity() {
        // Fails fast with IonRuntimeException, naming the actual activity, when the host is null
        // or of another type.
        if (!(getActivity() instanceof BaseActivity)) {
            throw new IonRuntimeException("A Activity atual não é uma especificação de BaseActivity. " + getActivity());
        }
        return (BaseActivity) getActivity();
    }

    public final BaseActivityRoot getBaseActivityRoot() {
        // The cast is unchecked: a null activity yields null, another activity type raises
        // ClassCastException.
        return (BaseActivityRoot) getActivity();
    }

    public FragmentListener getListener() {
        return listener;
    }

    public final ActionBar getActionBar() {
        return (getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar());
    }

    public boolean isNotActive() {
        return !isFragmentAlive();
    }

    public boolean isFragmentAlive() {
        // Alive means added, attached to a non-finishing activity and holding a context;
        // isDestroyed is checked only from API 17, where that method exists.
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && getContext() != null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed());
    }

    public boolean canNavigateBack() {
        return false;
    }

    public final boolean removeFragment(String tag) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);

            if (fragment != null) {
                transaction.remove(fragment);
                // commitNow applies the removal synchronously, so true means the child is already
                // gone; any exception is logged and gives false.
                transaction.commitNow();

                return true;
            }
        } catch (Exception exc) {
            Logger.error("ION_VENDAS", exc.getMessage());

        }
        return false;
    }

    public final void trackEvent(AnswerEvent.Category category, AnswerEvent.Action action, String label) {
        if (!isFragmentAlive()) {
            return;
        }
        Analytics.logEvent(new AnswerEvent(category, action, label));
    }

    public final void trackClick(AnswerEvent.Category category, String label) {
        if (!isFragmentAlive()) {
            return;
        }
        Analytics.logEvent(new AnswerEvent(category, AnswerEvent.Action.CLICK_BUTTON, label));
    }

    public final void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    public FragmentManager getHostFragmentManager() {
        // Null only when no activity is attached, since casting null yields null.
        if (getBaseActivityRoot() == null) {
            return null;
        }
        return getBaseActivityRoot().getSupportFragmentManager();
    }
}
