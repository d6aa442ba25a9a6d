package cn.com.lorravel.common.adapter;

import android.content.Context;

import cn.com.lorravel.common.bean.ImageBean;

/**
 * A case picture grid whose pictures are given and read back as their URLs.
 */
public class ImageAdapter extends CaseImageAdapter {
    public ImageAdapter(Context context) {
        super(context, Integer.MAX_VALUE);
    }

    public void add(String url) {
        add(new ImageBean(url));
    }

    @Override
    public String getItem(int position) {
        return getAll().get(position).getUrl();
    }
}
