/*
 * Keeps the pictures in its own list, and in EDIT mode reports one extra trailing cell until max
 * is reached, so any grid position past the pictures means add. Every method that changes the
 * pictures or the mode calls notifyDataSetChanged. getView draws either a picture URL or the add
 * icon through ImageUtil. gridViewType is only stored and returned and has no effect on drawing.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one group of a case, in a grid. In EDIT mode an "add" cell follows the pictures
 * while there are fewer than the most the group may hold; getItem gives null for it.
 */
public class CaseImageAdapter extends BaseAdapter {
    public enum Type {
        EDIT, SHOW
    }

    private final Context context;
    /**
     * The count at which the add cell stops showing; add and addAll do not check it.
     */
    private final int max;
    private final ArrayList<ImageBean> images = new ArrayList<>();
    /**
     * Starts as SHOW, so no add cell appears until setType(EDIT) is called.
     */
    private Type type = Type.SHOW;
    private String gridViewType;

    public CaseImageAdapter(Context context, int max) {
        this.context = context;
        this.max = max;
    }

    public void setType(Type type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setGridViewType(String gridViewType) {
        this.gridViewType = gridViewType;
    }

    public String getGridViewType() {
        return gridViewType;
    }

    public void clear() {
        images.clear();
        notifyDataSetChanged();
    }

    public void add(ImageBean image) {
        images.add(image);
        notifyDataSetChanged();
    }

    public void addAll(List<ImageBean> list) {
        images.addAll(list);
        notifyDataSetChanged();
    }

    public List<ImageBean> getAll() {
        // Returns the live list itself; changes made through it do not call notifyDataSetChanged.
        return images;
    }

    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (ImageBean image : images) {
            urls.add(image.getUrl());
        }
        return urls;
    }

    /** The number of pictures, without the "add" cell. */
    public int getSuperCount() {
        return images.size();
    }

    @Override
    public int getCount() {
        // With max 3 in EDIT mode, 2 pictures give 3 cells (one is add), and 3 pictures give 3
        // cells with no add cell.
        return images.size() + (type == Type.EDIT && images.size() < max ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Positions past the pictures belong to the add cell and return null.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The height is 80dp converted to pixels by the screen density, for example 160 px at
            // density 2.
            iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (80 * context.getResources().getDisplayMetrics().density)));
        }
        if (position < images.size()) {
            ImageUtil.display(images.get(position).getUrl(), iv);
        } else {
            // The drawable's resource id is passed as a string because ImageUtil.display takes its
            // source as a string.
            ImageUtil.display(String.valueOf(R.drawable.icon_addpic_unfocused), iv);
        }
        return iv;
    }
}
