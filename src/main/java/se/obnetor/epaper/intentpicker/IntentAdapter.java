/*
 * RecyclerView adapter for the apps that resolved the picker's intent. Each row is bound through
 * IntentActionViewHolder, and a tap hands that row's ListItem to the listener, which targets and
 * launches the intent.
 */
package se.obnetor.epaper.intentpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvetix.mobile.epaperhybrid.R;

import java.util.List;

class IntentAdapter extends RecyclerView.Adapter {
    private final List<IntentPickerActivity.ListItem> intentListItems;
    private final OnItemClickListener listener;

    interface OnItemClickListener {
        void onItemClick(IntentPickerActivity.ListItem item);
    }

    IntentAdapter(List<IntentPickerActivity.ListItem> items, OnItemClickListener listener) {
        this.intentListItems = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public IntentActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.intent_picker_item, parent, false);
        return new IntentActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final IntentPickerActivity.ListItem item = intentListItems.get(position);
        // Set again on each bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(item));
        ((IntentActionViewHolder) holder).bindItem(item);
    }

    @Override
    public int getItemCount() {
        return intentListItems.size();
    }
}
