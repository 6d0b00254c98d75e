/*
 * Ordered list of key and value pairs for a request; duplicate keys are kept as separate entries.
 */
package lib.okhttp.simple;

import java.util.ArrayList;

/** Request parameters, kept in the order they were added. */
public class RequestParam {
    private final ArrayList<ParamKV> params = new ArrayList<>();

    public void add(String key, String value) {
        params.add(new ParamKV(key, value));
    }

    public ArrayList<ParamKV> getParams() {
        // Returns the live list, so changes a caller makes to it change these parameters.
        return params;
    }

    /**
     * Immutable pair; both parts may be null.
     */
    public static class ParamKV {
        private final String key;
        private final String value;

        public ParamKV(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
