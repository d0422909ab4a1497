/*
 * Builds a paged list query for one scId, with sort, page number, page size and an optional state
 * filter, serialized by toJson.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRequest extends Entity {

	private static final long serialVersionUID = 2927207813590248687L;
	private String scId; //用户id
	private int state=-1;//申请单状态（可选项）
	private int sort=0;//排序方式
	private int pageNo=0;
	private int pageSize = 15;

	public ApplyRequest(String scId) {
		setScId(scId);
	}

	public static ApplyRequest create(String scId, int sort,
			int pageNo, int pageSize) {
		// This overload fixes state to 1, so its requests always carry a state filter.
		return create(scId, 1, sort, pageNo, pageSize);
	}

	public static ApplyRequest create(String scId, int state, int sort,
			int pageNo, int pageSize) {
		ApplyRequest request = new ApplyRequest(scId);
		request.setSort(sort);
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		request.setState(state);
		return request;
	}

	public void setScId(String scId) {
		this.scId = scId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("scId", scId);
		ret.put("pageNo", pageNo);
		ret.put("pageSize", pageSize);
		// -1 means no filter and omits the key; only an instance made with the constructor alone,
		// or given -1, sends none. Example: create("u", 0, 2, 15) gives scId u, pageNo 2, pageSize
		// 15, state 1 and sort 0.
		if (state != -1) {
			ret.put("state", state);
		}
		ret.put("sort", sort);

		return ret;
	}

	@Override
	public void fromJson(JSONObject json) {
	}

}
