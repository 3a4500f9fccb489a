/*
 * Builds view intents whose data is an imiui-scheme URI on a fixed authority, starting either from
 * a path or from an existing URI. It also exposes that scheme and authority as a shared base URI.
 * A UriMatcher is set up with one path mapped to code 1.
 */
package unnamed;

import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Parcelable;

public final class ImiuiUris {

    /**
     * Public and not final; the static block assigns it once when the class loads.
     */
    public static Uri baseUri;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("www.miui.com", "homeinn/reserveinfo", 1);

        baseUri = new Uri.Builder()
                .scheme("imiui")
                .authority("www.miui.com")
                .build();
    }

    public final static class IntentBuilder {

        private Uri.Builder uriBuilder;
        private Intent intent;

        /**
         * Both constructors give the intent the default category and the view action; only the
         * source of the URI differs.
         */
        public IntentBuilder(String path) {
            uriBuilder = new Uri.Builder();
            uriBuilder.scheme("imiui");
            uriBuilder.authority("www.miui.com");
            uriBuilder.appendPath(path);
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
        }

        /**
         * buildUpon keeps the given URI's path and query, so parameters added later come after the
         * existing ones.
         */
        public IntentBuilder(Uri uri) {
            intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            uriBuilder = uri.buildUpon();
        }

        /**
         * String.valueOf sends a null value as the text null.
         */
        public IntentBuilder addQueryParam(String key, Object value) {
            uriBuilder.appendQueryParameter(key, String.valueOf(value));
            return this;
        }

        public IntentBuilder addStringExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public IntentBuilder addParcelableExtra(String key, Parcelable value) {
            intent.putExtra(key, value);
            return this;
        }

        /**
         * Writes the URI built so far into the intent and returns that same intent, so later
         * extras added through this builder still change it.
         */
        public Intent build2() {
            return intent.setData(uriBuilder.build());
        }

        @Override
        public String toString() {
            return uriBuilder.toString();
        }
    }
}
