/*
 * Shows a list of strings as a grid inside an AlertDialog and reports which cell was tapped
 * through CallBack. showDialog inflates the dialog layout, binds GridViewAdapter to the list held
 * by this object, wires the click listener, and only then creates and shows the dialog. The
 * listener reaches the dialog through the dialog field, which is assigned just before show, so any
 * tap finds it set. On a tap the callback runs first and the dialog is dismissed after.
 */
package com.melrenia.android.hznq.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.common.AppMothod;

import java.util.List;

public class GridViewDialog {

    private Context context;
    private List<String> list;
    private AlertDialog dialog;
    private CallBack callBack;
    public GridViewDialog(Context context, List<String> list,CallBack callBack){
        this.context=context;
        this.callBack=callBack;
        this.list=list;
    }

    public void showDialog(){
        AlertDialog.Builder build=new AlertDialog.Builder(context);
        build.setTitle("");

        View view= LayoutInflater.from(context).inflate(R.layout.gridview_layout,null);

        build.setView(view);
        // Both specs are UNSPECIFIED with size 0, so the inflated layout is measured at its own
        // preferred size with no limit from a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w,h);
        view.getMeasuredWidth();

        GridView gridView= (GridView) view.findViewById(R.id.dialog_gridview);
        gridView.setAdapter(new GridViewAdapter());
        AppMothod.setGridListViewHeight(gridView,3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position passed on is the adapter position, which is also the index into
                // list because getItem and getItemId both use it directly.
                callBack.onSuccess(position);
                dialog.dismiss();
            }
        });

        dialog=build.create();
        dialog.show();
    }

    private class GridViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already carries its ViewHolder in its tag, so the row is
            // inflated and its TextView looked up only when no view is offered for reuse.
            ViewHolder holder=null;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.dialog_gridview_item_layout,null);
                holder=new ViewHolder();
                holder.textView= (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(list.get(position));

            return convertView;
        }

        private class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * Receives the grid position of the tapped string before the dialog closes.
     */
    public interface CallBack{
        void onSuccess(int position);
    }
}
