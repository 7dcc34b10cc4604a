/*
 * Extends the clickable text row with an icon shown in a SimpleDraweeView. update lets the parent
 * set the title and red dot first. It then picks the icon source from the bean and applies a
 * themed color filter. The context passed to the constructor is used only to resolve that filter
 * color.
 */
package com.calverex.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;

public class IconTitleViewHolder extends ClickableTextViewHolder {
    private SimpleDraweeView simpleDraweeView;
    private Context mContext;

    public IconTitleViewHolder(Context context, View view) {
        super(view);
        this.mContext = context;
        simpleDraweeView = view.findViewById(R.id.iv_menu_list_item_image);
        TextView iv_more = view.findViewById(R.id.iv_more);
        TextViewDrawableShader.setDrawable(iv_more, new Drawable[]{null, null, view.getContext().getDrawable(R.drawable.baselist_text_more), null}, ColorStateList.valueOf(ThingTheme.INSTANCE.B6().getN6()));
    }

    @Override
    public void update(ClickableTextBean data) {
        super.update(data);
        // The parameter has the parent's type, so the icon logic runs only for IconTitleBean
        // instances; a plain ClickableTextBean gets just the title and red dot.
        if (data instanceof IconTitleBean) {
            IconTitleBean position = (IconTitleBean) data;
            String iconUrl = position.getIconUrl();
            // Only http and https URLs are loaded. Any other non-empty string falls through to the
            // resource id. If neither gives an image, the view's image is cleared.
            if (!TextUtils.isEmpty(iconUrl) && (iconUrl.startsWith("https://") || iconUrl.startsWith("http://"))) {
                simpleDraweeView.setImageURI(Uri.parse(iconUrl));
            } else if (position.getIconResId() != 0) {
                simpleDraweeView.setActualImageResource(position.getIconResId());
            } else {
                simpleDraweeView.setImageURI((Uri) null);
            }

            // Applied on every update with SRC_IN, so whatever image is loaded is drawn as a solid
            // shape in the themed color, keeping only the image's alpha.
            simpleDraweeView.setColorFilter(mContext.getColor(R.color.themed_personal_image_color), PorterDuff.Mode.SRC_IN);
        }
    }
}
