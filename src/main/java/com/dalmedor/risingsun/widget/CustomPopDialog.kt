/*
 * Builds a dialog with no title whose layout's ImageView shows the bitmap given to Builder.
 */
package com.dalmedor.risingsun.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import com.dalmedor.risingsun.R

/**
 * A dialog that only shows an image; Builder sets the image and creates it.
 */
class CustomPopDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context?) {
        private var image: Bitmap? = null

        fun setImage(image: Bitmap) = apply { this.image = image }

        fun create(): CustomPopDialog {
            // Requires a non-null context; create throws otherwise.
            val dialog = CustomPopDialog(context!!)
            // Must come before setContentView; requesting a window feature after content is added
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_pop, null)
            // With no image set, the ImageView is left empty.
            view.findViewById<ImageView>(R.id.img_pop)!!.setImageBitmap(image)
            dialog.setContentView(view)
            return dialog
        }
    }
}
