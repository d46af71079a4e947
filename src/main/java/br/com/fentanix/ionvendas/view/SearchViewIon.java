package br.com.fentanix.ionvendas.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

/**
 * Search field used as the action view of the screens' search menu item. Besides the SearchView
 * it delays the query callbacks while the user types, remembers the keyboard type (text or
 * numbers) of each screen and can show a button that opens the screen's search settings.
 */
public class SearchViewIon extends SearchView {

    private static final String PREF_INPUT_TYPE = "search_input_type_";

    private MenuItem menuItem;
    private SearchQueryListener queryListener;
    private int searchDelay;
    private String inputTypeKey;
    private ImageView keyboardButton;
    private ImageView settingsButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingQuery;

    public SearchViewIon(Context context) {
        super(context);
        init();
    }

    public SearchViewIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchViewIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMaxWidth(Integer.MAX_VALUE);

        keyboardButton = new ImageView(getContext());
        keyboardButton.setImageResource(android.R.drawable.ic_menu_sort_alphabetically);
        keyboardButton.setVisibility(GONE);
        keyboardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleInputType();
            }
        });
        addView(keyboardButton);

        settingsButton = new ImageView(getContext());
        settingsButton.setImageResource(android.R.drawable.ic_menu_preferences);
        settingsButton.setVisibility(GONE);
        addView(settingsButton);

        super.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                cancelPendingQuery();
                return queryListener != null && queryListener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                if (queryListener == null)
                    return false;
                queryListener.onTyping();
                if (searchDelay <= 0)
                    return queryListener.onQueryTextChange(newText);
                // Each keystroke restarts the delay, so only the text typed last is searched.
                cancelPendingQuery();
                pendingQuery = new Runnable() {
                    @Override
                    public void run() {
                        pendingQuery = null;
                        if (queryListener != null)
                            queryListener.onQueryTextChange(newText);
                    }
                };
                handler.postDelayed(pendingQuery, searchDelay);
                return true;
            }
        });
    }

    /**
     * The search view that the menu item shows as its action view.
     */
    public static SearchViewIon fromMenuItem(MenuItem item) {
        SearchViewIon searchView = (SearchViewIon) MenuItemCompat.getActionView(item);
        searchView.menuItem = item;
        return searchView;
    }

    public void setOnQueryTextListener(SearchQueryListener listener) {
        this.queryListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void setOnActionExpandListener(MenuItemCompat.OnActionExpandListener listener) {
        MenuItemCompat.setOnActionExpandListener(menuItem, listener);
    }

    public void setQuery(String query) {
        setQuery(query, false);
    }

    @Override
    public String getQuery() {
        return super.getQuery().toString();
    }

    /**
     * Milliseconds that onQueryTextChange waits after the last keystroke.
     */
    public void setSearchDelay(int searchDelay) {
        this.searchDelay = searchDelay;
    }

    public void expandSearch() {
        if (menuItem != null)
            menuItem.expandActionView();
        else
            setIconified(false);
    }

    private boolean isExpanded() {
        return menuItem != null ? menuItem.isActionViewExpanded() : !isIconified();
    }

    private void collapse() {
        if (menuItem != null)
            menuItem.collapseActionView();
        else
            setIconified(true);
    }

    /**
     * Collapses the search when it is expanded but the field has no focus. Returns true when it
     * collapsed, so the caller does not handle back itself.
     */
    public boolean collapseIfUnfocused() {
        if (isExpanded() && !hasFocus()) {
            collapse();
            return true;
        }
        return false;
    }

    /**
     * Back collapses an expanded search. Returns true when it did.
     */
    public boolean handleBackPressed() {
        if (isExpanded()) {
            collapse();
            return true;
        }
        return false;
    }

    public boolean isVisibleOnScreen() {
        return isShown();
    }

    /**
     * Empties the query (when clearQuery) and then either drops or takes the focus.
     */
    public void resetQuery(boolean clearQuery, boolean clearFocus) {
        if (clearQuery)
            setQuery("", false);
        if (clearFocus)
            clearFocus();
        else
            getSearchField().requestFocus();
    }

    public void selectAllText() {
        EditText field = getSearchField();
        field.requestFocus();
        field.selectAll();
    }

    /**
     * A search intent (e.g. from voice search) is submitted as the query.
     */
    public void onNewIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
            setQuery(intent.getStringExtra(SearchManager.QUERY), true);
    }

    public void setOnClickButtonSettigns(View.OnClickListener listener) {
        settingsButton.setOnClickListener(listener);
        settingsButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /**
     * Keeps the keyboard type of this search under a key of its own (one per screen) and applies
     * the type saved last; the keyboard button switches between text and numbers.
     */
    public void setSufixoSharedPreferenceInitialInputType(String sufixo) {
        this.inputTypeKey = PREF_INPUT_TYPE + sufixo;
        int inputType = getPreferences().getInt(inputTypeKey, InputType.TYPE_CLASS_TEXT);
        setInputType(inputType);
        keyboardButton.setVisibility(VISIBLE);
    }

    private void toggleInputType() {
        int inputType = (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
                ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER;
        setInputType(inputType);
        if (inputTypeKey != null)
            getPreferences().edit().putInt(inputTypeKey, inputType).apply();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    private EditText getSearchField() {
        return (EditText) findViewById(androidx.appcompat.R.id.search_src_text);
    }

    private void cancelPendingQuery() {
        if (pendingQuery != null) {
            handler.removeCallbacks(pendingQuery);
            pendingQuery = null;
        }
    }

    /**
     * Query callbacks of the screens; onTyping runs on every keystroke, before the (possibly
     * delayed) onQueryTextChange.
     */
    public interface SearchQueryListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        default void onTyping() {
        }
    }
}
