/*
 * Logger for HttpLoggingInterceptor that writes each message at verbose level under the owning
 * interceptor's tag, splitting at newlines and into pieces of at most 400 characters.
 */
package unnamed;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

final class TagLogger implements HttpLoggingInterceptor.Logger {

    final HttpClients.LoggingInterceptor owner;
    
    TagLogger(HttpClients.LoggingInterceptor owner) {
        this.owner = owner;
    }

    @Override
    public final void log(String message) {
        // Split by line, then ensure each line can fit into Log's maximum
        // length.
        for (int i = 0, length = message.length(); i < length; i++) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                // A 900-character line goes out as pieces of 400, 400 and 100; the outer i++ then
                // steps past the newline, and an empty message logs nothing.
                int end = Math.min(newline, i + 400);
                Log.println(Log.VERBOSE, owner.tag, message.substring(i, end));
                i = end;
            } while (i < newline);
        }
    }
}
