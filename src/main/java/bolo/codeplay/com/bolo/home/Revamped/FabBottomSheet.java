/*
 * Shows the activity_fab_bottom_sheet layout in a material bottom sheet styled by
 * BottomSheetDialogTheme. It lets one optional delegate hear when the sheet is dismissed. The
 * inflated view is kept in a public field so the host can reach its children once onCreateView has
 * run.
 */
package bolo.codeplay.com.bolo.home.Revamped;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bolo.codeplay.com.bolo.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FabBottomSheet extends BottomSheetDialogFragment {

    public View view;
    private FabBottomSheetDelegate fabBottomSheetDelegate;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a delegate, dismissal only runs the base handling.
        if (fabBottomSheetDelegate != null) {
            fabBottomSheetDelegate.onDismiss(dialog);
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Passing getTheme() here makes the dialog use the same style the fragment reports.
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fab_bottom_sheet, container, false);
        return view;
    }

    /**
     * Only one delegate is held, so a later call replaces it, and passing null turns the callback
     * off.
     */
    public void setFabBottomSheetDelegate(FabBottomSheetDelegate fabBottomSheetDelegate) {
        this.fabBottomSheetDelegate = fabBottomSheetDelegate;
    }

    public interface FabBottomSheetDelegate {
        public void onDismiss(@NonNull DialogInterface dialog);
    }
}
