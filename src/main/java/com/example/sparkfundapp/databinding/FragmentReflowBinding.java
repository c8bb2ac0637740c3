/*
 * View binding for fragment_reflow. inflate builds the layout, and bind checks that it holds the
 * text_reflow TextView, failing with the missing id's resource name otherwise.
 */
package com.example.sparkfundapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sparkfundapp.R;

/**
 * Binding for the fragment_reflow layout, whose root must be a LinearLayout.
 */
public final class FragmentReflowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textReflow;

  private FragmentReflowBinding(@NonNull LinearLayout rootView, @NonNull TextView textReflow) {
    this.rootView = rootView;
    this.textReflow = textReflow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand, so a parent is needed only when attachToParent
    // is true; with a null parent and true, addView throws.
    View root = inflater.inflate(R.layout.fragment_reflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReflowBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the labelled block with break is the only way to reach the exception below, which
    // names the missing id.
    missingId: {
      id = R.id.text_reflow;
      TextView textReflow = ViewBindings.findChildViewById(rootView, id);
      if (textReflow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentReflowBinding((LinearLayout) rootView, textReflow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
