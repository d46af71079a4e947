/*
 * Inflates R.layout.view_filter_manager into itself on the first onFinishInflate, then binds the
 * parent's three view fields by id and routes the two button clicks to onEditClick and
 * onRemoveClick. Each constructor registers this object with its own viewInjector. Inflation then
 * calls notifyViewChanged, which calls back onViewChanged. The inflated flag keeps inflation and
 * binding to a single run, even when onFinishInflate is called more than once.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterManagerView_ extends FilterManagerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a repeated call neither inflates the layout twice nor
     * rebinds the views.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
    // Looks the views up through the finder, here this view itself. An id missing from the layout
    // leaves the field null.
    removeFilterText = (TextViewIon) finder.internalFindViewById(R.id.textRemoverFiltro);
    editButton = (ImageButtonIon) finder.internalFindViewById(R.id.imageEditarFiltro);
    removeButton = (ImageButtonIon) finder.internalFindViewById(R.id.imageRemoverFiltro);

    // Listeners are attached only to the buttons that were found, so a layout without one of them
    // does not fail here.
    if (editButton != null) {
      editButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
    FilterManagerView_.this.onEditClick();
        }
      });
    }
    if (removeButton != null) {
      removeButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
    FilterManagerView_.this.onRemoveClick();
        }
      });
    }
    }

  public FilterManagerView_(Context context) {
    super(context);
    initAnnotations();
  }

  public FilterManagerView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAnnotations();
  }

  public FilterManagerView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAnnotations();
  }

  @Override
  public void onFinishInflate() {
    if (!inflated) {
      inflated = true;
      // Inflation adds the layout's children directly to this RelativeLayout, and it must happen
      // before notifyViewChanged so that the ids can be found.
      RelativeLayout.inflate(getContext(), R.layout.view_filter_manager, this);
      viewInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void initAnnotations() {
    // OnViewChangedNotifier registration goes to a static current notifier. This method makes
    // viewInjector current, registers this object on it and then restores the previous notifier,
    // so the listener ends up only on this instance's injector.
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
    {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }
}
