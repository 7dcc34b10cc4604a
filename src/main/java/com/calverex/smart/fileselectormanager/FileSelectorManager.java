/*
 * Opens the system content picker with an ACTION_GET_CONTENT intent filtered by a MIME type from
 * FileTypeEnum, then turns a returned Uri into a path for a registered listener. The caller's
 * activity receives the pick result under request code 101 and has to pass its Uri to getFilePath.
 * setListener must be called before that, or the path is dropped.
 */
package com.calverex.smart.fileselectormanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calverex.smart.fileselectormanager.api.FileTypeEnum;
import com.calverex.smart.fileselectormanager.api.IFilePathListener;
import com.calverex.smart.fileselectormanager.api.IFileSelectorListenerManager;

public class FileSelectorManager implements IFileSelectorListenerManager {

    private int OPEN_FILE_REQUEST_CODE = 101;
    private Context mContext;
    private IFilePathListener mFilePathListener;

    public FileSelectorManager(Context context) {
        this.mContext = context;
    }

    @Override
    public void openLocalFileManager(Activity activity) {
        // Accepts any file type and allows several files to be picked at once.
        openLocalFile(FileTypeEnum.ALL.getFileTypeValue(), true, activity);
    }

    @Override
    public void getFilePath(Uri uri) {
        // With no listener set, the Uri is not resolved at all.
        if (mFilePathListener != null) {
            String filePath = Utils.getFilePathByUri(mContext, uri);
            mFilePathListener.getFilePath(filePath);
        }
    }

    public void openLocalFile(String type, boolean isMulti, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMulti);
        // A null activity means the intent is never sent, and no error is raised.
        if (activity != null) {
            activity.startActivityForResult(intent, OPEN_FILE_REQUEST_CODE);
        }
    }

    @Override
    public void openLocalFileManager(int type, boolean isMulti, Activity context) {
        FileTypeEnum fileTypeEnum = FileTypeEnum.ALL;
        // Codes 2, 4 and 8 select audio, image and video. Any other value, including 0, keeps ALL.
        switch (type) {
            case 2:
                fileTypeEnum = FileTypeEnum.AUDIO;
                break;
            case 4:
                fileTypeEnum = FileTypeEnum.IMAGE;
                break;
            case 8:
                fileTypeEnum = FileTypeEnum.VIDEO;
                break;
            default:
                break;
        }
        openLocalFile(fileTypeEnum.getFileTypeValue(), isMulti, context);
    }

    @Override
    public void setListener(IFilePathListener listener) {
        this.mFilePathListener = listener;
    }

}
