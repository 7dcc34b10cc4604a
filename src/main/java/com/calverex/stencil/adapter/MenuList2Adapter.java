/*
 * Binds a list of MenuBean rows into a RecyclerView, where each row shows a title and then either
 * a subtitle with an optional arrow or a switch styled by the bean's switch mode. setData replaces
 * the backing list and triggers a full rebind. onCreateViewHolder wires one shared checked-change
 * listener into every row's switch. onBindViewHolder calls ViewHolder.update and installs a row
 * click listener. The switch carries its row's bean as its tag, so the shared listener can report
 * which row changed.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.base.R;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.utils.ResourceUtils;
import com.calverex.smart.utils.ViewUtils;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {
    private static final String TAG = "MenuList2Adapter";
    private Context mContext;
    /**
     * Three callback slots set through the setters below; a row click goes to at most one of the
     * two click listeners.
     */
    private                OnItemClickListener             mOnItemClickListener;
    private                OnSwitchButtonCheckedListener   mOnSwitchCheckedListener;
    private                OnItem2ClickListener            onItem2ClickListener;
    private                List<MenuBean>                  mMenuBeans;
    /**
     * Both values are static, so the static ViewHolder can read them, and every construction
     * overwrites them for all instances.
     */
    private static         int                             padding;
    private static         int                             mSubTitleColor;

    /**
     * Padding is 6 dp converted to pixels with the application context; the given context is kept
     * for inflating rows.
     */
    public MenuList2Adapter(Context context) {
        this.mContext = context;
        padding = ThingCommonUtil.dip2px(ThingSdk.getApplication(), 6f);

        mSubTitleColor =  ResourceUtils.getColor(context,R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    /**
     * Reads straight from the backing list, so a position outside 0..getItemCount()-1 throws.
     */
    public MenuBean getItem(int position) {
        return mMenuBeans.get(position);
    }

    /**
     * Menu Item binding data
     * @param bean IMenuBean
     * @param holder RecyclerView.ViewHolder
     */
    private void bindSubTitleView(IMenuBean bean, ViewHolder holder) {
        // Empty or null subtitle: the view is hidden unless the row is clickable. A non-empty
        // subtitle is shown without touching its text color.
        TextView view = holder.subTitleView;
        String cmt = bean.getSubTitle();

        if (!TextUtils.isEmpty(cmt)) {
            ViewUtils.setViewVisible(view);
            view.setText(cmt);
        } else {
            // A clickable row keeps its subtitle view so the arrow below has somewhere to appear.
            if (!bean.isClick()) {
                ViewUtils.setViewGone(view);
            }
        }

        if (bean.isClick()) {
            ViewUtils.setViewVisible(view);

            // No text means the arrow sits alone, so no gap is put between text and drawable.
            if(TextUtils.isEmpty(cmt)) {
                view.setCompoundDrawablePadding(0);
            } else {
                view.setCompoundDrawablePadding(padding);
            }

            ViewUtils.setTextViewDrawableRight(view, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(view);
        }
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    /**
     * One listener instance serves every row; it learns the row from the switch's tag rather than
     * from a position.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                // The tag is null for mode 0 rows, so a change on a hidden switch reports a null
                // bean.
                mOnSwitchCheckedListener.onChecked((MenuBean) buttonView.getTag(), isChecked);
            }
        }
    };

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        // Rebuilds the whole row from the bean; every view state is set on each bind because
        // holders are recycled.
        holder.update(menuBean);

        // A fresh click listener is set per bind so it captures this position's bean and data, not
        // a recycled row's.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both click listeners are set, only mOnItemClickListener runs and
                // onItem2ClickListener is skipped.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(data);
                } else if (null != onItem2ClickListener) {
                    onItem2ClickListener.onItemClick(menuBean);
                }
                LogUtil.i(TAG,"AutoTest\uff1a"+ holder.itemView.getContentDescription());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.mContext).inflate(com.calverex.smart.uiadapter.R.layout.recycler_menu_item_view, parent, false);
        MenuList2Adapter.ViewHolder viewHolder = new MenuList2Adapter.ViewHolder(view);

        // Attached once per holder at creation, not per bind.
        viewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return viewHolder;
    }

    public void setData(List<MenuBean> data) {
        // The caller's list is copied into the adapter's own list; null leaves the adapter empty.
        mMenuBeans.clear();

        if (data != null) {
            mMenuBeans.addAll(data);
        }

        // Rebinds every visible row, since no finer change range is computed.
        notifyDataSetChanged();
    }

    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener listener) {
        this.mOnSwitchCheckedListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean bean);
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean bean);
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean bean, boolean isChecked);
    }

    /**
     * Holds the row's views and restyles them from a MenuBean in update, which is the method
     * onBindViewHolder calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subTitleView;
        private final SwitchButton sSb;
        private final TextView    mSbText;
        private final View mView;
        // The switch's own track and thumb tint, put back where a mode 17 row restyled them.
        private final Drawable mSbTrack;
        private final ColorStateList mSbThumbTint;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView.findViewById(com.calverex.smart.uiadapter.R.id.fl_item);
            this.titleView = itemView.findViewById(com.calverex.smart.uiadapter.R.id.menu_list_title);
            this.subTitleView = itemView.findViewById(com.calverex.smart.uiadapter.R.id.menu_list_sub_title);
            this.sSb = itemView.findViewById(com.calverex.smart.uiadapter.R.id.sb_subtitle);
            this.mSbText = itemView.findViewById(com.calverex.smart.uiadapter.R.id.sb_subtitle_text);
            // Captured at construction, before any mode 17 bind has replaced the switch's track or
            // thumb color.
            this.mSbTrack = sSb.getTrackDrawable();
            this.mSbThumbTint = sSb.getThumbTintList();
        }

        /**
         * Menu Item binding data
         * @param bean IMenuBean
         * @param holder RecyclerView.ViewHolder
         */
        private void bindSubTitleView(IMenuBean bean, ViewHolder holder) {
            // Subtitle for mode 0 rows. An empty subtitle is hidden and its text is cleared, so a
            // recycled row keeps no old text. A clickable row then shows it again, with the arrow
            // only.
            TextView view = holder.subTitleView;
            String cmt = bean.getSubTitle();

            if (!TextUtils.isEmpty(cmt)) {
                ViewUtils.setViewVisible(view);
                view.setText(cmt);
                // -1 selects the shared default subtitle color; any other value is used as the
                // color itself.
                if(bean.getSubTitleColor() != -1) {
                    view.setTextColor(bean.getSubTitleColor());
                } else {
                    view.setTextColor(mSubTitleColor);
                }
            } else {
                ViewUtils.setViewGone(view);
                view.setText("");
            }

            // Example: empty subtitle and isClick true gives a visible view with no text, the
            // arrow, and 0 drawable padding.
            if (bean.isClick()) {
                ViewUtils.setViewVisible(view);
                if(TextUtils.isEmpty(cmt)) {
                    view.setCompoundDrawablePadding(0);
                } else {
                    view.setCompoundDrawablePadding(padding);
                }

                ViewUtils.setTextViewDrawableRight(view, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(view);
            }
        }

        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            this.sSb.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        /**
         * Sets title, switch and content descriptions in that order; the mode branches below
         * decide which of subtitle and switch is visible.
         */
        public void update(final MenuBean bean) {
            final IMenuBean data = bean.getData();
            titleView.setText(data.getTitle());
            // Title size is in pixels; 0 falls back to the ts_16 dimension.
            if (bean.getTitleSize() != 0){
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.getTitleSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MicroContext.getApplication().getResources().getDimension(R.dimen.ts_16));
            }
            // A non-zero title color is passed to the theme's getColor like the default color
            // resource; 0 picks the theme's default title color.
            if (bean.getTitleColor() != 0) {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), bean.getTitleColor()));
            } else {
                titleView.setTextColor(ThingTheme.INSTANCE.getColor(mView.getContext(), com.calverex.smart.theme.R.color.thing_theme_color_b6_n1));
            }

            //checkButton
            sSb.setTag(bean);
            // Mode 0 shows the subtitle and hides the switch and its caption.
            if (bean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                mSbText.setVisibility(View.GONE);
                // Clearing the tag keeps a change on the hidden switch from reporting this row's
                // bean.
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else {
                // Mode 17 is a forced-on, non-clickable switch with a gray track and a themed
                // thumb.
                if(bean.getSwitchMode() == 17) {
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(bean);
                    // The checked state is changed only when it differs from the state this mode
                    // wants.
                    if (!sSb.isChecked()) {
                        sSb.setCheckedImmediatelyNoEvent(true);
                    }
                    sSb.setBackDrawableRes(com.calverex.smart.uiadapter.R.drawable.switch_checked_gray_true);
                    sSb.setThumbColor(ColorStateList.valueOf(ThingTheme.INSTANCE.M3().getN6()));
                    // Example: when the theme's B6 color is not light, the switch drops to 0.2
                    // alpha; otherwise it is fully opaque.
                    if (!ThingTheme.INSTANCE.isLightColor(ThingTheme.INSTANCE.getB6())) {
                        sSb.setAlpha(0.2f);
                    } else {
                        sSb.setAlpha(1f);
                    }
                    // Not clickable, so a tap on the switch itself does not toggle it.
                    sSb.setClickable(false);
                    if (!TextUtils.isEmpty(bean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(bean.getSwitchSubTitle());
                    } else {
                        mSbText.setVisibility(View.GONE);
                    }
                } else if(bean.getSwitchMode() == 18) {
                    // Mode 18 is a forced-off, non-clickable switch at half alpha.
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(bean);
                    if (sSb.isChecked()) {
                        sSb.setCheckedImmediatelyNoEvent(false);
                    }
                    sSb.setAlpha(0.5f);
                    sSb.setClickable(false);
                    if (!TextUtils.isEmpty(bean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(bean.getSwitchSubTitle());
                    } else {
                        mSbText.setVisibility(View.GONE);
                    }
                } else {
                    // Any other mode is a live switch. It gets back the track and thumb tint saved
                    // at construction, so a holder last bound as mode 17 loses the gray styling.
                    subTitleView.setVisibility(View.GONE);
                    sSb.setVisibility(View.VISIBLE);
                    sSb.setTag(bean);
                    sSb.setBackDrawable(mSbTrack);
                    sSb.setThumbColor(mSbThumbTint);
                    // Checked only for mode 1; for example mode 2 binds as unchecked. The state is
                    // set only when it differs.
                    if (sSb.isChecked() != (bean.getSwitchMode() == 1)) {
                        sSb.setCheckedImmediatelyNoEvent(bean.getSwitchMode() == 1);
                    }
                    sSb.setAlpha(1f);
                    sSb.setClickable(true);
                    // The caption under the switch shows only when the bean's switch subtitle is
                    // non-empty.
                    if (!TextUtils.isEmpty(bean.getSwitchSubTitle())) {
                        mSbText.setVisibility(View.VISIBLE);
                        mSbText.setText(bean.getSwitchSubTitle());
                    } else {
                        mSbText.setVisibility(View.GONE);
                    }
                }
            }
            // Content descriptions are set on every bind; the row's description is what the click
            // handler logs.
            mView.setContentDescription(bean.getItemContentDesc());
            subTitleView.setContentDescription(bean.getSubTitleContentDesc());
            sSb.setContentDescription(bean.getSwitchBtnContentDesc());
        }
    }
}
