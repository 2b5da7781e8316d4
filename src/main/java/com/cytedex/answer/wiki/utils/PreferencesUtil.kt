/*
 * Wraps one private SharedPreferences file, answer_wiki, with typed reads that take a default and
 * saveValue overloads that choose the put call by the value's type. init must run before any other
 * call: mPreferences is lateinit, so reading it earlier throws.
 */
package com.cytedex.answer.wiki.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file for the whole app; App.onCreate hands it the context.
 */
object PreferencesUtil {

    private lateinit var mPreferences: SharedPreferences

    fun init(context: Context) {
        mPreferences = context.getSharedPreferences("answer_wiki", Context.MODE_PRIVATE)
    }

    fun getInt(key: String, defValue: Int) = mPreferences.getInt(key, defValue)

    fun getLong(key: String, defValue: Long) = mPreferences.getLong(key, defValue)

    /**
     * An absent key reads as the empty string.
     */
    fun getString(key: String): String = mPreferences.getString(key, "") ?: ""

    fun getBoolean(key: String, defValue: Boolean = false) = mPreferences.getBoolean(key, defValue)

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    fun saveValue(key: String, value: Int) = mPreferences.edit().putInt(key, value).apply()

    fun saveValue(key: String, value: Long) = mPreferences.edit().putLong(key, value).apply()

    fun saveValue(key: String, value: Boolean) = mPreferences.edit().putBoolean(key, value).apply()

    fun saveValue(key: String, value: String) = mPreferences.edit().putString(key, value).apply()
}
