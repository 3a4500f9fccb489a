/*
 * Static device queries: display size, whether this app's process is in the foreground, CPU core
 * count, minimum and maximum CPU frequency, and whether a navigation bar is present. Each method
 * stands alone and shares no state. The frequency readers run cat on sysfs files and return the
 * text unparsed. Caught errors fall back to fixed values, such as 1 core, "N/A" or false.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class DeviceUtils {

    /** Screen size in pixels, read once from the system display metrics. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Neither value is refreshed later, so both keep the size and orientation the display had when
     * the class loaded.
     */
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Whether this app's process is the one in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list both count as not foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process named exactly after the package decides the answer. Processes of
            // the app with other names are ignored.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }


    /**
     * 获取CPU核数
     *
     * @return 核心数
     */
    public static int getCpuCount() {
        try {
            //传递过滤器，获取过滤后符合条件的文件对象
            File dir = new File("/sys/devices/system/cpu/");
            // Counts the entries accepted by CpuFileFilter. If listFiles returns null, reading its
            // length throws, and the catch returns 1.
            File[] files = dir.listFiles(new CpuFileFilter());
            new StringBuilder("CPU Count: ").append(files.length).toString();
            return (files.length);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 获取cpu最大工作频率
     *
     * @return 最大频率
     */
    public static String getMaxCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            // Reads the value through a cat child process. The sysfs value is in kHz but is
            // returned as text.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            // Appends each 24-byte chunk as text, and the trim at the end removes the trailing
            // newline.
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // On IOException the result is "N/A", which trim leaves unchanged.
            result = "N/A";
        }

        new StringBuilder("getMaxCpuFreq : ").append(result.trim()).toString();
        return result.trim();
    }

    /**
     * 获取cpu最小工作频率
     *
     * @return 最小频率
     */
    public static String getMinCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }

        new StringBuilder("getMinCpuFreq : ").append(result.trim()).toString();
        return result.trim();
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework resource gives the default. An id of 0 means the resource is absent, and
        // the answer stays false unless the property below overrides it.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is read by reflection. qemu.hw.mainkeys "1" forces no bar and "0"
            // forces one, while any other value keeps the resource answer. Any exception is
            // swallowed and also keeps it.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
}
