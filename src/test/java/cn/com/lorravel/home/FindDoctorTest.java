/*
 * Opens the home's doctor and topic lists from MainActivity and checks that the expected names
 * load. Through listsAndOpens, it also checks that tapping the first name opens DoctorInfoActivity
 * with that doctor's FansNo. The hospital search needs one step in order: the picker's result must
 * be handed back by hand before the list loads.
 */
package cn.com.lorravel.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.testing.AppTest;
import stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home's doctor lists (全部专家 of both blocks, 搜医生, 按医院) and the topic lists. */
public class FindDoctorTest extends AppTest {

    /** Waits for the doctors' rows; a tap on the first opens his page. */
    private void listsAndOpens(Activity list, String first, String fansNo, String... others) {
        // shown waits for each name, so the tap and the checks run after the asynchronous load.
        for (String name : others) shown(list, name);
        tapText(shown(list, first), first);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(DoctorInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(fansNo, page.getStringExtra(UserConstant.EXTRA_USER_ID));
    }

    private MainActivity home() {
        // Waits for 项目专家 so both blocks are on screen before a test clicks inside them.
        return shown(start(MainActivity.class), "项目专家");
    }

    @Test
    public void projectExpertsListTheBlocksDoctors() {
        // Copies 1004's IsLinChuangInfo onto 1003; with it, 陈志明 (1003) is listed among the project
        // experts.
        Store.doctor("1003").add("IsLinChuangInfo", Store.doctor("1004").get("IsLinChuangInfo").deepCopy());
        MainActivity home = home();
        // The 全部专家 button is looked up under the title's grandparent view, so the click hits this
        // block's button and not the other block's.
        click(((View) findText(home, "项目专家").getParent().getParent()).findViewById(R.id.tv_seeAllDoctors));
        listsAndOpens(next(home), "陈志明", "1003", "赵立新", "省人民医院", "主任医师");
    }

    @Test
    public void consultationExpertsListTheExpertsFor4() {
        MainActivity home = home();
        click(((View) findText(home, "会诊专家").getParent().getParent()).findViewById(R.id.tv_seeAllDoctors));
        listsAndOpens(next(home), "赵立新", "1004", "陈志明", "大学附属医院");
    }

    @Test
    public void topicsOfEachKind() {
        String[][] kinds = {{"大家观点", "停药之争", "早筛频率"}, {"病例讨论", "病例：妊娠期乙肝", "病例：肝硬化腹水"},
                {"进修学习", "进修：肝穿刺操作", "读数要点与误差来源。"}};
        for (String[] k : kinds) {
            // Each kind opens its own list, waits for two of its own titles, carries its name as
            // the title, and must not show 乙肝疫苗加强针.
            Activity topics = shown(shown(openFromHome(k[0]), k[1]), k[2]);
            assertEquals(k[0], topics.getTitle().toString());
            assertNull(findText(topics, "乙肝疫苗加强针"));
        }
    }

    @Test
    public void searchByNameAndNoMatch() {
        Activity search = openFromHome("搜医生");
        EditText box = search.findViewById(R.id.et_search);
        box.setText("陈");
        click(search.findViewById(R.id.btn_search));
        listsAndOpens(search, "陈志明", "1003");
        box.setText("张三");
        click(search.findViewById(R.id.btn_search));
        ListView list = search.findViewById(R.id.lv_common);
        // With no match, the adapter holds only the footers and the earlier 陈志明 row is gone.
        waitFor(() -> list.getAdapter().getCount() == list.getFooterViewsCount());
        assertNull(findText(search, "陈志明"));
    }

    @Test
    public void aHospitalsDoctors() {
        Activity search = openFromHome("按医院");
        // The request to the city picker is taken before next() consumes it, so its intent can be
        // paired with the picker's result.
        Intent asked = shadowOf(search).peekNextStartedActivityForResult().intent;
        Activity cities = next(search);
        tapRow(cities, "上海市");
        tapRow(cities, "市第一人民医院");
        shadowOf(search).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("市第一人民医院", search.getTitle().toString());
        listsAndOpens(search, "李芳", "1002", "王建国");
    }
}
