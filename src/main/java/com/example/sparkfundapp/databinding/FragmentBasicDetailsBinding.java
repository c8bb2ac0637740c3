/*
 * Gives typed access to the views of the basic details form: a ScrollView root holding seven text
 * inputs, each with its TextInputLayout, plus a next button. Both inflate overloads lead into
 * bind. bind looks up each widget by id beneath the root and either returns a fully populated
 * binding or throws, naming the first id it could not find. The constructor is private, so every
 * instance comes through bind and none of its fields can be null.
 */
package com.example.sparkfundapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sparkfundapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentBasicDetailsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot to meet the ViewBinding contract; the cast in bind requires the
   * layout's root to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonNext;

  @NonNull
  public final TextInputEditText editTextDateOfBirth;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final TextInputEditText editTextFirstName;

  @NonNull
  public final TextInputEditText editTextLastName;

  @NonNull
  public final TextInputEditText editTextPassword;

  @NonNull
  public final TextInputEditText editTextPasswordConfirmation;

  @NonNull
  public final TextInputEditText editTextPhone;

  /**
   * Each TextInputLayout is bound separately from the edit text it wraps; the edit text holds the
   * entered text, while the layout is the Material wrapper that can show a hint or error for it.
   */
  @NonNull
  public final TextInputLayout layoutDateOfBirth;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutFirstName;

  @NonNull
  public final TextInputLayout layoutLastName;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final TextInputLayout layoutPasswordConfirmation;

  @NonNull
  public final TextInputLayout layoutPhone;

  /**
   * Private, so only bind can build an instance, and bind has already confirmed that every
   * argument is non-null; same-typed arguments must stay in the same order as bind passes them,
   * because swapping two of them would still compile.
   */
  private FragmentBasicDetailsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonNext, @NonNull TextInputEditText editTextDateOfBirth,
      @NonNull TextInputEditText editTextEmail, @NonNull TextInputEditText editTextFirstName,
      @NonNull TextInputEditText editTextLastName, @NonNull TextInputEditText editTextPassword,
      @NonNull TextInputEditText editTextPasswordConfirmation,
      @NonNull TextInputEditText editTextPhone, @NonNull TextInputLayout layoutDateOfBirth,
      @NonNull TextInputLayout layoutEmail, @NonNull TextInputLayout layoutFirstName,
      @NonNull TextInputLayout layoutLastName, @NonNull TextInputLayout layoutPassword,
      @NonNull TextInputLayout layoutPasswordConfirmation, @NonNull TextInputLayout layoutPhone) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.editTextDateOfBirth = editTextDateOfBirth;
    this.editTextEmail = editTextEmail;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.editTextPassword = editTextPassword;
    this.editTextPasswordConfirmation = editTextPasswordConfirmation;
    this.editTextPhone = editTextPhone;
    this.layoutDateOfBirth = layoutDateOfBirth;
    this.layoutEmail = layoutEmail;
    this.layoutFirstName = layoutFirstName;
    this.layoutLastName = layoutLastName;
    this.layoutPassword = layoutPassword;
    this.layoutPasswordConfirmation = layoutPasswordConfirmation;
    this.layoutPhone = layoutPhone;
  }

  /**
   * Narrows the return type to ScrollView, so callers get the concrete root without casting; the
   * same instance is returned on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root, so whoever
   * later adds getRoot to a parent supplies them.
   */
  @NonNull
  public static FragmentBasicDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentBasicDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching is
    // left to the explicit addView below, which keeps the returned view the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_basic_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown after the
    // root has already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all fifteen required ids; it never returns null.
   */
  @NonNull
  public static FragmentBasicDetailsBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the exception can name the missing view.
    int id;
    // Each step sets id before searching, and the first null result jumps past the constructor to
    // the throw below, so id names the missing view. Lookups run in alphabetical order of id name,
    // so if both edit_text_email and layout_phone were absent, only edit_text_email would be
    // reported.
    missingId: {
      id = R.id.button_next;
      // findChildViewById searches the children of rootView, so the root itself is never matched
      // here; a view with this id but of another type fails the implicit cast with
      // ClassCastException.
      MaterialButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.edit_text_date_of_birth;
      TextInputEditText editTextDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (editTextDateOfBirth == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_first_name;
      TextInputEditText editTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstName == null) {
        break missingId;
      }

      id = R.id.edit_text_last_name;
      TextInputEditText editTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastName == null) {
        break missingId;
      }

      id = R.id.edit_text_password;
      TextInputEditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_password_confirmation;
      TextInputEditText editTextPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (editTextPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.edit_text_phone;
      TextInputEditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.layout_date_of_birth;
      TextInputLayout layoutDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateOfBirth == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_first_name;
      TextInputLayout layoutFirstName = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstName == null) {
        break missingId;
      }

      id = R.id.layout_last_name;
      TextInputLayout layoutLastName = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastName == null) {
        break missingId;
      }

      id = R.id.layout_password;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layout_password_confirmation;
      TextInputLayout layoutPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (layoutPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      TextInputLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ScrollView, even when all
      // fifteen child views were found.
      return new FragmentBasicDetailsBinding((ScrollView) rootView, buttonNext,
          editTextDateOfBirth, editTextEmail, editTextFirstName, editTextLastName, editTextPassword,
          editTextPasswordConfirmation, editTextPhone, layoutDateOfBirth, layoutEmail,
          layoutFirstName, layoutLastName, layoutPassword, layoutPasswordConfirmation, layoutPhone);
    }
    // getResourceName turns the numeric id into its full resource name, for example one ending in
    // id/edit_text_email, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller can never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
