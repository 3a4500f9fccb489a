/*
 * Binds location entries to list rows, showing the check icon only for the checked entry, plus its
 * name and address, and uses a custom load-more footer. The nested item decoration reserves a
 * half-dp gap under each row and paints an inset divider into that gap. It always skips the last
 * visible child, and skips the first child unless the header layout holds exactly two children and
 * the data list is non-empty.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.editor.util.DensityUtils;
import com.zendelia.android.biz.publishvideo.model.LocationModel;

import java.util.List;

public final class LocationAdapter2 extends BaseQuickAdapter {

	public LocationAdapter2(List list) {
		super(R.layout.location_item, list);
		// The footer view keeps a reference to this adapter.
		super.setLoadMoreView(new LocationLoadMoreView(this));
	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		// Items are cast to LocationModel.Location, so the list must hold only that type or
		// binding throws ClassCastException.
		LocationModel.Location location = (LocationModel.Location) item;
		ImageView checkButton = (ImageView) helper.getView(R.id.check_button);
		if (location.isChecked()) {
			checkButton.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so unchecked rows give up the icon's space.
			checkButton.setVisibility(View.GONE);
		}
		TextView locationName = (TextView) helper.getView(R.id.location_name);
		TextView locationAddress = (TextView) helper.getView(R.id.location_address);
		locationName.setText(location.getName());
		locationAddress.setText(location.getAddress());
	}

	public static final class LocationItemDecoration extends RecyclerView
			.ItemDecoration {

		@Override
		public void getItemOffsets(Rect outRect,
								   View view,
								   RecyclerView parent,
								   RecyclerView.State state) {
			int left = 0;
			int top = 0;
			int right = 0;
			// Half a dp below every child; onDraw fills exactly this strip, so the two values must
			// change together.
			int bottom = DensityUtils2.dpToPx(0.5f);

			outRect.set(left, top, right, bottom);
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			// True only when the header layout has exactly two children and the adapter's data is
			// non-null and non-empty; this decides whether the first visible child gets a divider.
			boolean hasHeader =
					((LocationAdapter2) parent.getAdapter()).getHeaderLayout()
							.getChildCount() == 2 &&
					((LocationAdapter2) parent.getAdapter()).getData() != null
					&& ((LocationAdapter2) parent.getAdapter()).getData().size
					() > 0;
			int count = parent.getChildCount();
			// The divider spans from 15 dp to 15 dp short of the screen width, e.g. 15 to 345 dp
			// on a 360 dp wide screen.
			int toX = DensityUtils.getScreenWidth(BaseApplication.getContext
					()) - DensityUtils2.dpToPx(15f);
			Paint paint = new Paint();
			float strokeWidth = DensityUtils2.dpToPx(1f);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(BaseApplication.getContext().getResources()
					.getColor(R.color.publish_background));
			//从第一个分组头部结束，到倒数第二个间隔结束
			for (int i = 0; i < count; i++) {
				// Example: with 5 visible children and no header, dividers go under children 1, 2
				// and 3; with a header, under 0 to 3.
				if (i == 0 && !hasHeader) {
					continue;
				}
				if (i == count - 1) {
					break;
				}
				View view = parent.getChildAt(i);
				if (view != null) {
					int vtop = view.getBottom();
					// Fills from the child's bottom edge down half a dp, the strip reserved by
					// getItemOffsets.
					int vbottom = vtop + DensityUtils2.dpToPx(0.5f);
					c.drawRect(DensityUtils2.dpToPx(15f), vtop, toX, vbottom, paint);
				}
			}
		}
	}
}
