/*
 * Concrete admission code screen built on CompanyAdmissionCodeReaderFragment. It reads an optional
 * initial code from its arguments, inflates fragment_company_admission_main and binds the two
 * labels along with click handlers. The QR image and the scan button both start a scan, the
 * manual-input label opens the code dialog and the developer-options label opens developer
 * preferences. Binding runs from onViewCreated through the notifier installed in onCreate. It ends
 * with showManualInputLink, which requests missing permissions and hides the developer-options
 * label.
 */
package br.com.fentanix.ionvendas.companyadmission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyAdmissionMainFragment extends CompanyAdmissionCodeReaderFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

  private View rootView;

  public CompanyAdmissionMainFragment() {
    new HashMap<String, Object>();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initFromArguments(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Only the initial code is read; this screen saves no instance state.
    readInitialCode();
  }

  private void readInitialCode() {
    Bundle arguments = getArguments();
    // Without the argument, initialCode keeps the parent's default.
    if (arguments == null || !arguments.containsKey("initialCode")) return;
    this.initialCode = arguments.getString("initialCode");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in initFromArguments goes to binder, and the previous notifier is put back
    // after the parent's onCreate.
    OnViewChangedNotifier parentBinder = OnViewChangedNotifier.replaceNotifier(binder);
    initFromArguments(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(parentBinder);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    int layoutId = R.layout.fragment_company_admission_main;
    // Inflated only when the parent returns no view.
    if (rootView == null) {
      rootView = inflater.inflate(layoutId, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // Once these fields are cleared, showManualInputLink must not run again until the next
    // onViewChanged.
    informCodeLabel = null;
    devOptionsView = null;
  }

  @Override
  public void onViewChanged(HasViews finder) {
    informCodeLabel = (TextViewIon) finder.internalFindViewById(R.id.textViewInformarCodigo);
    devOptionsView = (TextViewIon) finder.internalFindViewById(R.id.textViewDevOptions);
    {
      View view = finder.internalFindViewById(R.id.imageQrCode);
      // The QR image and the scan button both lead to startQrScan. A view missing from the layout
      // simply gets no listener.
      if (view != null) view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onQrImageClicked();
        }
      });
    }
    {
      View view = finder.internalFindViewById(R.id.btnScanQrCode);
      if (view != null) view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onScanButtonClicked();
        }
      });
    }
    if (informCodeLabel != null) informCodeLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openCodeDialog();
      }
    });
    if (devOptionsView != null) devOptionsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openDevPreferences();
      }
    });

    // Runs last, after both labels are bound, because it writes to informCodeLabel and
    // devOptionsView.
    showManualInputLink();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (rootView == null) return null;
    return (T) rootView.findViewById(id);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged on this fragment once rootView has been set.
    binder.notifyViewChanged(this);
  }

  /**
   * build is typed as the base class but always creates this class, so the view binding above
   * applies.
   */
  public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, CompanyAdmissionCodeReaderFragment> {
    public CompanyAdmissionCodeReaderFragment build() {
      CompanyAdmissionMainFragment fragment = new CompanyAdmissionMainFragment();
      fragment.setArguments(args);
      return fragment;
    }

    public Builder withInitialCode(String initialCode) {
      // Stored under the key that readInitialCode looks for.
      args.putString("initialCode", initialCode);
      return this;
    }
  }
}
