package lib.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSON array read from the data service; a thin reader over org.json whose getters throw
 * JSONException when an index is out of range or holds another type.
 */
public class JsonArray {
    /**
     * The wrapped org.json array, left public so callers can reach methods this reader does not
     * wrap.
     */
    public final JSONArray array;

    /**
     * Throws JSONException when the text is not a JSON array.
     */
    public JsonArray(String json) throws JSONException {
        this(new JSONArray(json));
    }

    public JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public Object get(int index) throws JSONException {
        return array.get(index);
    }

    public String getString(int index) throws JSONException {
        return array.getString(index);
    }

    /**
     * The returned wrapper holds the element itself, so changes through it show in this array.
     */
    public JsonObject getObject(int index) throws JSONException {
        return new JsonObject(array.getJSONObject(index));
    }
}
