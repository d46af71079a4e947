/*
 * Draws a fast-scroll index strip along the right edge of a ListView, with one label per section,
 * plus a centred bubble that shows the section under the finger while dragging. The owning
 * EndlessListView forwards its size changes and touches here. setListView wires in the adapter,
 * which must implement EndlessSectionIndexer; when it is an EndlessAdapter, it reports loaded
 * sections back through onItemsLoaded. Visibility runs as a four-state machine (0 hidden, 1 fading
 * in, 2 shown, 3 holding then fading out), driven by setState and a Handler that keeps one frame
 * message pending and updates the fadeAlpha that draw uses.
 */
package br.com.fentanix.libraries.endlesslist.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.appcompat.R;

import app.paging.PagingListener;
import app.paging.DataIndexItem;
import app.paging.EndlessAdapter;
import app.paging.Range;

import java.util.List;

public class EndlessListViewScrollerView extends View implements PagingListener {

    /**
     * Strip rectangle in view pixels; it stays null until the first onSizeChanged, yet draw and
     * touch handling read it once the state leaves 0.
     */
    private RectF scrollerBounds;
    /**
     * Pixel sizes derived from density in setListView or setScrollerWidth; they are zero until
     * then.
     */
    private float padding;
    private float scaledWidth;
    private float bubblePadding;
    private float density;
    private float scaledDensity;
    /**
     * Opacity factor used during animation; setState(1) and setState(3) set it to 0 or 1 before
     * any frame runs, so the start value is replaced.
     */
    private float fadeAlpha = 65;
    /**
     * Index of the section under the dragging finger, or -1 when there is none; draw shows the
     * bubble only for an index inside sections.
     */
    private int selectedSection = -1;
    private boolean dragging = false;
    private EndlessListViewScrollerView.EndlessSectionIndexer sectionIndexer;
    private ListView listView = null;
    private DataIndexItem[] sections = null;
    /**
     * Set by setSections and cleared at the end of draw; while it is true, draw skips the labels,
     * so the first frame after new sections shows only the background.
     */
    private boolean sectionsChanged = false;
    private int millisToHide = 2500;
    private int state = 0;
    private int colorBackground = Color.BLACK;
    private int animationIn = R.anim.abc_fade_in;
    private int animationOut = R.anim.abc_fade_out;
    private int scrollerWidth = 20;
    private EndlessListViewScrollerView.ScrollerVisibilityListener visibilityListener;
    private Integer scrollPositionToRestore;
    /**
     * Bound to the creating thread's looper; only message 0 is used, and scheduleFrame keeps at
     * most one pending.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (state) {
                case 0:
                default:
                    break;
                // Eases toward 1 by a fifth of the remaining gap every 10 ms: from 0 it goes 0.2,
                // 0.36, 0.488, passes 0.9 on the eleventh frame (about 0.914), then snaps to 1.
                case 1:
                    fadeAlpha = (float)((double)fadeAlpha + 0.2D * (double)(1.0F - fadeAlpha));
                    if (fadeAlpha > 0.9D) {
                        fadeAlpha = 1.0F;
                        // setState(2) clears pending messages, but the frame scheduled just below
                        // then runs case 2, which moves on to state 3 and its hide delay.
                        EndlessListViewScrollerView.this.setState(2);
                    }

                    EndlessListViewScrollerView.this.invalidate();
                    scheduleFrame(10L);
                    break;
                // A state 2 reached by fading in lasts one 10 ms frame; a state 2 entered by a
                // touch has no message pending, so it stays until the finger lifts.
                case 2:
                    EndlessListViewScrollerView.this.setState(3);
                    break;
                case 3:
                    // Decays by a fifth each frame (1, 0.8, 0.64, ...) and drops below 0.1 on the
                    // eleventh frame, so the fade-out takes about 110 ms after the millisToHide
                    // wait.
                    fadeAlpha = (float)((double)fadeAlpha - 0.2D * (double)fadeAlpha);
                    if (fadeAlpha < 0.1D) {
                        fadeAlpha = 0.0F;
                        EndlessListViewScrollerView.this.setState(0);
                    }

                    EndlessListViewScrollerView.this.invalidate();
                    // After setState(0) this still posts one frame, which case 0 ignores.
                    scheduleFrame(10L);
            }

        }
    };

    public EndlessListViewScrollerView(Context context) {
        super(context);
        this.initDensity();
    }

    public EndlessListViewScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDensity();
    }

    public EndlessListViewScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDensity();
    }

    /**
     * All four edges are inclusive; top plus height is the bottom edge.
     */
    private boolean isTouchInside(float x, float y) {
        return x >= this.scrollerBounds.left && x <= this.scrollerBounds.right &&
               y >= this.scrollerBounds.top && y <= this.scrollerBounds.top + this.scrollerBounds.height();
    }

    /**
     * Drops any pending frame before posting, so repeated calls replace the timer rather than
     * stack timers.
     */
    private void scheduleFrame(long millis) {
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + millis);
    }

    /**
     * Override chamado quando dados do adapter são carregados.
     */
    @Override
    public void onItemsLoaded(List<DataIndexItem> indices) {
        // A null list is ignored and the current sections are kept.
        if (indices == null)
            return;

        // Copies into a new array, so later additions or removals in the list do not change the
        // drawn labels.
        DataIndexItem[] sections = new DataIndexItem[indices.size()];
        indices.toArray(sections);

        setSections(sections);
    }

    @Override
    public void onRangeLoaded(List items, Range range) {

    }

    @Override
    public void onSizeKnown(Integer size) {

    }

    /**
     * Override para executar desenho customizado da Scroller.
     *
     * @param canvas canvas de desenho
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The hidden state draws nothing beyond the base view.
        if (this.state == 0)
            return;

        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(this.colorBackground);
        // Background opacity scales with fadeAlpha, up to 120 of 255.
        backgroundPaint.setAlpha((int)(120 * this.fadeAlpha));
        backgroundPaint.setAntiAlias(true);
        canvas.drawRoundRect(this.scrollerBounds, 2.0F * this.density, 2.0F * this.density, backgroundPaint);

        if (!this.sectionsChanged && this.sections != null && this.sections.length > 0) {
            if (this.selectedSection >= 0 && this.selectedSection < this.sections.length) {
                Paint backgroundBubblePaint = new Paint();
                backgroundBubblePaint.setColor(this.colorBackground);
                backgroundBubblePaint.setAlpha(120);
                backgroundBubblePaint.setAntiAlias(true);
                backgroundBubblePaint.setShadowLayer(3.0F, 0.0F, 0.0F, Color.argb(120, 0, 0, 0));
                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                textPaint.setTextSize(50.0F * this.scaledDensity);
                float textWidth = textPaint.measureText(this.sections[this.selectedSection].toString());
                // The bubble is a square sized to the text height plus bubblePadding on each side.
                // It is centred in the whole view, not in the strip.
                float bubbleSize = this.bubblePadding * 2.0F + textPaint.descent() - textPaint.ascent();
                RectF rect = new RectF(((float)this.getWidth() - bubbleSize) / 2.0F, ((float)this.getHeight() - bubbleSize) / 2.0F,
                        ((float)this.getWidth() - bubbleSize) / 2.0F + bubbleSize, ((float)this.getHeight() - bubbleSize) / 2.0F + bubbleSize);
                canvas.drawRoundRect(rect, 5.0F * this.density, 5.0F * this.density, backgroundBubblePaint);
                canvas.drawText(this.sections[this.selectedSection].toString(), rect.left + (bubbleSize - textWidth) / 2.0F - 1.0F, rect.top + this.bubblePadding - textPaint.ascent() + 1.0F, textPaint);
            }

            Paint letterPaint = new Paint();
            letterPaint.setColor(Color.WHITE);
            letterPaint.setAlpha((int)(this.fadeAlpha * 255.0F));
            letterPaint.setAntiAlias(true);
            letterPaint.setTextSize(12.0F * this.scaledDensity);
            // Splits the strip height, minus top and bottom padding, evenly among the sections;
            // paddingY centres each label vertically in its slot.
            float sectionHeight = (this.scrollerBounds.height() - 2.0F * this.padding) / (float)this.sections.length;
            float paddingY = (sectionHeight - (letterPaint.descent() - letterPaint.ascent())) / 2.0F;

            // The loop stops early if setSections runs during the draw.
            for(int i = 0; i < this.sections.length && !this.sectionsChanged; ++i) {
                // Labels flagged by setSections are drawn white; the others use a second fixed
                // colour.
                if (this.sections[i].isSelected()) {
                    letterPaint.setColor(Color.WHITE);
                } else {
                    letterPaint.setColor(-7829368);
                }

                float paddingX = (this.scaledWidth - letterPaint.measureText(this.sections[i].toString())) / 2.0F;
                canvas.drawText(this.sections[i].toString(), this.scrollerBounds.left + paddingX, this.scrollerBounds.top + this.padding + (float)i * sectionHeight + paddingY - letterPaint.ascent(), letterPaint);
            }
        }

        this.sectionsChanged = false;
    }

    public int getAnimationIn() {
        return this.animationIn;
    }

    public int getAnimationOut() {
        return this.animationOut;
    }

    public int getColorBackgroundScroller() {
        return this.colorBackground;
    }

    public ListView getListView() {
        return this.listView;
    }

    public int getMillisToHide() {
        return this.millisToHide;
    }

    public EndlessListViewScrollerView.ScrollerVisibilityListener getOnScrollerVisibilityStateListener() {
        return this.visibilityListener;
    }

    public Integer getScrollPositionToRestore() {
        return this.scrollPositionToRestore;
    }

    public int getScrollerWidth() {
        return this.scrollerWidth;
    }

    /**
     * Only a fully shown scroller starts hiding; state 3 then waits millisToHide before fading,
     * and states 0, 1 and 3 are left alone.
     */
    public void hideScroller() {
        if (this.state == 2)
            setState(3);

    }

    public void initDensity() {
        this.density = this.getContext().getResources().getDisplayMetrics().density;
        this.scaledDensity = this.getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * From hidden it starts fading in; while holding or fading out, it restarts the hide wait at
     * full opacity; in states 1 and 2 nothing changes.
     */
    public void showScroller() {
        if (this.state == 0)
            setState(1);
        else if (this.state == 3)
            setState(3);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Places the strip along the right edge, inset by padding on every side. Example: w 480, h
        // 800, padding 4 and scaledWidth 40 give left 436, top 4, right 476, bottom 796. Before
        // setListView sets the sizes, the strip has zero width and no inset.
        this.scrollerBounds = new RectF((float)w - this.padding - this.scaledWidth, this.padding, (float)w - this.padding, (float)h - this.padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Action 0 is MotionEvent.ACTION_DOWN: a press on the visible strip holds it in state
            // 2, stopping any hide timer, and consumes the event so the list does not scroll.
            case 0:
                if (this.state != 0 && this.isTouchInside(event.getX(), event.getY())) {
                    this.setState(2);
                    this.dragging = true;
                    return true;
                }
                break;
            // ACTION_UP ends the drag, reports the last section to the indexer and restarts the
            // hide sequence; the event is not consumed, so the list still receives it.
            case 1:
                int oldSelectedSection = this.selectedSection;
                if (this.dragging) {
                    this.dragging = false;
                    this.selectedSection = -1;
                }

                if (oldSelectedSection != -1)
                    this.sectionIndexer.onSectionSelected(oldSelectedSection);

                if (this.state == 2)
                    this.setState(3);
                break;
            // ACTION_MOVE: while dragging inside the strip, jumps the list to the indexer's
            // position for the section under the finger; moves outside the strip fall through to
            // the list.
            case 2:
                if (this.dragging && this.isTouchInside(event.getX(), event.getY())) {
                    int newSection = this.sectionIndexForY(event.getY());
                    this.selectedSection = newSection;
                    this.listView.setSelection(this.sectionIndexer.getPositionForSection(newSection));
                    this.invalidate();
                    return true;
                }

                return false;
        }

        return false;
    }

    /**
     * Example: top 0, height 1000, padding 4 and 25 sections give slots of 39.68 px, so y = 100
     * maps to (100 - 4) / 39.68 = 2.4, which is section 2. A y in the top or bottom padding clamps
     * to the first or last section.
     */
    private int sectionIndexForY(float y) {
        if (this.sections != null && this.sections.length != 0) {
            if (y < this.scrollerBounds.top + this.padding) {
                return 0;
            } else if (y >= this.scrollerBounds.top + this.scrollerBounds.height() - this.padding) {
                return this.sections.length - 1;
            } else {
                float sectionHeight = (this.scrollerBounds.height() - this.padding * 2.0F) / (float)this.sections.length;
                return (int)((y - this.scrollerBounds.top - this.padding) / sectionHeight);
            }
        } else {
            return 0;
        }
    }

    /**
     * A null adapter is ignored; that happens when setListView runs before the list has one, and
     * EndlessListView.setAdapter forwards the real adapter later.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            if (!(adapter instanceof EndlessSectionIndexer)) {
                throw new RuntimeException("Adapter should implement EndlessListViewScroller.EndlessSectionIndexer");
            } else {
                // Registering as listener lets onItemsLoaded replace the sections when the adapter
                // loads data.
                if (adapter instanceof EndlessAdapter)
                    ((EndlessAdapter) adapter).setListener(this);
                else
                    Log.w("EndlessListViewScroller", "Atenção: O adapter passado como parametro para EndlessListViewScroller não é do tipo EndlessAdapter. As notificacoes de processamento do EndlessAdapter nao serao processadas");

                this.sectionIndexer = (EndlessSectionIndexer) adapter;
                this.setSections(this.sectionIndexer.getSections());
            }
        }
    }

    public void setAnimationIn(int animationIn) {
        this.animationIn = animationIn;
    }

    public void setAnimationOut(int animationOut) {
        this.animationOut = animationOut;
    }

    public void setColorBackgroundScroller(int color) {
        // Takes a colour resource id and stores the resolved colour value.
        this.colorBackground = this.getContext().getResources().getColor(color);
    }

    /**
     * Sets the pixel sizes that onSizeChanged and draw use, so it must run before the strip is
     * sized or shown. With scrollerWidth 20 and density 2, the strip is 40 px wide, with 4 px
     * padding and 10 px bubble padding.
     */
    public void setListView(EndlessListView listView) {
        this.listView = listView;
        this.setAdapter(this.listView.getAdapter());
        this.scaledWidth = (float)(this.scrollerWidth) * this.density;
        this.padding = 2.0F * this.density;
        this.bubblePadding = 5.0F * this.density;
        this.invalidate();
    }

    public void setMillisToHide(int millis) {
        this.millisToHide = millis;
    }

    public void setOnScrollerVisibilityStateListener(EndlessListViewScrollerView.ScrollerVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setScrollPositionToRestore(Integer position) {
        this.scrollPositionToRestore = position;
    }

    public void setScrollerWidth(int width) {
        this.scrollerWidth = width;
        // Keeps the right edge fixed and moves the left edge to match the new width.
        this.scaledWidth = (float)width * this.density;
        if (this.scrollerBounds != null)
            this.scrollerBounds.left = this.scrollerBounds.right - this.scaledWidth;
        this.invalidate();
    }

    /**
     * Marks the change so the next draw skips the labels, then flags each section whose name
     * occurs in the letter string: "C" is flagged, while "Ç" and "c" are not.
     */
    private void setSections(DataIndexItem[] sections) {
        this.sectionsChanged = true;
        this.sections = sections;

        for (int i=0; i<this.sections.length; i++) {
            String letra = this.sections[i].getName();
            this.sections[i].setSelected("#ABCDEFGHIJKLMNOPQRSTUVXWYZ".contains(letra));
        }
    }

    /**
     * Values outside 0 to 3 are ignored. Each accepted value is reported to the visibility
     * listener first. States 0 and 2 cancel pending frames; state 1 starts fading in at once from
     * 0; state 3 sets full opacity and waits millisToHide before the first fade frame.
     */
    private void setState(int state) {
        if (state >= 0 && state <= 3) {
            this.state = state;
            switch (this.state) {
                case 0:
                    if (this.visibilityListener != null)
                        this.visibilityListener.onVisibilityStateChanged(0);

                    handler.removeMessages(0);
                    break;
                case 1:
                    if (this.visibilityListener != null)
                        this.visibilityListener.onVisibilityStateChanged(1);

                    this.fadeAlpha = 0.0F;
                    scheduleFrame(0);
                    break;
                case 2:
                    if (this.visibilityListener != null)
                        this.visibilityListener.onVisibilityStateChanged(2);

                    handler.removeMessages(0);
                    break;
                case 3:
                    if (this.visibilityListener != null)
                        this.visibilityListener.onVisibilityStateChanged(3);

                    this.fadeAlpha = 1.0F;
                    scheduleFrame((long)this.millisToHide);
            }
        }

    }

    /**
     * Required of any adapter given to setAdapter: getSections supplies the labels, and
     * onSectionSelected receives the section under the finger when it lifts.
     */
    public interface EndlessSectionIndexer extends SectionIndexer {

        void onSectionSelected(int section);

        DataIndexItem[] getSections();

    }

    /**
     * Receives the new state number, 0 to 3, on every accepted setState call.
     */
    public interface ScrollerVisibilityListener {

        void onVisibilityStateChanged(int visibility);

    }
}
