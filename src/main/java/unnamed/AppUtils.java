/*
 * Static helpers for screens: the two validators return a localized error message, or null when
 * the input passes, and the rest format birthdays, show toasts, parse integers, read resource
 * arrays and copy text. Strings and resources come from the context held by BaseApplication, so
 * that context must exist before these methods run. getZodiacSign finds its sign in the private
 * getZodiacName table, and parseIntSafe is also the parser for the video metadata code.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;

import java.util.Calendar;

public final class AppUtils {
    /**
     * Returns null for a valid nickname. An empty one gets one message, and one with any character
     * outside letters, digits, the range U+4E00 to U+9FA5, dot, underscore or whitespace gets the
     * other.
     */
    public static String getNicknameError(String nickname) {
        String nicknameMsg = null;
        if (TextUtils.isEmpty(nickname)) {
            nicknameMsg = BaseApplication.getContext().getString(R.string.string_utils_input_nickname);
        } else {
            boolean matches = nickname != null && nickname.matches("^[a-zA-Z0-9\u4E00-\u9FA5._\\s]+$");
            if (!matches) {
                nicknameMsg = BaseApplication.getContext().getString(R.string.string_utils_input_right_nickname);
            }
        }
        return nicknameMsg;
    }

    /**
     * Same contract as getNicknameError: null means valid, and the format check is left to
     * PhoneValidator.
     */
    public static String getPhoneError(String phone) {
        String phoneMsg = null;
        if (TextUtils.isEmpty(phone)) {
            phoneMsg = BaseApplication.getContext().getString(R.string.string_utils_input_phone_num);
        } else if (!PhoneValidator.isValid(phone)) {
            phoneMsg = BaseApplication.getContext().getString(R.string.string_utils_input_right_phone_num);
        }
        return phoneMsg;
    }

    public static boolean showToast(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return true;
            } catch (Exception e) {
                String s = e.getMessage();
            }
        }
        return false;
    }


    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Any parse failure, including null or non-numeric text, is printed and yields 0, so "0" and
     * bad input look the same to callers.
     */
    public static int parseIntSafe (String src){
        int ret = 0;
        try {
            ret = Integer.valueOf(src);
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    public static String getAgeText(String birthDay) {
        // A part that is not a number makes Integer.parseInt throw NumberFormatException.
        String[] date = birthDay.split("-");
        // without a full yyyy-MM-dd date the age falls back to 18
        int age = 18;
        if (date.length ==3){
            int yearInt = Integer.parseInt(date[0]);
            int monthInt = Integer.parseInt(date[1]);
            int dayInt = Integer.parseInt(date[2]);
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH)+1;
            int day = now.get(Calendar.DATE);
            age = year - yearInt;
            // One is taken off when this year's birthday has not come yet, e.g. born month 6 day
            // 15 and checked on month 6 day 10, 24 years on: 24 becomes 23.
            if (month < monthInt) {
                age--;
            } else if (monthInt == month) {
                if (day < dayInt) {
                    age--;
                }
            }
        }
        // A birth date in the future would give a negative age, so it is clamped to 0.
        age = age<0 ? 0 : age;

        return age + BaseApplication.getContext().getString(R.string.age_unit_text);
    }

    public static String getZodiacSign (String birthDay){
        int zodiacMonth;
        int zodiacDay;
        String[] date = birthDay.split("-");
        if (date.length ==3) {
            zodiacMonth = Integer.parseInt(date[1]);
            zodiacDay = Integer.parseInt(date[2]);
        }else {
            Calendar now = Calendar.getInstance();
            zodiacMonth = now.get(Calendar.MONTH)+1;
            zodiacDay = now.get(Calendar.DATE);
        }

        return getZodiacName(zodiacMonth, zodiacDay);
    }

    private static String getZodiacName(int month, int day) {
        String[] zodiacArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // Each entry is the day at which month m moves from zodiacArr[m - 1] to zodiacArr[m], so
        // month must be 1 to 12. E.g. month 1 day 10 gives zodiacArr[0], and month 12 day 25 gives
        // zodiacArr[12].
        int[] constellationStartDate = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

        String constellation = "";
        if (day < constellationStartDate[month - 1]) {
            constellation = zodiacArr[month - 1];
        } else {
            constellation = zodiacArr[month];
        }
        return constellation;
    }

    public static int[] getTypedArrayResourceIds (int typeArrayResId) {
        TypedArray typedArray = BaseApplication.getContext().getResources().obtainTypedArray(typeArrayResId);
        int [] icons = new int[typedArray.length()];
        for (int i=0; i<typedArray.length(); i++){
            icons[i] = typedArray.getResourceId(i, 0);
        }
        // The TypedArray is recycled only after all ids are copied, and an entry with no resource
        // id comes back as 0.
        typedArray.recycle();
        return icons;
    }

    public static void copyToClipboard(String text) {
        if (!AppUtils.isEmpty(text)) {
            ClipboardManager cm = (ClipboardManager) BaseApplication.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
        }
    }
}
