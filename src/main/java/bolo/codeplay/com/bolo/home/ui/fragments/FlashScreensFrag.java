/*
 * An empty fragment with no views, state or behaviour of its own.
 */
package bolo.codeplay.com.bolo.home.ui.fragments;

import androidx.fragment.app.Fragment;

@SuppressWarnings("unused")
public class FlashScreensFrag extends Fragment {
}
