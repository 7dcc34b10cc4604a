package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * saveVideoToPhotosAlbum's parameters: the video file, and whether its creation date becomes now.
 */
public class SaveVideoParams {
    public String filePath;
    public boolean modifyCreationDate;
}
