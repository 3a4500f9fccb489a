/*
 * Captures the generic type List<Location> so that Gson can build a typed list in
 * LocationRepository.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.zendelia.android.biz.personal.model.Location;

import java.util.List;

final class LocationListTypeToken extends TypeToken<List<Location>> {
  final LocationRepository repository;

  LocationListTypeToken(LocationRepository repository) {
    this.repository = repository;
  }
}
