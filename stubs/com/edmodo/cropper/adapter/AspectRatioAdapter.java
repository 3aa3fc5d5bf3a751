// Stand-in for the cropper's ratio list adapter (not in the served cropper 1.0.1): a row of aspect
// ratios (free and fixed ones); tapping one marks it in the selected colour and reports it.
package com.edmodo.cropper.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.model.AspectRatio;

public class AspectRatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final AspectRatio[] ratios = {new AspectRatio(0, 0), new AspectRatio(1, 1), new AspectRatio(3, 4), new AspectRatio(4, 3), new AspectRatio(9, 16), new AspectRatio(16, 9)};
    private int selected, selectedColor = Color.WHITE;
    private Listener listener;

    public interface Listener {
        void onRatioSelected(AspectRatio ratio);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(ratios[position].toString());
        tv.setTextColor(position == selected ? selectedColor : Color.GRAY);
        tv.setOnClickListener(v -> {
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onRatioSelected(ratios[selected]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratios.length;
    }
}
