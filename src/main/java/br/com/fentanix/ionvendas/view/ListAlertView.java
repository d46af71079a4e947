/*
 * Frame that lists alert messages, each with spannable text and a pair of colors, through a
 * ListAlertAdapter placed in alertContainer. initAdapter builds a new list and adapter and
 * attaches the adapter once alertContainer is bound; onFinishInflate runs it after the container
 * lookup. setItens replaces the list contents and notifies the adapter. Three preset color sets
 * cover red, green and grey alerts.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter4.ListAlertAdapter;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;
import java.util.List;

public class ListAlertView extends FrameLayout
{

    /**
     * Keeps two of the six colors passed in: the main color is the third argument (textColor) and
     * the accent is the sixth (backgroundIconColor).
     */
    public static class AlertColors
    {

        private int mainColor;
        private int accentColor;

        public AlertColors(int mainColor, int iconeColor, int textColor, int textDarkColor, int backgroundColor, int backgroundIconColor)
        {

            this.mainColor = textColor;
            this.accentColor = backgroundIconColor;
        }

        public int getMainColor()
        {
            return mainColor;
        }



        public int getAccentColor()
        {
            return accentColor;
        }
    }


    public static class AlertItem
    {
        private SpannableString message;
        private AlertColors colors;

        public AlertColors getColors()
        {
            return colors;
        }

        public SpannableString getMessage()
        {
            return message;
        }

        public void setColors(AlertColors colors)
        {
            this.colors = colors;
        }

        public void setMessage(SpannableString message)
        {
            this.message = message;
        }
    }

    /**
     * These values are color resource ids, not resolved color ints.
     */
    public final static AlertColors redColors = new AlertColors(

            R.color.red_100,
            R.color.red_200,
            R.color.red_500,
            R.color.red_600,
            R.color.red_100,
            R.color.red_200


    );

    public final static AlertColors greenColors = new AlertColors(

            R.color.green_100,
            R.color.green_200,
            R.color.green_500,
            R.color.green_600,
            R.color.green_100,
            R.color.green_200


    );

    public final static AlertColors greyColors = new AlertColors(

            R.color.grey_100,
            R.color.grey_200,
            R.color.grey_600,
            R.color.grey_600,
            R.color.grey_100,
            R.color.grey_200
    );



    /**
     * Package-private so that the subclass can bind it after inflation.
     */
    ViewGroupDynamic alertContainer;



    private List<AlertItem> alerts;
    private ListAlertAdapter adapter;

    public ListAlertView(Context context)
    {

        super(context);
        initAdapter();
    }





    private void initAdapter()
    {
        // Each call replaces both the list and the adapter, so items set before onFinishInflate
        // are dropped.
        alerts = new ArrayList<>();
        // The context must be a BaseActivityRoot; any other context throws ClassCastException.
        adapter = new ListAlertAdapter((BaseActivityRoot)getContext(), alerts);

           // Attached only once alertContainer is bound; onFinishInflate runs this again then.
           if (alertContainer != null)
               alertContainer.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the subclass has bound its views, so alertContainer is set and the adapter
        // gets attached.
        initAdapter();
    }

    public void setItens(List<AlertItem> alertItens)
    {
        // initAdapter must have run first; with the attribute constructors that happens only in
        // onFinishInflate, so an earlier call finds a null list. The items are copied into the
        // list the adapter reads, so later changes to the argument do not show.
        alerts.clear();
        alerts.addAll(alertItens);
         adapter.notifyDataSetChanged();

    }


    public ListAlertView(Context context, AttributeSet attrs)
    {
        // Does not call initAdapter; onFinishInflate does that.
        super(context, attrs);
    }

    public ListAlertView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
