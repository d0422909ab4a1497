/*
 * Text button that opens and closes a drop-down view holding a list. Setup uses attach, or
 * setContainer, setContentView and setListView, with setContentView before setListView because
 * setListView searches the inflated view. Taps go through ToggleClickListener and
 * CollapseClickListener to tryExpand and tryCollapse, which ask the OnExpandListener first.
 * Picking a list item forwards the click and then collapses. The background drawable's level
 * follows the state: 2 when expanded, 1 when collapsed.
 */
package com.talvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SelectBarButton extends TextView implements AdapterView.OnItemClickListener {
    private View contentView;
    private ViewGroup container;
    private ListAdapter adapter;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnExpandListener expandListener;
    /**
     * Package-private so the click listeners can read the current state.
     */
    boolean expanded = false;

    public SelectBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public SelectBarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public void initListeners() {
        setOnClickListener(new ToggleClickListener(this));
    }

    public void attach(ViewGroup container, int contentLayoutId, int listViewId) {
        setContainer(container);
        setContentView(contentLayoutId);
        setListView(listViewId);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;

        // setContainer and setContentView each add the content view only when the other is already
        // set, so calling each once, in either order, adds it a single time.
        if (contentView != null)
            this.container.addView(contentView);
    }

    public void setContentView(int layoutId) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        // Starts hidden; expand and collapse switch it between VISIBLE and GONE, and clicks on it
        // ask the button to collapse.
        contentView.setVisibility(View.GONE);
        contentView.setOnClickListener(new CollapseClickListener(this));

        if (container != null)
            container.addView(contentView);
    }

    public void setListView(int listViewId) {
        listView = (ListView) contentView.findViewById(listViewId);
        listView.setOnItemClickListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    public void expand() {
        if (!expanded) {
            contentView.setVisibility(View.VISIBLE);
            // The adapter is bound on each expand, so an adapter passed to setAdapter takes effect
            // the next time the list opens.
            listView.setAdapter(adapter);
            expanded = true;
            getBackground().setLevel(2);

            if (expandListener != null)
                expandListener.onExpandChanged(this, expanded);
        }
    }

    public void collapse() {
        if (expanded) {
            contentView.setVisibility(View.GONE);
            expanded = false;
            getBackground().setLevel(1);

            if (expandListener != null)
                expandListener.onExpandChanged(this, expanded);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (itemClickListener != null) {
            // The listener receives this button as the view, not the tapped row, along with the
            // row's position and id.
            itemClickListener.onItemClick(parent, SelectBarButton.this, position, id);
        }

        // Collapses directly and skips onBeforeExpand, so the expand listener cannot keep the list
        // open after a pick.
        collapse();
    }

    public void setOnExpandListener(OnExpandListener l) {
        expandListener = l;
    }

    final void tryExpand() {
        // Without an expand listener nothing happens; with one, a false result from onBeforeExpand
        // lets the expansion go ahead.
        if (!expanded && expandListener != null) {
            if (!expandListener.onBeforeExpand(this, true))
                expand();
        }
    }

    final void tryCollapse() {
        if (expanded && expandListener != null) {
            if (!expandListener.onBeforeExpand(this, false))
                collapse();
        }
    }
}
