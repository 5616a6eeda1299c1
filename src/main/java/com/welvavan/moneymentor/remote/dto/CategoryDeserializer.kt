/*
 * A Gson deserializer that turns a JSON string or JSON object into a CategoryDto. It returns null
 * for JSON null or any other shape of element. Object fields are read by key, and a null value is
 * treated the same as a missing key.
 */
package com.welvavan.moneymentor.remote.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

// Accepts a category either as a bare name string or as a full object.
class CategoryDeserializer : JsonDeserializer<CategoryDto> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): CategoryDto? {
        if (json == null || json.isJsonNull) return null
        // A bare string such as "Food" becomes CategoryDto(name = "Food"), with every other field
        // at its default, so active is true.
        if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            return CategoryDto(name = json.asString)
        }
        if (json.isJsonObject) {
            val obj = json.asJsonObject
            // takeIf drops explicit JSON nulls so they behave like missing keys. A missing name
            // becomes an empty string, and active falls back to true when it is absent or null.
            return CategoryDto(
                id = obj.get("id")?.takeIf { !it.isJsonNull }?.asString,
                name = obj.get("name")?.takeIf { !it.isJsonNull }?.asString.orEmpty(),
                type = obj.get("transactionType")?.takeIf { !it.isJsonNull }?.asString,
                description = obj.get("description")?.takeIf { !it.isJsonNull }?.asString,
                icon = obj.get("icon")?.takeIf { !it.isJsonNull }?.asString,
                active = obj.get("active")?.takeIf { !it.isJsonNull }?.asBoolean ?: true
            )
        }
        // Numbers, booleans and arrays reach this point and yield null instead of a category.
        return null
    }
}
