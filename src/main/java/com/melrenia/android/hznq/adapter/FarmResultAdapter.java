/*
 * Grid adapter that shows one text cell per FarmsInfo name and highlights at most one selected
 * cell. The caller chooses the highlighted position through setSelect, which requests a redraw.
 * getView then compares each position to the stored selection and picks one of two background
 * drawables. Recycled cells reuse a tagged holder, so the TextView lookup happens only once per
 * inflated view.
 */
package com.melrenia.android.hznq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.domain.FarmsInfo;

import java.util.List;

/**
 * Description: 点击页面孔进行搜索的adapter
 */
public class FarmResultAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    public List<FarmsInfo> farms;
    /**
     * -1 means no highlight, since no grid position ever equals it.
     */
    private int select = -1;

    public FarmResultAdapter(Context context, List<FarmsInfo> farmList) {
        farms = farmList;
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return farms.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the FarmsInfo, so callers must index farms themselves.
        return position;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        GirdTemp temp;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_farm_gridview_item, null);
            temp = new GirdTemp();
            temp.fram_name = (TextView) convertView
                    .findViewById(R.id.s_f_g_i_bt);
            convertView.setTag(temp);
        } else {
            temp = (GirdTemp) convertView.getTag();
        }
        temp.fram_name.setText(farms.get(position).getName());
        
        // Both branches set a background, so a reused cell never carries the previous highlight
        // over.
        if(select ==  position){
            temp.fram_name.setBackgroundResource(R.drawable.interest_true_290);
        } else {
            temp.fram_name.setBackgroundResource(R.drawable.interest_false_290);
        }
        return convertView;
    }

    private class GirdTemp {
        TextView fram_name;
    }

    /**
     * Passing -1, or any position outside the list, clears the highlight; the redraw is requested
     * straight away.
     */
    public void setSelect(int position){
        select = position;
        notifyDataSetChanged();
    }
    
}
