/*
 * Drives the video section from the home's 精彩视频 entry against the stub server's video tables. The
 * tests cover meeting videos by year and meeting, expert videos filtered by expert, theme and
 * disease, paging of a class's grid and of searches, empty results, and an info page's share, play
 * and comment links. They also cover the player's back button in full screen. Each step waits with
 * shown for a text from the server before tapping, because the screens fill in asynchronously.
 */
package cn.com.lorravel.video;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.activity.VideoPlayActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.common.activity.VideoWonderfulInfoActivity;
import cn.com.lorravel.common.activity.VideoWonderfulListByClassActivity;
import cn.com.lorravel.testing.AppTest;
import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {

    @Test
    public void meetingVideosByYearAndClass() {
        VideoWonderfulActivity index = shown(openFromHome("精彩视频"), "慢性乙肝治疗新进展");
        assertTrue(screenText(index).contains("乙肝母婴阻断实践"));
        // The year tab opens a list of that year's meetings.
        tapText(index, "2016年会议");
        VideoWonderfulListByClassActivity byClass;
        android.app.Activity year = shown(next(index), "会议名称：2016年全国肝病学术年会");
        // Each meeting row carries its video count, and both of the year's meetings are listed.
        assertTrue(screenText(year).contains("视频数：2") && screenText(year).contains("会议名称：2016年乙肝防治论坛"));
        tapText(year, "会议名称：2016年全国肝病学术年会");
        byClass = shown(next(year), "肝硬化并发症的管理");
        assertTrue(screenText(byClass).contains("慢性乙肝治疗新进展"));
        tapText(byClass, "慢性乙肝治疗新进展");
        VideoWonderfulInfoActivity info = shown(next(byClass), "年会主旨报告");
        assertTrue(screenText(info).contains("肝硬化并发症的管理"));
    }

    @Test
    public void expertVideosByExpertThemeAndDisease() {
        // The 专家微视频 tap opens a second index screen, which lists expert videos instead of meeting
        // ones.
        VideoWonderfulActivity index = shown(openFromHome("精彩视频"), "2017年会议");
        tapText(index, "专家微视频");
        VideoWonderfulActivity experts = shown(next(index), "三分钟看懂转氨酶");
        // A meeting video must not show among the expert videos.
        assertFalse(screenText(experts).contains("慢性乙肝治疗新进展"));
        // Each filter tab on the expert index opens its own chooser screen, and each choice opens
        // a list of matching videos.
        tapText(experts, "专家");
        android.app.Activity grid = shown(next(experts), "赵立新");
        tapText(grid, "陈志明");
        shown(next(grid), "三分钟看懂转氨酶");
        // The expert index stays open behind the choosers, so its next tab can still be tapped.
        tapText(experts, "主题");
        android.app.Activity themes = shown(next(experts), "抗病毒治疗");
        tapText(themes, "抗病毒治疗");
        shown(next(themes), "抗病毒药物怎么选");
        tapText(experts, "病种");
        android.app.Activity diseases = shown(next(experts), "脂肪肝");
        tapText(diseases, "乙型肝炎");
        shown(next(diseases), "乙肝患者的日常随访");
    }

    @Test
    public void repeatedStopsAtAClassListsEndAskForPage2OnceAndASearchPagesOnAgain() {
        // Adds 22 videos to class C302, named 第1讲 to 第22讲, so the class has 23 and needs a second
        // page.
        for (int i = 1; i <= 22; i++) { // 赵立新's class gets 23 videos
            JsonObject v = new JsonObject();
            v.addProperty("VId", "Z" + i);
            v.addProperty("ClassId", "C302");
            v.addProperty("Type", "0");
            v.addProperty("VideoName", "第" + i + "讲");
            Store.table("videos.videos").add(v);
        }
        VideoWonderfulActivity index = shown(openFromHome("精彩视频"), "2017年会议");
        tapText(index, "专家微视频");
        VideoWonderfulActivity experts = shown(next(index), "三分钟看懂转氨酶");
        tapText(experts, "专家");
        android.app.Activity grid = shown(next(experts), "赵立新");
        tapText(grid, "赵立新");
        VideoWonderfulListByClassActivity byClass = shown(next(grid), "脂肪肝要不要吃药");
        GridView gv = byClass.findViewById(R.id.gv_video);
        // The grid shows the first page of 20.
        waitFor(() -> gv.getCount() == 20);
        gv.setSelection(19);
        idle();
        // The listener is read from AbsListView's private field, because the grid has no getter
        // for it.
        AbsListView.OnScrollListener list = ReflectionHelpers.getField(gv, "mOnScrollListener");
        // Three idle events at the end in a row; the exact count of 23 below shows that page 2 was
        // added only once.
        for (int i = 0; i < 3; i++) {
            list.onScrollStateChanged(gv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        waitFor(() -> gv.getCount() >= 23);
        idle();
        assertEquals(23, gv.getCount());

        // A search starts again from its first page, and its end asks for the rest.
        ((EditText) byClass.findViewById(R.id.et_search)).setText("讲");
        click(byClass.findViewById(R.id.btn_search));
        waitFor(() -> gv.getCount() == 20);
        gv.setSelection(19);
        idle();
        list.onScrollStateChanged(gv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page of the search adds the last 2 results to the first 20.
        waitFor(() -> gv.getCount() == 22);
    }

    @Test
    public void searchKeepsItsKeywordAndEmptyResultsSaySo() {
        VideoWonderfulActivity index = shown(openFromHome("精彩视频"), "2016年会议");
        ((EditText) index.findViewById(R.id.et_search)).setText("乙肝");
        click(index.findViewById(R.id.btn_search));
        // A search from the index opens the class list screen with the results.
        VideoWonderfulListByClassActivity search = shown(next(index), "乙肝母婴阻断实践");
        assertTrue(screenText(search).contains("慢性乙肝治疗新进展"));
        assertFalse(screenText(search).contains("肝硬化并发症的管理"));
        // The keyword stays in the box, so the next page is asked for with it.
        assertEquals("乙肝", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("没有这个视频");
        click(search.findViewById(R.id.btn_search));
        // An empty result shows a toast and hides the video area.
        waitFor(() -> "暂无数据".equals(toast()));
        assertEquals(View.GONE, search.findViewById(R.id.ll_video).getVisibility());

        // A class with no videos.
        start(VideoWonderfulListByClassActivity.class, new Intent(app(), VideoWonderfulListByClassActivity.class)
                .putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_CLASS_ID, "C402"));
        waitFor(() -> "暂无数据".equals(toast()));
    }

    @Test
    public void aVideoPlaysSharesAndOpensItsComments() {
        VideoWonderfulActivity index = shown(openFromHome("精彩视频"), "2016年会议");
        tapText(index, "专家微视频");
        VideoWonderfulActivity experts = shown(next(index), "三分钟看懂转氨酶");
        tapText(experts, "三分钟看懂转氨酶");
        // The info page shows the video's comment count from the server.
        VideoWonderfulInfoActivity info = shown(next(experts), "评论:2");

        tapText(info, "分享");
        // The share tool's last call records its parameters, so the title can be read back.
        assertEquals("三分钟看懂转氨酶", OnekeyShare.lastShared.get("title"));
        // The share is also reported to the server, as a row with the video's id and share type 5.
        waitFor(() -> Store.find("shares", "Id", "V5") != null);
        assertEquals("5", Store.find("shares", "Id", "V5").get("ShareType").getAsString());
        idle();
        // The share's reply does not replace the video.
        assertTrue(screenText(info).contains("转氨酶升高意味着什么。"));

        // Only the intent is checked here; the player is not started.
        click(info.findViewById(R.id.fl_video));
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").endsWith("video/v5.mp4"));

        tapText(info, "评论:2");
        // The comment screen lists the video's two comments and their total.
        CommentActivity comments = shown(next(info), "讲得很清楚，适合给患者看。");
        assertTrue(screenText(comments).contains("已有2人发表评论"));
    }

    @Test
    public void thePlayerLeavesLandscapeFirstThenExitsOnASecondBack() {
        VideoWonderfulActivity index = shown(openFromHome("精彩视频"), "慢性乙肝治疗新进展");
        tapText(index, "慢性乙肝治疗新进展");
        VideoWonderfulInfoActivity info = shown(next(index), "年会主旨报告");
        click(info.findViewById(R.id.fl_video));
        VideoPlayActivity player = next(info);
        // Full screen is entered by tapping its on-screen text, as a user would.
        tapText(player, "全屏");
        // The first back in full screen turns the player back to portrait and does not leave.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        // The second back only warns with a toast; the third back finishes the player.
        player.onBackPressed();
        assertEquals("再按一次退出播放", toast());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
