package com.calverex.smart.uispecs.component;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.uispecs.component.mask.bean.MaskBean;
import com.calverex.smart.uispecs.component.mask.fragment.MaskFragment;
import com.calverex.smart.uispecs.component.mask.listener.DismissListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Process-wide singleton that collects guide masks by layout id and shows them together in one
 * MaskFragment.
 */
public final class GuideMaskManager {
    private static final GuideMaskManager instance = new GuideMaskManager();
    /**
     * Weak reference, backed by heldFragment until dismissal. Once it is cleared, checkFragment
     * builds a new fragment for the next activity passed in.
     */
    private WeakReference<MaskFragment> maskFragment = null;
    private MaskFragment heldFragment = null;
    private HashSet<Integer> layoutIds = new HashSet<>();
    private boolean display = false;

    private void checkFragment(FragmentActivity activity) {
        if (maskFragment != null && maskFragment.get() != null) {
            return;
        }
        heldFragment = new MaskFragment(activity);
        maskFragment = new WeakReference<>(heldFragment);
        maskFragment.get().setOwnerActivity(activity);
        // When the last added mask is dismissed, display resets and the reference is cleared. The
        // next addMask then starts a new fragment.
        maskFragment.get().addMaskDismissCallback(layoutId -> {
            layoutIds.remove(layoutId);
            if (layoutIds.size() == 0) {
                display = false;
                maskFragment.clear();
                heldFragment = null;
            }
        });
    }

    public static GuideMaskManager getInstance() {
        return instance;
    }

    public GuideMaskManager addMask(FragmentActivity activity, MaskBean bean, DismissListener listener) {
        checkFragment(activity);
        MaskFragment fragment = maskFragment.get();
        // Layout id 0 and ids already added are ignored. Masks added while the fragment is showing
        // are dropped.
        if (fragment != null && !fragment.isShowing() && !layoutIds.contains(bean.getLayoutId()) && bean.getLayoutId() != 0) {
            layoutIds.add(bean.getLayoutId());
            fragment.addMask(bean, listener);
        }
        return this;
    }

    @Deprecated
    public void show(FragmentActivity activity) {
        if (display || maskFragment == null || maskFragment.get() == null) {
            return;
        }
        display = true;
        // Shows nothing until a prior addMask has created the fragment. The display flag stops a
        // second show from running.
        maskFragment.get().show();
    }

    /**
     * 展示全部mask
     */
    public void show() {
        if (display || maskFragment == null || maskFragment.get() == null) {
            return;
        }
        display = true;
        maskFragment.get().show();
    }

    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(@LayoutRes int layoutId) {
        dismiss(new MaskBean(layoutId, "", true));
    }

    public void dismiss(MaskBean bean) {
        if (maskFragment == null || maskFragment.get() == null) {
            display = false;
            return;
        }
        // Any dismissal ends display and drops the fragment reference together with all its ids.
        // If that throws, layoutIds is left as it was.
        try {
            if (maskFragment.get().isShowing()) {
                maskFragment.get().dismiss();
            }
            display = false;
            maskFragment.clear();
            heldFragment = null;
            layoutIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // A null bean forgets all ids. Otherwise that bean's id is removed.
            if (bean == null) {
                layoutIds.clear();
                return;
            }
            if (layoutIds.contains(bean.getLayoutId())) {
                layoutIds.remove(bean.getLayoutId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
