/*
 * Drives a shortcut dialog row that edits one integer value with a SeekBar, optional minus/plus
 * buttons and a text readout, taking range, step, scale, unit and style from a
 * ContentTypeSeekBarBean. The bar counts in step units over the span max minus min;
 * getRealProgress turns bar positions back into an offset from min, reversal mirrors that offset,
 * and percent types show a 0–100 or 1–100 scale while getData converts back to the bean's own
 * range. Every position change goes through onProgressChangedInternal, which writes the value into
 * the bean, restyles buttons and bar, and formats the text. A translate rule, from the bean or
 * from the extended DP service, can replace the text, hide the buttons and, for one code, switch
 * on reversal; the service rule may arrive later through an observer that onDestroy removes.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.calverex.smart.uispecs.component.dialog.style.NewStyleDpDrawable;
import com.calverex.smart.uispecs.component.progress.ColorSeekBar;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.EaaUtils;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.PercentUtils;
import com.calverex.smart.uispecs.component.util.TempUnitTransferUtils;

import helpers.DebugLogger;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import unnamed.StringHelper;

public class ContentProgressManager extends IShortcutContentManager {
    private static final String TAG = "ContentProgressManager";
    /**
     * Pattern used when mScale is 0, which includes every percent readout; scaled values use
     * "%.<scale>f" instead.
     */
    private static final String DEFAULT_FORMATTER = "%d";
    private ColorSeekBar seekbar;
    private IDialogListener listener;
    /**
     * Row index copied from the bean in the constructor and passed back with every onStop
     * callback.
     */
    private int position = -1;
    private ContentTypeSeekBarBean mBean;
    private NewStyleDpDrawable mDrawable;
    /**
     * Kept across calls to convertValueToMessage and rebuilt only when the default locale changes.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Bean type codes. initView and setData map types 2 and 3 to PROGRESS_TYPE_PERCENT with a
     * 0–100 or 1–100 range, so progressType itself only ever holds 0 or 1.
     */
    public final static int PROGRESS_TYPE_NUM = 0;
    public final static int PROGRESS_TYPE_PERCENT = 1;
    public final static int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public final static int PROGRESS_TYPE_PERCENT_ONE = 3;
    private int progressType = 0;
    /**
     * Range after type mapping; for types 2 and 3 these are 0/100 or 1/100, not the bean's own min
     * and max.
     */
    private int mMax = 0;
    private int mMin = 0;
    /**
     * Value change per bar position; forced to at least 1, and to exactly 1 for any non-NUM type.
     */
    private int mStepSize = 1;
    private int mScale = 0;
    private String mUnit = "";
    /**
     * When non-empty, the readout is replaced by a conversion from mUnit into this unit.
     */
    private String mTargetUnit = "";

    /**
     * mMax-mMin
     */
    private int realProgressMax = 0;
    private TextView tvDisplay;
    private ImageView ivAdd;
    private ImageView ivDelete;
    /**
     * Which end getRealProgress anchors the steps to: true counts steps up from min, false counts
     * them down from max. It turns false on reaching the top and true again on reaching the
     * bottom.
     */
    private boolean stepUp = true;
    private AbsExtendedDpService mAbsExtendedDpService;

    /**
     * When true, offsets are mirrored against realProgressMax through PercentUtils before they
     * become values; set from the bean and possibly by refreshUIBydpTranslateRule.
     */
    private boolean isReversal = false;


    /**
     * The layout is chosen by a static method because it is needed before super runs.
     * checkSpecsCapability runs before initView so the rule is already known when buttons and
     * reversal are set up.
     */
    public ContentProgressManager(Context context, final ContentTypeSeekBarBean bean, IDialogListener listener) {
        super(context, getLayoutByStyle(bean), null);
        this.mBean = bean;
        this.listener = listener;
        position = bean.getPosition();
        mIconNormalColor = ThingTheme.INSTANCE.B4().getN3();
        mIconDisableColor = ThingTheme.INSTANCE.disableColor(mIconNormalColor);
        checkSpecsCapability();
        initView();
    }

    /**
     * Resolves dpTranslateRule from the extended DP service. It stops early when the bean carries
     * its own custom rule, which takes precedence in convertValueToMessage anyway, when the
     * service is not registered, or when bizId or code is empty.
     */
    private void checkSpecsCapability() {
        if (mBean.getiTypeCustomTranslateRule () != null) {
            return;
        }
        mAbsExtendedDpService = (AbsExtendedDpService) MicroContext.findServiceByInterface(AbsExtendedDpService.class.getName());
        if (mAbsExtendedDpService == null) {
            return;
        }
        if (TextUtils.isEmpty(mBean.getBizId()) || TextUtils.isEmpty(mBean.getCode())) {
            return;
        }
        // A rule looked up by id is preferred; getMatterPercentDpTranslateRule, built from the
        // bean's min and max, is the fallback.
        dpTranslateRule = mAbsExtendedDpService.getRuleById(mBean.getBizId(), mBean.getCode());
        if (dpTranslateRule == null) {
            dpTranslateRule = mAbsExtendedDpService.getMatterPercentDpTranslateRule(mBean.getBizId(), mBean.getCode(), mBean.getMin(), mBean.getMax());
        }

        com.calverex.sdk.ble.core.manager.BleLogHelper.logWithFlag(new StringBuilder("local dpTranslateRule "),
                dpTranslateRule == null, TAG);

        // Only with asynchronous updates is an observer registered and a capability query sent for
        // this one code; the observer stays until onDestroy.
        if (mBean.isAsyncUpdateTranslateRule()) {
            ruleCallback = new RuleChangeCallback() {
                @Override
                public void onRuleChanged(@NonNull String devId, @Nullable DpTranslateRule old, @Nullable DpTranslateRule rule) {
                }

                @Override
                public void onComplete(@NonNull final String devId) {
                    // Individual onRuleChanged events are ignored; the rule is re-read once the
                    // query completes, with the same fallback as above.
                    dpTranslateRule = mAbsExtendedDpService.getRuleById(mBean.getBizId(), mBean.getCode());
                    if (dpTranslateRule == null) {
                        dpTranslateRule = mAbsExtendedDpService.getMatterPercentDpTranslateRule(mBean.getBizId(), mBean.getCode(), mBean.getMin(), mBean.getMax());
                    }
                    // UI work is posted to the content view, so it runs on its thread after
                    // initView has bound the seekbar.
                    mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The offset is read under the old reversal setting and re-placed only
                            // if refreshUIBydpTranslateRule flips it, so the shown value stays the
                            // same while its bar position is mirrored.
                            int offset = getRealProgress(seekbar.getProgress());
                            boolean wasReversal = isReversal;
                            refreshUIBydpTranslateRule();
                            if (isReversal != wasReversal) {
                                seekbar.setProgress(calculateSeekBarProgressByStep(offset));
                            }
                            com.calverex.sdk.ble.core.manager.BleLogHelper.logWithFlag(new StringBuilder("could dpTranslateRule "),
                                    dpTranslateRule == null, TAG);
                            // Called directly because setProgress does not report an unchanged
                            // position, and the text must be re-rendered with the new rule.
                            onProgressChangedInternal(seekbar.getProgress());
                        }
                    });
                }
            };
            mAbsExtendedDpService.addObserver(ruleCallback);
            ArrayList<String> codes = new ArrayList<String>();
            codes.add(mBean.getCode());
            String bizId = mBean.getBizId();
            String bizType = mBean.getBizType();
            mAbsExtendedDpService.queryCapability(codes, bizId, bizType, mBean.getRelationId());
        }
    }

    /**
     * Null when no rule applies; while set, the readout comes from the rule and the plus/minus
     * buttons are hidden.
     */
    private DpTranslateRule dpTranslateRule;
    private RuleChangeCallback ruleCallback;

    /**
     * seek bar max, counted in steps when the step is larger than 1
     */
    private int calculateSeekBarMaxByStep() {
        if (mStepSize < 1) {
            mStepSize = 1;
        }
        if (mStepSize == 1) {
            return realProgressMax;
        } else {
            // Ceiling division so a partial last step still gets a position: span 100 with step 3
            // gives 33 remainder 1, so 34.
            int step = realProgressMax / mStepSize;
            if (realProgressMax % mStepSize != 0) {
                step = step + 1;
            }
            return step;
        }
    }

    /**
     * Turns an offset from min into a bar position, rounding up to the next step: offset 7 with
     * step 3 gives 3. With reversal the step count is mirrored through PercentUtils against
     * realProgressMax.
     */
    private int calculateSeekBarProgressByStep(int originalProgress) {
        int step = originalProgress / mStepSize;
        if (originalProgress % mStepSize != 0) {
            step = step + 1;
        }
        DebugLogger.logValue(step, "calculateSeekBarProgressByStep:", TAG);
        if (isReversal){
            return PercentUtils.getValueToReversalProgress(step, realProgressMax);
        }
        return step;
    }


    /**
     * Precedence is the bean's custom rule, then dpTranslateRule, then the option list, then
     * numeric formatting. Both rules translate the bean's current value, not the progress
     * argument; the option list and the formatter use progress.
     */
    private String convertValueToMessage(int progress) {
        if (mBean != null&&mBean.getiTypeCustomTranslateRule() != null){
            String str = mBean.getiTypeCustomTranslateRule().translate(mBean.getCurrent());
            if (str != null){
                return str;
            }
        }
        if (dpTranslateRule != null && mBean.getBizId() != null) {
            String str = dpTranslateRule.translate(mBean.getBizId(), null, mBean.getCurrent());
            L.d(TAG, "dpTranslateRule:" + progress + " -> " + str);
            // The rule's text is returned as is, even when it is null.
            return str;
        }
        if (mBean.getOptionList() != null && !mBean.getOptionList().isEmpty()) {
            // progress is used as an index into the option list; negative values clamp to the
            // first entry.
            if (progress < 0) {
                progress = 0;
            }
            return TextUtils.isEmpty(mUnit) ? mBean.getOptionList().get(progress).toString() : mBean.getOptionList().get(progress).toString() + mUnit;
        }
        if (progressType == PROGRESS_TYPE_PERCENT) {
            mScale = 0;
        }
        String patternString = mScale == 0 ? DEFAULT_FORMATTER : "%." + mScale + "f";
        // A Formatter keeps appending to its builder. It is rebuilt when the default locale
        // changes, and either way the builder is cleared before reuse.
        if (mFormatter == null || !mFormatter.locale().equals(Locale.getDefault())) {
            // Initial capacity is pattern length plus the digits of mMax, e.g. "%d" with max 1000
            // gives 6.
            final int maxLength = patternString.length() + String.valueOf(mMax).length();
            if (mFormatBuilder == null) {
                mFormatBuilder = new StringBuilder(maxLength);
            } else {
                mFormatBuilder.ensureCapacity(maxLength);
                mFormatBuilder.setLength(0);
            }
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        } else {
            // reuse the formatter, clearing the previous output
            mFormatBuilder.setLength(0);
        }
        // With a scale, the value first goes through PercentUtils.subZeroAndDot with mScale and is
        // then formatted with "%.<scale>f".
        String result = mScale == 0 ? mFormatter.format(patternString, progress).toString()
                : mFormatter.format(patternString, PercentUtils.subZeroAndDot(progress, mScale)).toString();
        if (progressType == PROGRESS_TYPE_PERCENT) {
            result = StringHelper.concat(result, "%");
        } else if (!TextUtils.isEmpty(mUnit) && mUnit != null) {
            result = DebugLogger.builderOf(result).append(mUnit).toString();
        }
        // A target unit overrides everything built above: progress is converted from mUnit into
        // mTargetUnit at mScale and the target unit appended.
        if (!TextUtils.isEmpty(mTargetUnit)) {
            result = TempUnitTransferUtils.showOriginToTransfer(mUnit, mTargetUnit, DebugLogger.concat(progress, ""), mScale) + mTargetUnit;
        }
        return result;
    }

    private void initView() {
        ivAdd = mContentView.findViewById(R.id.iv_right);
        ivDelete = mContentView.findViewById(R.id.iv_left);
        tvDisplay = mContentView.findViewById(R.id.tv_display);
        ImageView iconView = mContentView.findViewById(R.id.iv_icon);
        seekbar = mContentView.findViewById(R.id.seek_value);

        // With both a progress and an icon resource, a NewStyleDpDrawable combines them and can
        // also draw the readout; with only a progress resource, that drawable is used directly.
        if (mBean.getProgress() > 0 && mBean.getIcon() > 0) {
            Drawable drawable1 = activityWeakReference.get().getDrawable(mBean.getProgress());
            Drawable progressDrawable = activityWeakReference.get().getDrawable(mBean.getIcon());
            mDrawable = new NewStyleDpDrawable(activityWeakReference.get(), drawable1, progressDrawable);
            seekbar.setProgressDrawable(mDrawable);
        } else if (mBean.getProgress() > 0) {
            Drawable progressDrawable = activityWeakReference.get().getDrawable(mBean.getProgress());
            seekbar.setProgressDrawable(progressDrawable);
        }

        if (iconView != null && mBean.getIcon() > 0) {
            iconView.setImageResource(mBean.getIcon());
        }

        mStepSize = mBean.getStep();
        if (mStepSize < 1) {
            mStepSize = 1;
        }
        mScale = mBean.getScale();
        mTargetUnit = mBean.getTargetUnit();
        mMax = mBean.getMax();
        mMin = mBean.getMin();
        mCurrent = mBean.getCurrent();
        mUnit = mBean.getUnit();
        isReversal = mBean.isReversal();
        // Non-NUM types use unit steps. PERCENT_ZERO and PERCENT_ONE re-express current as a
        // percent of the bean's range; plain PERCENT keeps the bean's min and max.
        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            progressType = mBean.getType();
        } else {
            mStepSize = 1;
            progressType = PROGRESS_TYPE_PERCENT;
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                mMax = 100;
                mMin = 0;
                mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                mMax = 100;
                mMin = 1;
                mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }
        realProgressMax = mMax - mMin;
        seekbar.setMax(calculateSeekBarMaxByStep());
        // The first text is rendered from the mapped current before any listener is attached.
        setText(convertValueToMessage(mCurrent));
        // The layout listener re-levels the drawable once real widths are known; it is removed
        // when the view leaves the window.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onProgressChangedInternal(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a ConfirmReturnListener gets the value, once a drag ends; moves during the
                // drag only update text and bean.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

        if (ivAdd != null && ivDelete != null) {
            ivAdd.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);

            // Index 0 is the minus icon and index 1 the plus icon; arrays shorter than two keep
            // the layout's icons.
            if (mBean.getIconResourceId() != null && mBean.getIconResourceId().length > 1) {
                ivAdd.setImageResource(mBean.getIconResourceId()[1]);
                ivDelete.setImageResource(mBean.getIconResourceId()[0]);
            }

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One click moves one bar position, i.e. mStepSize of value; SeekBar clamps to
                    // 0..max, and the listener is told at once.
                    seekbar.setProgress(seekbar.getProgress() + 1);
                    if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                    }
                }
            });
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekbar.setProgress(seekbar.getProgress() - 1);
                    if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                    }
                }
            });
        }

        // Must run before the first setProgress: it can switch on reversal, which changes the
        // position computed for mCurrent.
        refreshUIBydpTranslateRule();
        seekbar.setProgress(calculateSeekBarProgressByStep(mCurrent - mMin));
        // Called directly because setProgress does not report a position equal to the current one,
        // e.g. 0, which would leave the first render unstyled.
        onProgressChangedInternal(seekbar.getProgress());
    }

    /**
     * Central update for each position change: flips the step anchor at either end, restyles bar
     * and buttons, stores the raw value in the bean, and shows the value in display units.
     */
    private void onProgressChangedInternal(int progress) {
        int realProgress = getRealProgress(progress);
        if (realProgress == realProgressMax) {
            // Example with span 10, step 3, bar max 4: going up, positions 0..4 give 0, 3, 6, 9
            // and 10 (12 clamped). After the top, position 3 gives 10 − 3 = 7, then 4, 1 and 0 (−2
            // clamped), so both ends stay reachable.
            stepUp = false;
        } else if (realProgress == 0) {
            stepUp = true;
        }
        handleProgressDrawableStyle();
        handleAddAndDeleteIconStyle(realProgress);
        int newValue = (int) getData();
        mBean.setCurrent(newValue);
        // currentObject stays null while the value equals the bean's first value and holds the new
        // value otherwise.
        if (mBean.getFirst() == newValue) {
            mBean.setCurrentObject(null);
        } else {
            mBean.setCurrentObject(newValue);
        }
        // Display value stays in display units, a percent for percent types, unlike newValue from
        // getData.
        int currentValue = realProgress + mMin;
        if (isReversal){
            currentValue = PercentUtils.getReversalProgressToValue(realProgress, realProgressMax);
            currentValue = currentValue + mMin;
        }
        setText(convertValueToMessage(currentValue));
    }

    /**
     * Current value in display units, used to place the bar in initView and setData.
     */
    private int mCurrent;

    private int getRealProgress(int progress) {
        int realProgress;
        if (stepUp) {
            realProgress = progress * mStepSize;
            if (realProgress > realProgressMax) {
                realProgress = realProgressMax;
            }
        } else {
            // Counts whole steps back from the top: realProgressMax minus the positions left to
            // the bar max, times the step, floored at 0.
            int subMax = seekbar.getMax() - progress;
            realProgress = realProgressMax - subMax * mStepSize;
            if (realProgress < 0) {
                realProgress = 0;
            }
        }
        return realProgress;
    }

    private final int mIconNormalColor;
    private final int mIconDisableColor;

    /**
     * Tints by offset from min: minus disabled at 0, plus disabled at the top of the span, both
     * normal otherwise. It receives the unmirrored offset.
     */
    private void handleAddAndDeleteIconStyle(int progress) {
        if (ivDelete == null || ivAdd == null) {
            return;
        }
        if (progress == 0) {
            ivDelete.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        } else if (progress == mMax - mMin) {
            ivAdd.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
            ivDelete.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        } else {
            ivDelete.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Only a LayerDrawable with at least two layers is touched; its second layer gets a level from
     * the bar position that also covers the thumb width.
     */
    private void handleProgressDrawableStyle() {
        int max = seekbar.getMax();
        int progress = seekbar.getProgress();
        if (!(seekbar.getProgressDrawable() instanceof LayerDrawable)) {
            return;
        }
        LayerDrawable progressLayerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
        if (progressLayerDrawable.getNumberOfLayers() <= 1) {
            return;
        }
        // level of the second layer, taking the thumb width into account
        float mainProgress = progress * 1.0f / max;
        int singleThumbSize = (seekbar.getThumb().getIntrinsicWidth() - seekbar.getThumbOffset() * 2);
        int progressBarWidth = seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight();
        float thumbWidthRatio = singleThumbSize * 1.0f / progressBarWidth;
        // Levels run 0..10000: at half progress with a thumb taking a tenth of the track, 5000 +
        // 0.5 × 10000 × 0.1 = 5500; at zero the level is 1000, the thumb's share.
        int level = Math.round(10000 * mainProgress + (1 - mainProgress) * 10000 * thumbWidthRatio);
        progressLayerDrawable.getDrawable(1).setLevel(level);
    }

    private void refreshUIBydpTranslateRule() {
        if (ivDelete != null) {
            if (dpTranslateRule != null) {
                ivDelete.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
            } else {
                ivDelete.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
            }
        }
        // Reversal is only ever switched on here, for the color_temp_control code with a rule,
        // never off.
        if (!TextUtils.isEmpty(mBean.getCode()) && mBean.getCode().equals("color_temp_control") && dpTranslateRule != null) {
            isReversal = true;
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handleProgressDrawableStyle();
            // Runs on every layout pass; the readout is capped at the content width less 126dp.
            int maxWidth = mContentView.getWidth() - DisplayUtil.dp2px(mContentView.getContext(), 126);
            if (tvDisplay != null) {
                tvDisplay.setMaxWidth(maxWidth);
            }
        }
    };

    private static int getLayoutByStyle(ContentTypeSeekBarBean bean) {
        boolean isAccessibility = EaaUtils.isAccessibilityModeEnabled();
        // uiStyle 1 picks the simple layout regardless of accessibility; otherwise accessibility
        // mode picks the eaa layout.
        if (bean.getUiStyle() == 1) {
            return R.layout.uipsecs_layout_family_dialog_content_percent_progress_simplestyle;
        } else {
            if (isAccessibility) {
                return R.layout.uipsecs_layout_family_dialog_content_percent_progress_eaa;
            }
            return R.layout.uipsecs_layout_family_dialog_content_percent_progress;
        }
    }

    /**
     * The readout goes to tv_display when the layout has one, else to the NewStyleDpDrawable, else
     * nowhere.
     */
    private void setText(String text) {
        if (tvDisplay != null) {
            tvDisplay.setText(text);
        } else if (mDrawable != null) {
            mDrawable.setText(text);
        }
    }

    @Override
    public Object getData() {
        // Value to report: offset from the bar position, mirrored when reversed, plus mMin, then
        // for types 2 and 3 converted from percent back into the bean's min..max through
        // PercentUtils.
        int realProgress = getRealProgress(seekbar.getProgress());
        if (isReversal){
            //adjust realProgress for Reversal
            realProgress = PercentUtils.getReversalProgressToValue(realProgress, realProgressMax);
        }
        int result = realProgress + mMin;
        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            result = PercentUtils.percentToValue(result, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            result = PercentUtils.percentToValueFromOne(result, mBean.getMin(), mBean.getMax());
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // ruleCallback is only set after the service was found, so the observer is removed from
        // that same service.
        if (ruleCallback != null) {
            mAbsExtendedDpService.removeObserver(ruleCallback);
        }
        super.onDestroy();
    }

    @Override
    public void setData(Object object, IDpParser dpParser) {
        // Accepts only Integer values in the bean's raw range; anything else is ignored. Range and
        // step from initView stay as they are; only current and its percent mapping are redone.
        if (!(object instanceof Integer)) {
            return;
        }
        mCurrent = (int) object;
        mBean.setCurrent(mCurrent);
        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            progressType = mBean.getType();
        } else {
            progressType = PROGRESS_TYPE_PERCENT;
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }
        int progress = calculateSeekBarProgressByStep(mCurrent - mMin);
        // setProgress fires the listener only on a real change; for an equal position the update
        // runs directly so bean and text still refresh.
        if (seekbar.getProgress() != progress) {
            seekbar.setProgress(progress);
        } else {
            onProgressChangedInternal(progress);
        }
    }
}
