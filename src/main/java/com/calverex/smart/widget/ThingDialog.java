/*
 * Builds and themes a centered modal dialog with a title, body text, an optional header image and
 * a row or column of buttons. The constructor inflates the layout, finds the views and applies a
 * theme config. setData then picks either the plain text layout or the image-header layout, builds
 * one, two or many buttons, and wires a click listener to each. The theme step stores the border
 * width, inner radius and button theme ids in fields that the button builders read later, so it
 * must run before the buttons are built. onDismiss closes the dialog and clears the stored views
 * and data.
 */
package com.calverex.smart.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.DialogBtnBean;
import com.calverex.smart.widget.bean.DialogConfigBean;
import com.calverex.smart.widget.bean.DialogConfigSubBean;
import com.calverex.smart.widget.bean.DialogDataBean;
import com.calverex.smart.widget.core.DialogControllerListener;

import java.util.List;

public class ThingDialog extends Dialog implements IThingBaseConfig {

    private ThingTextView dialog_title;
    private ThingTextView dialog_content;

    private LinearLayout dialog_operate;

    private ThingSimpleDraweeView dialog_title_image;
    private ViewGroup dialog_head_scroll;
    private ThingTextView dialog_head_content;
    private ViewGroup dialog_text_layout;
    private ThingTextView dialog_head_title;

    /**
     * Holds the bean last passed to setData; its uri and imgResId decide which title, content and
     * layout views the getters return.
     */
    private DialogDataBean dataBean;
    /**
     * Copied from the bean in setData; setOperate asks it whether a click should close the dialog.
     */
    private Callback callback;

    public ThingDialog(@NonNull Context context) {
        this(context, null);
    }

    public ThingDialog(@NonNull Context context, String thingThemeId) {
        super(context, R.style.ThingBaseUIDialog);
        // Inflating with a null parent means the root layout params from the XML are not applied
        // to the view.
        LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
        View view = inflater.inflate(R.layout.widget_thing_dialog, null);
        setContentView(view);

        dialog_title = findViewById(R.id.dialog_title);
        dialog_content = findViewById(R.id.dialog_content);
        dialog_operate = findViewById(R.id.dialog_operate);

        dialog_title_image = findViewById(R.id.dialog_title_image);
        dialog_head_scroll = findViewById(R.id.dialog_head_scroll);
        dialog_head_content = findViewById(R.id.dialog_head_content);
        dialog_text_layout = findViewById(R.id.dialog_text_layout);
        dialog_head_title = findViewById(R.id.dialog_head_title);
        // cardView must be found before setThingThemeID below, which sets its radius, padding and
        // background.
        cardView = findViewById(R.id.card_layout);

        // Runs with the constructor's id, which is null from the one-argument constructor. setData
        // runs it again with the bean's theme id, and fields are only overwritten when a config is
        // found.
        setThingThemeID(thingThemeId);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Border width in pixels from the theme config. With 0, every button builder keeps the default
     * selector background instead of a rounded pressed drawable.
     */
    private int borderWidth = 0;
    /**
     * Corner radius for content inside the border: the outer radius minus half the border. For
     * example, radius 12 and border 4 give 10.
     */
    private float insideRadius = 0f;
    private CardView cardView;

    /**
     * Makes a button background that is transparent normally and filled with the pressed color
     * while pressed. Both are clipped to the given eight radii, which are x and y pairs for
     * top-left, top-right, bottom-right and bottom-left.
     */
    private StateListDrawable getPressedDrawable(float[] radiusArray) {
        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(
                getContext().getResources().getColor(android.R.color.transparent));
        normalGradientDrawable.setCornerRadii(radiusArray);
        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        pressedGradientDrawable.setColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_btn_pressed));
        pressedGradientDrawable.setCornerRadii(radiusArray);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added first: a StateListDrawable uses the first matching
        // entry, and the empty state set below matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGradientDrawable);
        stateListDrawable.addState(new int[0], normalGradientDrawable);
        return stateListDrawable;
    }

    private View horizontalLineView() {
        View horizontalLine = new View(getContext());
        // The divider is 1 pixel high, not 1dp, so it stays a hairline at any density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        horizontalLine.setLayoutParams(params);
        horizontalLine.setBackgroundColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_line));
        return horizontalLine;
    }

    private ThingTextView itemView(DialogBtnBean dialogBtnBean) {
        ThingTextView textView = new ThingTextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText(dialogBtnBean.name);
        // isDefine picks either the define-button theme or the cancel-button theme. When the
        // config gave no theme id, the text falls back to 16sp and a fixed color.
        if (dialogBtnBean.isDefine) {
            if (!TextUtils.isEmpty(btnDefineThemeId)){
                textView.setThemeId(btnDefineThemeId);
            }else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_btn_color));
            }
        } else {
            if (!TextUtils.isEmpty(btnCancelThemeId)){
                textView.setThemeId(btnCancelThemeId);
            }else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_text_default));
            }
        }
        return textView;
    }

    private LinearLayout itemWrap(DialogBtnBean dialogBtnBean, boolean isDouble) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params;
        // In a two-button row each wrapper gets width 0 and weight 1, so both share the row
        // equally; otherwise it fills the width. Height is 44dp either way, matching the vertical
        // divider.
        if (isDouble) {
            params = new LinearLayout.LayoutParams(0, ThingThemeUtil.dp2px(getContext(), 44));
            params.weight = 1;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThingThemeUtil.dp2px(getContext(), 44));
        }
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundResource(R.drawable.thing_base_ui_widget_btn_select);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(itemView(dialogBtnBean));
        return linearLayout;
    }

    private void setDoubleView(List<DialogBtnBean> dialogBtnBeans) {
        // The fallback beans below apply only when the list has fewer than two entries, and they
        // keep DialogBtnBean's default fields apart from isDefine.
        int operateSize = dialogBtnBeans != null && dialogBtnBeans.size() > 0 ? dialogBtnBeans.size() : 0;
        DialogBtnBean btn_cancel = new DialogBtnBean();
        btn_cancel.isDefine = true;
        DialogBtnBean btn_submit = new DialogBtnBean();
        btn_submit.isDefine = false;
        if (operateSize > 0) {
            btn_submit = dialogBtnBeans.get(0);
        }
        if (operateSize > 1) {
            btn_cancel = dialogBtnBeans.get(1);
        }

        // The children end up as button, divider, button. setData skips the divider when numbering
        // clicks, so the first list entry is index 0 and the second is index 1.
        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linearLayout = itemWrap(btn_submit, true);
        if (borderWidth > 0) {
            // The left button rounds only its bottom-left corner (the last two radii) so it fits
            // inside the bordered card.
            linearLayout.setBackground(getPressedDrawable(new float[]{0f, 0f, 0f, 0f, 0f, 0f, insideRadius, insideRadius}));
        }
        dialog_operate.addView(linearLayout);

        dialog_operate.addView(verticalLineView());

        linearLayout = itemWrap(btn_cancel, true);
        if (borderWidth > 0) {
            // The right button rounds only its bottom-right corner.
            linearLayout.setBackground(getPressedDrawable(new float[]{0f, 0f, 0f, 0f, insideRadius, insideRadius, 0f, 0f}));
        }
        dialog_operate.addView(linearLayout);
    }

    /**
     * Loads the header image through Fresco with progressive rendering and auto-played animations,
     * then resizes the image view once the final image's size is known.
     */
    private void setImageViewData(Uri uri) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        imageRequestBuilder.setProgressiveRenderingEnabled(true);
        ImageRequest request = imageRequestBuilder.build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(request);
        builder.setControllerListener(new DialogControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without size info the view keeps its current layout params.
                if (imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                int height = imageInfo.getHeight();
                // 图片宽度为 260dp - 两侧边框
                int imgWidth = ThingThemeUtil.dp2px(getContext(),
                        260) - borderWidth * 2;
                int imgHeight = ThingThemeUtil.dp2px(getContext(),
                        128);
                // Scales to the fixed width, keeps the aspect ratio and caps the height at 128dp.
                // Example at density 3 with a 3px border: width 780-6=774, and a 1000x500 image
                // gives 500*774/1000=387. That is above the 384px cap, so the height stays 384.
                int heightTmp = (int) ((float) (height * imgWidth) / width);
                if (heightTmp <= ThingThemeUtil.dp2px(getContext(),
                        128)) {
                    imgHeight = heightTmp;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgHeight);
                dialog_title_image.setLayoutParams(layoutParams);
                super.onFinalImageSet(id, imageInfo, animatable);
            }
        });
        builder.setAutoPlayAnimations(true);
        DraweeController abstractDraweeController = builder.build();

        dialog_title_image.setController(abstractDraweeController);
    }

    private void setMultiView(List<DialogBtnBean> dialogBtnBeans) {
        // A null or empty list gives no buttons.
        int operateSize = dialogBtnBeans != null && dialogBtnBeans.size() > 0 ? dialogBtnBeans.size() : 0;
        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = null;
        for (int i = 0; i < operateSize; i++) {
            // A divider goes before every button but the first, so n buttons get n-1 dividers.
            if (i != 0) {
                dialog_operate.addView(horizontalLineView());
            }
            linearLayout = itemWrap(dialogBtnBeans.get(i), false);
            // Only the bottom button meets the card's rounded bottom edge, so only it gets both
            // bottom corners rounded.
            if (i == operateSize - 1) {
                if (borderWidth > 0) {
                    linearLayout.setBackground(getPressedDrawable(new float[]{0f, 0f, 0f, 0f, insideRadius, insideRadius, insideRadius, insideRadius}));
                }
            }
            dialog_operate.addView(linearLayout);
        }
    }

    @SuppressLint("all")
    private void setOperate(int index, View v) {
        // index counts only button wrappers, so it lines up with operateTextList. An index past
        // the end of the list gives an empty string.
        List<DialogBtnBean> dialogBtnBeans = dataBean.operateTextList;
        String string = "";
        if (dialogBtnBeans != null && dialogBtnBeans.size() > index) {
            string = dataBean.operateTextList.get(index).name;
        }
        // With a callback, the dialog closes only if the callback returns true; with none, every
        // click closes it. Closing goes through onDismiss, so the views and data are cleared as
        // well.
        if (callback != null) {
            if (callback.run(index, string, v)) {
                onDismiss();
            }
        } else {
            onDismiss();
        }
        L.d("ThingDialog", "index: " + index + ", string:" + string);
    }

    private void setSingleView(List<DialogBtnBean> dialogBtnBeans) {
        // The fallback confirm bean is used only for a null or empty list.
        DialogBtnBean btn_confirm = new DialogBtnBean();
        btn_confirm.isDefine = true;
        if (dialogBtnBeans != null && dialogBtnBeans.size() > 0) {
            btn_confirm = dialogBtnBeans.get(0);
        }
        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout = itemWrap(btn_confirm, false);
        if (borderWidth > 0) {
            linearLayout.setBackground(getPressedDrawable(new float[]{0, 0, 0, 0, insideRadius, insideRadius, insideRadius, insideRadius}));
        }
        dialog_operate.addView(linearLayout);
    }

    private View verticalLineView() {
        View verticalLine = new View(getContext());
        // Same 44dp height as the buttons, so the separator spans the whole row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ThingThemeUtil.dp2px(getContext(), 44));
        verticalLine.setLayoutParams(params);
        verticalLine.setBackgroundColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_line));
        return verticalLine;
    }

    public CardView getCardView(){
        return cardView;
    }

    /**
     * This may only be called after setData with a non-null bean and before onDismiss, since
     * dataBean is read directly. The branch depends on whether uri or imgResId is set.
     */
    public ThingTextView getContentView(){
        if(dataBean.uri!=null||dataBean.imgResId!=0){
            return dialog_head_content;
        }else {
            return dialog_content;
        }
    }

    /**
     * Uses the same branch as setData: the scrolling header layout when an image is set, otherwise
     * the plain text layout.
     */
    public ViewGroup getLayout(){
        if(dataBean.uri!=null||dataBean.imgResId!=0){
            return dialog_head_scroll;
        }else {
            return dialog_text_layout;
        }
    }

    /**
     * Returns the image view in either layout; setData hides it when no image is set.
     */
    public ThingSimpleDraweeView getTitleImage(){
        return dialog_title_image;
    }

    public ThingTextView getTitleView(){
        if(dataBean.uri!=null||dataBean.imgResId!=0){
            return dialog_head_title;
        }else {
            return dialog_title;
        }
    }

    /**
     * Dismisses if showing, then drops the data, the callback, the view references and the button
     * theme ids. After this the views are gone, so setData, setThingThemeID and the getters must
     * not be called again.
     */
    public void onDismiss() {
        if (this.isShowing()) {
            this.dismiss();
        }
        dataBean = null;
        callback = null;
        dialog_title = null;
        dialog_content = null;
        dialog_operate = null;
        dialog_title_image = null;
        dialog_head_scroll = null;
        dialog_head_content = null;
        dialog_text_layout = null;
        dialog_head_title = null;
        cardView = null;
        btnDefineThemeId = null;
        btnCancelThemeId = null;
    }

    /**
     * A null bean is ignored and leaves the dialog as it was.
     */
    public void setData(DialogDataBean dataBean) {
        if (dataBean != null) {
            this.dataBean = dataBean;
            // The theme runs first so the border width, inner radius and button theme ids are set
            // before the buttons below are built.
            setThingThemeID(dataBean.thingThemeId);
            this.callback = dataBean.callback;
            // The plain layout's views are filled even when the header layout will be shown
            // instead.
            if (TextUtils.isEmpty(dataBean.title)) {
                dialog_title.setVisibility(View.GONE);
            } else {
                dialog_title.setVisibility(View.VISIBLE);
                dialog_title.setText(dataBean.title);
            }
            if (TextUtils.isEmpty(dataBean.content)) {
                dialog_content.setVisibility(View.GONE);
            } else {
                dialog_content.setVisibility(View.VISIBLE);
                dialog_content.setText(dataBean.content);
            }
            // Either an image uri or a resource id switches to the header layout. The header title
            // and content are set directly, without hiding empty text.
            if(dataBean.uri!=null||dataBean.imgResId!=0){
                dialog_text_layout.setVisibility(View.GONE);
                dialog_head_scroll.setVisibility(View.VISIBLE);

                dialog_title_image.setVisibility(View.VISIBLE);
                dialog_head_content.setText(dataBean.content);
                dialog_head_title.setText(dataBean.title);
                // A resource id wins over a uri when both are set. It becomes a res-scheme URI
                // with the id as its path, which Fresco loads as a local resource.
                if(dataBean.imgResId!=0){
                    Uri uri = new Uri.Builder()
                            .scheme("res")
                            .path(String.valueOf(dataBean.imgResId))
                            .build();
                    setImageViewData(uri);
                }else if(dataBean.uri!=null){
                    setImageViewData(dataBean.uri);
                }
            }else {
                dialog_title_image.setVisibility(View.GONE);
                dialog_head_scroll.setVisibility(View.GONE);
                dialog_text_layout.setVisibility(View.VISIBLE);
            }


            // Size 1, size 2 and sizes of 3 or more pick the single, double and stacked layouts. A
            // null or empty list builds nothing, and dialog_operate keeps the children it already
            // has.
            if (dataBean.operateTextList != null) {
                if (dataBean.operateTextList.size() == 1) {
                    setSingleView(dataBean.operateTextList);
                } else if (dataBean.operateTextList.size() == 2) {
                    setDoubleView(dataBean.operateTextList);
                } else {
                    if (dataBean.operateTextList.size() > 2) {
                        setMultiView(dataBean.operateTextList);
                    }
                }
            }
            // Only LinearLayout children are numbered and plain divider Views are skipped, so each
            // listener's index equals its button's position in operateTextList.
            int index = 0;
            for (int i = 0; i < dialog_operate.getChildCount(); i++) {
                View view = dialog_operate.getChildAt(i);
                if (view instanceof LinearLayout) {
                    final int finalIndex = index;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOperate(finalIndex, v);
                        }
                    });
                    index++;
                }
            }
        }
    }

    public interface Callback {
        /**
         * @param index 点击索引
         * @param content 文案
         * @param view 点击的View
         * @return 是否关闭
         */
        boolean run(int index, String content, View view);
    }

    /**
     * Interface hook that goes through the same config lookup as the constructor.
     */
    @Override
    public void setThemeId(String themeId) {
        setThingThemeID(themeId);
    }

    /**
     * Theme ids for the two button styles, read by itemView. They are set only from a config's
     * sub-config and cleared by onDismiss.
     */
    private String btnCancelThemeId;
    private String btnDefineThemeId;

    public void setThingThemeID(String id) {
        // An id with no config leaves every theme field as it was.
        DialogConfigBean config = (DialogConfigBean) UiConfigLoader.getConfig(id, DialogConfigBean.class);
        if (config != null) {
            int mCorner = config.getCornerRadius(getContext());
            borderWidth = config.getBorderWidth(getContext());
            // Half the border is taken off the outer radius for the inner content. The condition
            // uses integer halving, and when the radius is not larger than that half, the full
            // radius is kept.
            if(mCorner> borderWidth/2){
                insideRadius = mCorner-borderWidth/2.0f;
            }else {
                insideRadius = mCorner;
            }
            if(mCorner>0){
                // A zero radius leaves the card's own radius in place.
                cardView.setRadius(mCorner);
            }
            if(borderWidth>0){
                // Padding by the border width keeps the content inside the stroke drawn below.
                cardView.setContentPadding(borderWidth, borderWidth, borderWidth, borderWidth);
                // A stroke background is drawn only when a border color is given. Its fill is the
                // config's background color, or the list background color when that is 0.
                if(config.getBorderColor()!=0){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(mCorner);
                    if(config.getBackgroundColor()!=0){
                        gradientDrawable.setColor(config.getBackgroundColor());
                    }else{
                        gradientDrawable.setColor(getContext().getResources().getColor(com.calverex.smart.theme.R.color.list_bg_color));
                    }
                    gradientDrawable.setStroke(borderWidth,config.getBorderColor());
                    cardView.setBackground(gradientDrawable);
                }

                // Rounds only the image's top corners so the header image fits the bordered card's
                // top edge.
                float[] cornersRadius = new float[]{insideRadius, insideRadius, insideRadius,
                        insideRadius, 0, 0, 0, 0};
                dialog_title_image.setCornersRadii(cornersRadius);
            }
            DialogConfigSubBean subBean = config.subConfig;
            if(subBean!=null){
                // Title and body themes go to both the plain and the header views, so either
                // layout matches.
                if (!TextUtils.isEmpty(subBean.titleThemeID)){
                    dialog_title.setThemeId(subBean.titleThemeID);
                    dialog_head_title.setThemeId(subBean.titleThemeID);
                }
                if (!TextUtils.isEmpty(subBean.bodyThemeID)){
                    dialog_content.setThemeId(subBean.bodyThemeID);
                    dialog_head_content.setThemeId(subBean.bodyThemeID);
                }
                // Empty sub-config ids keep the button theme ids set earlier.
                if (!TextUtils.isEmpty(subBean.btnCancelThemeID)){
                    btnCancelThemeId = subBean.btnCancelThemeID;
                }
                if (!TextUtils.isEmpty(subBean.btnDefineThemeID)){
                    btnDefineThemeId = subBean.btnDefineThemeID;
                }
            }
        }
    }
}
