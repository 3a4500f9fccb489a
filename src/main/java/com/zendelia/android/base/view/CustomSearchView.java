/*
 * A search bar layout that inflates its own content and binds an edit text, a delete button and a
 * cancel button. It attaches a focus, clear and cancel click listener and a text watcher to them.
 * The caller registers one SearchListener through setTextChangedListener, and the static
 * getListener hands that listener to code that holds only the view. Every constructor must create
 * the text watcher before calling init, because init registers it.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;

import unnamed.SearchTextWatcher;
import unnamed.SearchController;
import unnamed.EventBus;
import unnamed.SearchFocusListener;
import unnamed.SearchClearListener;
import unnamed.SearchCancelListener;

public class CustomSearchView extends RelativeLayout {
    @BindView(R.id.search_edittext) public EditText mSearchEdittext;
    @BindView(R.id.delete_button) public ImageView mDeleteButton;
    @BindView(R.id.cancel_button) public TextView mCancelButton;
    private TextWatcher textWatcher;
    private Context context;
    private SearchListener listener;
    private SearchController searchPresenter;

    /**
     * Returns the listener that was last set, or null if none has been set.
     */
    public static SearchListener getListener(CustomSearchView view) {
        return view.listener;
    }

    public CustomSearchView(Context context) {
        super(context);
        // Assigned before init so that the watcher init adds to the edit text is not null; the
        // other constructors keep the same order.
        textWatcher = new SearchTextWatcher(this);
        init(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textWatcher = new SearchTextWatcher(this);
        init(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textWatcher = new SearchTextWatcher(this);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.search_view_custom, this);
        // Binding must follow inflation, since the annotated fields are looked up among the
        // children just inflated into this layout.
        ButterKnife.bind(this);
        // The cancel button is shown from the start, whatever the layout declares.
        mCancelButton.setVisibility(VISIBLE);
        mSearchEdittext.setOnClickListener(new SearchFocusListener(this));
        mSearchEdittext.addTextChangedListener(textWatcher);
        mDeleteButton.setOnClickListener(new SearchClearListener(this));
        mCancelButton.setOnClickListener(new SearchCancelListener(this));
        // Each view instance creates its own controller on the shared EventBus.
        searchPresenter = new SearchController(EventBus.getInstance());
    }

    /**
     * Holds a single listener; a later call replaces the earlier one and null clears it.
     */
    public void setTextChangedListener(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void onEditClick();
        void onCancelClick();
        void onTextChanged();
    }
}
