/*
 * Exposes the travel_program_questions form as typed fields: three TextViews, an EditText and a
 * Button. inflate builds the layout and hands it to bind, which checks each of the five children
 * in turn and throws if one is absent. So every public field is non-null on any instance returned.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralvirex.premiumapp3.R;

/**
 * View binding of the travel_program_questions layout.
 */
public final class TravelProgramQuestionsBinding implements ViewBinding {
  /**
   * The LinearLayout root is not matched to any public field; it is reached only through
   * getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionProgress;

  @NonNull
  public final TextView questionText;

  @NonNull
  public final EditText questionAnswer;

  @NonNull
  public final TextView questionError;

  @NonNull
  public final Button questionNext;

  private TravelProgramQuestionsBinding(@NonNull LinearLayout rootView, @NonNull TextView questionProgress, @NonNull TextView questionText, @NonNull EditText questionAnswer, @NonNull TextView questionError, @NonNull Button questionNext) {
    this.rootView = rootView;
    this.questionProgress = questionProgress;
    this.questionText = questionText;
    this.questionAnswer = questionAnswer;
    this.questionError = questionError;
    this.questionNext = questionNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramQuestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.travel_program_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramQuestionsBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block is an early exit: id is reassigned before each lookup, so after a break
    // it holds exactly the ID that came back null. For example, a missing questionError leaves id
    // = R.id.questionError even though the first three lookups succeeded, and questionNext is
    // never searched.
    missingId: {
      id = R.id.questionProgress;
      TextView questionProgress = ViewBindings.findChildViewById(rootView, id);
      if (questionProgress == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.questionAnswer;
      EditText questionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (questionAnswer == null) {
        break missingId;
      }

      id = R.id.questionError;
      TextView questionError = ViewBindings.findChildViewById(rootView, id);
      if (questionError == null) {
        break missingId;
      }

      id = R.id.questionNext;
      Button questionNext = ViewBindings.findChildViewById(rootView, id);
      if (questionNext == null) {
        break missingId;
      }

      return new TravelProgramQuestionsBinding((LinearLayout) rootView, questionProgress, questionText, questionAnswer, questionError, questionNext);
    }
    // getResourceName turns the int ID into a package:type/entry string, so the message ends in
    // something like package:id/questionError rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
