/*
 * Posts the outcome of the reduce-recomment request as a bus event that carries the item position,
 * and passes that same position to postToListener. A success carries no data; a failure carries a
 * ResponseError with the code and message.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class NearbyReduceRecommentCallback extends BaseCallback<Result> {
  final NearbyActionHandler owner;
  final int position;

  public NearbyReduceRecommentCallback(NearbyActionHandler owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onResponse(Result result) {
    owner.dispatcher.postToListener(new BusEvent("reduce_recomment", null, position), position);
  }

  @Override
  public final void onFailure(int code, String message) {
    owner
        .dispatcher
        .postToListener(
            new BusEvent("reduce_recomment_error", new ResponseError(code, message), position),
            position);
  }
}
