/*
 * Draws a horizontal colour scale of value ranges as an 8dp bar, with an arrow below it that
 * points at the current value. setRanges must run first. It rebuilds the children with the bar
 * container at index 0 and the arrow at index 1, and setValue and computeIndicatorX read them by
 * those indices. With up to ten ranges the bar has one equal-width segment per range, and the
 * arrow is placed inside the matching segment. With more than ten, the bar is one segment
 * recoloured to the matching range, and the arrow is centred on it.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.CalcUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TermometroView extends RelativeLayout {

    /**
     * Last value shown; setRanges seeds it, and setValue uses it to skip repeated values.
     */
    private double currentValue;
    /**
     * Kept in drawing order, so with ten or fewer ranges index i matches container child i, which
     * computeIndicatorX depends on.
     */
    private List<RangeEscalaCor> ranges;

    public TermometroView(Context context) {
        super(context);
        init();
    }

    public TermometroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TermometroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the arrow x: the matching segment's left edge plus half its width scaled by the
     * value's position in the range, so the arrow moves between the segment's left edge and its
     * middle. Returns 0 when no range matches.
     */
    private float computeIndicatorX(ViewGroup thermometer, double targetValue) {
        int rangeIndex = findRangeIndex(targetValue);
        if (rangeIndex >= 0) {
            RangeEscalaCor range = ranges.get(rangeIndex);
            double rangeDifference = range.getValorFinal() - range.getValorInicial();
            double rangeValue = CalcUtil.roundTo(targetValue, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue());
            double rangePercent = (rangeValue - range.getValorInicial()) / rangeDifference;

            View view = thermometer.getChildAt(rangeIndex);
            // Example: a range from 17 to 17.99, a 200px segment and the value 17.5 give a percent
            // of about 0.505 and an offset of (int)(100 * 0.505) = 50px into the segment.
            float percentageOffset = (int) ((view.getWidth() / 2) * (rangePercent));
            float indicatorX = view.getX() + percentageOffset;
            // If that x is negative, or x plus half a segment reaches the container width, the
            // segment's centre is used instead.
            return (indicatorX >= 0 && indicatorX + (view.getWidth() / 2) < thermometer.getWidth()) ? indicatorX : view.getX() + view.getWidth() / 2;
        }
        return 0;
    }

    /**
     * Linear scan that returns the first range whose inclusive bounds contain the value after
     * CalcUtil.roundTo with the configured sale decimal places. Returns -1 when ranges are unset,
     * empty or none match, and overlapping ranges resolve to the earliest.
     */
    private int findRangeIndex(double targetValue) {
        int rangeIndex = -1;
        if (ranges != null && !ranges.isEmpty()) {
            final int numCasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue();
            for (int i = 0; i < ranges.size(); i++) {
                double valorFinallRange = ranges.get(i).getValorFinal();
                if (ranges.get(i).getValorInicial() <= CalcUtil.roundTo(targetValue, numCasasDecimais) &&
                        valorFinallRange >= CalcUtil.roundTo(targetValue, numCasasDecimais)) {
                    rangeIndex = i;
                    break;
                }
            }
        }
        return rangeIndex;
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout editor preview has no data, so three sample ranges with the value 17 are
        // shown; at runtime the view stays empty until setRanges.
        if (isInEditMode()) {
            List<RangeEscalaCor> list = new ArrayList<>();
            RangeEscalaCor range = new RangeEscalaCor();
            range.setCor("#F44336");
            range.setValorInicial(-10D);
            range.setValorFinal(16.99D);
            list.add(range);

            range = new RangeEscalaCor();
            range.setValorInicial(17D);
            range.setValorFinal(17.99D);
            range.setCor("#FDD835");
            list.add(range);

            range = new RangeEscalaCor();
            range.setValorInicial(18D);
            range.setValorFinal(999D);
            range.setCor("#4CAF50");
            list.add(range);

            setRanges(list, 17D);
        }
    }

    public boolean hasRanges() {
        return ranges != null && !ranges.isEmpty();
    }

    public void setValue(double newValue) {
        if (ranges == null) {
            throw new RuntimeException("Você deve informar os ranges disponíveis primeiro chamando setRanges");
        }

        // Equal values are ignored, so passing the value just given to setRanges leaves the arrow
        // where the layout listener put it.
        if (currentValue == newValue) {
            return;
        }

        currentValue = newValue;
        RangeEscalaCor range = null;
        float finalAnimatedValue = -1;

        LinearLayout container = (LinearLayout) getChildAt(0);

        View fillView = null;
        // Many-range path: this scan compares the raw, unrounded value and keeps the last matching
        // range, unlike findRangeIndex.
        if (ranges.size() > 10) {
            fillView = container.getChildAt(0);
            for (int i = 0; i < ranges.size(); i++) {
                if (fillView == null) {
                    break;
                }

                RangeEscalaCor currRange = ranges.get(i);
                if (currRange.getValorInicial() <= newValue && newValue <= currRange.getValorFinal()) {
                    range = currRange;
                }
            }

            // With no match, the previous colour stays.
            if (range != null && fillView != null) {
                fillView.setBackgroundColor(Color.parseColor(range.getCor()));
            }

        } else {
            // The result is the computed position, or 0 when no range matches.
            finalAnimatedValue = computeIndicatorX(container, newValue);
        }

        View arrowImage = getChildAt(1);
        // -1 means not computed. computeIndicatorX never returns it, so this branch runs only on
        // the many-range path when the container has no first child.
        if (finalAnimatedValue == -1 && fillView == null) {
            arrowImage.setX(0);
            return;
        }

        if (finalAnimatedValue == -1) {
            // Centre of the fill segment, shifted 32px left.
            finalAnimatedValue = fillView.getX() + (fillView.getWidth() / 2) - 32.0F;
        }

        // The arrow slides over 400ms with acceleration and deceleration, while the layout
        // listener sets its position at once.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(arrowImage)
                .setDuration(400)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationX(finalAnimatedValue);
    }

    public List<RangeEscalaCor> getRanges() {
        return ranges;
    }

    public double getValorAtual() {
        return currentValue;
    }

    /**
     * Ao informar os ranges desta view, ela irá se auto-ajustar para mostrar o ValorAtual no gráfico.
     */
    public void setRanges(List<RangeEscalaCor> ranges, double currentValue) {
        // An empty list throws, so callers should hide the view instead.
        if (ranges.isEmpty()) {
            throw new RuntimeException("The range list cannot be null or empty. Consider not to show this view in this case.");
        }

        // Rebuilding from scratch restores the container-then-arrow child order that setValue
        // reads by index.
        removeAllViews();
        this.currentValue = currentValue;
        this.ranges = ranges;
        final LayoutNotifyingLinearLayout container = new LayoutNotifyingLinearLayout(getContext());
        container.setId(R.id.termometro_view_container);

        // 8dp in pixels; for example, density 2.0 gives 16px.
        int containerHeight = (int) (getResources().getDisplayMetrics().density * 8.0);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, containerHeight);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // Width 0 with weight 1 gives every segment an equal share of the container width.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        Iterator<RangeEscalaCor> iterator = ranges.iterator();
        // Here the first matching range colours the single segment; with no match it stays
        // uncoloured.
        if (ranges.size() > 10) {
            View viewFill = new View(getContext());
            viewFill.setLayoutParams(viewParams);
            container.addView(viewFill);

            for (int i = 0; i < ranges.size(); i++) {
                RangeEscalaCor currRange = ranges.get(i);
                if (currRange.getValorInicial() <= currentValue && currentValue <= currRange.getValorFinal()) {
                    viewFill.setBackgroundColor(Color.parseColor(currRange.getCor()));
                    break;
                }
            }

        } else {

            while (iterator.hasNext()) {
                RangeEscalaCor range = iterator.next();
                View viewFill = new View(getContext());
                viewFill.setLayoutParams(viewParams);
                viewFill.setBackgroundColor(Color.parseColor(range.getCor()));
                container.addView(viewFill);
            }
        }

        addView(container);

        final ImageView arrow = new ImageView(getContext());
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Uses the container id set above to lay the arrow out under the bar.
        arrowParams.addRule(RelativeLayout.BELOW, R.id.termometro_view_container);
        arrow.setLayoutParams(arrowParams);
        arrow.setColorFilter(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        arrow.setImageResource(R.drawable.ic_arrow_drop_up);
        arrow.setAdjustViewBounds(true);
        addView(arrow);

        // Segment positions exist only after the first layout, so the arrow is placed then. The
        // listener then removes itself, because it captured the parameter value, not the field,
        // and later layouts would snap the arrow back to it.
        container.setListener(new LayoutNotifyingLinearLayout.OnLayoutListener() {
            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                if (ranges.size() <= 10) {
                arrow.setX(computeIndicatorX(container, currentValue));
                }
                container.setListener(null);
            }
        });
    }

    /**
     * LinearLayout that calls an optional listener after each layout pass, once its children have
     * their final positions.
     */
    private static class LayoutNotifyingLinearLayout extends LinearLayout {

        private OnLayoutListener listener;

        public LayoutNotifyingLinearLayout(Context context) {
            super(context);
        }

        public OnLayoutListener getListener() {
            return listener;
        }

        public void setListener(OnLayoutListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            if (getListener() != null) {
                getListener().onLayout(changed, l, t, r, b);
            }
        }

        public interface OnLayoutListener {
            void onLayout(boolean changed, int l, int t, int r, int b);
        }
    }

}
