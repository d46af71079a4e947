/*
 * Search bar widget that inflates a layout with a text field and an action button, reads its XML
 * attributes, then wires listeners that report the query to one OnSearchListener. A search fires
 * on the keyboard enter or search action and, if enabled at construction, on text changes. An
 * optional attach view holds extra options and is shown either inside the bar (EXPAND, toggled by
 * the action button) or in an ActionDialog (DIALOG). The attach view and its dialog are shared
 * state: setAttachView rebuilds them, and onActionClick reads them.
 */
package br.com.fentanix.libraries.ionviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionviews.widgets.ViewAnimations;

public class SearchViewWidgetIon extends LinearLayout implements ActionDialog.AlertDialogCallback {

    /**
     * Chosen from the showAttachViewMode attribute: 0 or no value gives DIALOG, any other value
     * gives EXPAND.
     */
    private enum AttachMode {
        DIALOG, EXPAND
    }

    private SearchViewWidgetIon.AttachMode mode;
    private ImageButton actionButton;
    private View attachView;
    private int actionSrc;
    private int attachViewResId;
    private boolean actionVisible;
    /**
     * Holds the widget itself so the anonymous listeners can pass it to onSearch, where a plain
     * this would refer to the listener object.
     */
    private SearchViewWidgetIon self;
    private EditTextIon searchEditText;
    private int hintResId;
    private SearchViewWidgetIon.OnSearchListener onSearchListener;
    private int enterKeyTextResId;
    private boolean searchOnEnterPressed;
    private boolean searchOnTextChange;
    private LinearLayout attachOptionsView;
    private boolean searchWhenErase;
    private View contentView;

    /**
     * Built by setupAttachView only in DIALOG mode with a non-null attach view, and set to null
     * when the attach view is null.
     */
    private ActionDialog attachDialog;

    /**
     * This constructor runs init without attributes, so every attribute takes its default.
     */
    public SearchViewWidgetIon(Context context) {
        super(context);
        this.init(null);
    }

    public SearchViewWidgetIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchViewWidgetIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    /**
     * Inflation happens before the edit-mode check so the layout editor still shows the bar, while
     * the rest is skipped there. findViews and readAttributes must run before configureViews,
     * which uses both the found views and the read fields.
     */
    private void init(AttributeSet set) {
        LinearLayout.inflate(getContext(), R.layout.view_search_ion, this);

        if(isInEditMode())
            return;

        this.self = this;

        findViews();
        readAttributes(getContext(), set);
        configureViews();
    }

    private void configureViews() {
        // -1 is the default from readAttributes and means no attach layout was given.
        if(this.attachViewResId != -1) {
            attachView = LayoutInflater.from(getContext()).inflate(attachViewResId, null);
            setupAttachView();
        }

        this.actionButton.setImageResource(this.actionSrc);

        if(!this.actionVisible)
            this.actionButton.setVisibility(GONE);

            /*
             * Configura o Search
             * */
        searchEditText.setHint(this.hintResId);

        this.searchEditText.setImeActionLabel(getContext().getString(this.enterKeyTextResId), KeyEvent.KEYCODE_ENTER);
        // The listener is always set and reads searchOnEnterPressed on each action, so
        // setActionExecuteSearchEnter also takes effect later.
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The custom label reports KEYCODE_ENTER as action id; the event can be null
                // for some IME actions.
                boolean enter = actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                if(searchOnEnterPressed && enter) {
                    if(getOnSearchListener() != null)
                        getOnSearchListener().onSearch(self, v.getText().toString());
                    return true;
                }

                return false;
            }
        });

        // This flag is applied only at construction time.
        if(searchOnTextChange) {
            this.searchEditText.addTextChangedListener(new TextWatcher() {
                // The length is captured before and after each edit so afterTextChanged can tell
                // growth from deletion.
                int currentLength = 0;
                int previousLength = 0;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousLength = s.toString().length();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    currentLength = s.toString().length();
                    if(getOnSearchListener() != null) {
                        // With searchWhenErase off, only edits that lengthen the text search:
                        // typing "ab" to "abc" fires, deleting back to "ab" does not, and
                        // replacing one character with another of the same length does not either.
                        if(searchWhenErase || (!searchWhenErase && (currentLength > previousLength)))
                            getOnSearchListener().onSearch(self, s.toString());
                    }
                }
            });
        }


        // Checked once here, so the click listener exists only when action_visible was true. It
        // checks attachView at click time, so an attach view given later through setAttachView
        // still opens.
        if(this.actionButton.getVisibility() == VISIBLE) {
            this.actionButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(attachView != null)
                        onActionClick();
                }
            });
        }

    }

    private void setupAttachView() {
        if(this.attachView == null) {
            attachDialog = null;
            return;
        }

        // In EXPAND mode the view starts hidden inside the options container, and the action
        // button toggles it.
        if(this.mode == SearchViewWidgetIon.AttachMode.EXPAND) {
            this.attachView.setVisibility(GONE);
            attachOptionsView.addView(attachView);
        }
        else
        {
            // In DIALOG mode each call builds a new dialog with the attach view as its content and
            // this widget as its callback.
            ActionDialog.ActionDialogBuilder adb = new ActionDialog.ActionDialogBuilder(getContext(), R.string.configuracoes_pesquisa, R.string.aplicar);
            adb.setNegativeButton(R.string.cancelar);
            attachDialog = adb.build();
            attachDialog.setCustomView(this.attachView);

            attachDialog.setCallback(this);
        }
    }

    /**
     * Missing attributes, including a null set, fall back to defaults: the settings icon, a
     * visible button, search on enter and on text change, no search on erase, the search string as
     * hint and enter label, no attach view, and DIALOG mode.
     */
    private void readAttributes(Context context, AttributeSet set) {

        TypedArray typeArray = context.obtainStyledAttributes(set, R.styleable.SearchViewWidgetIon, 0, 0);

        if (typeArray != null) {
            try {
                this.actionSrc = typeArray.getResourceId(R.styleable.SearchViewWidgetIon_action_src, R.drawable.ic_settings_search_bar);
                this.actionVisible = typeArray.getBoolean(R.styleable.SearchViewWidgetIon_action_visible, true);
                this.searchOnEnterPressed = typeArray.getBoolean(R.styleable.SearchViewWidgetIon_searchOnEnterPressed, true);
                this.searchWhenErase = typeArray.getBoolean(R.styleable.SearchViewWidgetIon_searchWhenErase, false);
                this.searchOnTextChange = typeArray.getBoolean(R.styleable.SearchViewWidgetIon_searchOnTextChange, true);
                this.hintResId = typeArray.getResourceId(R.styleable.SearchViewWidgetIon_hint, R.string.search);
                this.attachViewResId = typeArray.getResourceId(R.styleable.SearchViewWidgetIon_atach_view, -1);
                this.mode = typeArray.getInt(R.styleable.SearchViewWidgetIon_showAttachViewMode, 0) == 0 ? SearchViewWidgetIon.AttachMode.DIALOG : SearchViewWidgetIon.AttachMode.EXPAND;
                this.enterKeyTextResId = typeArray.getResourceId(R.styleable.SearchViewWidgetIon_textButtonEnterKeyBoard, R.string.search);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                typeArray.recycle();
            }
        }
    }

    private void findViews() {
        ImageView loupe = (ImageView) findViewById(R.id.imageViewLoupe);
        this.searchEditText = (EditTextIon) findViewById(R.id.editTextIonSearch);
        this.actionButton = (ImageButton) findViewById(R.id.imageButtonDefaultAction);
        this.attachOptionsView = (LinearLayout) findViewById(R.id.viewAtachOptions);
        this.contentView = findViewById(R.id.viewContentSearch);
    }

    /**
     * Called from the action button. In EXPAND mode it toggles attachView through ViewAnimations;
     * otherwise it shows the dialog that setupAttachView built.
     */
    public void onActionClick() {
        if(this.mode == SearchViewWidgetIon.AttachMode.EXPAND)
            ViewAnimations.toggleVisibility(this.attachView);
        else
            this.attachDialog.show();
    }

	/*
     * CallBacks
	 * */

    public interface OnSearchListener {
        void onSearch(View view, String searchExpression);
    }

	/*
     * Getters & Setters
	 * */

    public View getAttachView() {
        return attachView;
    }

    public SearchViewWidgetIon.OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }

    public void setActionExecuteSearchEnter(boolean executeSearch) {
        this.searchOnEnterPressed = executeSearch;
    }

    /**
     * In EXPAND mode the old view is removed from the options container before setupAttachView
     * adds the new one, so the two are not shown there together.
     */
    public void setAttachView(View attachView) {
        if(this.mode == SearchViewWidgetIon.AttachMode.EXPAND && this.attachView != null)
            attachOptionsView.removeView(this.attachView);
        this.attachView = attachView;
        setupAttachView();
    }

    public void setOnSearchListener(SearchViewWidgetIon.OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Read on each text change, so it applies at once, but only if the text watcher was added at
     * construction.
     */
    public void setSearchWhenErase(boolean value) {
        searchWhenErase = value;
    }

    @Override
    public boolean onPositiveClick() {
        return false;
    }

    @Override
    public boolean onNegativeClick() {
        return false;
    }

    /**
     * Swaps the content area background between the dark and normal card drawables. API 16 and up
     * uses setBackground; older versions use setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    public void setThemeDark(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.setBackground(getResources().getDrawable(dark ? R.drawable.card_search_dark : R.drawable.card_search));
        } else {
            contentView.setBackgroundDrawable(getResources().getDrawable(dark ? R.drawable.card_search_dark : R.drawable.card_search));
        }

    }
}
