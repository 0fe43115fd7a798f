/*
 * Key-value storage in one private preferences file. getInstance must run before the other
 * methods, since sp is lateinit and throws UninitializedPropertyAccessException until it is set.
 * put picks a typed setter by the value's runtime type and falls back to Java serialization, which
 * getObject reverses.
 */
package com.dalmedor.risingsun.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Preferences in the "k_android" file. Objects other than String, Boolean, Int, Long and Float are
 * stored Java-serialized as a Base64 string; a null value removes the key.
 */
object SharePrefHelper {

    private const val FILE_NAME = "k_android"
    private lateinit var sp: SharedPreferences

    @JvmStatic
    fun getInstance(context: Context): SharePrefHelper {
        // Each call rebinds sp through the application context rather than the caller's context.
        sp = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        return this
    }

    @JvmStatic
    fun <T> put(key: String, value: T) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> {
                // Other types, such as Double or ArrayList, must be Serializable, or writeObject
                // throws NotSerializableException.
                val bytes = ByteArrayOutputStream()
                ObjectOutputStream(bytes).use { it.writeObject(value) }
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
            }
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defValue: String = ""): String = sp.getString(key, defValue) ?: defValue

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp.getBoolean(key, defValue)

    /**
     * Null when the key is missing or holds an empty string.
     */
    @JvmStatic
    fun getObject(key: String): Any? {
        val text = sp.getString(key, null)
        // Reverses the Base64 encoding and serialization done by put; the caller casts the result.
        if (text.isNullOrEmpty()) return null
        return ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
    }

    @JvmStatic
    fun clear() {
        sp.edit().clear().apply()
    }
}
