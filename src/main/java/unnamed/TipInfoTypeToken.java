/*
 * Gson type token for reading JSON into a TipInfo.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.zendelia.android.biz.main.model.TipInfo;

public final class TipInfoTypeToken extends TypeToken<TipInfo> {
}
