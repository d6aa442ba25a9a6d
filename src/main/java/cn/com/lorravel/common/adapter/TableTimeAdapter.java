/*
 * Drives a two-week timetable grid of TableTimeItem cells, either for a doctor assigning clinic
 * addresses or for a patient picking a slot. setOperateEntity splits the loaded weeks into
 * this-week and next-week lists and shows this week; notifyData swaps the week shown. A cell tap
 * goes through setPopupSelete: the doctor path opens a hospital picker whose choice is written
 * into the cell, and the patient path highlights the cell. getSaveOutpatientEntity then folds the
 * kept cells of both weeks back into HoursEntity records. Edits go to both the week list and the
 * shown list, so they survive a week switch.
 */
package cn.com.lorravel.common.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.bean.HoursEntity;
import cn.com.lorravel.common.bean.OutpatientEntity;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.bean.WeekEntity;
import cn.com.lorravel.common.dao.bean.Hospital;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.DBUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.PopupSetAddDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableTimeAdapter extends JavaBeanBaseAdapter<TableTimeItem> {

    /**
     * Index in the shown list of the cell last accepted by setPopupSelete; dialog choices and
     * highlights are applied at this index.
     */
    private int currentPointTag = 0;        // 选中菜单的tag值
    /**
     * Index of the highlighted cell, reset to BLANK in both weeks before the next highlight is
     * set.
     */
    private int lastPointTag = currentPointTag;        // 之前选中菜单的tag值
    private List<TableTimeItem> mThisTableTimeItems;
    private List<TableTimeItem> mNextTableTimeItems;
    /**
     * Rebuilt on every save and keyed by the cell's inWeek, so a day's AM and PM cells merge into
     * one HoursEntity.
     */
    private Map<String, HoursEntity> mThisSaveTimesMap;
    private Map<String, HoursEntity> mNextSaveTimesMap;
    private Dialog dialog;
    private BaseActivity context;
    private List<Hospital> mHospitals;
    private OutpatientEntity operateEntity;
    private AdapterType mAdapterType;
    private WeekType weekType;

    /**
     * DOCTOR builds the hospital dialog and edits addresses; PATIENT only highlights slots.
     */
    public enum AdapterType {
        PATIENT, DOCTOR
    }

    public enum WeekType {
        THIS, NEXT
    }

    public TableTimeAdapter(BaseActivity context, AdapterType type) {
        super(context, R.layout.table_time_item);
        this.context = context;
        this.mAdapterType = type;
        mThisTableTimeItems = new ArrayList<>();
        mNextTableTimeItems = new ArrayList<>();
        mThisSaveTimesMap = new HashMap<>();
        mNextSaveTimesMap = new HashMap<>();
        initView();
    }

    @Override
    protected void bindView(int position, ViewHolder holder, TableTimeItem item) {
        TextView tableTimeText = (TextView) holder.getView(R.id.table_time_text);
        // OPERATE cells show the bookable text only when a clinic type is set. They are filled
        // with the primary color when highlighted (GROUNDING) and outlined otherwise; other cells
        // are plain labels on white showing their own text.
        if (item.getOperateType() == TableTimeItem.OperateType.OPERATE) {
            if (item.getDisDesign() == TableTimeItem.Display.GROUNDING) {
                tableTimeText.setTextColor(context.getResources().getColor(R.color.white));
                tableTimeText.setBackgroundColor(context.getResources().getColor(R.color.primary));
            } else {
                tableTimeText.setBackgroundResource(R.drawable.week_time_seletor);
                tableTimeText.setTextColor(context.getResources().getColor(R.color.primary));
            }
            tableTimeText.setText(TextUtils.isEmpty(item.getClinicType()) ? "" : "可预约");
        } else {
            tableTimeText.setTextColor(context.getResources().getColor(R.color.text_somber_black_color));
            tableTimeText.setBackgroundColor(Color.WHITE);
            tableTimeText.setText(item.getItemText());
        }
        // Stores the bound item on the row view under the R.color.layout_bg_color key, so code
        // holding the view can read the cell back.
        holder.getConvertView().setTag(R.color.layout_bg_color, item);
    }

    private void initView() {
        // Only DOCTOR creates the dialog, so setPointTableItem, notifyMenuData and the doctor
        // branch of setPopupSelete depend on that type.
        if (mAdapterType == AdapterType.DOCTOR) {
            mHospitals = DBUtils.getHospitalDao(context).queryBuilder().list();
            dialog = new PopupSetAddDialog.Builder(context)
                    .setSelectListView(mHospitals,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes mHospitals as it stands at tap time;
                                    // notifyMenuData replaces that list together with the dialog's
                                    // menu.
                                    String itemText = mHospitals.get(which).getAddress();
                                    setPointTableItem(itemText);
                                }
                            })
                    .setManagerView(null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The manage entry jumps with the constant 15.
                            CommonUtils.JumpToActivity(null, 15);
                        }
                    })
                    .setCancleView(null, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel writes an empty clinic type. bindView shows it as empty text,
                            // and a save skips it unless the cell came from the server.
                            setPointTableItem("");
                        }
                    }).create();
        }
    }

    public WeekType getWeekType() {
        return weekType;
    }

    public void setWeekType(WeekType weekType) {
        this.weekType = weekType;
    }

    public OutpatientEntity getOperateEntity() {
        return operateEntity;
    }

    public void setOperateEntity(OutpatientEntity operateEntity) {
        // response 显示本周、下周顺序; a reload replaces the lists and the shown week
        clearData();
        getAll().clear();
        this.weekType = WeekType.THIS;
        this.operateEntity = operateEntity;
        for (WeekEntity week : operateEntity.getOpenTimes()) {
            // Type 1 fills this week; any other type is treated as next week.
            if (week.getType() == 1)
                mThisTableTimeItems.addAll(week.getTableItems());
            else
                mNextTableTimeItems.addAll(week.getTableItems());
        }
        addAll(mThisTableTimeItems);
    }

    /**
     * Writes the chosen address into the cell at currentPointTag of the week now shown, then
     * closes the dialog.
     */
    private void setPointTableItem(String item) {
        if (weekType == WeekType.THIS) {
            setPointAdapter(mThisTableTimeItems, item);
        } else {
            setPointAdapter(mNextTableTimeItems, item);
        }
        dissDialog();
    }

    private void setPatientAppointmentNumber(TableTimeItem.Display disDesign) {
        if (weekType == WeekType.THIS) {
            setPointAdapter(mThisTableTimeItems, disDesign);
        } else {
            setPointAdapter(mNextTableTimeItems, disDesign);
        }
    }

    /**
     * Setting both the week list and the shown list keeps the edit after a later notifyData.
     */
    private void setPointAdapter(List<TableTimeItem> list, String item) {
        list.get(currentPointTag).setClinicType(item);
        getItem(currentPointTag).setClinicType(item);
        notifyDataSetChanged();
    }

    private void setPointAdapter(List<TableTimeItem> list, TableTimeItem.Display disDesign) {
        // The old highlight is cleared in both weeks before the new one is set, so when last
        // equals current the cell stays highlighted.
        getItem(lastPointTag).setDisDesign(TableTimeItem.Display.BLANK);
        // Both week lists must hold at least lastPointTag + 1 cells, since both are indexed
        // without a check.
        mThisTableTimeItems.get(lastPointTag).setDisDesign(TableTimeItem.Display.BLANK);
        mNextTableTimeItems.get(lastPointTag).setDisDesign(TableTimeItem.Display.BLANK);
        list.get(currentPointTag).setDisDesign(disDesign);
        getItem(currentPointTag).setDisDesign(disDesign);
        notifyDataSetChanged();
        // Recorded after the update so that the next call knows which cell to clear.
        lastPointTag = currentPointTag;
    }

    private void dissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Replaces openTimes with two weeks, type 1 then type 2, each holding one HoursEntity per
     * inWeek value among the kept cells. For example, Monday AM "A" and Monday PM "B" become one
     * record with week Monday, amType A and pmType B.
     */
    public OutpatientEntity getSaveOutpatientEntity(OutpatientEntity operateEntity) {
        operateEntity.setOpenTimes(new ArrayList<WeekEntity>());

        // 本周数据
        WeekEntity thisWeekEntity = new WeekEntity();
        thisWeekEntity.setType(1);

        WeekEntity nextWeekEntity = new WeekEntity();
        nextWeekEntity.setType(2);

        addUpdataTableList(mThisSaveTimesMap, mThisTableTimeItems);
        addUpdataTableList(mNextSaveTimesMap, mNextTableTimeItems);

        addSaveTimesOrigin(mThisSaveTimesMap, thisWeekEntity.getHours());
        addSaveTimesOrigin(mNextSaveTimesMap, nextWeekEntity.getHours());

        operateEntity.getOpenTimes().add(thisWeekEntity);
        operateEntity.getOpenTimes().add(nextWeekEntity);

        return operateEntity;
    }

    public void notifyData(WeekType type) {
        // Rebuilds the shown list from the chosen week's list and records that week, so later
        // edits go to the matching list.
        getAll().clear();
        this.weekType = type;
        if (weekType == WeekType.THIS) {
            addAll(mThisTableTimeItems);
        } else {
            addAll(mNextTableTimeItems);
        }
    }

    /**
     * 保存的时候更新array
     */
    private void addUpdataTableList(Map<String, HoursEntity> map, List<TableTimeItem> list) {
        map.clear();
        for (TableTimeItem item : list) {
            // A cell is kept if it is OPERATE and either came from the server or has a non-empty
            // clinic type, so a server cell cleared to empty is still sent.
            if (item.getOperateType() == TableTimeItem.OperateType.OPERATE) {
                if (item.isServerType()) {
                    setTableChangeMap(map, item);
                } else {
                    if (!TextUtils.isEmpty(item.getClinicType())) {
                        setTableChangeMap(map, item);
                    }
                }
            }
        }
    }

    /**
     * 设置更新的时间hours
     */
    private void setTableChangeMap(Map<String, HoursEntity> map, TableTimeItem item) {
        // An existing entry is updated in place, so a day's two halves end up in one record.
        if (map.containsKey(item.getInWeek())) {
            HoursEntity hoursItem = map.get(item.getInWeek());
            map.put(item.getInWeek(), CloneObjectTime(item, hoursItem));
        } else {
            map.put(item.getInWeek(), CloneObjectTime(item, new HoursEntity()));
        }
    }

    /**
     * Sets only the half of the day that matches the cell's time type and leaves the other half as
     * already merged.
     */
    private HoursEntity CloneObjectTime(TableTimeItem item, HoursEntity hours) {
        if (item.getTimeType() == TableTimeItem.Time.AM) {
            hours.setAmType(item.getClinicType());
        } else {
            hours.setPmType(item.getClinicType());
        }
        hours.setWeek(item.getInWeek());
        return hours;
    }

    /**
     * 将更新的时间集合，添加原始的集合
     */
    private void addSaveTimesOrigin(Map<String, HoursEntity> map, List<HoursEntity> list) {
        // HashMap iteration order is unspecified, so the order of the hours list does not follow
        // weekday order.
        for (String weekId : map.keySet()) {
            list.add(map.get(weekId));
        }
    }

    private int getWeekType(WeekType type) {
        if (type == WeekType.THIS) {
            return 1;
        } else if (type == WeekType.NEXT) {
            return 2;
        }
        return 0;
    }

    /**
     * Resets both indexes to 0 but leaves the shown list alone; setOperateEntity clears that list
     * next.
     */
    public void clearData() {
        mThisTableTimeItems.clear();
        mNextTableTimeItems.clear();
        mThisSaveTimesMap.clear();
        mNextSaveTimesMap.clear();
        currentPointTag = 0;
        lastPointTag = currentPointTag;
    }

    public void setPopupSelete(Object obj, int currentPointChild) {
        // A null adapter type returns here.
        if (mAdapterType != AdapterType.DOCTOR && mAdapterType != AdapterType.PATIENT) {
            return;
        }
        TableTimeItem item = (TableTimeItem) obj;
        // Only OPERATE cells with an index from 1 to getCount() − 1 react, so index 0 is never
        // selected.
        if (item.getOperateType() == TableTimeItem.OperateType.OPERATE
                && currentPointChild > 0
                && currentPointChild < getCount()) {
            currentPointTag = currentPointChild;
            if (mAdapterType == AdapterType.PATIENT) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(item.getDate());
                // The slot counts as past when its start, the date plus 00:01 for AM or 12:01 for
                // PM, is already before now according to TimeUtils.beforeDate.
                stringBuilder.append(item.getTimeType() == TableTimeItem.Time.AM ? " 00:01" : " 12:01");
                boolean beforeDate = TimeUtils.beforeDate(stringBuilder.toString());
                if (beforeDate) {
                    context.showToastShort("转诊时间已过期");
                } else {
                    setPatientAppointmentNumber(TableTimeItem.Display.GROUNDING);
                    new MaterialDialog.Builder(context)
                            .title("本次门诊地址:")
                            .content(item.getClinicType())
                            .positiveText("确定")
                            .show();
                }
            } else {
                // Marks the hospital whose address equals the cell's clinic type with count 1 and
                // every other one with 0, so the picker shows the current choice.
                List<Hospital> hospitals = ((PopupSetAddDialog) dialog).getAdapter().getAll();
                for (Hospital hospital : hospitals) {
                    if (hospital.getAddress().equals(item.getClinicType())) {
                        hospital.setCount(1);
                    } else {
                        hospital.setCount(0);
                    }
                }
                dialog.show();
                // 更新选中条目
                ((PopupSetAddDialog) dialog).getAdapter().notifyDataSetChanged();
            }
        }
    }

    public TableTimeItem getLastSeleteTime() {
        // Returns the first highlighted cell of this week, then of next week, but only while
        // lastPointTag lies between 1 and getCount() − 1. After clearData it is 0, so this returns
        // null.
        if (lastPointTag > 0 && lastPointTag < getCount()) {
            for (TableTimeItem item : mThisTableTimeItems) {
                if (item.getDisDesign() == TableTimeItem.Display.GROUNDING) {
                    return item;
                }
            }
            for (TableTimeItem item : mNextTableTimeItems) {
                if (item.getDisDesign() == TableTimeItem.Display.GROUNDING) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Needs DOCTOR, because only that type creates the dialog cast here.
     */
    public void notifyMenuData() {
        mHospitals = DBUtils.getHospitalDao(context).queryBuilder().list();
        ((PopupSetAddDialog) dialog).setMenuData(mHospitals);
    }
}
