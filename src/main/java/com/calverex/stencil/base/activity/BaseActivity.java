package com.calverex.stencil.base.activity;

/** The screens' base: the toolbar, loading, toasts and back handling of {@link InternalActivity}. */
public abstract class BaseActivity extends InternalActivity {
}
