/*
 * FamilyDialog variant whose newDialog makes a ShortcutDialog with the FamilyDialog style; show
 * narrows the base result to that type with a cast. The Builder is obtained through create, which
 * hands init a fresh ShortcutDialogManager. Each Builder setter is overridden only to return the
 * subclass Builder, so chained calls still end in the ShortcutDialogManager-typed build.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialog;

/** A {@link FamilyDialog} shown as a {@link ShortcutDialog}, which the device's data points update. */
public class ShortcutDialogManager extends FamilyDialog {

    @Override
    protected CustomDialog newDialog(Context context) {
        return new ShortcutDialog(context, R.style.FamilyDialog);
    }

    @Override
    public ShortcutDialog show(Context context) {
        return (ShortcutDialog) super.show(context);
    }

    public static class Builder extends FamilyDialog.Builder {
        public static Builder create() {
            Builder builder = new Builder();
            // init must receive a ShortcutDialogManager, because build casts the base result back
            // to that type.
            builder.init(new ShortcutDialogManager());
            return builder;
        }

        @Override
        public Builder isFromBottom(Boolean isFromBottom) {
            super.isFromBottom(isFromBottom);
            return this;
        }

        @Override
        public Builder CancelBuild(Boolean cancelAble) {
            super.CancelBuild(cancelAble);
            return this;
        }

        @Override
        public Builder BackCancelBuild(Boolean backCancelAble) {
            super.BackCancelBuild(backCancelAble);
            return this;
        }

        @Override
        public Builder FooterBuild(IFooterManager footerManager) {
            super.FooterBuild(footerManager);
            return this;
        }

        @Override
        public Builder ContentBuild(IContentManager contentManager) {
            super.ContentBuild(contentManager);
            return this;
        }

        @Override
        public Builder TitleBuild(ITitleManager titleManager) {
            super.TitleBuild(titleManager);
            return this;
        }

        @Override
        public ShortcutDialogManager build() {
            return (ShortcutDialogManager) super.build();
        }
    }
}
