/*
 * Binds an array of strings to a RecyclerView, one item_row per entry. Each ViewHolder keeps its
 * row's TextView, so binding only sets the text.
 */
package library.polar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One item_row for each feature of the remove-ads dialog.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
    private String[] features;

    public CustomAdapter(String[] features) {
        this.features = features;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to features.length - 1, because getItemCount returns the array
        // length.
        holder.textView.setText(features[position]);
    }

    @Override
    public int getItemCount() {
        return features.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            super(view);
            // Looked up once per holder rather than on every bind.
            textView = view.findViewById(R.id.textView);
        }
    }
}
