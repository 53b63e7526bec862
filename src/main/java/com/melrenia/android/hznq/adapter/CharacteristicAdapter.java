/*
 * Feeds a grid of characteristic indexes, binding each CharacteristicIndex's name, level, measure
 * and icon into a farm_characteristic_gridview_item cell. getView inflates a cell only when no
 * recycled view is passed, and caches its child views in a GirdTemp kept as the view's tag so
 * later calls skip the lookups. Icons are resolved by PathManager.getIndexImageUrl and loaded
 * through the shared Volley ImageLoader. Each cell also gets a click listener that swaps which of
 * two child views is shown.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.CharacteristicIndex;

import java.util.List;

public class CharacteristicAdapter extends BaseAdapter {



    /**
     * Public, and read directly by getCount and getView; a null list is treated as an empty grid.
     */
    public List<CharacteristicIndex> characteristics;
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public CharacteristicAdapter(Context context, List<CharacteristicIndex> characteristics) {
        this.characteristics = characteristics;
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One loader from the process-wide cache manager serves every cell's NetworkImageView.
        imageLoader = ImageCacheManager.getInstance().getImageLoader();
    }

    public int getCount() {
        // A null list yields zero cells, so the grid renders empty instead of failing.
        return characteristics == null ? 0 : characteristics.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the click listener created below can capture this cell's own holder.
        final GirdTemp temp;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.farm_characteristic_gridview_item, null);
            temp = new GirdTemp();

            temp.llView = (LinearLayout) convertView.findViewById(R.id.ll_index_view);
            temp.index_img = (NetworkImageView) convertView
                    .findViewById(R.id.index_item_img);
            temp.index_name = (TextView) convertView
                    .findViewById(R.id.index_item_title);
            temp.index_level = (TextView) convertView
                    .findViewById(R.id.index_item_level);
            temp.index_level2= (TextView) convertView
                    .findViewById(R.id.index_level_b);
            temp.rlView = (RelativeLayout) convertView.findViewById(R.id.rl_index_view);
            temp.tvView = (TextView) convertView
                    .findViewById(R.id.tv_index_view);
            convertView.setTag(temp);
        } else {
            temp = (GirdTemp) convertView.getTag();
        }
        // Binding runs on every call, recycled or not, so a reused cell shows the texts and icon
        // of the item now at position.
        CharacteristicIndex characteristic = characteristics.get(position);

        temp.index_name.setText(characteristic.getName());
        temp.index_level.setText(characteristic.getLevel());
        // The measure is written twice: to index_level2 in the detail layout and to tvView, the
        // text shown when the cell is flipped.
        temp.index_level2.setText(characteristic.getMeasure());
        temp.tvView.setText(characteristic.getMeasure());
        String icon = characteristic.getIcon();
        String path = PathManager.getIndexImageUrl(icon);
        temp.index_img.setImageUrl(path, imageLoader);

        // Tapping an item flips between the detail layout and the measure text
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scale_alpha animation replays on the whole item at each tap. rlView and
                // tvView are kept mutually exclusive: whichever is visible is hidden and the other
                // is shown.
                temp.llView.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.scale_alpha));
                if(temp.rlView.getVisibility() == View.VISIBLE){
                    temp.rlView.setVisibility(View.GONE);
                    temp.tvView.setVisibility(View.VISIBLE);
                }else{
                    temp.rlView.setVisibility(View.VISIBLE);
                    temp.tvView.setVisibility(View.GONE);
                }
            }
        });

        return convertView;
    }

    /**
     * Child views found once per inflated cell; getView casts the view's tag back to this type
     * when a cell is recycled.
     */
    private class GirdTemp {
        NetworkImageView index_img;
        TextView index_name;
        TextView index_level;
        TextView index_level2;
        RelativeLayout rlView;
        TextView tvView;
        LinearLayout llView;
    }
}
