/*
 * Connects a search text field and button, both found under a root view, to one listener. The
 * button click and the keyboard search action both pass the trimmed keyword to it.
 */
package com.quaralia.frame.core.controls;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.resource.R;

/**
 * 搜索栏，操作 root 下 frm_search_bar 布局中的控件
 */
public class FrmSearchBar implements View.OnClickListener, TextView.OnEditorActionListener {

    public interface SearchActionListener {
        void search(String keyWord);
    }

    private EditText etKeyWord;
    private SearchActionListener listener;

    public FrmSearchBar(View root, SearchActionListener listener) {
        this.listener = listener;
        etKeyWord = (EditText) root.findViewById(R.id.frmSearchText);
        etKeyWord.setOnEditorActionListener(this);
        root.findViewById(R.id.frmSearchButton).setOnClickListener(this);
    }

    public void clearKeyWord() {
        etKeyWord.setText("");
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a keyword of only spaces arrives as an empty string.
        listener.search(etKeyWord.getText().toString().trim());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action is handled; returning false lets other actions keep their
        // default behavior.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Reuses the button path, which ignores the view argument.
            onClick(v);
            return true;
        }
        return false;
    }
}
