/*
 * Custom dislike dialog handed to the ad SDK. It flattens the ad's nested filter words into one
 * list and shows each word as a row in the dialog's list view. When a row is tapped, it dismisses
 * itself and passes the chosen word to the FilterCallback. getLayoutId and getTTDislikeListViewIds
 * give the base class its layout and list ID, and onCreate binds the adapter and click handler to
 * that same list.
 */
package com.drabevia.tea.cupfox.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.drabevia.tea.cupfox.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    public interface FilterCallback {
        void onFilterSelected(FilterWord selectedFilter);
    }

    final DislikeInfo dislikeInfo;
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private FilterCallback callback;

    /**
     * Recursively replaces each word that has second-level options with its flattened options,
     * keeping only leaf words in their order; null input gives an empty list. For example, [A,
     * B{B1, B2}] becomes [A, B1, B2], so B itself is never offered.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> words) {
        List<FilterWord> filterWords = new ArrayList<>();
        if (words != null) {
            for (FilterWord word : words) {
                if (word.hasSecondOptions()) {
                    filterWords.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    filterWords.add(word);
                }
            }
        }
        return filterWords;
    }

    class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is a new centered black TextView with 40-pixel padding that shows the
            // word's name.
            FilterWord filterWord = (FilterWord) getItem(i);
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    /**
     * dislikeInfo must be non-null because it is read immediately; filterWords is fixed here and
     * never changes afterwards.
     */
    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = this.dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Optional: with no callback, a tap only dismisses the dialog.
     */
    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public interface PersonalizationListener {
    }

    public void setPersonalizationListener(PersonalizationListener listener) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Must match the list ID looked up in onCreate.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The dialog is dismissed first, so it closes whether or not a callback is set and
                // before any callback code runs.
                dismiss();
                if (callback != null) {
                    FilterWord selectedWord = null;
                    // A failed lookup is swallowed, so the callback may receive null instead of
                    // the tap crashing.
                    try {
                        selectedWord = (FilterWord) adapterView.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                    }
                    callback.onFilterSelected(selectedWord);
                }
            }
        });
    }
}
