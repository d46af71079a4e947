/*
 * A list cell that holds a GridLayoutIon, an optional rotated corner tag, an optional separator
 * and a loading overlay that replaces the grid while loading. The loading view is added in the
 * constructor and stays at child index 0. setGridLayoutIon clears every later child before adding
 * the new grid, so each call resets the grid, separator and tag together. position is only stored
 * here, for callers to read.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ViewUtil;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.pnikosis.materialishprogress.ProgressWheel;

@SuppressWarnings("unused")
public class FrameLayoutContentGridIon extends FrameLayout {

    private GridLayoutIon gridLayout;
    private View loadingView;
    private TextView tagView;
    private ProgressWheel progressWheel;

    private boolean loading;
    private int position;

    public FrameLayoutContentGridIon(Context context) {
        this(context, null);
    }

    public FrameLayoutContentGridIon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameLayoutContentGridIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingView(context);
    }

    /**
     * Cria a tag do item: um TextView girado -47 graus no canto superior.
     */
    private TextView createTagView(GridItemTag gridItemTag) {
        Context context = getContext();
        TextView textView = new TextView(context);
        // Sizes and offsets are given in dp and converted to pixels. The negative X and positive Y
        // shifts, together with the -47° rotation, push the 112×24 dp strip across the top-start
        // corner as a diagonal ribbon.
        int width = ViewUtil.dpToPx(context, 112);
        int height = ViewUtil.dpToPx(context, 24);
        int translationY = ViewUtil.dpToPx(context, 16);
        int translationX = ViewUtil.dpToPx(context, -28);
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        textView.setLayoutParams(layoutParams);
        textView.setText(gridItemTag.getText());
        textView.setTranslationY(translationY);
        textView.setTranslationX(translationX);
        textView.setTextSize(10f);
        textView.setGravity(Gravity.CENTER);
        // A non-zero color takes priority over the drawable. A color of 0 means no color, so the
        // drawable is used instead, and if both are absent the tag keeps the default TextView
        // background.
        if (gridItemTag.getBackgroundColor() != 0) {
            textView.setBackgroundColor(gridItemTag.getBackgroundColor());
        } else if (gridItemTag.getBackgroundDrawable() != null) {
            ViewCompat.setBackground(textView, gridItemTag.getBackgroundDrawable());
        }
        textView.setTextColor(Color.WHITE);
        textView.setRotation(-47f);
        textView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return textView;
    }

    /**
     * Divisao entre items.
     */
    private View createSeparator() {
        View separator = new View(getContext());
        // The height is 1 raw pixel, not dp, so the line stays one pixel thick on every screen
        // density.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        separator.setLayoutParams(layoutParams);
        separator.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        return separator;
    }

    private void initLoadingView(Context context) {
        // The cell's own background is the theme's drawer list selector, and it is set only when
        // that resource resolves to a drawable.
        Drawable selectorDrawable = ContextCompat.getDrawable(context, ThemeHelper.getDrawerListSelectorRes());
        if (selectorDrawable != null) {
            ViewCompat.setBackground(this, selectorDrawable);
        }
        // The layout is inflated with attachToRoot false and then added with addView, so this view
        // is the first child, at index 0, which setGridLayoutIon relies on when it keeps the first
        // child.
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading_items, this, false);
        loadingView.setVisibility(GONE);
        progressWheel = (ProgressWheel) loadingView.findViewById(R.id.progressBar);
        addView(loadingView);
    }

    /**
     * Adds at most one tag per grid and returns false if one is already present. Only
     * setGridLayoutIon clears the tag so that a new one can be added.
     */
    public boolean addTag(GridItemTag gridItemTag) {
        if (tagView != null) {
            return false;
        }
        tagView = createTagView(gridItemTag);
        addView(tagView);
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    public GridLayoutIon getGridLayoutIon() {
        return gridLayout;
    }

    public int getPosition() {
        return position;
    }

    public TextView getTextViewTag() {
        return tagView;
    }

    public void setGridLayoutIon(GridLayoutIon gridLayoutIon, boolean addSeparator) {
        // A null grid is ignored, which keeps the current grid and children.
        if (gridLayoutIon == null) {
            return;
        }
        this.gridLayout = gridLayoutIon;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, 28 above and 28 below.
        layoutParams.setMargins(0, 28, 0, 28);
        layoutParams.gravity = Gravity.CENTER;
        gridLayout.setLayoutParams(layoutParams);
        // Removes every child except the loading view, including any earlier grid, separator or
        // tag.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }
        tagView = null;
        addView(gridLayout);
        if (addSeparator) {
            addView(createSeparator());
        }
    }

    /**
     * Repeating the current state does nothing. The grid becomes INVISIBLE rather than GONE, so it
     * still takes up space and the cell keeps its size while the spinner shows.
     */
    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (gridLayout != null) {
            gridLayout.setVisibility(loading ? INVISIBLE : VISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Has no effect if the loading layout has no progress wheel with that id.
     */
    public void setProgressInderteminateColor(int progressInderteminateColor) {
        if (progressWheel != null) {
            progressWheel.setBarColor(progressInderteminateColor);
        }
    }

    /**
     * An immutable description of a tag: its text, plus a background color or drawable, chosen as
     * described in createTagView.
     */
    public static class GridItemTag {
        private final String text;
        private final int backgroundColor;
        private final Drawable backgroundDrawable;

        public GridItemTag(int gridItemId, String text, Drawable backgroundDrawable,
                           int backgroundColor) {
            this.text = text;
            this.backgroundColor = backgroundColor;
            this.backgroundDrawable = backgroundDrawable;
        }

        public Drawable getBackgroundDrawable() {
            return backgroundDrawable;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public String getText() {
            return text;
        }
    }
}
