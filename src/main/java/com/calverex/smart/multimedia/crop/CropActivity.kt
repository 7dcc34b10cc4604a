package com.calverex.smart.multimedia.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.FileNotFoundException

/**
 * Crops a picture to a square ("com.calverex.action.CROP"): the intent's data, or a picture the
 * user picks from the gallery when there is none. The centre square is scaled to outputX x outputY
 * and returned under "data".
 */
class CropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val picture = intent.data
        if (picture == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK)
        } else {
            crop(picture)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        if (requestCode == PICK && resultCode == RESULT_OK && picked != null) crop(picked) else finish()
    }

    private fun crop(picture: Uri) {
        val bitmap = try {
            contentResolver.openInputStream(picture)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            null
        } catch (e: SecurityException) {
            null
        }
        if (bitmap == null) {
            finish()
            return
        }
        val side = minOf(bitmap.width, bitmap.height)
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        val scaled = Bitmap.createScaledBitmap(
            square, intent.getIntExtra("outputX", side), intent.getIntExtra("outputY", side), true
        )
        setResult(RESULT_OK, Intent().putExtra("data", scaled))
        finish()
    }

    private companion object {
        const val PICK = 1
    }
}
