/*
 * Holds a mutable string-keyed map of non-null values that tracking passes with events, and writes
 * it to and reads it from a Parcel. The values map starts as a copy of the constructor map. It
 * then changes through putValue, updateValue and mergeFrom, where later keys overwrite earlier
 * ones. Equality, hashing and toString use only the constructor map, not the current values.
 */
package app.tracking

import android.os.Parcel
import android.os.Parcelable

class ContextData(private val data: Map<String, Any> = mapOf()) : Parcelable {
    private val values: MutableMap<String, Any> = mutableMapOf()

    init {
        values.putAll(data)
    }

    constructor(parcel: Parcel) : this() {
        if (parcel.readFlag()) {
            values.putAll(parcel.readValuesFromParcel())
        }
    }

    constructor(contextData: ContextData) : this() {
        mergeFrom(contextData)
    }

    /**
     * Returns a copy, so callers cannot change the stored values through it.
     */
    fun getValues(): Map<String, Any> = values.toMap()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValuesToParcel()
    }

    fun mergeFrom(contextData: ContextData?) {
        contextData?.let { values.putAll(it.getValues()) }
    }

    fun getValue(key: String): Any? = values[key]

    /**
     * Null values are dropped, so the map never holds null and a null from getValue means the key
     * is absent.
     */
    fun putValue(key: String, value: Any?) = when (value) {
        null -> { }
        else -> values.set(key, value)
    }

    fun updateValue(key: String, valueChangeCallback: (Any?) -> Any?) {
        // A null result from the callback leaves the existing entry unchanged rather than removing
        // it.
        val value = valueChangeCallback.invoke(values[key]) ?: return
        values.set(key, value)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContextData) return false
        return data == other.data
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String {
        return "ContextData(data=$data)"
    }

    private fun Parcel.readFlag(): Boolean = this.readInt() > 0

    // Writes the presence flag read back by readFlag, followed by the values.
    private fun Parcel.writeValuesToParcel() {
        this.writeInt(1)
        this.writeMap(getValues())
    }

    private fun Parcel.readValuesFromParcel(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        this.readMap(map, Map::class.java.classLoader)
        return map
    }

    companion object ContextDataCompanion {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContextData> {
            override fun createFromParcel(source: Parcel): ContextData = ContextData(source)
            override fun newArray(size: Int): Array<ContextData?> = arrayOfNulls(size)
        }
    }
}
