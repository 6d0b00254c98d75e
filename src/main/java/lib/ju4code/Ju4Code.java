/*
 * Eager process-wide singleton; init must run before the stored context is needed.
 */
package lib.ju4code;

import android.content.Context;

/** Holds the application context for the code library; init once at start. */
public class Ju4Code {
    private static final Ju4Code INSTANCE = new Ju4Code();
    private Context context;

    public static Ju4Code getInstance() {
        return INSTANCE;
    }

    public Ju4Code init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity is not held;
        // returns this for chaining.
        this.context = context.getApplicationContext();
        return this;
    }
}
