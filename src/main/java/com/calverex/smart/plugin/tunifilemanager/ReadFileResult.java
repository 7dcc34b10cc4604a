package com.calverex.smart.plugin.tunifilemanager;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifilemanager.bean.ReadFileBean;

/**
 * What reading a file gave: its content, or the error and its description.
 */
class ReadFileResult {
    ReadFileBean data;
    TUNIPluginError error;
    String errorDesc;

    static ReadFileResult success(ReadFileBean data) {
        ReadFileResult result = new ReadFileResult();
        result.data = data;
        return result;
    }

    static ReadFileResult error(TUNIPluginError error) {
        return error(error, null);
    }

    static ReadFileResult error(TUNIPluginError error, String errorDesc) {
        ReadFileResult result = new ReadFileResult();
        result.error = error;
        result.errorDesc = errorDesc;
        return result;
    }

    boolean isSuccess() {
        return error == null;
    }
}
