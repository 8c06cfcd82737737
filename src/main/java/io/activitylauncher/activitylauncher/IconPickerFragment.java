/*
 * Shows an icon grid. onAttach starts an IconListAsyncProvider with this fragment as its listener,
 * and onProviderFininshed puts the adapter it produces into the grid that onCreateView inflated.
 * Tapping a cell toasts that item's string form.
 */
package io.activitylauncher.activitylauncher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.activitylauncher.R;

public class IconPickerFragment extends Fragment implements AsyncProvider.Listener<IconListAdapter> {

    protected GridView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast on the next line needs the root of icon_picker to be a GridView, since the
        // inflated view itself is used as the grid.
        View view = inflater.inflate(R.layout.icon_picker, null);
        grid = (GridView) view;
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Toast.makeText(getActivity(), parent.getAdapter().getItem(position).toString(), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // runOnNewThread is true, and this fragment receives the finished adapter in
        // onProviderFininshed.
        new IconListAsyncProvider(getActivity(), true, this).execute();
    }

    @Override
    public void onProviderFininshed(AsyncProvider<IconListAdapter> provider, IconListAdapter data) {
        // Any exception from setAdapter, such as grid still being null, ends in the error toast
        // instead of a crash.
        try {
            grid.setAdapter(data);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.error_icons, Toast.LENGTH_SHORT).show();
        }
    }

}
