/*
 * Receives the TextBean of a clicked text row.
 */
package com.calverex.smart.uispec.list.plug.text;

public interface OnTextItemClickListener {
    void onClick(TextBean bean);
}
