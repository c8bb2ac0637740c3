package com.example.sparkfundapp.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.example.sparkfundapp.R;

/**
 * Splash screen that hides the activity's toolbar and bottom nav, then moves to nav_home after
 * 3000 ms.
 */
public class SplashFragment extends Fragment {

    private final Handler handler = new Handler();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_splash, container, false);
        
        // Hide action bar and bottom navigation during splash screen
        if (getActivity() != null) {
            // These views belong to the host activity, so the null checks let this run in an
            // activity that lacks them. Nothing in this class makes them visible again.
            View toolbar = getActivity().findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            View bottomNav = getActivity().findViewById(R.id.bottom_nav_view);
            if (bottomNav != null) {
                bottomNav.setVisibility(View.GONE);
            }
        }
        
        // Navigate to home after 3 seconds
        handler.postDelayed(() -> {
            // The 3000 ms count starts from onCreateView. The controller is looked up from root,
            // which sits inside the NavHost until onDestroyView drops this task.
            Navigation.findNavController(root).navigate(R.id.action_nav_splash_to_nav_home);
        }, 3000); // 3 seconds delay
        
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The LAYOUT_* flags set below only lay content out behind the status and navigation bars;
        // they don't hide the bars.
        super.onViewCreated(view, savedInstanceState);
        
        // Remove all padding to ensure fullscreen
        view.setPadding(0, 0, 0, 0);
        
        // Ensure the parent container also has no padding
        if (view.getParent() instanceof ViewGroup) {
            // The direct parent's padding is cleared as well. Turning off clip-to-padding lets
            // children draw into that area.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setClipToPadding(false);
        }
        
        // Set fullscreen flags for the splash screen
        view.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }
}
