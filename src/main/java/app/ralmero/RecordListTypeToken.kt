/*
 * Captures the generic list-of-maps type so that Gson can deserialize buffer records.
 */
package app.ralmero

import com.google.gson.reflect.TypeToken

class RecordListTypeToken : TypeToken<MutableList<Map<String, Any>>>()
