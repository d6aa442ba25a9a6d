/*
 * getView calls ViewHolder.get for a row view, then calls bindView with that holder and the item.
 * ViewHolder.get either inflates the layout and tags the new view with a fresh holder, or returns
 * the holder a recycled view already carries. The holder keeps each looked-up view by id, so
 * findViewById runs once per id for each row view. The data list is the one passed in, and every
 * mutator calls notifyDataSetChanged.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over beans: each row is the given layout, filled by bindView through a holder
 * that finds and keeps the row's views.
 */
public abstract class JavaBeanBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * Kept by reference; the two-argument constructor supplies its own empty ArrayList.
     */
    private final List<T> data;

    public JavaBeanBaseAdapter(Context context, int layoutRes) {
        this(context, layoutRes, new ArrayList<T>());
    }

    public JavaBeanBaseAdapter(Context context, int layoutRes, List<T> data) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data;
    }

    protected abstract void bindView(int position, ViewHolder holder, T item);

    public Context getContext() {
        return context;
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getAll() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items are inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutRes);
        bindView(position, holder, getItem(position));
        return holder.getConvertView();
    }

    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        private ViewHolder(View convertView) {
            this.convertView = convertView;
            // The holder is kept in the view's plain tag, which is how get finds it again on
            // recycling; keyed tags such as the one TouTiaoAdapter sets do not disturb it.
            convertView.setTag(this);
        }

        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutRes) {
            if (convertView == null) {
                // attachToRoot is false, so the parent only supplies layout params and the list
                // adds the row itself.
                return new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
            }
            return (ViewHolder) convertView.getTag();
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // Looked up once and kept for later binds of the same row view.
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: the type the caller expects must match the real view, or a
            // ClassCastException occurs where the result is assigned.
            return (V) view;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
