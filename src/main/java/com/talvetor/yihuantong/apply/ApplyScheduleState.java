/*
 * Holds the schedule and sort type chosen for ApplyListFragment, read and written by loadData and
 * by the click handlers; every accessor is synchronized on the instance. The setters change state
 * only when the value differs, and they mark it dirty.
 */
package com.talvetor.yihuantong.apply;

import com.talvetor.yihuantong.server.entity.ApplyScheduleItemEntity;

public class ApplyScheduleState {

    final ApplyListFragment fragment;
    private ApplyScheduleItemEntity schedule;
    private int sortType;
    private boolean dirty;

    public ApplyScheduleState(ApplyListFragment fragment) {
        this.fragment = fragment;
        sortType = 0;
        dirty = true;
    }

    /** 设置排班表 */
    public synchronized void setSchedule(ApplyScheduleItemEntity schedule) {
        // Schedules are compared by scId, so choosing the same shift again keeps the old object.
        if (this.schedule == null
                || !this.schedule.getScId().equals(schedule.getScId())) {
            this.schedule = schedule;
            this.dirty = true;
        }
    }

    /** 获取排班表 */
    public synchronized ApplyScheduleItemEntity getSchedule() {
        return schedule;
    }

    /** 设置排序方式 */
    public synchronized void setSortType(int sortType) {
        if (this.sortType != sortType) {
            this.sortType = sortType;
            this.dirty = true;
        }
    }

    /** 获取排序方式 */
    public synchronized int getSortType() {
        return sortType;
    }
}
