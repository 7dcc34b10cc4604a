/*
 * Describes one button in the scan screen's action row: a title and a bitmap for its normal state,
 * another pair for its selected state, a selected flag and a click callback. Items are made
 * through Builder, whose fields the constructor copies, but type is never copied, so it is set
 * only after build. The companion factories fill a builder from application resources taken from
 * ThingBaseSdk, build the item, then tag it Keyboard, Torch or Album. The torch and album handlers
 * act only when the Context passed in is a BaseCaptureActivity; the keyboard handler is whatever
 * the caller supplies.
 */
package com.calverex.smart.multimedia.qrcode.api.bean

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.api.ItemType
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import com.calverex.smart.sdk.ThingBaseSdk

/**
 * Item
 *
 */
class ScanActionItem {

    /**
     * item type
     */
    internal var type = ItemType.Normal

    /**
     * title
     */
    var title: String? = null

    /**
     * title for selected
     */
    var selectedTitle: String? = null

    /**
     * image
     */
    var image: Bitmap? = null

    /**
     * image for selected
     */
    var selectedImage: Bitmap? = null

    /**
     * selected
     */
    var selected = false

    /**
     * handler when click.
     *
     * First parameter is the [Context], and the second parameter represents the current [ScanActionItem].
     *
     * @see [Context]
     * @see [ScanActionItem]
     */
    var actionHandler: ((Context, ScanActionItem) -> Unit)? = null

    /**
     * Copies every builder field except type, so a freshly built item is always ItemType.Normal
     * until something assigns type afterwards; later assignments to the builder's fields do not
     * change an item already built.
     */
    constructor(builder: Builder) {
        this.title = builder.title
        this.selectedTitle = builder.selectedTitle
        this.image = builder.image
        this.selectedImage = builder.selectedImage
        this.selected = builder.selected
        this.actionHandler = builder.actionHandler
    }

    /**
     * Builder Pattern for [ScanActionItem]
     *
     */
    class Builder {

        /**
         * These are internal so the companion factories can assign them directly, including null,
         * which the non-null setters below do not accept.
         */
        internal var title: String? = null
        internal var selectedTitle: String? = null
        internal var image: Bitmap? = null
        internal var selectedImage: Bitmap? = null
        internal var selected = false
        internal var actionHandler: ((Context, ScanActionItem) -> Unit)? = null


        /**
         * Build an [ScanActionItem].
         *
         */
        fun build(): ScanActionItem {
            // Each call creates a new item from the builder's current values, so one builder can
            // yield several independent items.
            return ScanActionItem(this)
        }

        /**
         * @see [ScanActionItem.actionHandler]
         */
        fun setActionHandler(handler: ((Context, ScanActionItem) -> Unit)?): Builder {
            // Takes a nullable handler, so passing null clears one set earlier; like the other
            // setters it returns this for chaining.
            this.actionHandler = handler
            return this
        }

        /**
         * @see [ScanActionItem.image]
         */
        fun setImage(image: Bitmap): Builder {
            // Unlike setActionHandler, this and the remaining setters take non-null values, so a
            // value set here cannot be cleared through a setter.
            this.image = image
            return this
        }

        /**
         * @see [ScanActionItem.selected]
         */
        fun setSelected(selected: Boolean): Builder {
            this.selected = selected
            return this
        }

        /**
         * @see [ScanActionItem.selectedImage]
         */
        fun setSelectedImage(selectedImage: Bitmap): Builder {
            this.selectedImage = selectedImage
            return this
        }

        /**
         * @see [ScanActionItem.selectedTitle]
         */
        fun setSelectedTitle(selectedTitle: String): Builder {
            this.selectedTitle = selectedTitle
            return this
        }

        /**
         * @see [ScanActionItem.title]
         */
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * Every factory decodes new bitmaps from application resources on each call, so two calls
         * never share Bitmap instances.
         */
        companion object {

            /**
             * An item to represent the normal keyboard input.
             */
            @JvmStatic
            fun keyboardItem(handler: ((Context, ScanActionItem) -> Unit)?): ScanActionItem {
                val builder = Builder()
                val resources = ThingBaseSdk.getApplication().resources
                builder.title = resources.getString(R.string.thingbz_mk_keyboard)
                // Selected and unselected states reuse the same title and bitmap, so the keyboard
                // item looks identical whichever state it is in.
                builder.selectedTitle = builder.title
                builder.image = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_keyboard
                )
                builder.selectedImage = builder.image
                builder.actionHandler = handler
                return builder.build().apply {
                    // Set after build because the constructor ignores type; since type is
                    // internal, code outside this module cannot give an item a non-Normal type
                    // except through these factories.
                    this.type = ItemType.Keyboard
                }
            }

            /**
             * An item to represent the torch/flashlight of the camera.
             *
             * Short Click
             */
            @JvmStatic
            fun torchItem(): ScanActionItem {
                val builder = Builder()
                val resources = ThingBaseSdk.getApplication().resources
                builder.title = resources.getString(R.string.thingbz_mk_touch_illuminate)
                // The unselected state shows the illuminate text with the closed-torch icon and
                // the selected state shows the close text with the open-torch icon, so selected
                // stands for the light being on.
                builder.selectedTitle = resources.getString(R.string.thingbz_mk_touch_close)
                builder.image = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_torch_close
                )
                builder.selectedImage = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_torch_open
                )
                builder.actionHandler = { context, currentAction ->
                    if (context is BaseCaptureActivity) {
                        context.switchFlashLight()
                        // Reads the state back from the activity instead of inverting selected, so
                        // the item follows whatever the activity reports after switching.
                        currentAction.selected = context.getFlashLightState()
                    }
                }
                return builder.build().apply {
                    this.type = ItemType.Torch
                }
            }

            /**
             * An item to represent the album access.
             */
            @JvmStatic
            fun albumItem(): ScanActionItem {
                val builder = Builder()
                val resources = ThingBaseSdk.getApplication().resources
                builder.title = resources.getString(R.string.thingbz_mk_album)
                builder.selectedTitle = builder.title
                builder.image = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_scan_code_photo
                )
                builder.selectedImage = builder.image
                builder.actionHandler = { context, currentAction ->
                    if (context is BaseCaptureActivity) {
                        // The album handler never touches selected, so the album item stays
                        // unselected unless other code changes the flag.
                        context.choosePic()
                    }
                }
                return builder.build().apply {
                    this.type = ItemType.Album
                }
            }


        }

    }

}
