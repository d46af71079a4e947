package br.com.fentanix.libraries.endlesslist.lib.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.paging.EndlessAdapter;

/**
 * Componente ListView que muda o comportamento padrão do {@link ListView}.
 * Usado geralmente com {@link EndlessListViewScrollerView}.
 *
 * @see EndlessListViewScrollerView para detalhes sobre como exibir a
 * scroller para essa ListView.
 */
public class EndlessListView extends ListView {

    private AbsListView.OnScrollListener scrollListener;
    private EndlessListViewScrollerView scrollerView;
    private GestureDetector gestureDetector;
    private boolean fastScrollEnabled;

    public EndlessListView(Context context) {
        super(context);
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndlessListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Retorna o objeto de implementa a rolagem da tela.
     */
    public EndlessListViewScrollerView getScroller() {
        return scrollerView;
    }

    /**
     * Retorna true se a fast scroller esta ativa.
     */
    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    /**
     * Override para detectar evento de restauração de estado.
     *
     * @param state estado da scroller
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The key "onSaveInstanceState" must match the key used in onSaveInstanceState below.
            Parcelable superState = bundle.getParcelable("onSaveInstanceState");

            // The saved position is handed on only when a scroller exists now. Otherwise it is
            // dropped.
            if (this.scrollerView != null) {
                int pos = bundle.getInt("scrollPositionIndex");
                this.scrollerView.setScrollPositionToRestore(pos);
            }

            super.onRestoreInstanceState(superState);
        } else
            super.onRestoreInstanceState(state);
    }

    /**
     * Override para detectar evento de salvamento de estado.
     *
     * @return estado da scroller
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Saves the first visible row so the scroller can restore its position.
        int lastFirstVisibleItem = this.getFirstVisiblePosition();

        Bundle bundle = new Bundle();
        bundle.putParcelable("onSaveInstanceState", super.onSaveInstanceState());
        bundle.putInt("scrollPositionIndex", lastFirstVisibleItem);
        return bundle;
    }

    /**
     * Override para detectar evento de resizing da view.
     *
     * @param w    largura
     * @param h    altura
     * @param oldw largura antiga
     * @param oldh altura antiga
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (this.scrollerView != null)
            this.scrollerView.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Override para detectar toques na tela.
     *
     * @param event motion event da tela
     * @return true se o evento foi consumido
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scroller gets the event first. When it consumes the event, the list does not scroll.
        if (this.scrollerView != null && this.scrollerView.onTouchEvent(event))
            return true;

        // The detector is created on first touch and reused. A fling shows the scroller, and the
        // list still handles the fling normally.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (scrollerView != null)
                        scrollerView.showScroller();

                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }

        gestureDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    /**
     * Ativa ou desativa a detecção de scrolling rápido.
     *
     * @param enabled true para ativar, false para desativar
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;

        // Enabling creates a scroller if there is none. Disabling hides it and drops the
        // reference, so a later enable builds a new scroller.
        if (enabled) {
            if (this.scrollerView == null)
                this.scrollerView = new EndlessListViewScrollerView(getContext());

            if (this.scrollerView.getListView() == null)
                this.scrollerView.setListView(this);
        } else {
            if (this.scrollerView != null) {
                this.scrollerView.hideScroller();
                this.scrollerView = null;
            }
        }
    }

    /**
     * Listener para capturar eventos de scrolling da ListView.
     *
     * @param scrollListener listener
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        // The listener is stored, not passed to the base class. The internal listener set in
        // setAdapter forwards every event to it.
        this.scrollListener = scrollListener;
    }

    /**
     * Define a scroller view para ser usada.
     *
     * @param scrollerView objeto de implementa a rolagem da tela.
     */
    public void setScroller(EndlessListViewScrollerView scrollerView) {
        this.scrollerView = scrollerView;

        if (this.scrollerView != null)
            this.scrollerView.setListView(this);

        // Fast scrolling is turned on exactly when a scroller is set.
        setFastScrollEnabled((this.scrollerView != null));
    }

    /**
     * Override para garantir o uso de uma {@see EndlessAdapter} no adapter.
     *
     * @param adapter o adapter estendido de EndlessAdapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter that is not an EndlessAdapter is rejected, and a null adapter is rejected
        // too.
        if (!(adapter instanceof EndlessAdapter))
            throw new RuntimeException("Endless listview should be used only with a Adapter that extends Endless adapter");

        super.setAdapter(adapter);

        if (this.scrollerView != null)
            this.scrollerView.setAdapter(adapter);

        // This listener asks the adapter to load pages ahead of the visible rows. It replaces any
        // listener the base class held before.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {

            int lastFirstVisibleItem = -1;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                Log.d("Tabela", "onScroll - firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount + ", totalItemCount = " + totalItemCount);

                // Scrolling down requests the row just past the visible window. Scrolling up, or
                // the first call while lastFirstVisibleItem is still -1 and unchanged, requests
                // the first visible row. For example, first=10 with 8 visible requests 18.
                if (lastFirstVisibleItem < firstVisibleItem)
                    ((EndlessAdapter)getAdapter()).requestPosition(firstVisibleItem + visibleItemCount);
                else
                    ((EndlessAdapter)getAdapter()).requestPosition(firstVisibleItem);

                lastFirstVisibleItem = firstVisibleItem;

                if (EndlessListView.this.scrollListener != null)
                    EndlessListView.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (EndlessListView.this.scrollListener != null)
                    EndlessListView.this.scrollListener.onScrollStateChanged(view, scrollState);
            }

        });
    }
}
