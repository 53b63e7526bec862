/*
 * List adapter for periodic report entries, built from three parallel string lists: item names,
 * timestamps and flags. getView reads all three at the same position, while getCount uses only the
 * items list, so the times and flags lists must be at least as long as items. Each row shows the
 * name with a fixed report suffix and the first ten characters of the time string. Rows whose flag
 * ends in 1 are drawn in black.
 */
package com.melrenia.android.hznq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrenia.android.hznq.R;

import java.util.List;

public class MounthlyAreaAdapter extends BaseAdapter{
	
	 private List<String> items ;  
	 private List<String> times ;
	 private List<String> flags;
	 private LayoutInflater mInflater; 
	 private Activity activity ;
	 /**
	  * Leaves the items, times and flags lists null.
	  */
	 public MounthlyAreaAdapter(Activity activity){
		 this.activity = activity;
		 mInflater = LayoutInflater.from(activity);
	 }
	 public MounthlyAreaAdapter(Activity activity,List<String> itemsName,List<String> times,List<String> flags){
		 this.activity = activity;
		 this.items = itemsName;
		 this.times = times;
		 this.flags = flags;
		 mInflater = LayoutInflater.from(activity);
	 }
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder and row view are built on every call; convertView is not reused.
		ViewHolder holder = new ViewHolder();  
		View view = mInflater.inflate(R.layout.pdflist_layout, null); 
		if(view!=null){
			holder.title = (TextView)view.findViewById(R.id.pdf_title_tv);
			holder.time = (TextView)view.findViewById(R.id.pdf_orgName_tv);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		} 
		try{
			holder.title.setText(items.get(position)+"农气周月报服务");
			// A time string shorter than ten characters throws inside subSequence. The catch then
			// leaves that row's time text as inflated, with the title already set.
			holder.time.setText(times.get(position).subSequence(0, 10));
		}catch (Exception e) {
		}
		// a flag ending in "1" shows the entry in black
		if(flags.get(position).endsWith("1")){
			holder.title.setTextColor(activity.getResources().getColor(R.color.black));
			holder.time.setTextColor(activity.getResources().getColor(R.color.black));
		}
		return view;
	}
	
	public final class ViewHolder{
	      private TextView title;  
	      private TextView time; 
	 }
}
