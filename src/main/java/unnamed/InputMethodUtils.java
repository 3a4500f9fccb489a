/*
 * Keyboard helpers: one hides the soft keyboard for a view's window, the other uses reflection to
 * null out View references that the InputMethodManager holds for a given Context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {
    /**
     * 关闭键盘
     *
     * @param activity Activity对象
     * @param view     当前使用的view
     */
    public static void hideKeyboard(Activity activity, View view) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 修复软键盘InputMethodManager的内存泄漏问题
     *
     * @param context 被引用的view所属的Context
     */
    public static void fixInputMethodLeak(Context context) {
        if (context == null) return;

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;

        String[] needClearViewFieldNames = new String[]{
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };

        for (String viewFieldName : needClearViewFieldNames) {
            try {
                // getDeclaredField searches only the runtime class itself, so a field declared in
                // a superclass or absent on this platform throws and is handled by the catch
                // below.
                Field declaredField = inputMethodManager.getClass().getDeclaredField(viewFieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object value = declaredField.get(inputMethodManager);
                // Null or non-View values are skipped and the next name is tried.
                if (value == null || !(value instanceof View)) {
                    continue;
                }
                View view = (View) value;
                // A View from a different context ends the whole loop, so names later in the array
                // are not examined; a matching one is set to null.
                if (view.getContext() != context) {
                    new StringBuilder().append(InputMethodUtils.class.getSimpleName()).append("fixInputMethodManagerLeak break, context is not suitable, get_context=").append(view.getContext()).append(" dest_context=").append(context).toString();
                    break;
                } else {
                    declaredField.set(inputMethodManager, null);
                    continue;
                }
            } catch (Throwable t) {
                // Any reflection failure is printed and the loop moves on to the next field name.
                t.printStackTrace();
                continue;
            }
        }
    }
}
