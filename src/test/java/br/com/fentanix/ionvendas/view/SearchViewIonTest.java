package br.com.fentanix.ionvendas.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen's search menu item: the screen takes its SearchViewIon from the item, and what is typed
 * and submitted there reaches the screen's query listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchViewIonTest {

    public static class SearchScreen extends AppCompatActivity implements SearchViewIon.SearchQueryListener {
        SearchViewIon searchView;
        MenuItem searchItem;
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            searchItem = menu.add(Menu.NONE, 1, Menu.NONE, "Pesquisar");
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchItem.setActionView(new SearchViewIon(getSupportActionBar().getThemedContext()));
            searchView = SearchViewIon.fromMenuItem(searchItem);
            searchView.setQueryHint("Pesquisar");
            searchView.setOnQueryTextListener(this);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            events.add("submit:" + query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            events.add("change:" + newText);
            return true;
        }

        @Override
        public void onTyping() {
            events.add("typing");
        }
    }

    private SearchScreen screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(SearchScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field() {
        return screen.searchView.findViewById(androidx.appcompat.R.id.search_src_text);
    }

    @Test
    public void typedAndSubmittedQueriesReachTheScreenAndBackCollapsesTheSearch() {
        screen.searchView.expandSearch();
        assertTrue(screen.searchItem.isActionViewExpanded());
        // Expanding starts from an empty query.
        assertEquals(List.of("typing", "change:"), screen.events);
        screen.events.clear();

        field().setText("parafuso");
        assertEquals(List.of("typing", "change:parafuso"), screen.events);
        assertEquals("parafuso", screen.searchView.getQuery());

        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("submit:parafuso", screen.events.get(screen.events.size() - 1));

        // Back with the field focused does not collapse; once unfocused it does.
        field().requestFocus();
        assertFalse(screen.searchView.collapseIfUnfocused());
        screen.searchView.clearFocus();
        screen.findViewById(android.R.id.content).requestFocus();
        assertTrue(screen.searchView.collapseIfUnfocused());
        assertFalse(screen.searchItem.isActionViewExpanded());
    }

    @Test
    public void withSearchDelayOnlyTheLastTextIsSearchedAfterTheDelay() {
        screen.searchView.setSearchDelay(750);
        screen.searchView.expandSearch();
        screen.events.clear();

        field().setText("pa");
        field().setText("para");
        assertEquals(List.of("typing", "typing"), screen.events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertEquals(List.of("typing", "typing", "change:para"), screen.events);
    }
}
