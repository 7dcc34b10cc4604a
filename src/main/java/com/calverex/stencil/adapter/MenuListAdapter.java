/*
 * Binds a list of MenuBean rows into list-item views for a ListView. Each row is a group divider,
 * an image-only row, or a titled row that carries either a subtitle or a switch. getView inflates
 * or reuses menu_list_item, looks up its children through the ViewHolder tag cache, hides them
 * all, and then shows only the parts the bean asks for; subtitleShowOperate fills in the subtitle
 * text and its tag and arrow icons. The isDividerOpen flag is shared across getView calls and is
 * flipped by divider and image rows, so line grouping depends on the order in which the list binds
 * rows. Setters set the title color, the switch listener and the divider state, and setData
 * replaces the rows without notifying the list.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base.R;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Adapter can set MenuBean list into a List
 */
public class MenuListAdapter extends BaseAdapter {
    /**
     * Menu item list data
     */
    private List<MenuBean> menuBeans = new ArrayList<>();
    /**
     * ListView Inflater
     */
    private final LayoutInflater mInflater;


    public MenuListAdapter(Context context) {
        this(context, null);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes and
     * setData's clear and addAll all act on that one list; a null list becomes an empty one.
     */
    public MenuListAdapter(Context context, ArrayList<MenuBean> menuBeans) {
        mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.menuBeans = menuBeans != null ? menuBeans : new ArrayList<>();
        isDividerOpen = false;
    }


    /**
     * Called when convert subTitle prompt to subTitle text
     */
    private void subtitleShowOperate(TextView subTitleTv, MenuBean menuBean) {
        // Made visible on every call because the switch branches of getView hide it on a view that
        // may be reused.
        subTitleTv.setVisibility(View.VISIBLE);
        // Setting an empty string rather than skipping the call stops a reused view from keeping
        // an earlier row's subtitle.
        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            subTitleTv.setText(menuBean.getSubTitle());
        } else {
            subTitleTv.setText("");
        }
        /**
         * If need to jump, display the tag icon and the arrow
         */
        if (!TextUtils.isEmpty(menuBean.getUri())) {
            // -1 means no tag icon. The switch matches exactly and is case-sensitive, so only
            // "hot", "new" and "free" pick an icon. For example, tag "new" with a non-empty uri
            // gives icon_new on the left and arrow_more on the right, while "NEW" gives only the
            // arrow.
            int iconResId = -1;
            String tag = menuBean.getTag();
            if (tag != null) {
                switch (tag) {
                    case "hot":
                        iconResId = R.drawable.icon_hot;
                        break;
                    case "new":
                        iconResId = R.drawable.icon_new;
                        break;
                    case "free":
                        iconResId = R.drawable.icon_free;
                        break;
                    default:
                        break;
                }
            }
            /**
             * Add the arrow icon
             */
            if (iconResId == -1) {
                subTitleTv.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                subTitleTv.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(iconResId), null, mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            }

        } else {
            /**
             * Do not jump to the display to cancel the position of the icon
             */
            subTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public int getCount() {
        // The count includes divider and image rows as well as titled rows.
        return menuBeans.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed
        // before an item.
        return position;
    }

    /**
     * True while a divider group is open. Each divider row toggles it, the first titled row after
     * a close sets it, and image rows clear it; the next getView call reads it, so state carries
     * from one row's bind to the next.
     */
    private boolean isDividerOpen = false;
    /**
     * When true, row 0 always starts a group, even if isDividerOpen is already true.
     */
    private boolean firstDividerShow = true;
    /**
     * -1 marks "no adapter-wide title color", so passing -1 to setTitleColor has the same effect
     * as never calling it.
     */
    private int mTitleColor = -1;
    private final Context mContext;

    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;

    /**
     * Binds the menu bean at the given position to the item view
     *
     * @param position index
     * @param convertView ListView convertView
     * @param parent ListView
     * @return convertView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent so layout params come from it, but not attached, because
            // the ListView adds the row itself.
            convertView = mInflater.inflate(com.calverex.smart.uiadapter.R.layout.menu_list_item, parent, false);
        }

        // ViewHolder.get caches each child after its first findViewById, so later binds of this
        // reused view skip the lookups.
        View dividerStartV = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.menu_list_divider_start);
        View dividerMidV = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.menu_list_divider_mid);
        View dividerEndV = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.menu_list_divider_end);
        View dividerV = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.menu_list_divider_layout);
        View itemV = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.menu_list_layout);
        TextView menuTitleTv = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.menu_list_title);
        TextView menuSubTv = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.menu_list_sub_title);
        SimpleDraweeView menuIconIv = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.iv_menu_list_item_image);
        SwitchButton menuSb = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.sb_subtitle);

        // Every optional part starts hidden because convertView may have shown other parts for an
        // earlier row; the branches below turn on only what this row needs.
        dividerStartV.setVisibility(View.GONE);
        dividerMidV.setVisibility(View.GONE);
        dividerEndV.setVisibility(View.GONE);
        dividerV.setVisibility(View.GONE);
        itemV.setVisibility(View.GONE);
        menuIconIv.setVisibility(View.GONE);
        menuSb.setVisibility(View.GONE);
        ImageView ivRedDot = ViewHolder.get(convertView, com.calverex.smart.uiadapter.R.id.iv_red_dot);
        MenuBean menuBean = getItem(position);
        // The red dot and the content descriptions are set before the row type is checked, so
        // divider and image rows get them too.
        ivRedDot.setVisibility(menuBean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);
        itemV.setContentDescription(menuBean.getItemContentDesc());
        menuSubTv.setContentDescription(menuBean.getSubTitleContentDesc());
        menuSb.setContentDescription(menuBean.getSwitchBtnContentDesc());
        // A divider row shows the divider layout, adds the end line only when it closes an open
        // group, toggles the flag and returns without binding any content. For example, with the
        // flag false a divider shows no end line and opens a group; the next divider shows the end
        // line and closes it.
        if (menuBean.isDivider()) {
            dividerV.setVisibility(View.VISIBLE);
            if (isDividerOpen) {
                dividerEndV.setVisibility(View.VISIBLE);
            }
            isDividerOpen = !isDividerOpen;
            return convertView;
        } else {
            // Starts a group when none is open, or at row 0 when firstDividerShow is set;
            // otherwise the row continues the open group and its divider parts stay hidden.
            if (!isDividerOpen || (firstDividerShow && position == 0)) {
                isDividerOpen = true;
                L.d(TAG, "isDividerOpen " + position);
                dividerStartV.setVisibility(View.GONE);
            } else {
                if (position == getCount() - 1) {
                    dividerMidV.setVisibility(View.GONE);
                    dividerV.setVisibility(View.GONE);
                    dividerEndV.setVisibility(View.GONE);
                } else {
                    dividerMidV.setVisibility(View.GONE);
                    dividerV.setVisibility(View.GONE);
                    dividerEndV.setVisibility(View.GONE);
                }
            }
            // A row whose data has a non-empty image menu shows only the start line and skips the
            // item layout. It also closes the group, so the next titled row starts a new one.
            if (menuBean.getData() != null && !TextUtils.isEmpty(menuBean.getData().getImageMenu())) {
                dividerStartV.setVisibility(View.VISIBLE);
                dividerMidV.setVisibility(View.GONE);
                isDividerOpen = false;

                return convertView;
            } else {
                itemV.setVisibility(View.VISIBLE);
            }
            if (mTitleColor != -1) {
                menuTitleTv.setTextColor(mTitleColor);
            }
            menuTitleTv.setText(menuBean.getTitle());
            // A nonzero title size is taken in pixels; 0 falls back to the ts_16 dimension, which
            // is read from the application context rather than mContext.
            if (menuBean.getTitleSize() != 0) {
                menuTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                Context context = MicroContext.getApplication();
                menuTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.ts_16));
            }
            // getTitleColor is a color resource id, not a color value. 0 falls back to mTitleColor
            // when it is set, else the theme's list_primary_color, or black if the theme lacks it.
            if(menuBean.getTitleColor() != 0) {
                Context context = MicroContext.getApplication();
                menuTitleTv.setTextColor(context.getColor(menuBean.getTitleColor()));
            } else if (mTitleColor != -1) {
                menuTitleTv.setTextColor(mTitleColor);
            } else {
                Context context = MicroContext.getApplication();
                // Resolves list_primary_color against the application context's theme. The
                // TypedArray is recycled right after getColor and is not touched again.
                final int [] list_primary_color = {R.attr.list_primary_color};
                TypedArray a = context.obtainStyledAttributes(list_primary_color);
                int titleColorId = a.getColor(0, Color.BLACK);
                a.recycle();
                menuTitleTv.setTextColor(titleColorId);
            }
            // The icon shows only when both the icon string and the resource id are set, so a URL
            // icon with iconResId 0 stays hidden. An http or https string is loaded through
            // setImageURI; any other string uses the resource id for both the image and the
            // background.
            if (TextUtils.isEmpty(menuBean.getIcon()) || menuBean.getIconResId() == 0) {
                menuIconIv.setVisibility(View.GONE);
            } else {
                menuIconIv.setVisibility(View.VISIBLE);
                if(menuBean.getIcon().startsWith("https://") || menuBean.getIcon().startsWith("http://")) {
                    menuIconIv.setImageURI(Uri.parse(menuBean.getIcon()));
                } else {
                    menuIconIv.setImageResource(menuBean.getIconResId());
                    menuIconIv.setBackgroundResource(menuBean.getIconResId());
                }
            }
            // switch modes 17 and 18 show a fixed, non-clickable switch (on / off)
            if (menuBean.getSwitchMode() == 0) {
                // Mode 0 means the row shows a subtitle instead of a switch.
                subtitleShowOperate(menuSubTv, menuBean);
            } else if (menuBean.getSwitchMode() == 17) {
                menuSubTv.setVisibility(View.GONE);
                menuSb.setVisibility(View.VISIBLE);
                // The switch carries the bean's tag, so the shared listener can read from the
                // button which row it belongs to.
                menuSb.setTag(menuBean.getTag());
                // The listener is detached before setChecked so that applying the bound state to a
                // reused switch doesn't report a change; it is then reattached for user taps.
                menuSb.setOnCheckedChangeListener(null);
                menuSb.setChecked(true);
                menuSb.setOnCheckedChangeListener(mSwitchListener);
                menuSb.setClickable(false);
                menuSb.setAlpha(0.2f);

            } else if (menuBean.getSwitchMode() == 18) {
                menuSubTv.setVisibility(View.GONE);
                menuSb.setVisibility(View.VISIBLE);
                menuSb.setTag(menuBean.getTag());
                menuSb.setOnCheckedChangeListener(null);
                menuSb.setChecked(false);
                menuSb.setOnCheckedChangeListener(mSwitchListener);
                menuSb.setClickable(false);
                menuSb.setAlpha(0.2f);

            } else {
                // Any other nonzero mode shows a clickable, fully opaque switch that is checked
                // only for mode 1; mode 2, for example, gives an unchecked switch. Restoring
                // clickable and alpha undoes modes 17 and 18 on a reused view.
                menuSubTv.setVisibility(View.GONE);
                menuSb.setVisibility(View.VISIBLE);
                menuSb.setTag(menuBean.getTag());
                menuSb.setOnCheckedChangeListener(null);
                menuSb.setChecked(menuBean.getSwitchMode() == 1 ? true : false);
                menuSb.setOnCheckedChangeListener(mSwitchListener);
                menuSb.setClickable(true);
                menuSb.setAlpha(1f);
            }
        }
        return convertView;
    }

    /**
     * Setting the data
     */
    public void setData(List<MenuBean> data) {
        // Replaces the rows in place but doesn't call notifyDataSetChanged, so the caller must do
        // that for the list to redraw.
        menuBeans.clear();
        menuBeans.addAll(data);
    }

    /**
     * Whether to open the packet decoration
     */
    public void setDividerOpen(boolean open) {
        // Sets the group state that the next getView call starts from.
        isDividerOpen = open;
    }

    public void setFirstDividerShow(boolean firstDividerShow) {
        this.firstDividerShow = firstDividerShow;
    }

    /**
     * Set the CheckedChangeListener
     */
    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitchListener = listener;
    }

    /**
     * set list title color
     *
     * @param color argb
     */
    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    /**
     * holder
     */
    public static class ViewHolder {

        public static <T extends View> T get(View view, int id) {
            // The cache lives in the row view's own tag, so no other code may set a tag on a view
            // passed here; the first call for a view creates the SparseArray.
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            // A null result from findViewById is stored, but because null counts as a miss, the
            // next call looks the id up again.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            // The cast is unchecked: the caller's T must match the view type behind the id, or a
            // ClassCastException is thrown where the result is assigned.
            return (T) childView;
        }
    }

    private static final String TAG = "MenuListAdapter";
}
