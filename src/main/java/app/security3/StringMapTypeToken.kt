/*
 * Gives Gson the generic type MutableMap<String, String> for deserializing JSON objects.
 */
package app.security3

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<MutableMap<String, String>>()
