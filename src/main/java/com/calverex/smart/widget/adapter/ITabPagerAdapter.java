package com.calverex.smart.widget.adapter;

import android.net.Uri;
import android.text.Spanned;

/**
 * A pager adapter whose tabs show an icon (an icon-font glyph or an image) besides the title.
 * A PagerAdapter already has getPageTitle; a ViewPager2 adapter gives its tab titles here.
 */
public interface ITabPagerAdapter {
    CharSequence getPageTitle(int position);

    Spanned getPageImage(int position);

    Uri getPageImageUri(int position);
}
