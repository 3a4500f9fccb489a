/*
 * Finds the distribution channel name, first from default preferences and otherwise by scanning
 * the installed APK's zip entries for a marker entry under META-INF. getChannel is the entry point
 * and readChannelFromApk does the scan; the scanned value is kept in a static field and written
 * back to preferences so later calls skip the zip.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {


    private static final String TAG = ChannelUtil.class.getSimpleName();
    /**
     * Scan result for the life of the process; it stays null until the first scan, after which the
     * APK is not opened again.
     */
    private static String cachedChannel = null;

    private static String readChannelFromApk(Context context) {
        String channel = "";
        if (cachedChannel == null) {
            String filePath = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(filePath);
                Enumeration<?> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());

                    String entryName = entry.getName();
                    // Only the first entry with this prefix counts; if none matches, channel stays
                    // empty and becomes unknown below.
                    if (entryName.startsWith("META-INF/onlookchannel")) {
                        channel = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // the channel is the part of the entry name after the first '_'
            String[] split = channel.split("_");
            // An entry named META-INF/onlookchannel_store_a gives store_a, because everything
            // after the first underscore is kept, later underscores included; an empty name or one
            // with no text after an underscore becomes unknown.
            if(split != null && split.length >= 2) {
                channel = channel.substring(split[0].length() + 1);
            } else {
                channel = "unknown";
            }
            cachedChannel = channel;
        }
        return cachedChannel ;
    }

    public static final String getChannel(Context context) {
        String channel = SharedPrefsUtils.getDefaultString(context, "distribute_channel_key", "unknown" );
        // A missing, empty or unknown stored value triggers the APK scan, and its result, unknown
        // included, is saved over the stored one.
        if(channel == null || channel.length() == 0 || "unknown".equals(channel)) {
            channel = ChannelUtil.readChannelFromApk(context);
            SharedPrefsUtils.putDefaultString(context,"distribute_channel_key", channel);
        }

        new StringBuilder("channel :").append(channel);
        return channel;
    }

}
