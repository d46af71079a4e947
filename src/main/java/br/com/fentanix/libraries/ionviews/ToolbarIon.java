/*
 * Toolbar whose title and subtitle setters pass text through TypefaceHelper.createTypefaceString
 * before handing it to Toolbar. The resource-id overloads resolve the string and route it through
 * the CharSequence versions.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.libraries.ionviews.widgets.DimensionUtils;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

public class ToolbarIon extends Toolbar {
    public ToolbarIon(Context context) {
        super(context);
    }

    public ToolbarIon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolbarIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSubtitle(int resId) {
        setSubtitle(getContext().getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // A SpannableString is passed through unchanged; any other text is wrapped first.
        if(subtitle instanceof SpannableString)
            super.setSubtitle(subtitle);
        else
            super.setSubtitle(TypefaceHelper.createTypefaceString(getContext(), subtitle, null));
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles get the typeface from DimensionUtils.obtainTypeface, while subtitles pass null to
        // createTypefaceString.
        if(title instanceof SpannableString)
            super.setTitle(title);
        else
            super.setTitle(TypefaceHelper.createTypefaceString(getContext(), title, DimensionUtils.obtainTypeface(getContext(), 5)));
    }
}
