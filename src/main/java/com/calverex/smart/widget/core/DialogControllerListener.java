package com.calverex.smart.widget.core;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/** The ThingDialog head image's load listener. */
public class DialogControllerListener extends BaseControllerListener<ImageInfo> {
}
