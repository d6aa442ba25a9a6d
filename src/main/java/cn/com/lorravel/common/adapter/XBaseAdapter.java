package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list the caller owns and changes; bindData fills each row.
 */
public abstract class XBaseAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutRes;
    protected final List<T> data;

    public XBaseAdapter(Context context, int layoutRes, List<T> data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data;
    }

    public abstract void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, T item);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JavaBeanBaseAdapter.ViewHolder holder = JavaBeanBaseAdapter.ViewHolder.get(context, convertView, parent, layoutRes);
        bindData(position, holder, getItem(position));
        return holder.getConvertView();
    }
}
