package com.calverex.stencil.base.fragment;

/** The screens' base fragment: the toolbar, loading, toasts and back handling of {@link InternalFragment}. */
public abstract class BaseFragment extends InternalFragment {
}
