/*
 * Inflates a search layout into this RelativeLayout and passes user actions to two optional
 * callbacks. Tapping the search button, or pressing the keyboard's search action, hands the
 * EditText to OnSearchListener. Tapping the EditText itself hands the Context to
 * OnSearchClickListener. Each handler reads its listener field when the event fires, so a listener
 * set after construction still takes effect.
 */
package com.prilevio.common.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prilevio.common.R;

/**
 * <p/>
 * 类描述：搜索栏view
 */
public class SearchLayoutView extends RelativeLayout {
    private EditText editSearchView;
    private View btnSearch;
    private OnSearchListener onSearchListener;
    public OnSearchClickListener onSearchClickListener;


    public interface OnSearchClickListener {
        void onSearchClick(Context context);
    }

    public interface OnSearchListener {
        void onSearch(EditText editText);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public SearchLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public SearchLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this, so the child views are bound before any setter can run. It
     * inflates into this view, so calling it again would add the layout's children a second time.
     */
    public void initView(final Context context) {
        View.inflate(context, R.layout.layout_search_view, this);
        editSearchView = (EditText) findViewById(R.id.edit_search_view);
        btnSearch = findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(v -> {
            if (onSearchListener != null) {
                onSearchListener.onSearch(editSearchView);
            }
        });
        // Only IME_ACTION_SEARCH returns true, which consumes the action even when no listener is
        // set. Every other action returns false, so the editor's default handling still applies.
        editSearchView.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                result = true;
                if (onSearchListener != null) {
                    onSearchListener.onSearch(editSearchView);
                }
            }
            return result;
        });
        editSearchView.setOnClickListener(v -> {
            if (onSearchClickListener != null) {
                onSearchClickListener.onSearchClick(context);
            }

        });
    }

    public void setHint(String content) {
        if (editSearchView != null) {
            editSearchView.setHint(content);
        }
    }

    public void setHint(int content) {
        if (editSearchView != null) {
            editSearchView.setHint(content);
        }
    }

    /**
     * Overrides View.getRootView so that it returns this widget rather than the topmost view of
     * the window's hierarchy.
     */
    public View getRootView() {
        return this;
    }

    public String getText() {
        return editSearchView.getText().toString();
    }

    public OnSearchListener getOnSearchListener() {
        return onSearchListener;
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
    }
}
