/*
 * Concrete report-request list fragment that supplies view binding, argument reading and thread
 * switching for BaseReportRequestListFragment, using the AndroidAnnotations runtime. onCreate
 * reads customerResource from the arguments. Once the view exists, onViewChanged looks up listView
 * and emptyView and calls setupAdapter. requestReport runs on a background executor and
 * onReportRequestFinished is posted back to the UI thread, so submission stays off the UI thread
 * while the dialogs and toast run on it. Instances are built through
 * ReportRequestListFragmentBuilder.withResource.
 */
package br.com.fentanix.ionvendas.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestResult;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportRequestListFragment extends BaseReportRequestListFragment implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();


    private HashMap<String, Object> extras = new HashMap<>();


    public static ReportRequestListFragmentBuilder newBuilder() {
        return new ReportRequestListFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    /**
     * The "customerResource" argument is needed in practice, since setupAdapter calls
     * getResourceID() on it.
     */
    private void readArguments() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("customerResource")) {
                this.customerResource = (CustomerResource) args_.getSerializable("customerResource");
            }
        }
    }

    /**
     * Runs the base submission on a BackgroundExecutor thread. The base method already catches
     * Exception, and any other throwable escaping it goes to the default uncaught-exception
     * handler.
     */
    @Override
    void requestReport(final CustomerReportRequest customerReportRequest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ReportRequestListFragment.super.requestReport(customerReportRequest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    /**
     * Posts the base handling to the UI thread with no delay, because it is called from the
     * background thread in requestReport and shows dialogs and toasts.
     */
    @Override
    void onReportRequestFinished(final CustomerReportRequest customerReportRequest, final ReportRequestResult result, final Exception exception) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReportRequestListFragment.super.onReportRequestFinished(customerReportRequest, result, exception);
            }
        }, 0L);
    }


    /**
     * Installs viewInjector as the current notifier while registering, so onViewChanged is tied to
     * this fragment's notifier, then restores the previous one. Arguments are read before
     * super.onCreate, so customerResource is already set when the base class registers on
     * EventBus.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    /**
     * Uses the superclass view if it returns one; otherwise it inflates the report-request layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_relatorios_requests, container, false);
        }
        return this.rootView;
    }

    /**
     * Drops the view references; onViewChanged rebinds them when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.rootView = null;

        this.listView = null;
        this.emptyView = null;
    }

    /**
     * Notifying after super.onViewCreated calls onViewChanged, which binds the views and sets up
     * the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        this.emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        setupAdapter();
    }

    /**
     * Returns null before onCreateView and after onDestroyView, when rootView is unset.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : (T) this.rootView.findViewById(id);
    }

    /**
     * build returns the concrete subclass typed as the base class. withResource stores the
     * resource under the same key that readArguments reads.
     */
    public static class ReportRequestListFragmentBuilder extends FragmentBuilder<ReportRequestListFragmentBuilder, BaseReportRequestListFragment> {
        @Override
        public BaseReportRequestListFragment build() {
            ReportRequestListFragment fragment_ = new ReportRequestListFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ReportRequestListFragmentBuilder withResource(CustomerResource customerResource) {
            args.putSerializable("customerResource", customerResource);
            return this;
        }
    }
}
