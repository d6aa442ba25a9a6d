/*
 * Covers the news list and its items, the past activities with their album and day pages, and
 * sign-up for the coming activity, each reached from a home-page entry. Screens are opened with
 * openFromHome or next and taken once shown finds a given text; taps go by visible text through
 * tapText. Most started intents are read from Robolectric's shadows rather than launched. The
 * voice test builds its own controller so it can drive the lifecycle. ImageLoader is paused in one
 * test, so the After method resumes it after every test.
 */
package cn.com.lorravel.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.activity.HistoryActActivity;
import cn.com.lorravel.common.activity.HistoryActListActivity;
import cn.com.lorravel.common.activity.HistoryMessageActivity;
import cn.com.lorravel.common.activity.HuoDongZhiTongCheActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.activity.TouTiaoContentActivity;
import cn.com.lorravel.common.activity.TouTiaoListActivity;
import cn.com.lorravel.common.activity.TuJiActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.doctor.activity.LoginActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.testing.AppTest;
import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.Store;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news, the past activities with their albums and days, and the coming activity's sign-up. */
public class NewsTest extends AppTest {



    /** The news list, and the screen its row with this title opens. */
    private TouTiaoContentActivity news(String title) {
        // The list is used once it shows the title, and the content once it shows 分享.
        TouTiaoListActivity list = shown(openFromHome("今日头条"), title);
        tapText(list, title);
        return shown(next(list), "分享");
    }

    /** A past activity opened from the list of activities. */
    private HistoryActActivity act(String name) {
        // Same pattern as news, with 活动总结 marking the opened activity.
        HistoryActListActivity list = shown(openFromHome("活动公告"), name);
        tapText(list, name);
        return shown(next(list), "活动总结");
    }

    @Test
    public void newsListOpensItsItems() {
        TouTiaoListActivity list = shown(openFromHome("今日头条"), "乙肝母婴阻断要点");
        ListView lv = list.findViewById(R.id.lv_common);
        // The adapter counts two rows besides the four items, hence the minus 2; the same count
        // must hold after the refresh below.
        assertEquals(4, lv.getAdapter().getCount() - 2);
        assertTrue(screenText(list).contains("今日头条：每天几条肝病新知"));
        // Calls the refresh handler directly, then waits until a known item shows again.
        list.onRefresh();
        waitFor(() -> findText(list, "一张图看懂乙肝五项") != null);
        assertEquals(4, lv.getAdapter().getCount() - 2);

        // tapping the header (a slip: it crashed on its missing tag) opens nothing
        View header = lv.getChildAt(0);
        // The touch lands at the centre of the header, and the null check below expects it to
        // start nothing.
        touchAt(lv, header.getWidth() / 2f, header.getHeight() / 2f);
        assertNull(shadowOf(list).getNextStartedActivity());

        tapText(list, "肝癌早筛视频讲解");
        TouTiaoContentActivity content = shown(next(list), "超声与甲胎蛋白联合筛查。");
        click(content.findViewById(R.id.fl_touTiaoVideo));
        // The video frame passes the item's video URL, built on the stub server's base URL, as the
        // url extra.
        assertEquals(server.baseUrl() + "files/news/s3.mp4", shadowOf(content).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void picturesShowThumbnailsAndOpenTheGallery() {
        // with the loader held, each thumbnail keeps the URL it loads (a loaded one keeps none)
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        TouTiaoContentActivity content = news("乙肝母婴阻断要点");
        FlowLayout pics = content.findViewById(R.id.flow_touTiaoPic);
        assertEquals(3, pics.getChildCount());
        String base = server.baseUrl() + "files/";
        // With the loader paused, the first thumbnail still holds its pending URI, the _slz
        // picture; startsWith allows for anything appended after it.
        assertTrue(loading(pics.getChildAt(0)).startsWith(base + "sample_blue_slz.png"));
        click(pics.getChildAt(1));
        Intent gallery = shadowOf(content).getNextStartedActivity();
        assertEquals(PicGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The second thumbnail opens the gallery at position 1 with the full image list, whose
        // item 1 is the full-size green picture.
        assertEquals(1, gallery.getIntExtra("curPos", -1));
        List<ImageBean> images = (List<ImageBean>) gallery.getSerializableExtra("imgList");
        assertEquals(base + "sample_green.png", images.get(1).getUrl());

        // a related item; its single picture gets the other thumbnail
        tapText(content, "一张图看懂乙肝五项");
        TouTiaoContentActivity single = shown(next(content), "表面抗原、表面抗体、e抗原、e抗体与核心抗体。");
        FlowLayout pic = single.findViewById(R.id.flow_touTiaoPic);
        assertEquals(1, pic.getChildCount());
        assertTrue(loading(pic.getChildAt(0)).startsWith(base + "sample_green_slt.png"));
    }

    @Test
    public void shareCountsAndCommentsOpen() {
        TouTiaoContentActivity content = news("乙肝母婴阻断要点");
        tapText(content, "分享");
        // OnekeyShare.lastShared holds what the share was given: the title, a share page URL and a
        // full-size picture.
        assertEquals("乙肝母婴阻断要点", OnekeyShare.lastShared.get("title"));
        assertEquals(server.baseUrl() + "share/show/S1", OnekeyShare.lastShared.get("url"));
        assertEquals(server.baseUrl() + "files/sample_blue.png", OnekeyShare.lastShared.get("imageUrl"));
        // The share is then stored on the server under the item id S1, with ShareType 2; it
        // arrives later, so it is waited for.
        waitFor(() -> Store.find("shares", "Id", "S1") != null);
        assertEquals("2", Store.find("shares", "Id", "S1").get("ShareType").getAsString());

        // The comment entry shows its count, which reads 评论:0 with none yet.
        tapText(content, "评论:0");
        Intent comments = shadowOf(content).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the item id and from set to toutiao.
        assertEquals("S1", comments.getStringExtra("id"));
        assertEquals("toutiao", comments.getStringExtra("from"));
    }

    @Test
    public void voicePlaysAndStopsWhenTheScreenIsLeft() {
        TouTiaoListActivity list = shown(openFromHome("今日头条"), "专家语音：抗病毒药物何时能停");
        tapText(list, "专家语音：抗病毒药物何时能停");
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Built through its own ActivityController so the test can pause, resume and destroy this
        // screen.
        ActivityController<TouTiaoContentActivity> c = Robolectric.buildActivity(TouTiaoContentActivity.class, intent).setup();
        // 35" is the voice length shown on the screen.
        TouTiaoContentActivity content = shown(c.get(), "35\"");
        // Registers the voice URL with ShadowMediaPlayer, with a duration of 35000 ms, so the
        // player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "files/sample_voice.amr"), new ShadowMediaPlayer.MediaInfo(35000, 0));
        click(content.findViewById(R.id.iv_audio));
        waitFor(() -> XMediaPlayer.getInstance().isPlaying());
        // leaving right after the first tap pauses it, and coming back plays on
        c.pause();
        assertFalse(XMediaPlayer.getInstance().isPlaying());
        c.resume();
        assertTrue(XMediaPlayer.getInstance().isPlaying());
        // Ends the activity's lifecycle before the test returns.
        c.pause().stop().destroy();
    }

    @Test
    public void pastActivityShowsItsBlocks() {
        HistoryActListActivity list = shown(openFromHome("活动公告"), "2016冬季肝纤维化讲座");
        // The list also shows its 往期活动回顾 header text.
        assertTrue(screenText(list).contains("往期活动回顾"));
        tapText(list, "2017春季肝病义诊");
        HistoryActActivity act = shown(next(list), "活动总结");
        String shown = screenText(act);
        for (String s : new String[]{"2017-06-02", "活动视频", "大学附属医院肝病团队", "省人民医院感染科", "陈教授",
                "三家医院二十位医生参加，义诊患者四百余人。", "义诊经验分享", "肝纤维化无创诊断讨论"}) {
            // Each expected text is the failure message, so a failure names the missing text.
            assertTrue(s, shown.contains(s));
        }
        click(act.findViewById(R.id.iv_block));
        assertEquals(server.baseUrl() + "files/news/a1.mp4", shadowOf(act).getNextStartedActivity().getStringExtra("url"));
        // Goes up two parents from the team name to its block and taps that block's link, which
        // opens comments for T2.
        click(((View) findText(act, "省人民医院感染科").getParent().getParent()).findViewById(R.id.tv_block_link));
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals("T2", comments.getStringExtra("id"));
        assertEquals("huoyuetuandui", comments.getStringExtra("from"));
    }

    @Test
    public void albumPicturesOpenTheGallery() {
        HistoryActActivity act = act("2017春季肝病义诊");
        tapText(act, "图集");
        TuJiActivity album = shown(next(act), "专家答疑");
        // The album is titled with the activity's name.
        assertEquals("2017春季肝病义诊", album.getTitle().toString());
        assertTrue(screenText(album).contains("已有326人看过"));
        ListView lv = album.findViewById(R.id.lv_tuji);
        // The adapter holds one row besides the three pictures.
        assertEquals(3, lv.getAdapter().getCount() - 1);
        // Tapping 专家答疑's picture opens the gallery at index 1 of three.
        click(((View) findText(album, "专家答疑").getParent()).findViewById(R.id.iv_tuji));
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(1, gallery.getIntExtra("curPos", -1));
        assertEquals(3, ((List<?>) gallery.getSerializableExtra("imgList")).size());
    }

    @Test
    public void aDaysContentShowsAsBlocks() {
        HistoryActActivity act = act("2017春季肝病义诊");
        tapText(act, "当日信息");
        HistoryMessageActivity day = shown(next(act), "乙肝疫苗加强针");
        String shown = screenText(day);
        for (String s : new String[]{"2017-06-02", "乙肝母婴阻断要点", "专家语音：抗病毒药物何时能停", "视频推荐", "病例讨论",
                "病例：妊娠期乙肝", "进修学习", "大家观点", "停药之争", "义诊经验分享"}) {
            assertTrue(s, shown.contains(s));
        }
        // 早筛频率 must not appear among this day's blocks.
        assertFalse(shown.contains("早筛频率"));
        tapText(day, "专家语音：抗病毒药物何时能停");
        // A voice item of the day opens its content screen; the cast picks the Activity form of
        // shown.
        shown((Activity) next(day), "停药需满足的条件与停药后的随访。");
    }

    /** The coming activity, reached from a past activity's summary. */
    private HuoDongZhiTongCheActivity coming() {
        HistoryActActivity act = act("2017春季肝病义诊");
        tapText(act, "下期活动");
        return shown(next(act), "我要报名");
    }

    @Test
    public void signUpForTheComingActivity() {
        HuoDongZhiTongCheActivity coming = coming();
        assertTrue(screenText(coming).contains("2017-07-15"));
        tapText(coming, "我要报名");
        // Signed out, 我要报名 leads to the login screen.
        assertEquals(LoginActivity.class, next(null).getClass());

        signIn("13800000001");
        coming = coming();
        tapText(coming, "我要报名");
        // Doctor 1001's sign-up is stored and waited for.
        waitFor(() -> Store.find("news.signups", "FansNo", "1001") != null);
        // signing up twice: the server keeps one
        tapText(coming, "我要报名");
        waitFor(() -> "你已经报名了".equals(toast()));
        assertEquals(2, Store.table("news.signups").size());

        signIn("13800000002");
        next(null); // an unapproved doctor is sent on to the certification screen
        coming = coming();
        tapText(coming, "我要报名");
        // For the doctor signed in with 13800000002, the sign-up is refused as full.
        assertEquals("报名人数已满", toast());
    }

    @After
    public void resumeImages() {
        // Runs after each test, so a pause left by the thumbnail test does not carry over.
        ImageLoader.getInstance().resume();
    }

    private String loading(View image) {
        // The URI the loader is still loading into this view, or empty when none is pending, so
        // callers can use startsWith without a null check.
        String uri = ImageLoader.getInstance().getLoadingUriForView((ImageView) image);
        return uri == null ? "" : uri;
    }






}
