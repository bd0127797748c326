/*
 * Gives Gson the full generic type of a nullable string-keyed map.
 */
package app.messaging3

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>?>() {}
