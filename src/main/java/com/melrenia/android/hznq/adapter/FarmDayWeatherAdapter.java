/*
 * Backs a list of daily weather forecasts, one item_farm_weather row per Weather entry, with at
 * most one row expanded to show its details. getView recycles rows through a GirdTemp holder,
 * reformats the date, truncates the high and low temperatures into a range string and loads the
 * weather icon through the shared Volley ImageLoader. setSelect records which position is expanded
 * and triggers a redraw, and getView compares each position with it to choose the detail
 * visibility and the arrow image.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melrenia.android.core.images.ImageCacheManager;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.Weather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FarmDayWeatherAdapter extends BaseAdapter {
    private List<String> cropsList = new ArrayList<String>();
    public List<Weather> weathers;
    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Position of the expanded row; -1 matches no position, so every row starts collapsed.
     */
    private int select = -1;

    public FarmDayWeatherAdapter(Context context, List<Weather> weathers, List<String> cropsList) {
        this.weathers = weathers;
        this.cropsList = cropsList;
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageCacheManager.getInstance().getImageLoader();

    }

    public int getCount() {
        return weathers.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GirdTemp temp;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_farm_weather, null);
            temp = new GirdTemp();
            temp.weather_pic = (NetworkImageView) convertView.findViewById(R.id.farm_forcast_imageview);
            temp.date_time = (TextView) convertView.findViewById(R.id.farm_tv_day);
            temp.weather_type = (TextView) convertView.findViewById(R.id.farm_tv_weather);
            temp.temp = (TextView) convertView.findViewById(R.id.farm_tv_temp);
            temp.rain = (TextView) convertView.findViewById(R.id.farm_tv_rain);
            temp.air_pressure = (TextView) convertView.findViewById(R.id.farm_tv_pressure);
            temp.wind = (TextView) convertView.findViewById(R.id.farm_tv_wind);
            temp.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_weather_view);
            temp.ll_view2 = (LinearLayout) convertView.findViewById(R.id.ll_weather_view2);
            temp.img_flag = (ImageView) convertView.findViewById(R.id.farm_img_next);
            convertView.setTag(temp);
        } else {
            temp = (GirdTemp) convertView.getTag();
        }

        Weather weather = weathers.get(position);

        // "E MM/dd" gives the weekday name in the default locale followed by month and day.
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");//设置格式
        SimpleDateFormat showFormat = new SimpleDateFormat("E MM/dd");//设置需要转化成的格式
        // Starts as the raw string, so a value that does not parse as yyyy-MM-dd is shown
        // unchanged after the exception is printed.
        String dateText = weather.getDateTime();
        try {
            dateText = showFormat.format(parseFormat.parseObject(weather.getDateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        temp.date_time.setText(dateText);

        temp.weather_type.setText(weather.getWeatherType());
        temp.rain.setText(weather.getHumidity());
        temp.air_pressure.setText(weather.getAirPressure());
        temp.wind.setText(weather.getWindDV());


        String hTemp = weather.getHighTemp();
        // Drops everything from the first dot and appends ℃, truncating rather than rounding: a
        // high of "25.7" becomes "25℃". A value with no dot, or null, is kept as is without the
        // unit.
        if (hTemp != null && hTemp.contains(".")) {
            hTemp = hTemp.substring(0, hTemp.indexOf(".")) + "℃";
        }
        String lTemp = weather.getLowTemp();
        if (lTemp != null && lTemp.contains(".")) {
            lTemp = lTemp.substring(0, lTemp.indexOf(".")) + "℃";
        }
        StringBuffer sBuffer = new StringBuffer();
        // Builds low~high, so a low of "18.5" and a high of "25.0" give "18℃~25℃". Only when both
        // are null does the text become the fixed not-obtained message; a single null still shows
        // as "null" on its side.
        sBuffer.append(lTemp).append("~").append(hTemp);
        temp.temp.setText(sBuffer.toString().replace("null~null", "未获取到温度"));


        String icon = weathers.get(position).getIcon();
        // PathManager.getImgIconUrl turns the icon name into the URL the NetworkImageView fetches.
        String path = PathManager.getImgIconUrl(icon);
        temp.weather_pic.setImageUrl(path, imageLoader);
        // The selected row shows its details and an up arrow
        if (select == position) {
            // Both branches set the detail visibility and the arrow, so a recycled row never keeps
            // the expanded state of the position it showed before.
            temp.ll_view2.setVisibility(View.VISIBLE);
            temp.img_flag.setImageBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.bt_up));
        } else {
            temp.ll_view2.setVisibility(View.GONE);
            temp.img_flag.setImageBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.bt_down));
        }
        return convertView;
    }

    private class GirdTemp {
        TextView date_time;
        TextView weather_type;
        TextView temp;
        TextView rain;
        TextView air_pressure;
        TextView wind;
        NetworkImageView weather_pic;
        LinearLayout ll_view;
        LinearLayout ll_view2;
        ImageView img_flag;
    }

    /**
     * A position expands that row and collapses all others once notifyDataSetChanged redraws the
     * list; -1 or any position not in the list collapses all.
     */
    public void setSelect(int _select) {
        select = _select;
        notifyDataSetChanged();
    }
}
