/*
 * Base activity that replaces the fragment in R.id.container, optionally with fades and a
 * back-stack entry named after the fragment's class.
 */
package bolo.codeplay.com.bolo.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bolo.codeplay.com.bolo.R;

public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;

    public void loadScreens(Fragment fragment, boolean addToBackStack) {
        loadScreens(fragment, addToBackStack, false);
    }

    /**
     * Puts the fragment into the activity's container (R.id.container).
     */
    public void loadScreens(Fragment fragment, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            // Enter, exit, pop-enter and pop-exit animations, so going back fades too.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Does not throw after onSaveInstanceState; the change can then be lost if the state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    public void outSideTouch() {
    }
}
