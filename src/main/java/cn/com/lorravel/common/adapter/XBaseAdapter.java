package cn.com.lorravel.common.adapter;

import android.content.Context;

import java.util.List;

/**
 * A list adapter over a list the caller owns and changes; bindData fills each row.
 */
public abstract class XBaseAdapter<T> extends JavaBeanBaseAdapter<T> {
    protected final Context context;
    protected final List<T> data;

    public XBaseAdapter(Context context, int layoutRes, List<T> data) {
        super(context, layoutRes, data);
        this.context = context;
        this.data = data;
    }

    public abstract void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, T item);

    @Override
    protected void bindView(int position, ViewHolder holder, T item) {
        bindData(position, holder, item);
    }
}
