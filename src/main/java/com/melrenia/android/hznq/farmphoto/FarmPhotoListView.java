/*
 * Builds a two-column, vertically scrolling staggered RecyclerView, with equal spacing around each
 * item, inside a container supplied by the caller. The constructor inflates and configures the
 * list once. switchView empties the container and puts the same list back, so its layout manager
 * and spacing carry over.
 */
package com.melrenia.android.hznq.farmphoto;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrenia.android.core.tools.UnitChange;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.view.BaseView;

public class FarmPhotoListView extends BaseView {

    private ViewGroup view;
    private Activity activity;
    private View contentView;

    private RecyclerView recyclerView;

    public FarmPhotoListView(Activity activity, ViewGroup view) {
        this.view = view;
        this.activity = activity;
        initView();
    }

    public void switchView() {
        // Removing every child first detaches contentView if it is already attached; adding a view
        // that still has a parent throws IllegalStateException.
        view.removeAllViews();
        if(contentView!=null) {
            view.addView(contentView);
        }
    }

    private void initView() {
        view.removeAllViews();
        if(contentView!=null){
            view.addView(contentView);
        }else{
            contentView = LayoutInflater.from(activity).inflate(R.layout.photo_list_layout, null);
            // The layout's root must itself be a RecyclerView, or this cast fails.
            recyclerView = (RecyclerView) contentView;
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            // 5dp is converted to pixels for the current screen. Each item gets that gap on all
            // four sides, so two neighbouring items end up 10dp apart.
            recyclerView.addItemDecoration(new SpacesItemDecoration(UnitChange.dipToPx(5, activity)));
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            view.addView(contentView);
        }
    }

    /**
     * Adds the same pixel offset on every side of every item, whatever its position.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }

    }
}
