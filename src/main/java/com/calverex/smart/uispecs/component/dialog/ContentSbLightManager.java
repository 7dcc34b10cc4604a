/*
 * Builds the light-control body of a shortcut dialog: up to four colour seek bars (hue,
 * saturation, temperature, brightness), each with a text label. The constructor inflates the
 * layout, and initView picks the rows to show from the light type and fills them from the bean's
 * current, max and min arrays. Each bar writes its value into shared state (mHue, mSat, mVal,
 * mTemp) and refreshes its label. Lifting a finger sends a ContentTypeLightBackBean snapshot to a
 * ConfirmReturnListener. Label text comes first from the bean's own translate rule, then from
 * rules held by the extended data-point service, and last from local number formatting.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.shortcutview.IShortcutContentManager;
import com.calverex.smart.uispecs.component.util.ColorTemperatureUtils;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.PercentUtils;
import com.calverex.smart.utils.NumberUtils;

import java.util.ArrayList;

import unnamed.StringHelper;

public class ContentSbLightManager extends IShortcutContentManager {

    private static final String TAG = "ContentSbLightManager";

    private FrameLayout flColor;
    private FrameLayout flSaturation;
    private FrameLayout flTemp;
    private FrameLayout flBrightness;

    private ColorSeekBar seekColor;
    private ColorSeekBar seekSaturation;
    private ColorSeekBar seekTemp;
    private ColorSeekBar seekBrightness;

    private TextView colorProgress;
    private TextView saturationProgress;
    private TextView tempProgress;
    private TextView brightProgress;


    /**
     * Source of the current, max, min and show-type arrays, the biz and relation ids and the list
     * position sent back with each snapshot.
     */
    private ContentTypeLightBean bean;
    private IDialogListener listener;
    /**
     * Shared HSV state; mHue is passed to Color.HSVToColor, so it is read on the 0–360 degree
     * scale. mSat and mVal default to 1.0, so a type that never sets them still reports full
     * values from getPointHSV.
     */
    private float mHue = 0;
    private float mSat = 1.0f;
    private float mVal = 1.0f;

    /**
     * Raw value ranges and show types per bar; each bar's seek range is max minus min, so progress
     * 0 stands for the min value.
     */
    private int mBrightMax = 0;
    private int mBrightMin = 0;
    private int mBrightShowType = 0;
    private int mSaturationMax = 0;
    private int mSaturationMin = 0;
    private int mTemp = 0;
    private int mTempMax = 0;
    private int mTempMin = 0;
    private int mTempShowType = 0;

    /**
     * Corner radius of the gradient tracks, set to 8 dp in the constructor.
     */
    private int mRadius = 0;
    /**
     * Bounds of the hue track, reused for the saturation track so the two drawables match.
     */
    private Rect bound;
    private ContentTypeEnum lightType;

    public ContentSbLightManager(Context context, ContentTypeEnum type, ContentTypeLightBean bean, IDialogListener listener) {
        // The accessibility layout is chosen when EaaUtils reports the mode on; both layouts must
        // have the same view ids that initView looks up.
        super(context, EaaUtils.isAccessibilityModeEnabled() ? R.layout.uipsecs_layout_family_dialog_content_seekbar_eaa : R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        this.bean = bean;
        this.listener = listener;
        this.lightType = type;
        // Fields are assigned before initView because it reads bean, lightType and mRadius at
        // once.
        mRadius = DisplayUtil.dp2px(context, 8);
        initView();
    }

    /**
     * Service and rules are set only by checkSpecsCapability; the rules stay null when the bean
     * has its own rule, the service is missing or the biz id is empty.
     */
    private AbsExtendedDpService mAbsExtendedDpService;
    private DpTranslateRule tempDpTranslateRule;
    private DpTranslateRule brightDpTranslateRule;
    private RuleChangeCallback ruleCallback;
    private void checkSpecsCapability() {
        // The service path runs only when the bean has no light translate rule of its own, since
        // that rule takes priority in every label.
        if (bean.getTypeLightTranslateRule()==null) {
            mAbsExtendedDpService = (AbsExtendedDpService) MicroContext.findServiceByInterface(AbsExtendedDpService.class.getName());
            if (mAbsExtendedDpService != null) {
                // With an empty biz id no rules can be looked up, so both rules stay null and
                // labels fall back to local formatting.
                if (TextUtils.isEmpty(bean.getBizId())) {
                    return;
                }
                this.tempDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "temp_value");
                this.brightDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "bright_value");
                // Logs whether each rule is missing (true means null), not its content.
                L.d(TAG, "local tempDpTranslateRule " + (tempDpTranslateRule == null));
                L.d(TAG, "local brightDpTranslateRule " + (brightDpTranslateRule == null));
                // rules may arrive later; refresh the texts once they are queried
                if (bean.isAsyncUpdateTranslateRule()){
                    // The observer reacts only to the completion event for this bean's biz id; it
                    // removes itself first, so a later completion for the same id does not refetch
                    // again.
                    ruleCallback = new RuleChangeCallback() {
                        @Override
                        public void onComplete(@NonNull String bizId) {
                            if (bizId.equals(bean.getBizId())) {
                                if (mAbsExtendedDpService == null) return;
                                mAbsExtendedDpService.removeObserver(ruleCallback);
                                tempDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "temp_value");
                                brightDpTranslateRule = mAbsExtendedDpService.getRuleById(bean.getBizId(), "bright_value");
                                L.d(TAG, "could tempDpTranslateRule " + (tempDpTranslateRule == null));
                                L.d(TAG, "could brightDpTranslateRule " + (brightDpTranslateRule == null));
                                // Only visible rows are refreshed; View.post runs the text update
                                // on the UI thread, since the callback may arrive on another
                                // thread.
                                if (flTemp.getVisibility()==View.VISIBLE) {
                                    flTemp.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateTempText();
                                        }
                                    });
                                }
                                if (flBrightness.getVisibility()==View.VISIBLE) {
                                    flBrightness.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateBrightnessText(seekBrightness.getProgress());
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onRuleChanged(@NonNull String bizId, @Nullable DpTranslateRule oldRule, @Nullable DpTranslateRule newRule) {

                        }
                    };
                    // The observer is registered before queryCapability, so a completion raised
                    // during the query is not missed.
                    mAbsExtendedDpService.addObserver(ruleCallback);
                    ArrayList<String> dpCodes = new ArrayList<>();
                    dpCodes.add("temp_value");
                    dpCodes.add("bright_value");
                    String scopes = bean.getBizId();
                    // The scope code is "6" unless the biz id parses to a positive number, in
                    // which case it becomes "5".
                    String scopeBuz = "6";
                    if (NumberUtils.toLong(scopes) > 0) {
                        scopeBuz = "5";
                    }
                    mAbsExtendedDpService.queryCapability(dpCodes, scopes, scopeBuz, bean.getRelationId());
                }
            }
        }
    }

    /**
     * All four rows are looked up even if later hidden; each row's label has the same id
     * tv_display, so it is searched inside its own FrameLayout.
     */
    private void initView() {
        flColor = mContentView.findViewById(R.id.fl_color);
        seekColor = mContentView.findViewById(R.id.seek_color);
        colorProgress = flColor.findViewById(R.id.tv_display);

        flSaturation = mContentView.findViewById(R.id.fl_saturation);
        seekSaturation = mContentView.findViewById(R.id.seek_saturation);
        saturationProgress = flSaturation.findViewById(R.id.tv_display);

        flTemp = mContentView.findViewById(R.id.fl_temp);
        seekTemp = mContentView.findViewById(R.id.seek_temp);
        tempProgress = flTemp.findViewById(R.id.tv_display);

        flBrightness = mContentView.findViewById(R.id.fl_brightness);
        seekBrightness = mContentView.findViewById(R.id.seek_brightness);
        brightProgress = flBrightness.findViewById(R.id.tv_display);

        // Rules are fetched before any row is shown, so the first label text can already use them.
        checkSpecsCapability();
        switch (lightType) {
            // Brightness and temperature take index 0 and 1 of the bean arrays; the single-value
            // white types use index 0, and every other type goes down the colour path.
            case TYPE_LIGHT_WHITE_BAT:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0], bean.getColorShowType()[0]);
                showTemp((int) bean.getColorCurrent()[1], bean.getColorMax()[1], bean.getColorMin()[1], bean.getColorShowType()[1]);
                break;
            case TYPE_LIGHT_WHITE_B:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0], bean.getColorShowType()[0]);
                break;
            case TYPE_LIGHT_WHITE_T:
                showTemp((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0], bean.getColorShowType()[0]);
                break;
            default:
                showColor(bean.getColorCurrent(), bean.getColorMax(), bean.getColorMin());
                break;
        }
    }

    /**
     * color holds hue, raw saturation and raw brightness; max and min hold the saturation range at
     * index 0 and the brightness range at index 1.
     */
    private void showColor(float[] color, int[] max, int[] min) {
        mHue = color[0];
        mSat = PercentUtils.valueToPoint((int) color[1], min[0], max[0]);
        // The matter-colour type has no brightness row, so mVal keeps its 1.0 default and color[2]
        // is not read.
        if (lightType != ContentTypeEnum.TYPE_LIGHT_MATTER_COLOR) {
            mVal = PercentUtils.valueToPoint((int) color[2], min[1], max[1]);
        }
        mSaturationMax = max[0];
        mSaturationMin = min[0];
        mBrightMax = max[1];
        mBrightMin = min[1];
        // Brightness labels use show type 3 for the new colour type and 2 otherwise; see
        // updateBrightnessText for how each formats.
        if (lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_NEW) {
            mBrightShowType = 3;
        } else {
            mBrightShowType = 2;
        }
        // initColorBar must run before initSaturation, because setSeekBarBack copies the hue
        // track's bounds into bound.
        initColorBar();
        initSaturation();
        if (lightType != ContentTypeEnum.TYPE_LIGHT_MATTER_COLOR) {
            initBrightness();
        }
    }

    /**
     * Hue and saturation are derived from the temperature so getData's HSV follows the white tone;
     * mVal is left unchanged.
     */
    public void showTemp(int temp, int max, int min, int showType) {
        mTemp = temp;
        float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
        mHue = hsv[0];
        mSat = hsv[1];
        mTempShowType = showType;
        initTemperature(max, min);
    }

    /**
     * Hue and saturation come from ColorTemperatureUtils.kelvinToHsv with a fixed first argument,
     * while mVal is taken from the bright value within min..max.
     */
    private void showBrightness(int bright, int max, int min, int showType) {
        float[] hsv = ColorTemperatureUtils.kelvinToHsv(4500, bright);
        mHue = hsv[0];
        mVal = PercentUtils.valueToPoint(bright, min, max);
        mSat = hsv[1];
        mBrightMax = max;
        mBrightMin = min;
        mBrightShowType = showType;
        initBrightness();
    }

    private void initColorBar() {
        flColor.setVisibility(View.VISIBLE);
        // The hue track is a left-to-right gradient over all 361 hue steps; the same drawable
        // fills all three layers of the progress LayerDrawable.
        int[] hueColors = generateStretchColorArray();
        GradientDrawable hueGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hueColors);
        hueGD.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        hueGD.setCornerRadius(mRadius);
        final Drawable[] colorLayer = {hueGD, hueGD, hueGD};
        LayerDrawable colorLayerDrawable = new LayerDrawable(colorLayer);
        seekColor.setProgressDrawable(colorLayerDrawable);
        bound = seekColor.getProgressDrawable().getBounds();
        // Hue is truncated to an int for the bar; e.g. a hue of 200.7 sets progress 200.
        seekColor.setProgress((int) mHue);
        colorProgress.setText(getColorDesc());

        seekColor.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int i) {
                // Moving the hue bar also repaints the saturation track via setSeekBarBack, so its
                // end colour tracks the chosen hue.
                mHue = i;
                colorProgress.setText(getColorDesc());
                setSeekBarBack();
            }

            @Override
            public void onSeekStopTouch() {
                // Only a ConfirmReturnListener is told; any other listener type gets no callback.
                // The same pattern repeats on every bar.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    /**
     * Paints the saturation track from light grey (240, 240, 240) to the current hue at full
     * saturation and value.
     */
    private void setSeekBarBack() {
        int r = Color.rgb(240, 240, 240);
        int g = Color.HSVToColor(new float[]{mHue, 1f, 1f});
        int[] color = {r, g};
        GradientDrawable hueGD = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);// 方向 左-右
        hueGD.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        hueGD.setCornerRadius(mRadius);
        final Drawable[] colorLayer = {hueGD, hueGD, hueGD};
        LayerDrawable colorLayerDrawable = new LayerDrawable(colorLayer);
        seekSaturation.setProgressDrawable(colorLayerDrawable);
        seekSaturation.invalidate();
        // Bounds are set after the drawable is swapped, so the new track takes the hue track's
        // size.
        seekSaturation.getProgressDrawable().setBounds(bound);
    }

    private void initSaturation() {
        setSeekBarBack();
        flSaturation.setVisibility(View.VISIBLE);
        // Seek range is the raw saturation span; e.g. min 10 and max 1000 give a max progress of
        // 990.
        seekSaturation.setMax(mSaturationMax - mSaturationMin);
        seekSaturation.setProgress(PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin));
        seekSaturation.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int i) {
                onSaturationProgressChange(i);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
        // If the bar already holds index, the handler is called directly to fill the label;
        // otherwise setProgress is used, and the label update is left to the bar's listener.
        final int index = PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin);
        if (index == seekSaturation.getProgress()) {
            onSaturationProgressChange(index);
        } else {
            seekSaturation.setProgress(index);
        }

    }

    private void onSaturationProgressChange(int progress) {
        // Progress is shifted back by the min before conversion, so progress 0 maps to the min
        // value.
        mSat = PercentUtils.valueToPoint(progress + mSaturationMin, mSaturationMin, mSaturationMax);
        if (bean != null && bean.getTypeLightTranslateRule() != null) {
            String translateValue = bean.getTypeLightTranslateRule().translate(3, mSat);
            if (translateValue != null) {
                saturationProgress.setText(translateValue);
                return;
            }
        }
        // Without a usable rule, mSat is shown scaled by 100 and rounded; e.g. 0.504 becomes
        // "50%".
        saturationProgress.setText(Math.round(mSat * 100f) + "%");
    }

    private void initTemperature(int max, final int min) {
        mTempMax = max;
        mTempMin = min;
        flTemp.setVisibility(View.VISIBLE);
        seekTemp.setMax(max - min);
        // Progress is the offset from the min; e.g. min 2700 and temp 4000 give progress 1300, and
        // dragging to 2000 sets mTemp to 4700.
        seekTemp.setProgress(mTemp - min);
        updateTempText();
        seekTemp.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int i) {
                mTemp = min + i;
                float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];
                updateTempText();
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    /**
     * Text order: the bean rule when it returns non-null, else the service rule for temp_value,
     * else local formatting by mTempShowType.
     */
    private void updateTempText() {
        if (bean != null && bean.getTypeLightTranslateRule() != null) {
            String translateValue = bean.getTypeLightTranslateRule().translate(2, mTemp);
            if (translateValue != null) {
                tempProgress.setText(translateValue);
                return;
            }
        }
        if (tempDpTranslateRule != null) {
            String translate = tempDpTranslateRule.translate(bean.getBizId(), null, mTemp);
            L.d(TAG, "tempDpTranslateRule:" + mTemp + " -> " + translate);
            tempProgress.setText(translate);
        } else {
            // Show type 0 prints the raw temperature; 3 uses PercentUtils.valueToPercentFromOne;
            // any other type rounds the point value times 100 before adding "%".
            if (mTempShowType == 0) {
                tempProgress.setText(String.valueOf(mTemp));
            } else {
                int val;
                if (mTempShowType == 3) {
                    val = PercentUtils.valueToPercentFromOne(mTemp, mTempMin, mTempMax);
                } else {
                    val = Math.round(PercentUtils.valueToPoint(mTemp, mTempMin, mTempMax) * 100f);
                }
                L.d(TAG, "updateTempText:" + mTemp + ",mTempShowType:" + mTempShowType + ", valshow:" + val);
                tempProgress.setText(val + "%");
            }
        }
    }

    private void initBrightness() {
        flBrightness.setVisibility(View.VISIBLE);
        seekBrightness.setMax(mBrightMax - mBrightMin);
        // mVal is turned into an index on the 0..(max − min) scale, and the same index drives both
        // the bar and the first label.
        final int index = PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin);
        seekBrightness.setProgress(index);
        // The layout listener re-runs handleProgressDrawableStyle once the bar has a width, since
        // getWidth is 0 before layout; onDestroy removes it.
        seekBrightness.getViewTreeObserver().addOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);
        updateBrightnessText(index);

        seekBrightness.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int i) {
                // mVal is updated before the label and the drawable style, both of which read it.
                mVal = PercentUtils.valueToPoint(mBrightMin + i, mBrightMin, mBrightMax);
                updateBrightnessText(i);
                handleProgressDrawableStyle(i);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    /**
     * progress is the bar offset; translate rules get mVal or the raw value min + progress,
     * depending on the source.
     */
    private void updateBrightnessText(int progress) {
        if (bean != null && bean.getTypeLightTranslateRule() != null) {
            String translateValue = bean.getTypeLightTranslateRule().translate(1, mVal);
            if (translateValue != null) {
                brightProgress.setText(translateValue);
                return;
            }
        }
        if (brightDpTranslateRule != null) {
            String translate = brightDpTranslateRule.translate(bean.getBizId(), null, mBrightMin + progress);
            L.d(TAG, "brightDpTranslateRule:" + progress + " -> " + translate);
            brightProgress.setText(translate);
        } else {
            // Show type 0 prints the raw value, e.g. min 10 and progress 500 give "510"; other
            // types print a percentage as in updateTempText.
            if (mBrightShowType == 0) {
                brightProgress.setText(String.valueOf(progress + mBrightMin));
            } else {
                int val;
                if (mBrightShowType == 3) {
                    val = PercentUtils.valueToPercentFromOne(mBrightMin + progress, mBrightMin, mBrightMax);
                } else {
                    val = Math.round(PercentUtils.valueToPoint(mBrightMin + progress, mBrightMin, mBrightMax) * 100f);
                }
                L.d(TAG, "updateBrightnessText:" + mBrightMin + " ->mBrightShowType: " + mBrightShowType + ",valshow:" + val);
                brightProgress.setText(val + "%");
            }
        }
    }


    /**
     * Returns 361 fully saturated colours for hues 0 through 360; both ends are red, since hue 360
     * equals hue 0, so the gradient wraps.
     */
    private int[] generateStretchColorArray() {
        // 色调
        int[] hue = new int[361];
        int count = 0;

        for (int i = 0; i < hue.length; i++) {
            // 在0到360之间的整数
            int hueValue = i;

            // 1为饱和度
            // 1是亮度
            float saturation = 1;
            float value = 1;

            hue[count] = Color.HSVToColor(new float[]{
                    hueValue, saturation, value
            });

            count++;
        }

        return hue;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnBrightSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Uses mVal rather than the bar's progress, so the style matches the stored state at
            // layout time.
            handleProgressDrawableStyle(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        }
    };

    private void updateBrightnessProgressColor() {
        if (lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_OLD || lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_NEW) {
            int r = Color.HSVToColor(new float[]{mHue, 1f, 1f});
            LayerDrawable progressDrawable = (LayerDrawable) seekBrightness.getProgressDrawable();
            progressDrawable.getDrawable(0).setColorFilter(r, PorterDuff.Mode.SRC_IN);
            progressDrawable.getDrawable(1).setColorFilter(r, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Sets the level of layer 1 of the brightness progress drawable from progress and the thumb's
     * share of the track; drawable levels run from 0 to 10000.
     */
    private void handleProgressDrawableStyle(int progress) {
        LayerDrawable progressDrawable = (LayerDrawable) seekBrightness.getProgressDrawable();
        int numberOfLayers = progressDrawable.getNumberOfLayers();
        // Layer 1 is needed below, so a drawable with one layer is left as is.
        if (numberOfLayers <= 1) return;
        Drawable thumbDrawable = progressDrawable.getDrawable(1);

        // e.g. min 10, max 1000 and progress 495 give a scale of 0.5.
        float scale = ((float) progress) / (mBrightMax - mBrightMin);

        int width = seekBrightness.getWidth() - seekBrightness.getPaddingLeft() - seekBrightness.getPaddingRight();

        // share of the track taken by the thumb
        float offsetProtion = ((float) seekBrightness.getThumb().getIntrinsicWidth() - (float) seekBrightness.getThumbOffset() * 2) / (float) width;

        thumbDrawable.setLevel((int) StringHelper.scaleOffsetFloat(1, scale, offsetProtion * (float) 10000, (float) 10000 * scale));
    }

    /**
     * Converts mVal back to a raw value in mBrightMin..mBrightMax for the snapshot.
     */
    private int getBrightness() {
        return PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
    }

    private int getTemp() {
        return mTemp;
    }

    /**
     * Raw HSV for the snapshot: hue truncated to an int, saturation and brightness mapped back to
     * their raw ranges.
     */
    private int[] getValueHSV() {
        return new int[]{
                (int) mHue,
                PercentUtils.pointToValue(mSat, mSaturationMin, mSaturationMax),
                getBrightness()
        };
    }

    private float[] getPointHSV() {
        return new float[]{mHue, mSat, mVal};
    }

    /**
     * Uses the bean rule if it gives text; else names the hue in 30-degree bands centred on the
     * main hues, e.g. 200 gives indigo. Hues below 15 or from 345 up fall to red.
     */
    private String getColorDesc() {
        if (bean!=null&&bean.getTypeLightTranslateRule()!=null){
            String translate = bean.getTypeLightTranslateRule().translate(4, mHue);
            if (translate!=null){
                return translate;
            }
        }
        String desc;

        if (mHue >= 15 && mHue < 45) {
            desc = getString(R.string.thing_dp_control_color_orange);
        } else if (mHue >= 45 && mHue < 75) {
            desc = getString(R.string.thing_dp_control_color_yellow);
        } else if (mHue >= 75 && mHue < 105) {
            desc = getString(R.string.thing_dp_control_color_yellow_green);
        } else if (mHue >= 105 && mHue < 135) {
            desc = getString(R.string.thing_dp_control_color_green);
        } else if (mHue >= 135 && mHue < 165) {
            desc = getString(R.string.thing_dp_control_color_cyan_green);
        } else if (mHue >= 165 && mHue < 195) {
            desc = getString(R.string.thing_dp_control_color_cyan);
        } else if (mHue >= 195 && mHue < 225) {
            desc = getString(R.string.thing_dp_control_color_indigo);
        } else if (mHue >= 225 && mHue < 255) {
            desc = getString(R.string.thing_dp_control_color_blue);
        } else if (mHue >= 255 && mHue < 285) {
            desc = getString(R.string.thing_dp_control_color_purple);
        } else if (mHue >= 285 && mHue < 315) {
            desc = getString(R.string.thing_dp_control_color_magenta);
        } else if (mHue >= 315 && mHue < 345) {
            desc = getString(R.string.thing_dp_control_color_purple_red);
        } else {
            desc = getString(R.string.thing_dp_control_color_red);
        }
        return desc;
    }

    private String getString(int resId) {
        // Strings come from the activity held by the base class's weak reference.
        return activityWeakReference.get().getString(resId);
    }

    @Override
    public void setData(Object data, IDpParser parse) {

    }

    /**
     * Builds a new snapshot on every call; each bar's stop-touch callback sends it together with
     * the bean's position.
     */
    @Override
    public Object getData() {
        ContentTypeLightBackBean back = new ContentTypeLightBackBean();
        back.setPointHSV(getPointHSV());
        back.setValueHSV(getValueHSV());
        back.setTemp(getTemp());
        back.setBrightness(getBrightness());
        return back;
    }

    @Override
    public void onDestroy() {
        // Removes the layout listener and rule observer before destroying the service, so neither
        // can fire into a torn-down view.
        seekBrightness.getViewTreeObserver().removeOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);
        if (mAbsExtendedDpService != null) {
            if (ruleCallback!=null){
                mAbsExtendedDpService.removeObserver(ruleCallback);
            }
            mAbsExtendedDpService.onDestroy();
        }
        super.onDestroy();
    }
}
