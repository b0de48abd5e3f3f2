/*
 * Builds each video row in code: a 16:9 black frame holding the cover and a play button, with the
 * title below, recycled through a Holder tag. Play state lives in two fields: indexPostion (the
 * playing row, -1 for none) and isPlaying. A tap on the play button sets both and calls
 * notifyDataSetChanged, and the next getView for that row adds a VideoView and starts it. A bind
 * that is not for the playing row removes any player the view carries. The static currentPlayer is
 * shared by all instances, so pause and play act on whichever video started last.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.bean.response.VideoBean;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The video column list: each row shows the cover and title; tapping the cover plays the video in
 * place (one at a time), tapping the title opens the item's detail. The playing row is kept in
 * indexPostion so the list can stop it when it scrolls out of sight; the static pause/play let
 * other screens stop or resume it (bottom-menu tab switches, the column's resume).
 */
public class VideoAdapter extends BaseAdapter {

    /** The player of the row now playing, if any. */
    private static VideoView currentPlayer;

    private final Context mContext;
    /**
     * This list alone decides the row count; mListDefaultImg and mListInfo are read at the same
     * position and may be shorter or null.
     */
    private final ArrayList<VideoBean> mListVideo;
    private final List<String> mListDefaultImg;
    private final ArrayList<NewListInfo> mListInfo;
    /**
     * Starts at -1 so no position matches and no row plays until a play button is tapped or the
     * setter is used.
     */
    private int indexPostion = -1;
    /**
     * A row plays only while its position equals indexPostion and this flag is true; setting it
     * false and redrawing removes the player.
     */
    private boolean isPlaying;

    public VideoAdapter(Context context, ArrayList<VideoBean> listVideo, List<String> listDefaultImg,
                        ArrayList<NewListInfo> listInfo, LinearLayout llhomeview) {
        this.mContext = context;
        this.mListVideo = listVideo;
        this.mListDefaultImg = listDefaultImg;
        this.mListInfo = listInfo;
    }

    /** Pauses the playing video, if any. */
    public static void setVideoPause() {
        if (currentPlayer != null && currentPlayer.isPlaying()) {
            currentPlayer.pause();
        }
    }

    /** Resumes the paused video, if any. */
    public static void setVideoPlay() {
        // Only the most recent player is kept. getView sets it to null when it removes that player
        // from a row, and after that nothing resumes.
        if (currentPlayer != null && !currentPlayer.isPlaying()) {
            currentPlayer.start();
        }
    }

    public int getindexPostion() {
        return indexPostion;
    }

    /**
     * Takes effect only on the next getView of the rows concerned, so the adapter has to be
     * notified after changing the position or the flag.
     */
    public void setindexPostion(int indexPostion) {
        this.indexPostion = indexPostion;
    }

    public boolean getisPlaying() {
        return isPlaying;
    }

    public void setisPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public int getCount() {
        return mListVideo == null ? 0 : mListVideo.size();
    }

    @Override
    public Object getItem(int position) {
        return mListVideo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {
        FrameLayout frame;
        ImageView cover;
        ImageView play;
        TextView title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, 0, 0, 16);
            holder.frame = new FrameLayout(mContext);
            holder.frame.setBackgroundColor(Color.BLACK);
            // The frame height is 9/16 of the screen width; a 1080-pixel screen gives 9720 / 16 =
            // 607 pixels after integer division.
            int height = mContext.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            row.addView(holder.frame, new LinearLayout.LayoutParams(-1, height));
            holder.cover = new ImageView(mContext);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.frame.addView(holder.cover, new FrameLayout.LayoutParams(-1, -1));
            holder.play = new ImageView(mContext);
            holder.play.setImageResource(R.drawable.icon_direct_seeding_video_play_now);
            // A 120 by 120 pixel button, centered over the cover.
            holder.frame.addView(holder.play, new FrameLayout.LayoutParams(120, 120, Gravity.CENTER));
            holder.title = new TextView(mContext);
            holder.title.setTextSize(16);
            holder.title.setPadding(24, 12, 24, 12);
            row.addView(holder.title);
            // Every built row carries its holder, which the else branch reads back when the row is
            // recycled.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Title and cover are looked up by position in their own lists. When those lists are
        // shorter or null, the row gets empty text and a null image address.
        final NewListInfo info = mListInfo != null && position < mListInfo.size() ? mListInfo.get(position) : null;
        holder.title.setText(info == null ? "" : info.title);
        String cover = mListDefaultImg != null && position < mListDefaultImg.size() ? mListDefaultImg.get(position) : null;
        GlideImageLoader.getInstance().loadImage(cover, holder.cover, R.drawable.icon_default7x3);

        // Only the row at indexPostion holds a player; a recycled row loses the one it had.
        View old = holder.frame.findViewWithTag("player");
        // When the removed view is the shared player, it is stopped and forgotten, so pause and
        // play no longer reach a detached view. A player already stopped when a newer one started
        // is only detached.
        if (old != null && (position != indexPostion || !isPlaying)) {
            holder.frame.removeView(old);
            if (old == currentPlayer) {
                ((VideoView) old).stopPlayback();
                currentPlayer = null;
            }
        }
        // Cover and play button are hidden only while this row plays, which uncovers the VideoView
        // beneath them.
        boolean playingHere = position == indexPostion && isPlaying;
        holder.cover.setVisibility(playingHere ? View.GONE : View.VISIBLE);
        holder.play.setVisibility(playingHere ? View.GONE : View.VISIBLE);
        // The null check keeps a redraw of the playing row, with its player still attached, from
        // restarting the video.
        if (playingHere && holder.frame.findViewWithTag("player") == null) {
            String url = mListVideo.get(position) == null ? null : mListVideo.get(position).getUrl();
            // With no address the row shows neither cover nor player, only the black frame.
            if (!TextUtils.isEmpty(url)) {
                if (currentPlayer != null) {
                    // Only one video plays at a time: the previous player is stopped before this
                    // one starts, though it stays attached to its row until that row is bound
                    // again.
                    currentPlayer.stopPlayback();
                }
                VideoView player = new VideoView(mContext);
                player.setTag("player");
                // Index 0 puts the player beneath the cover and play button in the frame's drawing
                // order.
                holder.frame.addView(player, 0, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
                player.setVideoURI(Uri.parse(url));
                player.start();
                currentPlayer = player;
            }
        }
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexPostion = position;
                isPlaying = true;
                // The redraw is what starts playback. getView for this position now finds
                // playingHere and adds the player, and the row that played before loses its
                // player.
                notifyDataSetChanged();
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                // The video is paused before the detail page opens, so it does not keep playing
                // behind it.
                setVideoPause();
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                param.setHideBottom(false);
                param.setTitleTop(info.title);
                IntentManager.intentToX5WebView(mContext, param, info);
            }
        });
        return convertView;
    }
}
