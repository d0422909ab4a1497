/*
 * Lists the doctor's stop-diagnose history page by page on top of PagedListFragment. The base
 * class's loader calls loadData, which asks the injected ServerApi for the next page and records
 * the server's page count. The base class then appends the returned items and advances the page
 * number. This fragment's adapter shows the rows, and the default no-data message appears when
 * there are none.
 */
package com.talvetor.yihuantong.apply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.StopDiagnoseHistoryRequest;
import com.talvetor.yihuantong.server.entity.StopDiagnoseHistoryResponse;

import java.util.List;

import org.json.JSONException;

public class DiagnoseHistoryFragment extends PagedListFragment<StopDiagnoseHistoryResponse.Item> {

    @Inject
    private ServerApi mStub;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    protected String getEmptyMessage() {
        return getResources().getString(R.string.nodata_default_indication);
    }

    @Override
    protected com.talvetor.guahao.adapter.PagedAdapter<StopDiagnoseHistoryResponse.Item> createAdapter(List<StopDiagnoseHistoryResponse.Item> items) {
        // The items argument is not passed on; the adapter starts empty and is filled by reset and
        // setData when a load finishes.
        return new DiagnoseHistoryAdapter(this, getActivity());
    }

    @Override
    public List<StopDiagnoseHistoryResponse.Item> loadData() throws ServerFailedException, JSONException {

        StopDiagnoseHistoryResponse res = null;
        // One past the value of getPage(), so a count of 0 requests page 1.
        int page = getPage()+1;
        // Example: after two pages have loaded, getPage returns 2 and this call asks for page 3.
        res = mStub.getStopDiagnoseHistory(StopDiagnoseHistoryRequest.createForPage(page));
        // The server's page count is stored through setPageCount before this page's items are
        // returned.
        setPageCount(res.pageCount);
        return res.items;
    }
    
}
