/*
 * A FrameLayout search bar that switches between a collapsed view group and an expanded group
 * holding the EditText. Taps on collapsed parts call expand, and the back and cancel views call
 * collapse. Each toggle runs one ValueAnimator for padding, cross-fades the two groups, runs the
 * background TransitionDrawable forward or back, and may animate box heights and a Toolbar's
 * height. Child views are found in onFinishInflate, so expand, collapse and the setters need
 * inflation to have finished. With an Activity context, a global layout listener on the content
 * root resizes the view while it is expanded.
 */
package com.calverex.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.searchview.SearchViewUtils;
import com.calverex.smart.uispecs.component.util.Utils;

public class SearchViewLayout2 extends FrameLayout {

    private static final String LOG_TAG = SearchViewLayout2.class.getSimpleName();

    //动画持续时间
    private int ANIMATION_DURATION = 1500;

    //整个控件的默认Padding
    private int mDefaultPadding;

    //是否展开状态
    private boolean mIsExpanded = false;

    /*默认的view布局*/
    //收起View根布局
    private ViewGroup mCollapsed;

    //放大镜(默认状态样式)
    private View mSearchIcon;

    //搜索框(默认状态样式)
    private View mCollapsedSearchBox;

    //提示文字(默认状态样式)
    private TextView mCollapsedHintView;


    /*展开View布局*/
    //展开View根布局
    private ViewGroup mExpanded;

    //返回按钮
    private View mBackButtonView;

    //展开View布局框
    private ViewGroup mExpandedBox;

    //放大镜(展开状态样式)
    private View mSearchExpandedIcon;

    //搜索框
    private EditText mSearchEditText;

    //取消按钮
    private View mCancelView;

    //一键清除
    private View mExpandedSearchIcon;

    /*变量*/
    private int moveToHeight;//变化结束
    /**
     * Pixel heights from attributes. Expanding animates mExpandedBox and mCollapsed from
     * moveFromHeight to moveToHeight, and collapsing animates them back, but only when
     * ismoveExpandedY is true.
     */
    private int moveFromHeight;//变化起始
    //展开、收起时是否改变搜索框高度
    private boolean ismoveExpandedY;//是否高度Y变化
    //搜索框背景颜色
    private int searchViewBackgroundColor;

    /*状态 宽、高、位置*/
    // Toolbar高度
    private int toolbarExpandedHeight = 0;

    //SearchViewLayout2高度
    private int mCollapsedHeight;
    private int mExpandedHeight;
    /**
     * Set from the platform status_bar_height dimen in onFinishInflate and left at 0 if that id is
     * missing. It is subtracted from the screen height when the expanded view is resized.
     */
    private int mStatus_bar_height;

    //背景
    private Drawable mCollapsedDrawable;
    private Drawable mExpandedDrawable;
    /**
     * Layer 0 is the collapsed drawable and layer 1 the expanded one. expand starts the transition
     * and collapse reverses it. The default layers share one color, so the default fade shows no
     * change.
     */
    private TransitionDrawable mBackgroundTransition;


    /*监听事件*/
    //SearchBox文字内容变化事件
    private SearchBoxListener mSearchBoxListener;
    //键盘上搜索事件
    private SearchListener mSearchListener;
    //展开、收起事件
    private OnToggleAnimationListener mOnToggleAnimationListener;
    //展开时隐藏的toolbar
    private Toolbar mToolbar;


    /**
     * Only one padding animation runs at a time. Cancelling a ValueAnimator also fires its
     * onAnimationEnd, so an interrupted toggle runs its end handler before the next one starts.
     */
    private ValueAnimator mAnimator;
    /**
     * Content frame of the Activity window. It stays null for other contexts, and then no layout
     * listener exists.
     */
    private ViewGroup mRootLayout;
    /**
     * Last content-root height seen, where 0 means none has been recorded yet.
     */
    private int mRootlayoutHeight = 0;
    private Context mContext;

    /**
     * Delegates with a default style attribute of 0.
     */
    public SearchViewLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the SearchViewLayout styleable: padding, height-move switch, move heights and
     * background color. It hooks the content root only when the context is an Activity.
     */
    public SearchViewLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStye) {
        super(context, attrs, defStye);
        TypedArray a = context.getTheme().
                obtainStyledAttributes(
                        attrs,
                        R.styleable.SearchViewLayout,
                        defStye,
                        0
                );

        // getDimension returns float pixels and the cast truncates. The fallback 8 is used as raw
        // pixels, not dp.
        mDefaultPadding = (int) a.getDimension(R.styleable.SearchViewLayout_defaultPadding, 8);
        ismoveExpandedY = a.getBoolean(R.styleable.SearchViewLayout_ismoveExpandedY, false);
        moveFromHeight = (int) a.getDimension(R.styleable.SearchViewLayout_moveFromHeight, 0);
        moveToHeight = (int) a.getDimension(R.styleable.SearchViewLayout_moveToHeight, 0);

        searchViewBackgroundColor = a.getColor(R.styleable.SearchViewLayout_searchViewBackground, context.getResources().getColor(R.color.white));

        // Recycle only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
        mContext = context;
        if (context instanceof Activity) {
            mRootLayout = getRootView(context);
            onNavigationBarStatusChanged();
        }
        // The integer resource replaces the 1500 field initializer, so the resource value is the
        // duration every animation uses.
        ANIMATION_DURATION = context.getResources().getInteger(R.integer.animation_duration);
        // A clickable view consumes touches in onTouchEvent, so taps on empty areas do not reach
        // views behind it.
        setClickable(true);

    }

    /**
     * Layout callbacks that come before the posted runnable runs are ignored, so the first layout
     * pass does not resize the view.
     */
    private void onNavigationBarStatusChanged() {
        mRootLayout.post(new Runnable() {
            @Override
            public void run() {
                mLayoutComplete = true;
            }
        });

        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mLayoutComplete) {
                    return;
                }
                onNavigationBarStatusChanged(mRootLayout);
            }
        };
        // Registers on the current observer; onAttachedToWindow registers again in case the tree's
        // observer has changed.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Removes before adding so the listener added in the constructor is not registered twice.
     * mRootLayout is never null here, because the listener only exists when it was set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mGlobalLayoutListener != null) {
            ViewTreeObserver observer = mRootLayout.getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(mGlobalLayoutListener);
            observer.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing on detach stops layout callbacks from reaching a view that is off-screen.
        if (mGlobalLayoutListener != null) {
            mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Set true by the runnable posted in onNavigationBarStatusChanged(); until then the layout
     * listener does nothing.
     */
    boolean mLayoutComplete;

    /**
     * Looks up the platform navigation_bar_height dimen by name and returns 0 when the resource id
     * is not found.
     */
    public int getNaviationBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        } else return 0;
    }

    /**
     * 动画属性
     *
     * @param animateToExpanded 是否展开
     * @param startVal          开始刻度
     * @param stopVal           结束刻度
     */
    private void animateStates(final boolean animateToExpanded, float startVal, float stopVal) {
        // Cancelling here makes the old listener finish first, so the old and new padding
        // animations never both write the padding.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The update listener reads only the animated fraction, which goes from 0 to 1 whatever
        // startVal and stopVal are, so these values do not shape the padding.
        mAnimator = ValueAnimator.ofFloat(startVal, stopVal);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animateToExpanded) {
                    SearchViewUtils.setPaddingAll(SearchViewLayout2.this, 0);
                    ViewGroup.LayoutParams layoutParams = SearchViewLayout2.this.getLayoutParams();
                    // The height is in pixels, so the expanded view ends at 180 px on any screen
                    // density.
                    layoutParams.height = 180;
                    SearchViewLayout2.this.setLayoutParams(layoutParams);
                } else {
                    SearchViewUtils.setPaddingAll(SearchViewLayout2.this, mDefaultPadding);
                }
                if (mOnToggleAnimationListener != null) {
                    mOnToggleAnimationListener.onFinish(animateToExpanded);
                }
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Restores the height that expand recorded before changing anything; before any
                // expand, mCollapsedHeight is 0.
                if (!animateToExpanded) {
                    ViewGroup.LayoutParams layoutParams = SearchViewLayout2.this.getLayoutParams();
                    layoutParams.height = mCollapsedHeight;
                    SearchViewLayout2.this.setLayoutParams(layoutParams);
                }
                if (mOnToggleAnimationListener != null) {
                    mOnToggleAnimationListener.onStart(animateToExpanded);
                }
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float padding = mDefaultPadding;
                final float fraction = animation.getAnimatedFraction();
                // Example with mDefaultPadding 8 at fraction 0.25: nextPadding is 2. Expanding
                // sets 8 - 2 = 6 and collapsing sets 2, so expanding shrinks the padding 8→0 and
                // collapsing grows it 0→8.
                int nextPadding = (int) (fraction * padding);
                if (animateToExpanded) {
                    nextPadding = ((int) (mDefaultPadding)) - nextPadding;
                }
                SearchViewUtils.setPaddingAll(SearchViewLayout2.this, nextPadding);
            }
        });
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.start();
    }

    /**
     * 搜索
     */
    private void callSearchListener() {
        // Empty or null text never reaches mSearchListener.
        Editable s = mSearchEditText.getText();
        final boolean kys = (s != null && s.length() > 0);
        if (kys && mSearchListener != null) {
            mSearchListener.onFinished(s.toString());
        }
    }

    private ViewGroup getRootView(Context context) {
        return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private void moveSearchHeight(final boolean animateToExpanded) {
        // Both groups get the same from and to heights, so they stay matched during the move.
        SearchViewUtils.animateHeight(mExpandedBox, animateToExpanded ? moveFromHeight : moveToHeight, animateToExpanded ? moveToHeight : moveFromHeight, ANIMATION_DURATION);
        SearchViewUtils.animateHeight(mCollapsed, animateToExpanded ? moveFromHeight : moveToHeight, animateToExpanded ? moveToHeight : moveFromHeight, ANIMATION_DURATION);
    }

    /**
     * 默认背景
     */
    private void setBackgroundCompat() {
        setBackground(mBackgroundTransition);
    }

    /**
     * 收起
     */
    public void collapse()  {
        //恢复toolbar高度
        toggleToolbar(false);
        //设置动画
        if (mBackgroundTransition != null) {
            // reverseTransition runs back from wherever the transition currently is.
            mBackgroundTransition.reverseTransition(ANIMATION_DURATION);
        }
        // Clearing the text fires the TextWatcher, which fades out the clear view and forwards the
        // change to mSearchBoxListener.
        mSearchEditText.setText(null);

        // Set before the animation starts, so isExpanded is already false while collapsing, and
        // layout changes no longer resize the view.
        mIsExpanded = false;
        //播放动画
        animateStates(false, 0, 1.0f);
        if (ismoveExpandedY) {
            moveSearchHeight(false);
        }
        //显示收缩view，隐藏打开的view
        SearchViewUtils.crossFadeViews(mCollapsed, mExpanded, ANIMATION_DURATION);
    }

    /**
     * 展开
     *
     * @param focus 是否让搜索框获取焦点
     */
    public void expand(boolean focus)  {
        // Taken before padding or height changes, so collapse can restore the original height at
        // the start of its animation.
        mCollapsedHeight = this.getHeight();
        //隐藏toolbar
        toggleToolbar(true);
        if (mBackgroundTransition != null) {
            mBackgroundTransition.startTransition(ANIMATION_DURATION);
        }
        mIsExpanded = true;
        animateStates(true, 1.0f, 0);
        SearchViewUtils.crossFadeViews(mExpanded, mCollapsed, ANIMATION_DURATION);

        if (ismoveExpandedY) {
            moveSearchHeight(true);
        }

        if (focus) {
            // Gaining focus triggers the focus listener, which shows the soft keyboard.
            mSearchEditText.requestFocus();
        }
    }

    /**
     * 搜索动画隐藏
     */
    public void handleToolbarAnimation(Toolbar toolBar) {
        // Only stores the toolbar. Its height is animated by toggleToolbar on the next expand or
        // collapse.
        mToolbar = toolBar;

    }

    /**
     * When hiding, records the toolbar's current height and animates it to 0. When showing,
     * animates from 0 back to the recorded height, which is still 0 if nothing was hidden before.
     */
    private void toggleToolbar(boolean hide) {
        if (mToolbar == null) {
            return;
        }
        mToolbar.clearAnimation();
        if (hide) {
            toolbarExpandedHeight = mToolbar.getHeight();
        }
        SearchViewUtils.animateToolbarHeight(
                mToolbar,
                hide ? toolbarExpandedHeight : 0,
                hide ? 0 : toolbarExpandedHeight,
                ANIMATION_DURATION);

    }

    public boolean isExpanded() {
        return mIsExpanded;
    }


    /**
     * 初始化子View及监听事件
     */
    @Override
    public void onFinishInflate() {

        // These ids must exist among the inflated children. A missing one leaves its field null,
        // and the listener setup below would then fail.
        mCollapsed = (ViewGroup) findViewById(R.id.rl_search_box_collapsed);
        mSearchIcon = findViewById(R.id.iv_search_magnifying_glass);
        mCollapsedSearchBox = findViewById(R.id.ll_search_box_start_search);
        mCollapsedHintView = (TextView) findViewById(R.id.tv_search_box_collapsed_hint);

        mExpanded = (ViewGroup) findViewById(R.id.ll_search_expanded_root);
        mExpandedBox = (ViewGroup) findViewById(R.id.ll_search_expanded_box);

        mSearchExpandedIcon = findViewById(R.id.iv_search_expanded_magnifying_glass);
        mSearchEditText = (EditText) findViewById(R.id.et_search_expanded_edit_text);

        mBackButtonView = findViewById(R.id.search_expanded_back_button);
        mCancelView = findViewById(R.id.search_expanded_cancel);

        mExpandedSearchIcon = findViewById(R.id.search_expanded_magnifying_glass);

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatus_bar_height = getResources().getDimensionPixelSize(resourceId);
        }


        // The long press first clicks the box, which expands it if collapsed, then long-clicks the
        // EditText. Returning false leaves the long click unconsumed.
        mCollapsedSearchBox.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mCollapsedSearchBox.performClick();
                mSearchEditText.performLongClick();
                return false;
            }
        });

        //点击集合
        mCollapsed.setOnClickListener(mSearchViewOnClickListener);
        mSearchIcon.setOnClickListener(mSearchViewOnClickListener);
        mCollapsedSearchBox.setOnClickListener(mSearchViewOnClickListener);

        //搜索框获取焦点显示键盘
        mSearchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SearchViewUtils.showInputMethod(v);
                } else {
                    SearchViewUtils.hideInputMethod(v);
                }
            }
        });

        mSearchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // The parameter named keyCode carries the editor action id. Only the search action
                // runs the search and closes the keyboard.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    callSearchListener();
                    SearchViewUtils.hideInputMethod(v);
                    return true;
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mSearchBoxListener != null) {
                    mSearchBoxListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText's current text, so the clear view is shown when there is text
                // and faded out when it is empty.
                final boolean hasText = mSearchEditText.getText().length() > 0;
                if (hasText) {
                    // Fades in only when not already visible, so typing more characters does not
                    // restart the fade.
                    if (mExpandedSearchIcon.getVisibility() != View.VISIBLE) {
                        SearchViewUtils.fadeIn(mExpandedSearchIcon, ANIMATION_DURATION);
                    }
                } else {
                    SearchViewUtils.fadeOut(mExpandedSearchIcon, ANIMATION_DURATION);
                }
                if (mSearchBoxListener != null) {
                    mSearchBoxListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchBoxListener != null) {
                    mSearchBoxListener.afterTextChanged(s);
                }
            }
        });
        mSearchExpandedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callSearchListener();
                SearchViewUtils.hideInputMethod(v);
            }
        });

        mBackButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });

        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });

        mExpandedSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which fades this clear view out.
                mSearchEditText.setText("");
            }
        });
        // Both default layers use the attribute color; setTransitionDrawables can replace them
        // later.
        mCollapsedDrawable = new ColorDrawable(searchViewBackgroundColor);
        mExpandedDrawable = new ColorDrawable(searchViewBackgroundColor);
        mBackgroundTransition = new TransitionDrawable(new Drawable[]{mCollapsedDrawable, mExpandedDrawable});
        mBackgroundTransition.setCrossFadeEnabled(true);
        setBackgroundCompat();

        // Initial padding, which the expand animation shrinks to 0.
        SearchViewUtils.setPaddingAll(this, mDefaultPadding);
        super.onFinishInflate();
    }

    /**
     * The first call only records the content height. Later calls resize the view only while it is
     * expanded and the height differs. Example: screen height 2000, status bar 60, recorded height
     * 1880, new height 1760 gives 1760 - 1880 + 1940 = 1820. A taller root gives 2000 - 60 = 1940.
     */
    public void onNavigationBarStatusChanged(ViewGroup rootView) {
        int tempHeight = rootView.getHeight();
        if (mRootlayoutHeight == 0) {
            mRootlayoutHeight = tempHeight;
        }

        if (mRootlayoutHeight != tempHeight && isExpanded()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (tempHeight < mRootlayoutHeight) {
                int screenHeight = Utils.getScreenHeight(mContext);
                screenHeight -= mStatus_bar_height;
                layoutParams.height = tempHeight - mRootlayoutHeight + screenHeight;
            } else {
                layoutParams.height = Utils.getScreenHeight(mContext) - mStatus_bar_height;
            }

            setLayoutParams(layoutParams);
            // Updated only in the resize branch, so height changes while collapsed are not
            // recorded, and the next comparison uses the older value.
            mRootlayoutHeight = tempHeight;

        }
    }

    /**
     * Expands with focus only from the collapsed state; taps while expanded do nothing.
     */
    private final OnClickListener mSearchViewOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mIsExpanded) {
                expand(true);
            }
        }
    };

    /**
     * On back key down while expanded, a first press that closes the keyboard only closes it.
     * Otherwise it collapses. Both paths consume the event.
     */
    private final OnKeyListener mSearchEditTextLayoutListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isExpanded()) {
                if (SearchViewUtils.hideInputMethod(v)) {
                    return true;
                }
                collapse();
                return true;
            }
            return false;
        }
    };

    /**
     * Null hints are ignored and leave the current hint in place.
     */
    public void setCollapsedHint(String hint) {
        if (hint != null) {
            mCollapsedHintView.setHint(hint);
        }
    }

    /**
     * The back view must be an ImageView or the cast throws.
     */
    public void setExpandedBackIcon(@DrawableRes int resId) {
        ((ImageView) mBackButtonView).setImageResource(resId);
    }

    /**
     * Sets the image of mExpandedSearchIcon, the view that clears the text, not
     * mSearchExpandedIcon.
     */
    public void setExpandedSearchIcon(@DrawableRes int resId) {
        ((ImageView) mExpandedSearchIcon).setImageResource(resId);
    }

    public void setCollapsedIcon(@DrawableRes int resId) {
        ((ImageView) mSearchIcon).setImageResource(resId);
    }

    public void setExpandedHint(String hint) {
        if (hint != null) {
            mSearchEditText.setHint(hint);
        }
    }

    /**
     * Setting text fires the TextWatcher, so the clear view and mSearchBoxListener see it too.
     */
    public void setExpandedText(String text) {
        if (text != null) {
            mSearchEditText.setText(text);
        }
    }

    /**
     * Applies one hint to both the collapsed label and the EditText.
     */
    public void setHint(String hint) {
        if (hint != null) {
            mCollapsedHintView.setHint(hint);
            mSearchEditText.setHint(hint);
        }
    }

    public void setOnToggleAnimationListener(OnToggleAnimationListener listener) {
        mOnToggleAnimationListener = listener;
    }

    public void setSearchBoxListener(SearchBoxListener searchBoxListener) {
        mSearchBoxListener = searchBoxListener;
    }

    public void setSearchListener(SearchListener searchListener) {
        mSearchListener = searchListener;
    }

    /**
     * The new TransitionDrawable starts on layer 0 and the padding is reset to the default,
     * whatever mIsExpanded currently is.
     */
    public void setTransitionDrawables(Drawable mCollapsedDrawable, Drawable mExpandedDrawable) {
        this.mCollapsedDrawable = mCollapsedDrawable;
        this.mExpandedDrawable = mExpandedDrawable;
        mBackgroundTransition = new TransitionDrawable(new Drawable[]{this.mCollapsedDrawable, this.mExpandedDrawable});
        mBackgroundTransition.setCrossFadeEnabled(true);
        setBackgroundCompat();
        SearchViewUtils.setPaddingAll(this, mDefaultPadding);
    }

    /**
     * onStart and onFinish come from the padding animator's start and end, with true for
     * expanding.
     */
    public static interface OnToggleAnimationListener {
        void onStart(boolean opening);

        void onFinish(boolean open);
    }

    /**
     * Called only with non-empty text, from the IME search action or the expanded magnifier tap.
     */
    public static interface SearchListener {
        void onFinished(String keywords);

    }

    /**
     * Receives each TextWatcher callback of the EditText unchanged.
     */
    public static interface SearchBoxListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
