/*
 * Subclass of CompanyAdmissionDownloadFragment that reads the company key from its arguments,
 * keeps progress state across recreation and binds four views from
 * fragment_company_admission_download. It also posts the two slide-show steps to the UI thread.
 * onCreate installs this fragment's own OnViewChangedNotifier so the fragment can register itself.
 * Once onCreateView has set rootView, onViewCreated fires onViewChanged, which looks each view up
 * through internalFindViewById. onDestroyView clears rootView and every bound view, and Builder
 * creates the instance with the companyKey argument.
 */
package br.com.fentanix.ionvendas.companyadmission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyAdmissionDownloadFragment_ extends CompanyAdmissionDownloadFragment implements HasViews, OnViewChangedListener {
  /**
   * Notifier this instance registers with; onViewCreated fires it to run onViewChanged.
   */
  private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

  private View rootView;

  public CompanyAdmissionDownloadFragment_() {
    new HashMap<String, Object>();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initFromArguments(Bundle savedInstanceState) {
    // Called from onCreate while binder is the installed notifier, so the registration attaches
    // this fragment to binder.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readCompanyKey();
    restoreState(savedInstanceState);
  }

  private void readCompanyKey() {
    Bundle arguments = getArguments();
    // Missing arguments or a missing key leave companyId as it was. A key that is present with a
    // null value sets companyId to null.
    if (arguments == null || !arguments.containsKey("companyKey")) return;
    this.companyId = arguments.getString("companyKey");
  }

  private void restoreState(Bundle savedInstanceState) {
    // On first creation there is no saved state, and the fields keep their initial values.
    if (savedInstanceState == null) return;
    // Every key here must match the one written in onSaveInstanceState; renaming one side alone
    // loses that value on recreation.
    this.lastMessage = savedInstanceState.getString("serviceUUID");
    this.progressMessage = savedInstanceState.getString("currentMessage");
    // Read back with getSerializable because onSaveInstanceState stores it with putSerializable.
    this.progressPercent = (Integer) savedInstanceState.getSerializable("currentProgress");
    this.notificationPending = savedInstanceState.getBoolean("canCancelNotification");
    this.cancelRequested = savedInstanceState.getBoolean("cancelandoProcedimento");
  }

  @Override
  void playBackgroundTransition(final int step) {
    // Runs the parent transition through UiThreadExecutor.runTask with zero delay instead of calling it
    // directly.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CompanyAdmissionDownloadFragment_.super.playBackgroundTransition(step);
      }
    }, 0L);
  }

  @Override
  void loadNextImage() {
    // Posts the parent step to the UI thread with a 5000 ms delay, so the parent body runs about
    // five seconds after each call.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CompanyAdmissionDownloadFragment_.super.loadNextImage();
      }
    }, 5000L);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs binder while the parent's onCreate runs and restores the previous notifier
    // afterwards, so registration in initFromArguments reaches this fragment's notifier only.
    OnViewChangedNotifier parentBinder = OnViewChangedNotifier.replaceNotifier(binder);
    initFromArguments(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(parentBinder);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Keeps the parent's view if one is returned. Otherwise it inflates the layout unattached,
    // leaving attachment to the fragment manager.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    int layoutId = R.layout.fragment_company_admission_download;
    if (rootView == null) {
      rootView = inflater.inflate(layoutId, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // From here on, internalFindViewById returns null and the bound fields are null, so any later
    // use of them must handle null.
    rootView = null;
    progressBar = null;
    messageView = null;
    transitionView = null;
    imageView = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    progressBar = (NumberProgressBar) finder.internalFindViewById(R.id.progressBar);
    messageView = (TextViewIon) finder.internalFindViewById(R.id.textViewProgress);
    transitionView = finder.internalFindViewById(R.id.viewRoot);
    imageView = (ImageView) finder.internalFindViewById(R.id.imageViewSlide);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) return null;
    return (T) rootView.findViewById(id);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("serviceUUID", this.lastMessage);
    outState.putString("currentMessage", this.progressMessage);
    outState.putSerializable("currentProgress", this.progressPercent);
    outState.putBoolean("canCancelNotification", this.notificationPending);
    outState.putBoolean("cancelandoProcedimento", this.cancelRequested);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView has set rootView, which the lookups in onViewChanged depend on.
    binder.notifyViewChanged(this);
  }

  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, CompanyAdmissionDownloadFragment> {
    public CompanyAdmissionDownloadFragment build() {
      CompanyAdmissionDownloadFragment_ fragment = new CompanyAdmissionDownloadFragment_();
      // args is the builder's bundle; readCompanyKey reads its companyKey entry during onCreate.
      fragment.setArguments(args);
      return fragment;
    }

    public Builder withCompanyKey(String companyKey) {
      args.putString("companyKey", companyKey);
      return this;
    }
  }
}
