package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;

/**
 * One tab of ThingTabs: the uispecs tab item (icon, title, red dot) with the kit's style: a
 * rounded background behind the item, the item's padding and the title's maximum width.
 */
public class PagerTabView extends com.calverex.smart.uispecs.component.tab.PagerTabView {

    public PagerTabView(Context context) {
        super(context);
    }

    public PagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTitle() {
        return ((TextView) findViewById(R.id.tv_title)).getText().toString();
    }

    public void setIconFont(Spanned iconFont) {
        setIconfont(iconFont);
    }

    /** A null uri clears the image, so a reused tab does not keep its earlier icon. */
    @Override
    public void setIconImage(Uri uri) {
        if (uri == null) {
            ((ImageView) findViewById(R.id.icon)).setImageDrawable(null);
        }
        super.setIconImage(uri);
    }

    public void updateStyle(float textSize, int color, int style, float iconSize, boolean iconColorFilter,
                            int backgroundColor, float cornerRadius, float hPadding, float vPadding, int maxTextWidth) {
        updateStyle(textSize, color, style, iconSize);
        if (!iconColorFilter) {
            ((ImageView) findViewById(R.id.icon)).clearColorFilter();
        }
        View item = getChildAt(0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        item.setBackground(background);
        item.setPadding((int) hPadding, (int) vPadding, (int) hPadding, (int) vPadding);
        ((TextView) findViewById(R.id.tv_title)).setMaxWidth(maxTextWidth);
    }
}
