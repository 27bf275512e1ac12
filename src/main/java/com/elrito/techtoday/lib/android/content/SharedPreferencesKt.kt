/*
 * Typed helpers over SharedPreferences that pick the getter or putter from a value's runtime type
 * or a reified type, writing every change through edit, which ends with apply().
 */
@file:JvmName("SharedPreferencesKt")

package com.elrito.techtoday.lib.android.content

import android.content.SharedPreferences

inline fun SharedPreferences.edit(block: SharedPreferences.Editor.() -> Unit) {
  edit().apply {
    block()
    apply()
  }
}

/**
 * Only the five primitive-like types are supported; any other T, Set included, throws
 * UnsupportedOperationException.
 */
inline fun <reified T : Any> SharedPreferences.isSet(key: String): Boolean {
  return when (T::class) {
    String::class, Int::class, Boolean::class, Float::class, Long::class -> contains(key)
    Set::class -> throw UnsupportedOperationException("Not yet implemented")
    else -> throw UnsupportedOperationException("Not yet implemented")
  }
}


fun <T> SharedPreferences.get(
  key: String,
  default: T
): T {
  // The branch follows the runtime type of default, so a null default falls to else and throws; a
  // null String read gives back default.
  return when (default) {
    is String -> getString(key, default) as T ?: default
    is Int -> getInt(key, default) as T
    is Boolean -> getBoolean(key, default) as T
    is Float -> getFloat(key, default) as T
    is Long -> getLong(key, default) as T
    is Set<*> -> try {
      @Suppress("UNCHECKED_CAST")
      (getStringSet(key, default as Set<String>) as T) ?: default
    } catch (ex: ClassCastException) {
      throw IllegalArgumentException()
    }

    else -> throw UnsupportedOperationException("Not yet implemented")
  }
}

inline fun <reified T : Any> SharedPreferences.getOpt(key: String, default: T? = null): T? {
  return when (T::class) {
    String::class, Int::class, Boolean::class, Float::class, Long::class -> {
      // The stored value is cast to T, so a value stored under another type fails the cast rather
      // than returning default.
      if (contains(key)) all[key] as T? else default
    }
    else -> throw UnsupportedOperationException("Not yet implemented")
  }
}

/**
 * Every key is checked before any write, so a key that is absent at the start is written each time
 * it repeats, and its last value stays.
 */
fun SharedPreferences.initialData(vararg params: Pair<String, Any?>) {
  params
    .filter { it.first !in all }
    .forEach { set(it.first, it.second) }
}

fun SharedPreferences.set(key: String, value: Any?) {
  edit {
    // is String? also matches null, so a null value goes to putString; each call opens and applies
    // its own editor.
    when (value) {
      is String? -> putString(key, value)
      is Int -> putInt(key, value)
      is Boolean -> putBoolean(key, value)
      is Float -> putFloat(key, value)
      is Long -> putLong(key, value)
      is Set<*> -> try {
        @Suppress("UNCHECKED_CAST")
        putStringSet(key, value as Set<String>)
      } catch (ex: ClassCastException) {
        throw IllegalArgumentException()
      }

      else -> throw UnsupportedOperationException("Not yet implemented")
    }
  }
}
