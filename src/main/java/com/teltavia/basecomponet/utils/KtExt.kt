/*
 * Shared Kotlin helpers: Glide loading that respects the view's activity, null-tolerant setters on
 * adapter view holders, JSON and dp conversion, a popup sized to the space below its anchor, a
 * success check for wrapped Retrofit responses, and writing base64 or bitmap pictures to files.
 * The @JvmName functions give Java callers static forms that accept a null holder or context. The
 * file helpers return "" on failure instead of throwing.
 */
package com.teltavia.basecomponet.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.teltavia.basecomponet.http.CustomResponse
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream

/**
 * A single Gson serves every toJsonStr call; Gson instances are thread-safe, so sharing one needs
 * no locking.
 */
private val gson = Gson()

/**
 * Loads a picture into the view with Glide: url may be an address, a file path, a drawable id,
 * a File or a Uri. Nothing happens when the view's activity is already finishing.
 */
fun ImageView.loadUrl(url: Any?) {
    // Unwrapping the context finds the activity even when the view was inflated with a wrapped
    // context.
    val activity = context.getImplActivity()
    // Glide throws when a load starts for a destroyed activity, so a load into a dead page is
    // skipped.
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
    Glide.with(this).load(url).into(this)
}

/**
 * Loads an image address into the view; an empty address clears it.
 */
fun ImageView.loadImageUrl(url: String?) {
    if (url.isNullOrEmpty()) {
        // Clearing the drawable keeps a recycled row from showing its previous picture.
        setImageDrawable(null)
        return
    }
    loadUrl(url)
}

/**
 * Gson form of the object; null gives "null".
 */
fun Any?.toJsonStr(): String = gson.toJson(this)

/**
 * Sets the visibility of the child view with this id, if the item layout has one.
 */
fun BaseViewHolder.setVisibleSafe(viewId: Int, visibility: Int) {
    // getView returns null when the layout lacks the id, so the ?. makes the call do nothing in
    // that case.
    getView<View>(viewId)?.visibility = visibility
}

/**
 * Same as helper.setVisibleSafe(viewId, visibility); nothing happens without a holder.
 */
@JvmName("setVisibleSafeOf")
fun setVisibleSafe(helper: BaseViewHolder?, viewId: Int, visibility: Int) {
    helper?.setVisibleSafe(viewId, visibility)
}

/**
 * Sets the text of the child TextView with this id, if the item layout has one; null shows "".
 */
fun BaseViewHolder.setTextSafe(viewId: Int, text: CharSequence?) {
    // A view that has the id but is not a TextView is left untouched.
    getView<View>(viewId)?.let { if (it is TextView) it.text = text ?: "" }
}

/**
 * Same as helper.setTextSafe(viewId, text); nothing happens without a holder.
 */
@JvmName("setTextSafeOf")
fun setTextSafe(helper: BaseViewHolder?, viewId: Int, text: CharSequence?) {
    helper?.setTextSafe(viewId, text)
}

/**
 * dp to px, e.g. 1.dp() is 3 on an xxhdpi screen.
 */
fun Int.dp(): Int = ConvertUtils.dp2px(this.toFloat())

/**
 * The Activity behind a context, unwrapping ContextWrappers (dialogs, TintContextWrapper ...);
 * null for the application context.
 */
@JvmName("getImplActivityExt")
fun Context.getImplActivity(): Activity? = getImplActivity(this)

/**
 * Same as context.getImplActivity(); null for a null context.
 */
fun getImplActivity(context: Context?): Activity? {
    var ctx: Context? = context
    while (ctx != null) {
        if (ctx is Activity) return ctx
        // A context that is neither an Activity nor a ContextWrapper ends the walk, which then
        // returns null.
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    return null
}

/**
 * Shows the popup under the anchor with its height running from the anchor's bottom edge to the
 * bottom of the screen (showAsDropDown with MATCH_PARENT covers the anchor on Android 7+).
 */
fun PopupWindow.showAsDropDownFromScreenBottom(anchor: View) {
    val location = IntArray(2)
    anchor.getLocationOnScreen(location)
    val screenHeight = ScreenUtils.getScreenHeight()
    // location[1] is the anchor's top on screen, so adding its height gives its bottom. For
    // example, top 300 plus height 120 gives 420, and on a 1920 px screen the popup gets 1500 px.
    val anchorBottom = location[1] + anchor.height
    // When the anchor reaches the bottom of the screen, the popup's height is left as it was
    // rather than set to zero or less.
    if (screenHeight > anchorBottom) {
        height = screenHeight - anchorBottom
    }
    showAsDropDown(anchor)
}

/**
 * True when the HTTP call succeeded and the body's code equals successCode (0 for most APIs).
 */
fun Response<out CustomResponse<*>>?.isSuccess(successCode: Int = 0): Boolean {
    // A missing response or body counts as failure before the HTTP status is checked.
    val body = this?.body() ?: return false
    return isSuccessful && body.code == successCode
}

/**
 * Decodes a base64 picture (a data: prefix is allowed) into dir/fileName; returns the file path,
 * or "" when the string cannot be decoded or written.
 */
fun base64StrToFilePic(base64Str: String?, dir: String, fileName: String): String {
    if (base64Str.isNullOrEmpty()) return ""
    return try {
        // substringAfter returns the whole string when "base64," is absent, so bare base64 passes
        // through unchanged.
        val pure = base64Str.substringAfter("base64,", base64Str)
        val bytes = Base64.decode(pure, Base64.DEFAULT)
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val file = File(folder, fileName)
        FileOutputStream(file).use { it.write(bytes) }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Writes the bitmap as a JPEG to filePath (".jpg" is appended when missing) and returns the path;
 * "" when there is no bitmap or it cannot be written.
 */
fun bitmapToNativePath(bitmap: Bitmap?, filePath: String): String {
    if (bitmap == null) return ""
    return try {
        // A path that does not end in ".jpg" is used as a prefix: "/x/shot_" becomes
        // "/x/shot_<millis>.jpg".
        val file = File(if (filePath.endsWith(".jpg")) filePath else "$filePath${System.currentTimeMillis()}.jpg")
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
