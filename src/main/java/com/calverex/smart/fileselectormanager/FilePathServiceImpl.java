/*
 * Registers, under the AbsFilePathService name, the service that gives each caller a file picker
 * bound to the caller's context.
 */
package com.calverex.smart.fileselectormanager;

import android.content.Context;

import com.calverex.smart.fileselectormanager.api.AbsFilePathService;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;
import com.calverex.smart.thingmodule_annotation.ThingService;

@ThingService("com.calverex.smart.fileselectormanager.api.AbsFilePathService")
public class FilePathServiceImpl extends AbsFilePathService {
    @Override
    public IFileSelectorListenerManager create(Context context) {
        // A new manager on every call; nothing is cached here.
        return new FileSelectorManager(context);
    }
}
