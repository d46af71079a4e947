/*
 * Concrete research step that wires views, threads and saved state onto ResearchQuestionsStep.
 * onCreate swaps in its own notifier, so the registration in restoreState attaches this fragment
 * to it. onViewCreated then fires onViewChanged, which looks up the two views and calls
 * loadContent. loadOptions runs on a background executor and showQuestionList is posted back to
 * the UI thread. The research comes from the arguments or the saved bundle, and the builder places
 * it in the arguments.
 */
package br.com.fentanix.ionvendas.fragment.research;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.research.Research;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResearchStepFragment extends ResearchQuestionsStep implements HasViews, OnViewChangedListener
{
    private View rootView;

    /**
     * Collects the view listeners registered during onCreate and notifies them from onViewCreated.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public ResearchStepFragment() {
        new HashMap<>();
    }

    public static ResearchStepFragmentBuilder builder() {
        return new ResearchStepFragmentBuilder();
    }

    private void restoreState(Bundle savedInstanceState) {
        // This registers with the current notifier, which is the injector because onCreate swapped
        // it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The arguments are read first, so a saved research from the bundle replaces the argument
        // copy.
        restoreResearchFromArgs();
        restoreFromBundle(savedInstanceState);
    }

    private void restoreResearchFromArgs() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("research")) {
            this.research = (Research) args.getSerializable("research");
        }
    }

    private void restoreFromBundle(Bundle savedInstanceState) {
        // A fresh creation keeps the research from the arguments and questionsPrepared false.
        if (savedInstanceState == null) {
            return;
        }
        this.research = (Research) savedInstanceState.getSerializable("research");
        // The key keeps its spelling. It must match the one in onSaveInstanceState or the flag is lost.
        this.questionsPrepared = savedInstanceState.getBoolean("questonsPrepared");
    }

    @Override
    void showQuestionList() {
        // Posted to the UI thread because loadOptions calls it from the background; a null
        // container means the view was destroyed meanwhile, so nothing is bound.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (ResearchStepFragment.this.questionsContainer == null) {
                    return;
                }
                ResearchStepFragment.super.showQuestionList();
            }
        }, 0L);
    }

    @Override
    void loadOptions() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Exceptions are caught in the parent method; any other Throwable goes to the
                    // default uncaught handler.
                    ResearchStepFragment.super.loadOptions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier comes back after super.onCreate, so only this fragment's setup
        // uses the injector.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        restoreState(savedInstanceState);
        ResearchStepFragment.super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = ResearchStepFragment.super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the parent class returns no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_research_step, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        ResearchStepFragment.super.onDestroyView();
        this.rootView = null;
        // Clearing the container makes a late showQuestionList skip binding.
        this.questionsContainer = null;
        this.descriptionView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are set before loadContent uses them.
        this.questionsContainer = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupDynamic);
        this.descriptionView = (TextViewIon) hasViews.internalFindViewById(R.id.textDescricaoPesquisa);
        loadContent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        // There is no view before onCreateView or after onDestroyView, so lookups return null.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ResearchStepFragment.super.onSaveInstanceState(outState);
        outState.putSerializable("research", this.research);
        // Saves the flag under the same key that restoreFromBundle reads.
        outState.putBoolean("questonsPrepared", this.questionsPrepared);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ResearchStepFragment.super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which starts loading the content.
        this.injector.notifyViewChanged(this);
    }

    public static class ResearchStepFragmentBuilder extends FragmentBuilder<ResearchStepFragmentBuilder, ResearchQuestionsStep> {
        public ResearchQuestionsStep build() {
            ResearchStepFragment fragment_ = new ResearchStepFragment();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        public ResearchStepFragmentBuilder withResearch(Research research) {
            // Stored under "research", the key restoreResearchFromArgs reads.
            this.args.putSerializable("research", research);
            return this;
        }
    }
}
