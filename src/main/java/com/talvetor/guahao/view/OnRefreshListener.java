/*
 * Empty interface; PagedListView keeps one passed to setonRefreshListener.
 */
package com.talvetor.guahao.view;

public interface OnRefreshListener {
}
