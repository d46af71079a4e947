/*
 * Subclass of ResearchQuestionView that inflates R.layout.view_research_question into itself and
 * copies the inflated children into the parent's view fields. The constructor registers this
 * object with its own OnViewChangedNotifier. onFinishInflate then inflates once and fires that
 * notifier, which calls onViewChanged to look up each child by id. The inherited view fields stay
 * unset until onFinishInflate has run, so callers get ready instances through create, which runs
 * both steps.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.google.android.flexbox.FlexboxLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class ResearchQuestionView_ extends ResearchQuestionView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so that any later call does not inflate the layout again
     * and add a second copy of the children.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier hooks = new OnViewChangedNotifier();

    public ResearchQuestionView_(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        setupHelpers();
    }

    public static ResearchQuestionView create(Context context, FragmentManager fragmentManager) {
        ResearchQuestionView_ viewInstance = new ResearchQuestionView_(context, fragmentManager);
        viewInstance.onFinishInflate();
        return viewInstance;
    }

    private void setupHelpers() {
        // replaceNotifier makes hooks the current notifier and returns the previous one.
        // Registering in between ties this listener to hooks alone, and putting the previous
        // notifier back leaves other views unaffected.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(hooks);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_research_question, this);
            // Runs onViewChanged on this view, so the fields are filled right after the children
            // exist.
            hooks.notifyViewChanged(this);
        }
        // Reached on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; it searches this view's own hierarchy.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each cast must match the widget type in the layout, or a ClassCastException is thrown
        // here.
        this.textLabel = (TextView) finder.internalFindViewById(R.id.textLabel);
        this.editTextDatePicker = (EditTextDateTimePicker) finder.internalFindViewById(R.id.editTextDatePicker);
        this.editText = (IonMaterialEditText) finder.internalFindViewById(R.id.editText);
        this.buttonSelectOption = (AppCompatButton) finder.internalFindViewById(R.id.buttonSelectOption);
        this.checkBox = (CheckBoxIon) finder.internalFindViewById(R.id.checkBox);
        this.viewGroupDynamicSubQuestion = (ViewGroupDynamic) finder.internalFindViewById(R.id.viewGroupDynamicSubQuestion);
        this.buttonAddImage = (Button) finder.internalFindViewById(R.id.buttonAddImage);
        // imagesContainer comes from viewContainerImages and backgroundView from imageContainer,
        // so the ids differ from the field names.
        this.imagesContainer = (FlexboxLayout) finder.internalFindViewById(R.id.viewContainerImages);
        this.backgroundView = finder.internalFindViewById(R.id.imageContainer);
    }
}
