/*
 * Fragment that inflates the recording-list layout and, once its activity is created, finds the
 * RecyclerView inside it. The root view from onCreateView is kept in a field so the later lookup
 * can reach it.
 */
package bolo.codeplay.com.bolo.callRecording;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;

public class RecordingFrag extends Fragment {

    private RecyclerView recyclerView;
    private View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by now, so rootView holds the inflated layout.
        recyclerView = rootView.findViewById(R.id.recordingList);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager, which
        // adds the returned view itself.
        rootView = inflater.inflate(R.layout.activity_recording_list, container, false);
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
