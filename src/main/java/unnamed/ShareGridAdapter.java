package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.share.model.ShareEntry;

import java.util.List;

/**
 * The cells of the share sheet. A cell whose channel is among selectedTypes (the video's
 * red-envelope channels) shows the red-envelope mark.
 */
public final class ShareGridAdapter extends ArrayAdapter<ShareEntry> {
    public List<String> selectedTypes;

    public ShareGridAdapter(Activity activity) {
        super(activity, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.share_grid_item, parent, false);
        }
        ShareEntry entry = getItem(position);
        ((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(entry.getIconRes());
        ((TextView) convertView.findViewById(R.id.share_name)).setText(entry.getNameRes());
        boolean marked = selectedTypes != null && selectedTypes.contains(entry.getChannel());
        convertView.findViewById(R.id.share_red_envelope_mark).setVisibility(marked ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
