/*
 * Shows the paged list of apply items for the current schedule, with pull-to-refresh and
 * load-more, a schedule filter, a sort selector and a title-bar button that switches between the
 * pending and approved lists. loadData overrides the paged base: it fetches the schedule or its
 * order counts, then a page of applies, and merges them into a copy of displayItems kept in
 * loadedItems. onLoadFinished then hands that copy to displayItems and notifies the adapter. The
 * flags isRefreshing and isLoadingMore and the field filterMode are set by the gesture or click
 * that calls refresh, and they pick the page and page size of the next load; loadData resets them
 * afterward. ApplyScheduleState holds the chosen schedule and sort type and is shared with the
 * tasks that open details and fill the schedule menu.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.talvetor.guahao.adapter.PagedAdapter;
import com.talvetor.guahao.server.api.ConfigStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.view.LoadListener;
import com.talvetor.guahao.view.XListView;
import com.talvetor.view.OnExpandListener;
import com.talvetor.view.SelectBarButton;
import com.talvetor.view.TitleBarBase;
import com.talvetor.yihuantong.HomeActivity;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.adapter.SortTypeAdapter;
import com.talvetor.yihuantong.server.entity.ApplyItemEntity;
import com.talvetor.yihuantong.server.entity.ApplyOrderInfoRequest;
import com.talvetor.yihuantong.server.entity.ApplyOrderInfoResponse;
import com.talvetor.yihuantong.server.entity.ApplyRequest;
import com.talvetor.yihuantong.server.entity.ApplyResponse;
import com.talvetor.yihuantong.server.entity.ApplyScheduleItemEntity;
import com.talvetor.yihuantong.server.entity.ApplyScheduleRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import roboguice.RoboGuice;

/**
 * Lists apply items for the current schedule. The inherited showingApproved flag picks the list: false
 * shows pending items, true shows approved ones. The adapter always reads displayItems.
 */
public class ApplyListFragment extends PagedListFragment<ApplyItemEntity>
        implements View.OnClickListener, AdapterView.OnItemClickListener, LoadListener,
        OnExpandListener,PageLoadListener {

    @Inject
    private ConfigStore mConfig;
    @Inject
    private ServerApi mStub;
    private SherlockFragmentActivity sherlockActivity;
    /**
     * Created only when null in onCreateView, so the chosen schedule and sort survive a rebuilt
     * view; ApplyDetailTask also reads the schedule from it.
     */
    ApplyScheduleState scheduleState = null;
    /**
     * Package-visible because ApplyScheduleTask sets its adapter and expands it.
     */
    SelectBarButton shiftTableButton;
    private SelectBarButton sortTypeButton;
    private BaseAdapter listAdapter;
    private XListView xListView;
    /**
     * Page numbers for a plain load-more. onLoadMore advances the one for the list shown while the
     * server reports more records than are displayed.
     */
    protected int pendingPage = 1;
    protected int approvedPage = 1;
    protected int sortPage = 1;
    /**
     * Static page sizes: a plain load resets them to 16, and a refresh sets them to the shown
     * count so that a single page of that size covers the whole visible list.
     */
    private static int pageSizeArchived = 16;
    private static int pageSize = 16;
    private Handler handler;
    private TitleBarBase topBar = null;//通过topbar上的待审取标记是否已审列表
    List<ApplyItemEntity> displayItems = new ArrayList<ApplyItemEntity>();//供adapter 使用用于拼接首页显示
    private List<ApplyItemEntity> loadedItems;//loadData 的结果，由 onLoadFinished 交给 displayItems
    /**
     * Set by onLoadMore and onRefresh before refresh runs, read by loadData and cleared in its
     * finally block.
     */
    private boolean isLoadingMore;
    private boolean isRefreshing;
    private int lastTotal;
    /**
     * loadData compares this with shiftTable and sortType and sets it back to empty after each
     * load.
     */
    private String filterMode = "";//最后一次用户点击筛选标记
    /**
     * pendingCount and approvedCount hold the size of the last non-empty list built for each mode,
     * and a sortType load uses them as its page size.
     */
    private int pendingCount;//待审数量
    private int approvedCount;//已审数量
    private int pendingTotal;//待审总数
    private int approvedTotal;//已审总数
    /**
     * Static, so it outlives this fragment instance: onClick parks the pending rows here when
     * switching to the approved list, and the next pending load puts them back ahead of the
     * fetched page.
     */
    private static List<ApplyItemEntity> cachedItems = new ArrayList<ApplyItemEntity>();
    /**
     * Static flag polled by AwaitLoadTask and AwaitRefreshTask. It is cleared before a refresh or
     * load-more and set when loadData ends, whether or not a call failed.
     */
    public static volatile boolean dataReady = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initTopBar();
        FrameLayout superContainer = (FrameLayout) view
                .findViewById(R.id.applyContainer2);
        //筛选按钮
        shiftTableButton = (SelectBarButton) view
                .findViewById(R.id.txApplyTopbarShiftTable);
        shiftTableButton.attach(superContainer,R.layout.selectbar_shift_table, R.id.listFilterShiftTable);

        shiftTableButton.setOnExpandListener(this);
        shiftTableButton.setOnItemClickListener(this);
        //排序按钮
        sortTypeButton = (SelectBarButton) view
                .findViewById(R.id.txApplyTopbarSortType);
        sortTypeButton.attach(superContainer,R.layout.selectbar_sort_type, R.id.listSortType);

        // Only the sort button gets its adapter here; the schedule button gets a fresh one from
        // ApplyScheduleTask each time it is opened.
        sortTypeButton.setAdapter(new SortTypeAdapter(getSherlockActivity()));
        sortTypeButton.setOnExpandListener(this);
        sortTypeButton.setOnItemClickListener(this);

        xListView = (XListView) view.findViewById(R.id.xListView);
        emptyText = (TextView) view.findViewById(android.R.id.empty);
        xListView.setEmptyView(emptyText);
        xListView.setPullLoadEnable(true);
        xListView.setOnItemClickListener(this);
        listAdapter = new ApplyItemAdapter(this);
        xListView.setAdapter(listAdapter);
        xListView.setXListViewListener(this);
        // The Handler binds to the looper of the thread running onViewCreated, and onRefresh and
        // onLoadMore post their wait tasks to it.
        handler = new Handler();
        setupHeader();
        // First load: while no schedule is chosen yet, loadData fetches the schedule list before
        // it queries applies.
        refresh();
    }

    private void initTopBar() {
        // Only HomeActivity supplies a title bar; under any other host topBar stays null, and each
        // later use of it checks for that. The bar's refresh button acts as the list toggle
        // handled in onClick.
        if (getActivity() instanceof HomeActivity) {
            topBar = ((HomeActivity)(getActivity())).getTitleBar();
            topBar.builder().setCaption(R.string.tab_str_apply).setBackVisible(false).setRefreshVisible(true)
                    .setRefreshText("已审").setRefreshIcon(R.drawable.top_bar_btn_bg).setRefreshListener(this);
            topBar.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept when the view is rebuilt, so an existing schedule and sort type are not lost.
        if (scheduleState == null) {
            scheduleState = new ApplyScheduleState(this);
        }
        //通过roboguice注入该类的成员
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);

        return LayoutInflater.from(getActivity())
                .inflate(R.layout.apply_main, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // 4097 only records the first-name flag in the config store.
            case 4097:
                saveListFirstFlag();

                break;

            // 4201 is the detail screen started by ApplyDetailTask; a result code of 1 resets the
            // header and runs a full refresh.
            case 4201:
                if (resultCode == 1) {
                        setupHeader();
                        onRefresh();
                }
                break;

            default:
        }
    }

    @Override
    public List<ApplyItemEntity> loadData() throws OperationFailedException,
            JSONException {
        // Works on a copy: the adapter reads the field on the UI thread, where onLoadFinished
        // hands this list over.
        List<ApplyItemEntity> displayItems = new ArrayList<ApplyItemEntity>(this.displayItems);
        try {
            // With no schedule yet, the schedule list is fetched and one is chosen by
            // pickDefaultSchedule; with one, only its order and pending counts are refreshed from
            // the server, and updateTitleFromSchedule later shows them.
            if ((scheduleState.getSchedule()) == null) {
                List<ApplyScheduleItemEntity> schedules = mStub.getApplySchedule(
                        ApplyScheduleRequest.create()).getItems();
                    if (schedules.size() > 0) {
                        scheduleState.setSchedule(pickDefaultSchedule(schedules));
                    } else {
                        // An empty schedule list ends the load with this message before any apply
                        // query; the finally block still hands over the unchanged copy.
                        throw new OperationFailedException("抱歉，您目前没有排班信息。");
                    }
            } else {
                ApplyScheduleItemEntity schedule = scheduleState.getSchedule();
                ApplyOrderInfoResponse applyOrderInfoResponse = mStub.getApplyOrderInfo((ApplyOrderInfoRequest
                        .create((schedule.getScId()), schedule.getHospitalId())));

                schedule.setOrderNum(applyOrderInfoResponse.getOrderNum());
                schedule.setNeedVerifyOrderNum(applyOrderInfoResponse.getNeedVerifyOrderNum());
            }

            ApplyResponse response;
            if (!showingApproved) {
                // Rows parked by onClick when the approved list was chosen come back first, and
                // the static cache is then emptied so they are restored only once.
                if (cachedItems.size() > 0 ) {
                    for (int i = 0; i < cachedItems.size(); i++) {
                        displayItems.add(cachedItems.get(i));
                    }
                    cachedItems.clear();
                }

                int page;
                // Refresh asks for page 1 sized to the shown count, so a list of 40 rows reloads
                // as one page of 40 instead of only the first 16. With nothing shown, pageSize
                // keeps its last value.
                if(isRefreshing){
                    if(displayItems.size()>0){
                        pageSize = displayItems.size();
                        page = 1;
                    }else{
                        page = 1;
                    }
                }else{
                    pageSize = 16;
                    page = pendingPage;
                }

                // A schedule pick reloads page 1 at the shown count, the same way a refresh does.
                if(filterMode.equals("shiftTable")){
                    if(displayItems.size()>0){
                        pageSize = displayItems.size();
                        page = 1;
                    }else{
                        page = 1;
                    }
                }else if(filterMode.equals("sortType")){
                    pageSize = pendingCount;
                    if(isRefreshing||isLoadingMore){
                        pageSize += pageSize;
                    }
                    page = 1;
                }

                response = mStub.queryApplies(ApplyRequest.create((scheduleState.getSchedule().getScId()),
                        scheduleState.getSortType(), page,pageSize ));
                // The server's record count, which onLoadMore compares with the shown count to
                // decide whether to advance pendingPage.
                pendingTotal = response.getRecordCount();
            } else {
                // Same page choice as the pending branch, using approvedPage, pageSizeArchived and
                // approvedCount instead.
                int page;
                if(isRefreshing){
                    if(displayItems.size()>0){
                        pageSizeArchived = displayItems.size();
                        page = 1;
                    }else{
                        page = 1;
                    }
                }else{
                    pageSizeArchived = 16;
                    page = approvedPage;
                }

                if(filterMode.equals("shiftTable")){
                    if(displayItems.size()>0){
                        pageSizeArchived = displayItems.size();
                        page = 1;
                    }else{
                        page = 1;
                    }
                }else if(filterMode.equals("sortType")){
                    pageSizeArchived = approvedCount;
                    if(isRefreshing||isLoadingMore){
                        pageSizeArchived += pageSizeArchived;
                    }
                    page = 1;
                }

                // The approved query uses the ApplyRequest.create overload that takes an extra 0
                // after the schedule id.
                response = mStub.queryApplies(ApplyRequest.create((scheduleState.getSchedule().getScId()), 0,
                                (scheduleState.getSortType()), page,pageSizeArchived ));
                // Compared with the shown count in onLoadMore to decide whether approvedPage
                // advances.
                approvedTotal = response.getRecordCount();
            }
            //保存页数
            setPageCount(response.getPageCount());

            // A plain load-more appends only items whose id is not shown yet, so an overlapping page
            // adds no duplicates. Refreshes and filter loads replace the list. A filter pick holds
            // for the one load it starts; later loads page as usual.
            if(!filterMode.equals("sortType")&&!filterMode.equals("shiftTable")&&
                    !isRefreshing){
                List<String> shownIds = new ArrayList<String>();

                for(int i =0;i<displayItems.size();i++){
                    shownIds.add(displayItems.get(i).applyId);
                }
                for(int i =0;i <response.getItems().size();i++){
                    if(!shownIds.contains(response.getItems().get(i).applyId)){
                        displayItems.add(response.getItems().get(i));
                    }
                }

            }else{
                // The fetched page becomes the whole list in place of the merged copy.
                displayItems = response.getItems();
            }
            filterMode = "";

            // Counts are stored only for a non-empty list, so an empty result keeps the previous
            // count for the next sortType load.
            if(!showingApproved&&displayItems.size()>0) {
                pendingCount = displayItems.size();
            }else if(displayItems.size()>0){
                approvedCount = displayItems.size();
            }
            lastTotal = getPageCount();
            // Only the fetched page is returned; the merged list reaches the UI through
            // loadedItems instead.
            return response.getItems();
        } finally {
            // Also after a failed call, so the waiting task ends and the next load pages as usual.
            loadedItems = displayItems;
            dataReady = true;
            isRefreshing = false;
            isLoadingMore = false;
        }
    }

    @Override
    protected PagedAdapter<ApplyItemEntity> createAdapter(
            List<ApplyItemEntity> items) {
        // The list is driven by the ApplyItemAdapter set in onViewCreated, so no paged adapter is
        // built here.
        return null;
    }

    /**
     * Picks the first schedule that has items awaiting verification, else the first in the list;
     * the caller has already checked that the list is not empty. For pending counts 0, 3 and 5 it
     * returns the second schedule.
     */
    private ApplyScheduleItemEntity pickDefaultSchedule(List<ApplyScheduleItemEntity> schedules) {
        for (ApplyScheduleItemEntity schedule : schedules) {
            if (schedule.getNeedVerifyOrderNum() > 0) {
                return schedule;
            }
        }
        return schedules.get(0);
    }

    @Override
    public boolean onBeforeExpand(View view, boolean expand) {
        // Opening the schedule button returns true here, and ApplyScheduleTask sets the adapter
        // and calls expand once the list arrives; closing it, and the sort button, return false.
        if (view == shiftTableButton && expand) {

            // 加载排班表
            new ApplyScheduleTask(this, getSherlockActivity()).execute();
            return true;
        }
        return false;
    }

    @Override
    public void onExpandChanged(View view, boolean expand) {
        // Opening either dropdown collapses the other, so at most one of them is open.
        if (expand)
            if (view == shiftTableButton)
                sortTypeButton.collapse();
            else if (view == sortTypeButton)
                shiftTableButton.collapse();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
            long id) {
        // One listener serves the list and both dropdowns: the list is matched by its adapter
        // view, and the dropdowns by the view argument.
        if (adapterView == xListView) {
            ApplyItemEntity item = (ApplyItemEntity) adapterView.getAdapter()
                    .getItem(pos);
            new ApplyDetailTask(this, getSherlockActivity(), item).execute();
        }else if (view == shiftTableButton) {//筛选按钮点击
            // Makes the next loadData fetch page 1 at the shown size and replace the list.
            filterMode = "shiftTable";
            ApplyScheduleItemEntity schedule = (ApplyScheduleItemEntity) shiftTableButton.getAdapter()
                    .getItem(pos);
            scheduleState.setSchedule(schedule);
            refresh();
        } else if (view == sortTypeButton) {//排序按钮点击
            filterMode = "sortType";
            // The menu position is stored as the sort type, which updateFilterTexts also uses as
            // an index into R.array.apply_sorts.
            scheduleState.setSortType(pos);


                refresh();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Any other host is rejected at once, because getSherlockActivity supplies the activity
        // for the tasks and for the detail intent.
        if (activity instanceof SherlockFragmentActivity) {
            sherlockActivity = (SherlockFragmentActivity) activity;
            super.onAttach(sherlockActivity);
        } else {
            throw new IllegalStateException(getClass().getSimpleName()
                    + " must be attached to a SherlockFragmentActivity.");
        }
    }

    @Override
    public void onDetach() {
        // After detaching, getSherlockActivity returns null.
        sherlockActivity = null;
        super.onDetach();
    }

    @Override
    public SherlockFragmentActivity getSherlockActivity() {
        return sherlockActivity;
    }

    private void saveListFirstFlag() {
        mConfig.putBoolean("apply-list-first-name", true);
    }

    private void saveLastFlushTime(String time) {
        mConfig.putString("apply-time-last-flush", time);
    }

    private String loadLastFlushTime() {
        // Returns the stored time, or a placeholder text when nothing has been saved yet.
        return mConfig.getString("apply-time-last-flush",
                "还未更新过");
    }

    private void updateTitleFromSchedule() {
        ApplyScheduleItemEntity schedule = scheduleState.getSchedule();
        if (schedule != null)
            setTopBarTitle(schedule.getOrderNum(),
                    schedule.getNeedVerifyOrderNum());
    }

    private void setTopBarTitle(int total, int pending) {

        if (topBar != null) {
            // The format takes the pending count first and the total second.
            String title = getString(R.string.topbar_apply_format, pending,
                    total);

            topBar.builder().setCaption(title);

        }
    }

    @Override
    public void onLoadFinished(Loader<List<ApplyItemEntity>> loader, List<ApplyItemEntity> data) {
        // Swaps in the list that loadData built, before the adapter is notified below.
        displayItems = loadedItems;
        Exception error = extractException(loader);
        // A load error is shown in place of the normal empty-view text.
        if (error != null)
            showError(error);
        else
            setEmptyText(getEmptyMessage());
        updateFilterTexts();
        updateTitleFromSchedule();

        if (topBar != null) {
            // The toggle label names the list that a tap switches to; the approved list also gets
            // a fixed caption, which replaces the count title set just above.
            if (!showingApproved) {
                topBar.builder().setRefreshText("已审"); //right
            } else {
                topBar.builder().setRefreshText("待审"); //right
                topBar.builder().setCaption("已审列表");
            }
        }

        listAdapter.notifyDataSetChanged();

        // Ends both the pull and the load-more indicators and stamps the refresh time.
        stopLoading();
    }

    private void updateFilterTexts() {
        ApplyScheduleItemEntity schedule = scheduleState.getSchedule();
        if (schedule != null) {
            String filterTitle = getString(R.string.schedule_filter_format,
                    schedule.getDate(), schedule.getApm());
            shiftTableButton.setText(filterTitle);

            // The sort type indexes the apply_sorts array, so sort positions must stay within that
            // array's length.
            String sortName = getResources().getStringArray(
                    R.array.apply_sorts)[scheduleState.getSortType()];

            sortTypeButton.setText(sortName);

        }
    }

    @Override
    protected String getEmptyMessage() {
        return getResources().getString(R.string.nodata_default_indication);
    }

    @Override
    public void onClick(View view) {
        if(topBar != null) {
            if(topBar.getRefreshButton() == view){
                showingApproved = !showingApproved; // 切换列表

                // Leaving the pending list parks its rows in the static cachedItems, so the next
                // pending load shows them again; leaving the approved list discards its rows.
                if(showingApproved){
                    for (int i = 0; i < displayItems.size(); i++) {
                        cachedItems.add(displayItems.get(i));
                    }
                }
                displayItems.clear();

                // Only approvedPage restarts at 1; pendingPage keeps its value.
                approvedPage = 1;
                sortTypeButton.collapse();
                shiftTableButton.collapse();
                refresh();
            }
        }
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadCleared() {
    }

    private void updateRefreshTime() {

        // Minute precision; the same text is shown in the header and stored so that setupHeader
        // can show it on the next view.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String refreshTime = format.format(new Date());
        xListView.setRefreshTime(refreshTime);
        saveLastFlushTime(refreshTime);

    }

    private void stopLoading() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        updateRefreshTime();
        xListView.refreshFooter();
    }

    private void setupHeader() {
        xListView.setHeaderHeight(90.0F, false);
        // Shows the last stored refresh time before any load completes.
        xListView.setRefreshTime(loadLastFlushTime());
    }

    @Override
    public void onRefresh() {
        // dataReady is cleared and isRefreshing set before refresh, so loadData sees refresh mode;
        // the AwaitLoadTask is posted to run a second later.
        dataReady = false;
        isRefreshing = true;
        refresh();
        handler.postDelayed(new AwaitLoadTask(this),1000);
    }

    @Override
    public void onLoadMore() {
        dataReady = false;
        isLoadingMore = true;
        // The page advances only while the server total exceeds the shown count: with 32 of 50
        // pending rows shown, pendingPage goes from 2 to 3; with 50 of 50 it stays, and the
        // repeated page is filtered by the id check in loadData.
        if(!showingApproved){//首页判断是否需要上拉
            if(pendingTotal > displayItems.size()){
                pendingPage ++;
            }
        }else{
            if(approvedTotal > displayItems.size()){
                approvedPage ++;
            }
        }
        refresh();
        handler.postDelayed(new AwaitRefreshTask(this), 1000);

    }

}
