/*
 * Shows farm photos in a pull-to-refresh waterfall list and keeps them in farmPhotos, which item
 * clicks use to open the detail screen. onViewCreated calls initView, which reads farmId and sets
 * the click, refresh and load-more listeners, and then initData, which fetches page curPage. The
 * initial load and refresh replace the list, and load-more appends the next page. After each
 * successful load, the listener (if one is set) gets the whole farmPhotos list, and MultiDownload
 * gets the image URLs of just the page received.
 */
package com.melrenia.android.hznq.farmphoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melrenia.android.core.common.AppConfig;
import com.melrenia.android.core.domain.ResultMsg;
import com.melrenia.android.core.service.BaseService;
import com.melrenia.android.hznq.R;
import com.melrenia.android.hznq.activity.PhotoDetailActivity;
import com.melrenia.android.hznq.common.PathManager;
import com.melrenia.android.hznq.domain.FarmPhoto;
import com.melrenia.android.hznq.fragment.FarmPhotoFragment;
import com.melrenia.android.hznq.service.FarmPhotoService;
import com.melrenia.android.multidownload.view.RefreshFallView;
import com.melrenia.android.multidownload.view.download.MultiDownload;
import com.melrenia.android.multidownload.view.pla.internal.PLA_AdapterView;
import com.melrenia.android.multidownload.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class FarmPhotoListFragmentNew extends Fragment {

    private View view;
    /**
     * Gets the full accumulated farmPhotos list after every successful load, not only the new
     * page; may be null, so each call is guarded.
     */
    private FarmPhotoFragment.PhotoListChangeListener listener;

    private RefreshFallView refreshFallView;

    /**
     * One-based page number, sent as a string; refresh resets it to 1 and load-more advances it.
     */
    private int curPage = 1;

    /**
     * Item click positions index this list directly, so it must hold the same rows in the same
     * order as refreshFallView.
     */
    private List<FarmPhoto> farmPhotos = new ArrayList<FarmPhoto>();

    private String farmId;

    private ProgressBar progressBar;

    private AppConfig appConfig;

    public FarmPhotoListFragmentNew() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field so initView can look up its children after onViewCreated.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.new_photo_list_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it sets farmId and refreshFallView, which initData's request
        // and callback both use.
        initView();
        initData();

    }

    private void initView() {
        appConfig = AppConfig.getInistance(getActivity());
        // Read from the app's stored config; every page request sends it.
        farmId = appConfig.getStoreValue("farmId");
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        refreshFallView = (RefreshFallView) view.findViewById(R.id.refresh_listview);

        refreshFallView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                FarmPhoto farmPhoto = farmPhotos.get(position);
                Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
                // Passing a FarmPhoto as an extra only compiles because it is Serializable or
                // Parcelable, which the detail screen relies on.
                intent.putExtra("photoData", farmPhoto);
                startActivity(intent);
            }
        });

        refreshFallView.setOnRefreshListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                curPage = 1;
                FarmPhotoService.getFarmPhotoPagerList(farmId, curPage + "", new BaseService.BaseServiceListener<List<FarmPhoto>>() {
                    @Override
                    public void onNetSuccess(ResultMsg<List<FarmPhoto>> sMsg) {
                        // A null response or result leaves both list and view unchanged; the
                        // header stops spinning either way.
                        refreshFallView.stopRefresh();
                        if (sMsg == null || sMsg.getResult() == null)
                            return;
                        List<FarmPhoto> farmPhotoList = sMsg.getResult();
                        // Clearing before addAll makes a refresh replace the old pages instead of
                        // stacking on them.
                        farmPhotos.clear();
                        farmPhotos.addAll(farmPhotoList);
                        if (listener != null)
                            listener.onChange(farmPhotos);
                        List<String> urls = new ArrayList<String>();
                        for (int i = 0; i < farmPhotoList.size(); i++) {
                            urls.add(PathManager.getFarmPhotoUrl(farmPhotoList.get(i).getImg()));
                        }
                        // changeData replaces the view's rows to match farmPhotos, which keeps
                        // click positions aligned.
                        refreshFallView.changeData(farmPhotoList);
                        MultiDownload.getInstance().changeData(urls);
                        Log.d("ACT", Thread.currentThread().getName());
                    }
                });

            }

            @Override
            public void onLoadMore() {
                // The page advances before the request is sent, and a null result rolls it back.
                curPage++;
                FarmPhotoService.getFarmPhotoPagerList(farmId, curPage + "", new BaseService.BaseServiceListener<List<FarmPhoto>>() {
                    @Override
                    public void onNetSuccess(ResultMsg<List<FarmPhoto>> sMsg) {
                        refreshFallView.stopLoadMore();
                        if (sMsg == null || sMsg.getResult() == null) {
                            curPage--;
                            return;
                        }
                        List<FarmPhoto> farmPhotoList = sMsg.getResult();
                        // Load-more appends. For example, after pages 1 and 2 of 10 photos each,
                        // farmPhotos holds 20 and position 15 is the sixth photo of page 2.
                        farmPhotos.addAll(farmPhotoList);
                        if (listener != null)
                            listener.onChange(farmPhotos);
                        List<String> urls = new ArrayList<String>();
                        for (int i = 0; i < farmPhotoList.size(); i++) {
                            urls.add(PathManager.getFarmPhotoUrl(farmPhotoList.get(i).getImg()));
                        }
                        // addData appends the same rows to the view, while MultiDownload is handed
                        // only this page's URLs.
                        refreshFallView.addData(farmPhotoList);
                        MultiDownload.getInstance().changeData(urls);
                    }
                });
            }
        });
    }

    public void initData() {
        // Uses the current curPage, which is 1 unless load-more has already advanced it.
        FarmPhotoService.getFarmPhotoPagerList(farmId, curPage + "", new BaseService.BaseServiceListener<List<FarmPhoto>>() {
            @Override
            public void onNetSuccess(ResultMsg<List<FarmPhoto>> sMsg) {
                // On a null response the progress bar stays visible, because only the success path
                // below hides it.
                if (sMsg == null || sMsg.getResult() == null)
                    return;
                List<FarmPhoto> farmPhotoList = sMsg.getResult();
                farmPhotos.clear();
                farmPhotos.addAll(farmPhotoList);
                if (listener != null)
                    listener.onChange(farmPhotos);
                List<String> urls = new ArrayList<String>();
                for (int i = 0; i < farmPhotoList.size(); i++) {
                    urls.add(PathManager.getFarmPhotoUrl(farmPhotoList.get(i).getImg()));
                }
                refreshFallView.changeData(farmPhotoList);
                progressBar.setVisibility(View.GONE);
                MultiDownload.getInstance().changeData(urls);

                Log.e("ACT", Thread.currentThread().getName());

            }
        });
    }

    /**
     * May be called before or after loading; only loads that finish later notify the new listener.
     */
    public void setPhotoListChangeListener(FarmPhotoFragment.PhotoListChangeListener listener) {

        this.listener = listener;
    }

}
