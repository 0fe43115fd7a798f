// Stand-in for StickyTimeLine's TimeLineRecyclerView: a RecyclerView that takes a section callback.
package xyz.sangcomz.stickytimelineview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TimeLineRecyclerView extends RecyclerView {

    public TimeLineRecyclerView(Context context, AttributeSet attrs) {
        // Ignores the library's timeline attributes; only RecyclerView reads attrs.
        super(context, attrs);
    }

    public void addItemDecoration(RecyclerSectionItemDecoration.SectionCallback callback) {
        addItemDecoration(new RecyclerSectionItemDecoration(getContext(), callback));
    }
}
