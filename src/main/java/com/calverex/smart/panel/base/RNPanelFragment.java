/*
 * newInstance sets the params as arguments and keeps the render callback in a field. onCreateView
 * builds a group or device presenter from the arguments, then a React instance manager. It passes
 * the current React context to the presenter's event manager and returns a centred title view.
 * onViewCreated reports success to the callback. The tab's onEnter and onLeave resume and pause
 * the React host and the presenter. onDestroyView destroys the presenter before the React host.
 * Unlike RNPanelActivity, the fragment builds no mesh presenters and starts no panel add-ons.
 */
package com.calverex.smart.panel.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calverex.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.calverex.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panelapi.AbsPanelFragmentContainerService;
import com.calverex.smart.paneltab.api.IContainerFragment;
import com.calverex.smart.rnplugin.ThingReactPackage;
import com.facebook.react.ReactInstanceManager;

import java.util.Collections;

/**
 * The RN panel of a device or group inside a panel tab: the same host and presenter as
 * RNPanelActivity, in a fragment; the tab's entering and leaving resume and pause it.
 */
public class RNPanelFragment extends Fragment implements IContainerFragment {
    private ReactInstanceManager reactInstanceManager;
    private RNPanelPresenter presenter;
    /**
     * Set only by newInstance; it is not stored in the arguments.
     */
    private AbsPanelFragmentContainerService.RenderCallback renderCallback;

    public static RNPanelFragment newInstance(Bundle params, AbsPanelFragmentContainerService.RenderCallback callback) {
        RNPanelFragment fragment = new RNPanelFragment();
        fragment.setArguments(params);
        fragment.renderCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments act as an empty bundle: no devId and group -1, so no presenter is
        // built.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String devId = args.getString(RNPanelActivity.EXTRA_DEV_ID);
        long groupId = args.getLong(RNPanelActivity.EXTRA_GROUP_ID, -1L);
        // Example: group 5 gives the shared group presenter for group 5 with devId. Group -1 with
        // devId "abc" gives a device presenter.
        if (groupId > 0) {
            presenter = RNGroupPanelPresenter.getInstance(requireActivity(), groupId, devId);
        } else if (devId != null) {
            presenter = new RNDevicePanelPresenter(requireActivity(), devId, false);
        }
        reactInstanceManager = new ReactInstanceManager(requireActivity(), Collections.singletonList(new ThingReactPackage()));
        if (presenter != null) {
            presenter.getEventManager().setReactContext(reactInstanceManager.getCurrentReactContext());
        }
        TextView title = new TextView(requireContext());
        title.setGravity(Gravity.CENTER);
        // Without a presenter the title stays empty.
        title.setText(presenter == null ? null : presenter.getTitle());
        return title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (renderCallback != null) {
            // Success is reported as soon as the title view exists.
            renderCallback.onRenderSuccess();
        }
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public RNPanelPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onEnter() {
        // The tab may call onEnter before onCreateView has built the manager, so each part is
        // checked for null.
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(requireActivity());
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onLeave() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The presenter is destroyed first: it leaves the event bus and clears its React context
        // before the React host goes.
        reactInstanceManager.onHostDestroy();
        super.onDestroyView();
    }

    @Override
    public Fragment getContainerFrag() {
        // The fragment is its own container.
        return this;
    }
}
