/*
 * Screens that extend this get their layout from @ContentView in onCreate. setContentView wraps it
 * in the base layout with a title bar, unless requestWindowNoTitle(true) came first, then looks up
 * the title views and runs inject, which fills @ViewInject fields and attaches @Event click
 * handlers by reflection. The bar's back and right buttons call onTitleBackPressed and
 * onTitleRightPressed for subclasses to override. Presenter replies arrive through loadFinish and
 * showError: by default results are ignored and errors are toasted.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.view.BaseView;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Base of every screen: sets the @ContentView layout under a title bar (back, title, right
 * button), fills the @ViewInject fields and joins the @Event click methods once the content is
 * set, and is the view that presenters answer through.
 */
public class BaseActivity extends BaseAppCompatActivity implements BaseView {

    /**
     * Read only when setContentView runs; it is false by default, so the title bar is added unless
     * requested before the content is set.
     */
    private boolean noTitle;
    /**
     * These title views stay null on a screen without a title bar or before its content is set,
     * which is why every helper below checks for null first.
     */
    private TextView tvTitle;
    private TextView tvTitleRight;
    private LinearLayout llTitleRight;
    private View titleBar;
    private View pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen without @ContentView must call setContentView itself; inject still runs from
        // there.
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            setContentView(contentView.value());
        }
    }

    /**
     * Called before setContentView: the content then fills the screen with no title bar.
     */
    public void requestWindowNoTitle(boolean noTitle) {
        this.noTitle = noTitle;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the layout root's own layout params; the View overload
        // below then fills the content area, so both paths wrap and inject the same way.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (noTitle) {
            super.setContentView(view);
        } else {
            // The base layout holds the title bar and fl_base_content; the screen's view fills
            // that container.
            View root = getLayoutInflater().inflate(R.layout.activity_base, null);
            ((ViewGroup) root.findViewById(R.id.fl_base_content)).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            super.setContentView(root);
            titleBar = root.findViewById(R.id.rl_base_title);
            tvTitle = (TextView) root.findViewById(R.id.tv_base_title);
            tvTitleRight = (TextView) root.findViewById(R.id.tv_base_title_right);
            llTitleRight = (LinearLayout) root.findViewById(R.id.ll_base_title_right);
            pbLoading = root.findViewById(R.id.pb_base_loading);
            // A title set before the content existed only reached onTitleChanged while tvTitle was
            // null, so it is copied here.
            tvTitle.setText(getTitle());
            root.findViewById(R.id.iv_base_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBackPressed();
                }
            });
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleRightPressed();
                }
            });
        }
        // Runs on every setContentView call, so setting content again looks the views up anew and
        // replaces the click listeners.
        inject();
    }

    private void inject() {
        // Walks from the concrete class up to, but not including, BaseActivity, so annotated
        // members of BaseActivity or its ancestors are never processed. getDeclaredFields and
        // getDeclaredMethods return private members of each level too.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    try {
                        field.setAccessible(true);
                        // If the id is not in the current content, findViewById returns null and
                        // the field is set to null.
                        field.set(this, findViewById(viewInject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                // One method may serve several ids; an id missing from the layout is skipped
                // without error.
                for (int id : event.value()) {
                    View view = findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The clicked view is the only argument, so an @Event method
                                    // must take a single View parameter. An exception thrown
                                    // inside the method arrives wrapped and is rethrown unchecked.
                                    method.invoke(BaseActivity.this, v);
                                } catch (ReflectiveOperationException e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleRightText(String text) {
        if (tvTitleRight != null) {
            tvTitleRight.setText(text);
            tvTitleRight.setVisibility(View.VISIBLE);
            // Showing the text alone is not enough: its container is hidden until this call makes
            // it visible.
            setWindowTitleRightVisble(true);
        }
    }

    public void setTitleRightText(int resId) {
        setTitleRightText(getString(resId));
    }

    /**
     * Shows or hides the right side of the title bar: the right button and any added view.
     */
    public void setWindowTitleRightVisble(boolean visible) {
        if (titleBar != null) {
            titleBar.findViewById(R.id.fl_base_title_right).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setWindowTitleRight(View view, boolean visible) {
        if (llTitleRight != null) {
            // Replaces any earlier view, so the right side holds one custom view at a time.
            llTitleRight.removeAllViews();
            llTitleRight.addView(view);
            llTitleRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing unless a screen overrides it, for example to save or confirm.
     */
    protected void onTitleRightPressed() {
    }

    /**
     * Closes the screen without going through onBackPressed, which screens override to come here.
     */
    protected void onTitleBackPressed() {
        // Overriding this changes both the arrow and any onBackPressed that routes here.
        finish();
    }

    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (pbLoading != null) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Shares through the share panel. Keys: "title", "text", "title_url", "image_url".
     */
    public void showOnekeyshare(Map<String, Object> params) {
        // A key missing from params gives null for that setting.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle((String) params.get("title"));
        oks.setText((String) params.get("text"));
        oks.setTitleUrl((String) params.get("title_url"));
        // "title_url" fills both the title link and the share URL.
        oks.setUrl((String) params.get("title_url"));
        oks.setImageUrl((String) params.get("image_url"));
        oks.show(this);
    }

    /**
     * Screens that request data override this; the base ignores results.
     */
    @Override
    public void loadFinish(int what, Object result) {
    }

    @Override
    public void showError(int what, String msg) {
        // The request code is dropped, so every failure ends in the same short toast.
        showError(msg);
    }

    public void showError(String msg) {
        showToastShort(msg);
    }
}
