/*
 * Inflates the role choice screen and wires three buttons to the activity's NavController. The two
 * role buttons call register with the role string, and back returns to Login.
 */
package com.example.sparkfundapp.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.example.sparkfundapp.R;

/**
 * Register's first step: the user picks the role to register as.
 */
public class RoleSelectionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_role_selection, container, false);
        // Looked up from the activity's nav host rather than from this view, which is not yet
        // attached while onCreateView runs.
        NavController navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_content_main);
        view.findViewById(R.id.button_campaign_owner).setOnClickListener(v -> register(navController, "campaign_owner"));
        view.findViewById(R.id.button_donor).setOnClickListener(v -> register(navController, "donor"));
        view.findViewById(R.id.button_back).setOnClickListener(v -> navController.navigate(R.id.action_nav_role_selection_to_nav_login));
        return view;
    }

    /**
     * Stores the role under RegistrationWebViewFragment.ARG_ROLE, the key that fragment reads, so
     * both sides share one constant.
     */
    private void register(NavController navController, String role) {
        Bundle args = new Bundle();
        args.putString(RegistrationWebViewFragment.ARG_ROLE, role);
        navController.navigate(R.id.action_nav_role_selection_to_nav_registration_webview, args);
    }
}
