/*
 * Row view for one LogCatalogMode entry: a tinted icon, an HTML-formatted title, the entry time as
 * hours, minutes and seconds, and an optional HTML description that is hidden when empty.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.entity.system.LogCatalogMode;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.text.SimpleDateFormat;

public class LogCatalogModeRowView extends RowView<LogCatalogMode> {

    ImageViewIon iconView;
    TextViewIon titleView;
    TextViewIon textView;
    TextViewIon timeView;

    /**
     * 24-hour pattern, e.g. 14:05:09; one formatter per row, reused on every bind.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public LogCatalogModeRowView(Context context) {
        super(context);
    }


    @Override
    public void bind(LogCatalogMode item, int position) {
        super.bind(item, position);

        iconView.setImageResource(item.getIcon());
        // getColorIcon is a color resource id; it is resolved and applied as the tint filter over
        // the icon.
        iconView.setColorFilter(getResources().getColor(item.getColorIcon()));

        // Html.fromHtml turns markup in the title into styled text instead of showing the tags.
        titleView.setText(Html.fromHtml(item.getTitle()));
        timeView.setText(timeFormat.format(item.getTime().toDate()));

        // TextUtils.isEmpty covers both null and "", and the description view is GONE in both
        // cases so it takes no space; the else branch makes it visible again after a rebind.
        if (TextUtils.isEmpty(item.getDescription())) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(Html.fromHtml(item.getDescription()));
        }
    }

    public LogCatalogModeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogCatalogModeRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
