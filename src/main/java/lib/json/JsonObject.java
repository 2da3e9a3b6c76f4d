package lib.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read from the data service; a thin reader over org.json whose getters throw
 * JSONException when a key is missing or holds another type.
 */
public class JsonObject {
    /**
     * The wrapped org.json object, left public so callers can reach methods this reader does not
     * wrap.
     */
    public final JSONObject object;

    /**
     * Throws JSONException when the text is not a JSON object, such as an HTML error page.
     */
    public JsonObject(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public JsonObject(JSONObject object) {
        this.object = object;
    }

    public boolean has(String key) {
        return object.has(key);
    }

    public Object get(String key) throws JSONException {
        return object.get(key);
    }

    public String getString(String key) throws JSONException {
        return object.getString(key);
    }

    /** The value as text, or "" when the key is missing. */
    public String optString(String key) {
        return object.optString(key);
    }

    public int getInt(String key) throws JSONException {
        return object.getInt(key);
    }

    public long getLong(String key) throws JSONException {
        return object.getLong(key);
    }

    /**
     * Each call makes a new wrapper around the same child, so changes through either wrapper show
     * in both.
     */
    public JsonObject getObject(String key) throws JSONException {
        return new JsonObject(object.getJSONObject(key));
    }

    /**
     * As with getObject, the wrapper holds the child array itself.
     */
    public JsonArray getArray(String key) throws JSONException {
        return new JsonArray(object.getJSONArray(key));
    }
}
