/*
 * Feeds a RecyclerView with farm photo cells. Each bound cell loads its picture from a URL built
 * by PathManager, capped to a size derived from the screen, shows the photo title, and opens
 * PhotoDetailActivity with the photo when the picture is tapped. The constructor measures the
 * screen once and derives preWidth, which both the load size cap and MyImgListener's layout sizing
 * depend on. MyImgListener is a Volley image callback: it sizes a cell by the bitmap's orientation
 * and, when a map was supplied, also places a marker at the photo's coordinates with the bitmap as
 * its icon.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.PhotoDetailActivity;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FarmPhotoAdapter extends RecyclerView.Adapter<FarmPhotoAdapter.FarmPhotoViewHolder> {
    private Context context;
    ImageLoader imageLoader = null;
    /**
     * May be null; MyImgListener adds map markers only when it is set.
     */
    private AMap aMap;

    private List<Map<String, Double>> list = new ArrayList<>();
    /**
     * Held by reference rather than copied; a null list makes getItemCount report 0, so
     * onBindViewHolder is never asked to read from it.
     */
    private List<FarmPhoto> farmPhotos;
    private int offset = 0;
    /**
     * Screen width in pixels, read once in the constructor and never refreshed afterwards.
     */
    private int width;
    private int preWidth;

    public FarmPhotoAdapter(Context context, List<FarmPhoto> farmPhotos, AMap aMap) {
        this.farmPhotos = farmPhotos;
        this.context = context;
        this.aMap = aMap;
        this.imageLoader = ImageCacheManager.getInstance().getImageLoader();
        this.width = context.getResources().getDisplayMetrics().widthPixels;
        // Half the screen width less 15dp converted to pixels; for example, if the conversion
        // gives 45px, a 1080px screen yields 540 - 45 = 495.
        preWidth = width / 2 - UnitChange.dipToPx(15, context);

    }

    class FarmPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView descTv;

        public FarmPhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_id);
            descTv=(TextView)itemView.findViewById(R.id.desc_id);
        }

        /**
         * A null photo leaves the cell untouched, so nothing is loaded and no listener is attached
         * for that position.
         */
        public void showView(FarmPhoto farmPhoto) {
            if (farmPhoto != null) {
                BitmapDisplayConfig config=new BitmapDisplayConfig();
                // Caps the decoded bitmap at preWidth by a quarter of the screen width; with the
                // numbers above, that is 495 by 270 on a 1080px screen.
                BitmapSize bitmapSize=new BitmapSize(preWidth, width / 4);
                BitmapUtils bitmapUtils=new BitmapUtils(context);
                config.setBitmapMaxSize(bitmapSize);
                bitmapUtils.display(imageView,PathManager
                        .getFarmPhotoUrl(farmPhoto.getImg()), config);
                descTv.setText(farmPhoto.getTitle());
                // A new listener is set on every bind, replacing the previous one, so a reused
                // cell opens the photo it currently shows.
                imageView.setOnClickListener(new ImgOnclickListener(imageView, farmPhoto));
            }
        }

    }

    class ImgOnclickListener implements View.OnClickListener {
        ImageView imgView;
        FarmPhoto photo;

        public ImgOnclickListener(ImageView imgView, FarmPhoto photo) {
            super();
            this.imgView = imgView;
            this.photo = photo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PhotoDetailActivity.class);
            // The photo travels in the intent under the key photoData, so the receiving screen has
            // to read that same key.
            intent.putExtra("photoData", photo);
            context.startActivity(intent);
        }

    }

    /**
     * Volley callback that sizes the cell's ImageView from the loaded bitmap and optionally
     * mirrors the photo onto the map as a marker.
     */
    class MyImgListener implements ImageLoader.ImageListener {
        ImageView imageView;
        private Bitmap bitmap;
        FarmPhoto farmPhoto;

        public MyImgListener(ImageView imageView,FarmPhoto farmPhoto) {
            super();
            this.imageView = imageView;
            this.farmPhoto=farmPhoto;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
            bitmap = imageContainer.getBitmap();
            if (imageContainer != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // Portrait bitmaps get a 3:4 cell and square or landscape ones a 4:3 cell, both
                // preWidth wide; with preWidth 495, integer math gives 495x660 or 495x371.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    imageView.getLayoutParams().width = preWidth;
                    imageView.getLayoutParams().height = preWidth * 4 / 3;
                } else {
                    imageView.getLayoutParams().width = preWidth;
                    imageView.getLayoutParams().height = preWidth * 3 / 4;
                }
                
                if(aMap!=null){
                    // The marker icon is rendered from a separate photo_map_item layout that holds
                    // the same bitmap.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.photo_map_item, null);
                    ImageView imgLabel = (ImageView) itemView.findViewById(R.id.img_label);
                    TextView textLabel = (TextView) itemView.findViewById(R.id.text_label);
                    imgLabel.setImageBitmap(bitmap);
                    MarkerOptions markerOptions = new MarkerOptions();  
                    markerOptions.draggable(true);
                    // Uses the photo's own latitude and longitude, so each loaded photo adds one
                    // marker at that point.
                    markerOptions.position(new LatLng(farmPhoto.getLat(), farmPhoto.getLon()));  
                    markerOptions.icon(BitmapDescriptorFactory.fromView(itemView));  
                    aMap.addMarker(markerOptions);
                }
            }
        }

    }

    @Override
    public FarmPhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FarmPhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.farm_photo_item, null));
    }

    @Override
    public void onBindViewHolder(FarmPhotoViewHolder farmPhotoViewHolder, int position) {
        farmPhotoViewHolder.showView(farmPhotos.get(position));
    }

    @Override
    public int getItemCount() {
        return farmPhotos == null ? 0 : farmPhotos.size();
    }

}
