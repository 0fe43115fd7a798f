// Stand-in for StickyTimeLine's RecyclerSectionItemDecoration: draws a timeline in a left column
// with a dot and header at each section start, the current header sticking to the top.
package xyz.sangcomz.stickytimelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import xyz.sangcomz.stickytimelineview.model.SectionInfo;

public class RecyclerSectionItemDecoration extends RecyclerView.ItemDecoration {
    private static final int COLUMN_DP = 100;
    private final SectionCallback callback;
    private final float density;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint title = new TextPaint(Paint.ANTI_ALIAS_FLAG), subTitle = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /** isSection is never asked for position 0, which always starts a section. */
    public interface SectionCallback {
        boolean isSection(int position);

        SectionInfo getSectionHeader(int position);
    }

    RecyclerSectionItemDecoration(Context context, SectionCallback callback) {
        this.callback = callback;
        density = context.getResources().getDisplayMetrics().density;
        // Fixed colours and sizes, where the library reads them from the view's XML attributes.
        line.setColor(0xFF2FDFBD);
        line.setStrokeWidth(2 * density);
        title.setColor(0xFF333333);
        title.setTextSize(14 * density);
        title.setFakeBoldText(true);
        subTitle.setColor(0xFF999999);
        subTitle.setTextSize(12 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = (int) (COLUMN_DP * density);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float x = (COLUMN_DP - 12) * density, textWidth = (COLUMN_DP - 28) * density, headerHeight = 44 * density;
        c.drawLine(x, 0, x, parent.getHeight(), line);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || i > 0 && pos > 0 && !callback.isSection(pos)) continue;
            SectionInfo info = callback.getSectionHeader(pos);
            if (info == null) continue;
            float top = child.getTop();
            if (i == 0) {
                top = Math.max(0, top);
                View next = parent.getChildAt(1);
                int nextPos = next == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(next);
                if (nextPos > 0 && callback.isSection(nextPos)) top = Math.min(top, next.getTop() - headerHeight);
            }
            c.drawCircle(x, top + 14 * density, 6 * density, line);
            c.drawText(TextUtils.ellipsize(info.getTitle(), title, textWidth, TextUtils.TruncateAt.END).toString(), 8 * density, top + 19 * density, title);
            c.drawText(TextUtils.ellipsize(info.getSubTitle(), subTitle, textWidth, TextUtils.TruncateAt.END).toString(), 8 * density, top + 37 * density, subTitle);
        }
    }
}
