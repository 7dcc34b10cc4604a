package com.calverex.smart.paneltab.api;

import androidx.fragment.app.Fragment;

/** What a panel tab shows: the fragment and its tab being entered and left. */
public interface IContainerFragment {
    void onEnter();

    void onLeave();

    Fragment getContainerFrag();
}
