/*
 * Loads the province list from the bundled location.json asset and keeps it in a static cache,
 * reached through a lazily created singleton. getProvinces reads the asset and takes the value
 * under "province" as a string, which Gson turns into Location objects. joinAddress formats a
 * chosen province, city and county as one line of text.
 */
package unnamed;

import com.google.gson.Gson;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.personal.model.Location;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRepository {
  private static List<Location> provinces;

  private static LocationRepository instance;

  public static LocationRepository getInstance() {
    if (instance == null) {
      synchronized (LocationRepository.class) {
        instance = new LocationRepository();
      }
    }
    return instance;
  }

  public static void resetInstance() {
    instance = null;
  }

  public List<Location> getProvinces() {
    // The cache is static, so it outlives resetInstance. A failed load returns null without
    // caching, so the next call reads the asset again.
    if (provinces != null) return provinces;
    try {
      InputStream inputStream =
          BaseApplication.getContext().getResources().getAssets().open("location.json");
      String json = FileUtil.readStreamToString(inputStream);
      inputStream.close();
      JSONObject jsonObject = new JSONObject(json.toString());
      Gson gson = new Gson();
      String provinceInfo = jsonObject.getString("province");
      provinces = gson.fromJson(provinceInfo, new LocationListTypeToken(this).getType());
      return provinces;
    } catch (IOException e) {
      String s = e.getMessage();
    } catch (JSONException e) {
      String s = e.getMessage();
    }
    return null;
  }

  public static String joinAddress(String province, String city, String county) {
    // An empty city or county becomes an empty string but keeps its separating space, e.g. ("P",
    // "", "C") gives "P  C" with two spaces, because trim only removes spaces at the ends.
    return (province + " " + (AppUtils.isEmpty(city) ? "" : city) + " "
        + (AppUtils.isEmpty(county) ? "" : county))
        .trim();
  }
}
