/*
 * Inflates the document attachments layout into DocumentAttachmentsCard and assigns its six child
 * view fields through AndroidAnnotations notification. init registers the card with its own
 * holder. onFinishInflate inflates view_document_attachments once and notifies holder, which calls
 * onViewChanged to look up the children. create is the entry point for building a card in code,
 * since it runs that inflation before returning.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"ViewConstructor", "NonConstantResourceId"})
public final class DocumentAttachmentsCard_
        extends DocumentAttachmentsCard
        implements HasViews, OnViewChangedListener {


  private boolean initialized = false;

  private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

  public DocumentAttachmentsCard_(Context context) {
    super(context);
    init();
  }

  // Calls onFinishInflate directly because a card built in code is never inflated from XML;
  // without this call, the fields that bind uses would stay null.
  public static DocumentAttachmentsCard create(Context context) {
    DocumentAttachmentsCard_ instance = new DocumentAttachmentsCard_(context);
    instance.onFinishInflate();
    return instance;
  }

  public DocumentAttachmentsCard_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DocumentAttachmentsCard_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Registration attaches to whichever notifier is current, so holder is made current for the
    // call and the previous one is restored afterwards.
    OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(holder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousState);
  }

  @Override
  public void onFinishInflate() {
    // Guards against inflating the layout a second time if onFinishInflate runs again.
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.view_document_attachments, this);
      holder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void onViewChanged(HasViews viewFinder) {
    this.textDocumentType = ((TextView) viewFinder.internalFindViewById(R.id.textDocumentType));
    this.contentAttachments = ((LinearLayout) viewFinder.internalFindViewById(R.id.contentAttachments));
    this.buttonAddAnexo = ((Button) viewFinder.internalFindViewById(R.id.buttonAddAnexo));
    this.buttonRemoverTodos = ((Button) viewFinder.internalFindViewById(R.id.buttonRemoverTodos));
    this.tagObrigatorio = ((TagTextView) viewFinder.internalFindViewById(R.id.tagObrigatorio));
    // Only lookups are done here; the content is filled in later by bind.
    this.emptyImg = viewFinder.internalFindViewById(R.id.emptyImg);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }
}
