/*
 * Fills each video grid cell from one VideoWonderfulListBean.Video and makes the cell open
 * VideoWonderfulInfoActivity for that video. The video type is fixed when the adapter is built and
 * is sent with every tap, next to the video's VId, as intent extras.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.VideoWonderfulInfoActivity;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.utils.ImageUtil;

/**
 * The video grid: cover and name; a tap opens the video, asked for under the grid's video type.
 */
public class VideoWonderfulAdapter extends JavaBeanBaseAdapter<VideoWonderfulListBean.Video> {
    /**
     * Sent unchanged with every tap, so all cells of one adapter ask for the same type.
     */
    private final int videoType;

    public VideoWonderfulAdapter(Context context, int layoutRes, int videoType) {
        super(context, layoutRes);
        this.videoType = videoType;
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final VideoWonderfulListBean.Video video) {
        // The cover comes from the video's VideoImage through ImageUtil, and the name from
        // VideoName.
        ImageUtil.display(video.VideoImage, (ImageView) holder.getView(R.id.iv_video));
        ((TextView) holder.getView(R.id.tv_video_name)).setText(video.VideoName);
        // The listener is set again on each bind, so a reused convert view opens the video it now
        // shows, not the one it held before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type goes under the literal key "EXTRA_VIDEO_TYPE", while the id uses the
                // activity's EXTRA_VIDEO_ID constant, so whatever reads the type has to use that
                // same string.
                getContext().startActivity(new Intent(getContext(), VideoWonderfulInfoActivity.class)
                        .putExtra(VideoWonderfulInfoActivity.EXTRA_VIDEO_ID, video.VId)
                        .putExtra("EXTRA_VIDEO_TYPE", videoType));
            }
        });
    }
}
