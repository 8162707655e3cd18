package imagegrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.milatra.thirdeye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The gallery grid's cells: each photo through the image loader, with a selection indicator
 * while selection is on.
 */
public class ImageGridAdapter extends BaseAdapter {

    /**
     * Public and replaced as a whole by setItems; callers that index it get the same positions the
     * grid shows.
     */
    public ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * Read only in getView, so after flipping it, cells already on screen follow only once
     * notifyDataSetChanged rebinds them.
     */
    public boolean selectionEnabled = false;

    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;

    public ImageGridAdapter(Context context, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void selectAll(boolean selected) {
        for (ImageItem item : items) {
            item.selected = selected;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view brings its holder in its tag, so findViewById runs once per cell, not
        // once per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.gallery_item_image);
            holder.selectionIndicator = convertView.findViewById(R.id.gallery_item_selection_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility and selected state are both set on every bind, because a recycled cell keeps
        // whatever its previous item left on it.
        holder.selectionIndicator.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        holder.selectionIndicator.setSelected(items.get(position).selected);
        imageLoader.displayImage("file://" + items.get(position).path, holder.image);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView image;
        public ImageView selectionIndicator;
    }
}
