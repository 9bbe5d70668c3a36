package app.links;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply all behavior; this class holds no state of its own.
 */
public abstract class LinkHandler {

    /** Handles the given URI with its parameters and payload. */
    public abstract void handle(Uri uri, Map params, JSONObject payload);
}
