package com.calverex.smart.ipc.panel.api.base.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the panel bottom sheets: Material's bottom-sheet dialog fragment, whose onCreateDialog
 * gives the BottomSheetDialog that BaseBottomSheetFragment casts to.
 */
public abstract class BottomSheetFragment extends BottomSheetDialogFragment {
}
